package com.hjq.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.hjq.demo.http.api.LoginApi;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.listener.HttpCallback;
import com.wandou.server.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class EasyHttpTest {

    private ActivityController<ComponentActivity> screen;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        EasyHttp.setBaseUrl(ApiServer.start(0));
        screen = Robolectric.buildActivity(ComponentActivity.class).setup();
        prefs = screen.get().getSharedPreferences("app", Context.MODE_PRIVATE);
        EasyHttp.setTokenSource(() -> prefs.getString("token", null));
    }

    @After
    public void tearDown() {
        ApiServer.stop();
    }

    @Test
    public void loginSavesTokenAndUserInfoReadsWallet() {
        AtomicReference<Object> result = new AtomicReference<>();
        EasyHttp.with(screen.get()).api(new LoginApi().setPhone("13800000001").setPassword("wrong"))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(screen.get()) {
                    @Override
                    public void onFail(Exception e) {
                        result.set(e.getMessage());
                    }
                });
        assertEquals("手机号或密码错误", await(result));

        result.set(null);
        EasyHttp.with(screen.get()).api(new LoginApi().setPhone("13800000001").setPassword("123456"))
                .request(new HttpCallback<HttpData<LoginApi.Bean>>(screen.get()) {
                    @Override
                    public void onSucceed(HttpData<LoginApi.Bean> data) {
                        prefs.edit().putString("token", data.getData().getToken()).commit();
                        result.set("saved");
                    }
                });
        assertEquals("saved", await(result));

        result.set(null);
        EasyHttp.with(screen.get()).api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(screen.get()) {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        result.set(data.getData().getNickname() + " " + data.getData().getWallet().getPea());
                    }
                });
        assertEquals("豌豆一号 500", await(result));
    }

    @Test
    public void destroyedScreenGetsNoReply() throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        EasyHttp.with(screen.get()).api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(screen.get()) {
                    @Override
                    public void onFail(Exception e) {
                        result.set(e);
                    }
                });
        screen.pause().stop().destroy();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(result.get());
    }

    private static Object await(AtomicReference<Object> result) {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return result.get();
    }
}
