/*
 * Registers a new user with a phone, SMS code, invite code and password. Each value is set by a
 * chained setter that returns this. The empty Bean means the reply carries no data beyond its code
 * and message.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户注册
 */
public final class RegisterApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/register";
    }

    private String phone;
    /** 短信验证码 */
    private String code;
    /** 邀请码 */
    private String inviteCode;
    private String password;

    public RegisterApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public RegisterApi setCode(String code) {
        this.code = code;
        return this;
    }

    public RegisterApi setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        return this;
    }

    public RegisterApi setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Declares no fields, so any data the server returns is dropped.
     */
    public static final class Bean {
    }
}
