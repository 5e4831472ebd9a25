/*
 * Settings screen whose rows are routed by view id in onClick to a language picker, an update
 * check, the phone and password reset screens, the auto switch, cache clearing and logout.
 * initData fills the rows' right-hand text with the current cache size and fixed labels. Cache
 * clearing empties the image memory cache on the click thread, clears the other caches on an
 * executor, then posts back to refresh the shown size. The update check shows a shared wait dialog
 * from onStart until onEnd.
 */
package com.hjq.demo.ui.activity;

import android.view.Gravity;
import android.view.View;

import com.hjq.demo.http.api.LogoutApi;
import com.hjq.demo.http.api.UpdateAppApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.widget.layout.SettingBar;
import com.hjq.widget.view.SwitchButton;
import com.wandou.plan.R;

import app.annotation.SingleClick;
import app.image.loader.ImageLoader;
import base.BaseDialog;
import base.res.ThemeRes;
import support.kit.app.activity.BaseActivity;
import support.kit.app.manager.ActivityStack;
import support.kit.app.manager.CacheUtil;
import support.kit.app.manager.ExecutorHolder;
import support.kit.app.ui.dialog.ListDialogs;
import app.ui.dialog.UpdateDialogs;
import app.ui.dialog.WaitDialogs;
import app.util.AppUtil;
import app.util.PrefsHelper;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import support.kit.toast.ToastUtil;

import okhttp3.Call;

public final class SettingActivity extends BaseActivity implements SwitchButton.OnCheckedChangeListener {

    private SettingBar languageBar;
    private SettingBar phoneBar;
    private SettingBar passwordBar;
    private SettingBar cacheBar;
    private SwitchButton autoSwitch;
    /**
     * showWaitDialog creates this on first use, and every later update check reuses it; onEnd
     * dismisses it.
     */
    private BaseDialog waitDialog;
    @Override
    public int getLayoutId() {
        return R.layout.setting_activity;
    }

    @Override
    public void initView() {

        languageBar = findViewById(R.id.sb_setting_language);
        phoneBar = findViewById(R.id.sb_setting_phone);
        passwordBar = findViewById(R.id.sb_setting_password);
        cacheBar = findViewById(R.id.sb_setting_cache);
        autoSwitch = findViewById(R.id.sb_setting_switch);
        autoSwitch.setOnCheckedChangeListener(this);
        setOnClickListener(R.id.sb_setting_language, R.id.sb_setting_update, R.id.sb_setting_phone,
                R.id.sb_setting_password, R.id.sb_setting_agreement, R.id.sb_setting_about,
                R.id.sb_setting_cache, R.id.sb_setting_auto, R.id.sb_setting_exit);

    }

    @Override
    public void initData() {

        cacheBar.setRightText(CacheUtil.getCacheSize(this));
        languageBar.setRightText("\u7b80\u4f53\u4e2d\u6587");
        passwordBar.setRightText("密码强度较低");

    }

    @SingleClick
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sb_setting_language) {
            // The picked item's text only goes into the language row's right-hand text; nothing
            // else is changed.
            new ListDialogs.Builder(this)
                    .setItems(R.string.setting_language_simple, R.string.setting_language_complex)
                    .setListener((BaseDialog dialog, int position, String text) -> languageBar.setRightText(text))
                    .setGravity(Gravity.BOTTOM)
                    .setAnimStyle(ThemeRes.ANIM_BOTTOM)
                    .show();

        } else {
            if (id == R.id.sb_setting_update) {
                checkUpdate();
            } else if (id == R.id.sb_setting_phone) {
                startActivity(PhoneResetActivity.class);
            } else if (id == R.id.sb_setting_password) {
                startActivity(PasswordResetActivity.class);
            } else if (id == R.id.sb_setting_agreement) {

            } else if (id == R.id.sb_setting_about) {

            } else if (id == R.id.sb_setting_auto) {
                autoSwitch.setChecked(!autoSwitch.isChecked());
            } else if (id == R.id.sb_setting_cache) {
                // 清除内存中的图片缓存
                ImageLoader.get(getActivity()).clearMemory();
                // clearMemory runs here on the click thread, and the rest of the clearing happens
                // in clearCacheAsync on the executor.
                ExecutorHolder.getExecutor().execute(() -> clearCacheAsync());

            } else if (id == R.id.sb_setting_exit) {

                // On logout success, the login screen is started first, then the saved "token" is
                // cleared, then ActivityStack.finish closes every screen but LoginActivity.
                EasyHttp.with(this).api(new LogoutApi()).request(new HttpCallback<HttpData<Void>>(this) {

                       @Override
                       public void onSucceed(HttpData<Void> data) {
                            // Only onSucceed is overridden, so on failure the token is not cleared
                            // and no screen is closed.
                            startActivity(LoginActivity.class);
                            PrefsHelper.getInstance().put("token","");
                           ActivityStack.getInstance().finish(LoginActivity.class);

                       }
                });
            }
        }
    }




    private void checkUpdate() {
        // The version name is sent as a string, and the response's data object carries any newer
        // version.
        EasyHttp.with(this).api(new UpdateAppApi().setVersion("" + AppUtil.getVersionName())).request(new HttpCallback<HttpData<UpdateAppApi.Data>>(this) {
            @Override
            public void onSucceed(HttpData<UpdateAppApi.Data> result) {
                // A null data object is read as "no update available", and the dialog is skipped.
                if (result.getData()==null){
                    ToastUtil.show(R.string.update_no_update);
                    return;
                }
                new UpdateDialogs.UpdateDialog(getContext())
                        .setTitle(result.getData().getVersion())
                        .setForceUpdate(result.getData().getForceUpdate().equals("1"))
                        // 更新内容
                        .setContent(result.getData().getDescription())
                        .setDownloadUrl(result.getData().getUrl())
                        .show();

            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                postDelayed(() -> {
                }, 1000);
            }

            @Override
            public void onStart(Call call) {
                super.onStart(call);
                // onStart runs before the request goes out, so the dialog is on screen for the
                // whole request.
                showWaitDialog();
            }

            @Override
            public void onEnd(Call call) {
                // Runs after both success and failure, and hides the wait dialog shown at the start.
                super.onEnd(call);
                // waitDialog is non-null here because onStart created it earlier in the same
                // request.
                waitDialog.dismiss();
            }
        });
    }

    /**
     * The dialog is built only on the first call and kept afterwards.
     */
    private void showWaitDialog() {
        if (waitDialog == null) {
            waitDialog = new WaitDialogs.WaitDialog(getContext())
                    .setMessage(getString(R.string.common_loading))
                    .create();
        }
        waitDialog.show();
    }

    private void refreshCacheSize() {
        // This touches a view, so it must run on the UI thread; clearCacheAsync reaches it through
        // post.
        cacheBar.setRightText(CacheUtil.getCacheSize(getActivity()));
    }

    /**
     * 异步清理缓存
     */
    private void clearCacheAsync() {
        // 清除本地缓存
        CacheUtil.clearCache(this);
        // 清除图片缓存
        ImageLoader.get(getActivity()).clearDiskCache();
        // The size is read back through post because this method runs on the executor, and it is
        // read only after both clears have returned, so the new size reflects them.
        post(() -> refreshCacheSize());
    }
    /**
     * {@link SwitchButton.OnCheckedChangeListener}
     */

    @Override
    public void onCheckedChanged(SwitchButton button, boolean checked) {

        setAutoSwitch(checked);
    }
}
