/*
 * Requests the real-name authentication token from auth/token; Data carries the single authToken
 * string from the response.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取实名认证令牌
 */
public final class AuthTokenApi implements IRequestApi {

    @Override
    public String getApi() {
        return "auth/token";
    }

    public static final class Data {

        private String authToken;

        public String getAuthToken() {
            return authToken;
        }
    }
}
