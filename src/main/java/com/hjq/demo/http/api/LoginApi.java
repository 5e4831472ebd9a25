/*
 * Logs in with a phone and password set through chained setters. The response Bean yields a token,
 * and requests carry it once it is stored under the preferences key "token".
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户登录
 */
public final class LoginApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/login";
    }

    /** 手机号 */
    private String phone;
    /** 登录密码 */
    private String password;

    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LoginApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public static final class Bean {

        private String token;

        /**
         * Null if the reply carries no token field.
         */
        public String getToken() {
            return token;
        }
    }
}
