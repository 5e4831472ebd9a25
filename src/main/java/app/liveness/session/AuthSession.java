/*
 * Holds one authentication's token, ID card number and real name, fixed at construction, plus a
 * replaceable listener that finish notifies with the detection result.
 */
package app.liveness.session;

import app.liveness.callback.ResultListener;

/**
 * 一次活体认证：服务端下发的认证 token 与所认证的姓名、身份证号，结束时把结果交给监听
 */
public class AuthSession {

    private final String authToken;

    private final String idCard;

    private final String realName;

    /**
     * Can be set at any time; finish uses whatever listener is set at that moment.
     */
    private ResultListener resultListener;

    public AuthSession(String authToken, String idCard, String realName) {
        this.authToken = authToken;
        this.idCard = idCard;
        this.realName = realName;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getRealName() {
        return realName;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * @param result 当次活体检测结果
     */
    public void finish(String result) {
        // With no listener set, the result is dropped silently.
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }
}
