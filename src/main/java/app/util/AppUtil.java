/*
 * Returns fixed constants for the package name, version name and build type; isDebug compares the
 * build type with debug.
 */
package app.util;

/**
 *    desc   : 应用信息：版本、构建类型、包名
 */
public final class AppUtil {

    private static final String PACKAGE_NAME = "com.wandou.plan";
    private static final String VERSION_NAME = "1.0.0";
    private static final String BUILD_TYPE = "debug";

    private AppUtil() {
    }

    public static String getVersionName() {
        return VERSION_NAME;
    }

    public static String getBuildType() {
        return BUILD_TYPE;
    }

    public static boolean isDebug() {
        // Putting the literal first means the comparison cannot throw on a null value.
        return "debug".equals(BUILD_TYPE);
    }

    public static String getPackageName() {
        return PACKAGE_NAME;
    }
}
