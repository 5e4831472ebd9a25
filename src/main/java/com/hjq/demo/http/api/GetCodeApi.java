/*
 * Asks for an SMS code to be sent; the phone field, set through setPhone, is the only parameter.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取短信验证码
 */
public final class GetCodeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/code";
    }

    /** 手机号 */
    private String phone;

    public GetCodeApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
