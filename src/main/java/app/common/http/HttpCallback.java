/*
 * Callback pair for HttpRequest: success carries the body of a status-200 response, and failure
 * carries a code and a message.
 */
package app.common.http;

/**
 * 请求结果回调，在发出请求的线程上调用
 */
public interface HttpCallback {

    /**
     * @param code HTTP 状态码，连接失败时为 -1
     */
    void onFailure(int code, String message);

    void onSuccess(String json);
}
