package com.hjq.demo.ui.activity;

import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;

import e.i.e.l.a_2;
import e.i.e.l.e_2;

/**
 *    desc   : 获取用户信息的回调
 */
public class UserInfoCallback extends a_2<HttpData<UserInfoApi.Bean>> {

    public final com.hjq.demo.ui.activity.SplashActivity activity;

    public UserInfoCallback(com.hjq.demo.ui.activity.SplashActivity activity, e_2 callback) {
        super(callback);
        this.activity = activity;
    }

    /**
     * Success is ignored here; the callback only holds the splash activity it was created with.
     */
    @Override
    public void H(HttpData<UserInfoApi.Bean> data) {


    }
}
