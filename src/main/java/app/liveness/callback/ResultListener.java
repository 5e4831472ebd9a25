/*
 * Single callback that receives the final text of one liveness run.
 */
package app.liveness.callback;

/**
 * 一次活体检测结束时收到结果（服务端返回的 JSON，或含 code 和 message 的错误 JSON）
 */
public interface ResultListener {

    void onResult(String result);
}
