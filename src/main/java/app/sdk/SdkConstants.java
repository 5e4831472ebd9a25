/*
 * Compile-time settings for the module: its package name, a debug flag that is off, and a build
 * type label.
 */
package app.sdk;

public final class SdkConstants {
    /**
     * 模块包名
     */
    public static final String PACKAGE_NAME = "com.prirovel.xswsdk";

    /**
     * 是否是调试模式
     */
    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
}
