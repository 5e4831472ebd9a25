/*
 * Sends the parameters as a UTF-8 JSON body with POST to a fixed URL and blocks the calling thread
 * until done. It makes exactly one callback per send, on the calling thread. Success is reported
 * for status 200. Any other status is reported as a failure with that status and its body. A
 * failure with -1 is reported after every attempt threw an IOException.
 */
package app.common.http;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * 以 JSON 体 POST 参数的同步请求，在调用线程上执行并回调；开启重试时连接失败会再试一次
 */
public class HttpRequest {

    private final String url;

    public HttpRequest(String url) {
        this.url = url;
    }

    public void send(Map<String, Object> params, Map<String, String> headers, HttpOptions options,
                     HttpCallback callback) {
        // The body is built once and reused by both attempts.
        byte[] body = new JSONObject(params).toString().getBytes(StandardCharsets.UTF_8);
        IOException error = null;
        // Two attempts run when retry is on, one otherwise. An IOException at any step of an
        // attempt, including the write or the read, moves on to the next attempt.
        for (int i = options.isRetryEnabled() ? 2 : 1; i > 0; i--) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(options.getConnectTimeout());
                connection.setReadTimeout(options.getReadTimeout());
                connection.setDoOutput(true);
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
                int code = connection.getResponseCode();
                // Statuses of 400 and above carry their body on the error stream. getErrorStream
                // can return null, in which case the status line's message is used instead.
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                String text = in == null ? connection.getResponseMessage() : read(in);
                connection.disconnect();
                if (code == HttpURLConnection.HTTP_OK) {
                    callback.onSuccess(text);
                } else {
                    callback.onFailure(code, text);
                }
                // Any completed response, even a 500, ends the loop, so only IOExceptions lead to
                // another attempt.
                return;
            } catch (IOException e) {
                error = e;
            }
        }
        // Reached only when every attempt threw, so error is set here.
        callback.onFailure(-1, error.toString());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        // Decodes the bytes as UTF-8 regardless of the charset the response declares.
        return out.toString("UTF-8");
    }
}
