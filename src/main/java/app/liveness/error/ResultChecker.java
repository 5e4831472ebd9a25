/*
 * Treats only the exact string "000000" as success; null yields false.
 */
package app.liveness.error;

public class ResultChecker {
    public static boolean isSuccessCode(String code) {
        return "000000".equals(code);
    }
}
