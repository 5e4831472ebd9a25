/*
 * Reports every module number as enabled; the argument is ignored.
 */
package app.liveness.feature;

/**
 * 模块开关，按模块编号（1 活体检测，2 身份证识别）查询是否开启；本构建的模块都开启
 */
public class FeatureGate {

    public static boolean isEnabled(int module) {
        return true;
    }
}
