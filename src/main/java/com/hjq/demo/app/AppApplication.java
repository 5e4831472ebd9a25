/*
 * Runs once per process start and sets up shared helpers, refresh defaults, request authorization
 * and the two SDKs before any screen opens. Preferences are initialised first because the token
 * lambda and later screens read them.
 */
package com.hjq.demo.app;

import android.app.Application;

import com.chuanglan.alivedetected.manager.AliveDetectorInitManager;
import com.hjq.http.EasyHttp;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wandou.plan.R;

import org.json.JSONObject;

import app.sdk.SdkLauncher;
import app.sdk.UserInfo;
import app.util.PrefsHelper;
import sdk.alive.common.setup.SdkInitializer;
import support.kit.app.manager.ActivityStack;
import support.kit.toast.ToastUtil;

/**
 *    desc   : 应用入口：接口地址取系统属性 wandou.api.url（EasyHttp 读取），
 *             请求带上保存的 token，任务大厅与活体 SDK 用配置的 id 初始化
 */
public final class AppApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        PrefsHelper.init(this);
        ToastUtil.init(this);
        ActivityStack.getInstance().init(this);
        // Any SmartRefreshLayout that has no header or footer of its own gets the classic ones
        // built by these creators.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context));
        // The token is read from preferences inside the lambda rather than captured here, so a
        // token saved after login is seen by later lookups.
        EasyHttp.setTokenSource(() -> PrefsHelper.getInstance().getString("token"));
        SdkLauncher.setUserInfo(new UserInfo(getString(R.string.xsw_app_id), getString(R.string.xsw_app_secret)));
        SdkInitializer.setup(AliveDetectorInitManager.class, this, getString(R.string.alive_app_id), 0, new JSONObject());
    }
}
