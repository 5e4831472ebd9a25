package app.liveness.session;

import app.liveness.callback.ResultListener;

/**
 * 一次活体认证：服务端下发的认证 token，结束时把结果交给监听
 */
public class AuthSession {

    private final String authToken;

    private ResultListener resultListener;

    public AuthSession(String authToken) {
        this.authToken = authToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * @param result 当次活体检测结果
     */
    public void finish(String result) {
        if (resultListener != null) {
            resultListener.onResult(result);
        }
    }
}
