/*
 * Shows short toasts from a stored application Context; init must run before any show call, since
 * both overloads read that field.
 */
package support.kit.toast;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 *    desc   : 吐司工具，用应用的 Context 弹出短吐司
 */
public final class ToastUtil {

    private static Context context;

    private ToastUtil() {
    }

    /**
     * 记住应用的 Context，弹吐司前调用一次
     */
    public static void init(Context context) {
        // Keeping only the application Context means the static field holds no Activity.
        ToastUtil.context = context.getApplicationContext();
    }

    public static void show(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int id) {
        show(context.getString(id));
    }
}
