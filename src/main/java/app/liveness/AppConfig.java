/*
 * Static settings shared across the SDK. setContext must run first, since getContext and getAppKey
 * return null until then.
 */
package app.liveness;

import android.content.Context;

/**
 * SDK 配置：初始化时传入的 context 和 appId，以及活体/OCR 服务地址。
 * 服务地址默认取系统属性 liveness.server.url，未设置时为本机 http://127.0.0.1:8080。
 */
public class AppConfig {

    private static Context context;

    private static String appId;

    /**
     * Read once when the class loads; setServerUrl replaces it for later requests.
     */
    private static String serverUrl = System.getProperty("liveness.server.url", "http://127.0.0.1:8080");

    public static void setContext(Context context, String appId) {
        // Only the application context is stored, so the caller's Activity is not kept alive.
        AppConfig.context = context.getApplicationContext();
        AppConfig.appId = appId;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * 请求里的 app_key 即初始化时的 appId
     */
    public static String getAppKey() {
        return appId;
    }

    public static String getServerUrl() {
        return serverUrl;
    }

    public static void setServerUrl(String serverUrl) {
        AppConfig.serverUrl = serverUrl;
    }
}
