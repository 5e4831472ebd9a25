/*
 * Wraps the private SharedPreferences file "app" as a process-wide instance that init creates. It
 * offers single string reads and writes plus a batch write that stores all pairs with one apply.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 *    desc   : 本地存储（SharedPreferences），登录凭证存在 "token" 下
 */
public final class PrefsHelper {

    /**
     * Null until init runs; getInstance returns it unchanged, and each call to init replaces it.
     */
    private static PrefsHelper instance;

    private final SharedPreferences preferences;

    private PrefsHelper(Context context) {
        preferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
    }

    /**
     * 用应用的 Context 建好实例，取实例前调用一次
     */
    public static void init(Context context) {
        // Using the application context keeps the instance from holding on to an activity.
        instance = new PrefsHelper(context.getApplicationContext());
    }

    public static PrefsHelper getInstance() {
        return instance;
    }

    public String getString(String key) {
        // A missing key reads as the empty string, not null.
        return preferences.getString(key, "");
    }

    public void put(String key, String value) {
        // apply writes to disk asynchronously, but getString sees the new value at once.
        preferences.edit().putString(key, value).apply();
    }

    /**
     * 一次存入多个键值
     */
    public void saveParams(Map<String, String> params) {
        SharedPreferences.Editor editor = preferences.edit();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // One editor and one apply for all entries, so they are stored together.
        editor.apply();
    }
}
