package app.liveness.feature;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 模块开关，按模块编号（1 活体检测，2 身份证识别）开启或关闭，默认都开启
 */
public class FeatureGate {

    private static final Set<Integer> DISABLED = ConcurrentHashMap.newKeySet();

    public static boolean isEnabled(int module) {
        return !DISABLED.contains(module);
    }

    public static void setEnabled(int module, boolean enabled) {
        if (enabled) {
            DISABLED.remove(module);
        } else {
            DISABLED.add(module);
        }
    }
}
