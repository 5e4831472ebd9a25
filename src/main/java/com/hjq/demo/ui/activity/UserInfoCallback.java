/*
 * HTTP callback for user-info replies that holds the SplashActivity it was built for and hands the
 * other callback to the base class; a successful reply is ignored.
 */
package com.hjq.demo.ui.activity;

import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;

import com.hjq.http.listener.HttpCallback;

/**
 *    desc   : 获取用户信息的回调
 */
public class UserInfoCallback extends HttpCallback<HttpData<UserInfoApi.Bean>> {

    public final SplashActivity activity;

    public UserInfoCallback(SplashActivity activity, HttpCallback<?> callback) {
        super(callback);
        this.activity = activity;
    }

    @Override
    public void onSucceed(HttpData<UserInfoApi.Bean> data) {


    }
}
