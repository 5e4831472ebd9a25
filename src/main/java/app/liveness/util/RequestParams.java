/*
 * Creates empty parameter maps and the header map sent with each JSON request.
 */
package app.liveness.util;

import app.liveness.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数与请求头
 */
public class RequestParams {

    public static Map<String, Object> createParams(int size) {
        // The capacity is twice the expected entry count, so size entries stay under HashMap's
        // 0.75 load factor and no rehash occurs.
        return new HashMap<>(size * 2);
    }

    /**
     * 请求头带上 JSON 类型、appId 和本次加密用的密钥，服务端据此解密图片
     */
    public static Map<String, String> buildHeaders(String encryptKey) {
        Map<String, String> headers = new HashMap<>(4);
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("X-App-Id", String.valueOf(AppConfig.getAppKey()));
        // The key sent here must be the same string that encrypted the request body.
        headers.put("X-Encrypt-Key", encryptKey);
        return headers;
    }
}
