/*
 * Per-request settings read by HttpRequest. Both timeouts default to 15000 ms, and retry is off
 * unless enabled. A timeout of 0 means no timeout in HttpURLConnection.
 */
package app.common.http;

/**
 * 请求选项：超时（毫秒）和连接失败时是否重试一次
 */
public class HttpOptions {

    private int connectTimeout = 15 * 1000;

    private int readTimeout = 15 * 1000;

    private boolean retryEnabled;

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public boolean isRetryEnabled() {
        return retryEnabled;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }
}
