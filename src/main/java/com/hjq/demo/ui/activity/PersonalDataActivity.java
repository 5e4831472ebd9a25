/*
 * Profile screen. On load it fetches UserInfoApi and shows the avatar URL. Tapping the avatar row
 * opens the system image picker. The picked content is copied into a cache file, uploaded with
 * UpdateImageApi, and the URL the server returns is displayed. Both the load and the upload end in
 * showAvatar, which circle-crops the image and uses the default head icon as placeholder and on
 * error.
 */
package com.hjq.demo.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.hjq.bar.TitleBar;
import com.hjq.demo.http.api.UpdateImageApi;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.wandou.plan.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.annotation.SingleClick;
import app.image.loader.ImageLoader;
import support.kit.app.activity.BaseActivity;

/**
 * application: 个人资料，点击头像从相册选图上传
 */
public final class PersonalDataActivity extends BaseActivity {

    private ImageView avatarView;

    @Override
    protected int getLayoutId() {
        return R.layout.personal_data_activity;
    }

    @Override
    protected void initView() {
        TitleBar titleBar = findViewById(R.id.tv_title);
        titleBar.setTitle("个人资料");
        avatarView = findViewById(R.id.iv_person_data_avatar);
        // Only one id is clickable, so onClick does not check which view fired.
        setOnClickListener(R.id.ll_person_data_avatar);
    }

    @Override
    protected void initData() {
        EasyHttp.with(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        showAvatar(data.getData().getAvatar());
                    }
                });
    }

    @SingleClick
    @Override
    public void onClick(View view) {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), (resultCode, data) -> {
            // A cancelled picker or an empty result returns without uploading anything.
            if (resultCode == RESULT_OK && data != null) {
                uploadAvatar(data.getData());
            }
        });
    }

    /**
     * 把选中的图片复制到缓存文件，用 UpdateImageApi 上传，成功后显示新头像
     */
    private void uploadAvatar(Uri uri) {
        // The fixed file name means each upload overwrites the previous copy in the cache
        // directory.
        File file = new File(getCacheDir(), "avatar.jpg");
        // The picked content Uri is copied into a File because setFile takes a File.
        // Try-with-resources closes both streams even when reading fails.
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Reads 8 KB chunks until read returns -1, and writes only the n bytes actually read,
            // so the last partial chunk is not padded.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // If the copy fails, the error message is shown and no upload request is sent.
            toast(e.getMessage());
            return;
        }
        EasyHttp.with(this)
                .api(new UpdateImageApi().setFile(file))
                .request(new HttpCallback<HttpData<UpdateImageApi.Data>>(this) {
                    @Override
                    public void onSucceed(HttpData<UpdateImageApi.Data> data) {
                        showAvatar(data.getData().getUrl());
                        toast("头像已更新");
                    }
                });
    }

    private void showAvatar(String url) {
        ImageLoader.with(this)
                .load(url)
                .placeholder(R.drawable.icon_mine_head)
                .error(R.drawable.icon_mine_head)
                .circleCrop()
                .into(avatarView);
    }
}
