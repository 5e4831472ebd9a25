/*
 * Tracks every live Activity in one process-wide list kept up by lifecycle callbacks, once init
 * has registered the singleton. Screens are added on creation and removed on destruction.
 * finish(keep) then closes all tracked screens except those of one exact class.
 */
package support.kit.app.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 打开着的 Activity，由 {@link #init(Application)} 登记的生命周期回调维护
 */
public final class ActivityStack implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    /**
     * 在 Application.onCreate 中调用一次
     */
    public void init(Application application) {
        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 关闭除 keep 类之外的全部 Activity
     */
    public void finish(Class<? extends Activity> keep) {
        // Iterates over a copy so list changes made by the callbacks cannot disturb the loop. The
        // test is exact class equality, so subclasses of keep are finished too, and a null keep
        // finishes everything.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass() != keep) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
