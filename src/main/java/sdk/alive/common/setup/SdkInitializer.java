/*
 * Builds an SDK initializer by reflection and runs its two setup calls. setup makes the declared
 * no-argument constructor accessible, so a private one works, then calls setContext before init
 * and returns the instance.
 */
package sdk.alive.common.setup;

import android.content.Context;

import org.json.JSONObject;

import java.lang.reflect.Constructor;

/**
 * 各 SDK 的初始化器。实现类的构造方法是私有的，由 setup 反射创建。
 */
public interface SdkInitializer {

    String getSdkType();

    void setContext(Context context, String appId);

    void init(int environment, JSONObject jsonObject);

    /**
     * 创建初始化器，依次调用 setContext 和 init，返回它
     */
    static SdkInitializer setup(Class<? extends SdkInitializer> type, Context context, String appId,
                                int environment, JSONObject config) {
        try {
            Constructor<? extends SdkInitializer> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            SdkInitializer initializer = constructor.newInstance();
            initializer.setContext(context, appId);
            initializer.init(environment, config);
            return initializer;
        } catch (ReflectiveOperationException e) {
            // Only reflection failures are wrapped here; an exception thrown by setContext or init
            // passes through unchanged.
            throw new IllegalStateException(e);
        }
    }
}
