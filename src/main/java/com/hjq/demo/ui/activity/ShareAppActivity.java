/*
 * Shows the user's invite code, an invite link that can be copied and a QR code of that link, and
 * can save the share panel as an image. initData starts two independent requests, and only the
 * user-info reply feeds the screen, through showInviteCode. showInviteCode sets shareUrl, the one
 * piece of state the copy button reads, and needs initView to have bound inviteCodeText and
 * qrImage before that reply arrives. The save button asks for external storage read and write
 * access. Only when both are granted does it capture shareLayout as a bitmap and store it with
 * GalleryUtil.
 */
package com.hjq.demo.ui.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.hjq.bar.TitleBar;
import com.hjq.demo.http.api.UpdateAppApi;
import com.hjq.demo.http.api.UserInfoApi;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.ScaleImageView;
import com.wandou.plan.R;

import app.home.IdleRunnable;
import app.home.NoopRunnable;
import app.image.loader.ImageLoader;
import support.kit.app.activity.BaseActivity;
import support.kit.toast.ToastUtil;
import org.project.app.tools.GalleryUtil;
import org.project.app.tools.QrCodeUtil;
import org.project.app.tools.ViewBitmapUtil;
import org.project.app.util.PermissionCallback;

import java.util.List;

/**
 * application: 分享app
 */
public final class ShareAppActivity extends BaseActivity {
    public Button commitButton;
    public Button shareUrlButton;
    public LinearLayout shareLayout;

    public TitleBar titleBar;
    public TextView inviteCodeText;
    public ScaleImageView qrImage;
    /**
     * Null until showInviteCode builds it from the invite code; the same string is both the
     * clipboard text and the QR content.
     */
    public String shareUrl;
    public View decorView;

    @Override
    public int getLayoutId() {
        return R.layout.share_activity;
    }

    // getData
    @Override
    public void initData() {
        // The two requests run at once and may finish in either order; each has its own callback
        // bound to this activity.
        EasyHttp.with(this)
                .api(new UserInfoApi())
                .request(new HttpCallback<HttpData<UserInfoApi.Bean>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // After the base failure handling, NoopRunnable is scheduled 1000 ms later.
                        ShareAppActivity.this.postDelayed(NoopRunnable.INSTANCE, 1000);
                    }

                    @Override
                    public void onSucceed(HttpData<UserInfoApi.Bean> data) {
                        showInviteCode(data);
                    }
                });
        // The version is sent as a fixed value; a successful reply is not used, and only a failure
        // schedules IdleRunnable after 1000 ms.
        EasyHttp.with(this)
                .api(new UpdateAppApi()
                        .setVersion("100"))
                .request(new HttpCallback<HttpData<UpdateAppApi.Data>>(this) {
                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        ShareAppActivity.this.postDelayed(IdleRunnable.INSTANCE, 1000);
                    }

                    @Override
                    public void onSucceed(HttpData<UpdateAppApi.Data> data) {
                    }
                });

    }

    @Override
    public void initView() {
        decorView = getWindow().getDecorView();
        shareLayout = findViewById(R.id.ll_share);
        shareUrlButton = findViewById(R.id.btn_share_url);
        commitButton = findViewById(R.id.btn_commit);
        inviteCodeText = findViewById(R.id.tv_share_text);
        qrImage = findViewById(R.id.image_share);
        titleBar = findViewById(R.id.tv_title);
        // The custom font is set on the title view itself, and the divider line under the bar is
        // hidden.
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.blackbody);
        titleBar.getTitleView().setTypeface(typeface);
        titleBar.setLineVisible(false);
        //  设置单击监听
        shareUrlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the user info has arrived there is no link, so nothing is copied or shown.
                if (shareUrl == null) {
                    return;
                }
                ToastUtil.show("复制成功");
                copyToClipboard(shareUrl,getContext());
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both storage permissions are asked for together; the capture runs only when all
                // of them are granted, so a partial grant saves nothing.
                XXPermissions.with(getActivity()).permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).request(new PermissionCallback() {
                    @Override
                    public void onGranted(List<String> list, boolean all) {
                        if (all) {
                            // Captures shareLayout as it is drawn at that moment, so saving before
                            // the QR image has loaded stores the panel without it.
                            GalleryUtil.saveImage(ShareAppActivity.this, ViewBitmapUtil.capture(shareLayout));
                        }
                    }
                });
            }
        });


    }


    /**
     * Static, so the caller supplies the Context whose clipboard service is used; the new clip
     * replaces whatever was on the clipboard.
     */
    public static void copyToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        // Set the clipboard's primary clip
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Called from the user-info success callback and expects its data to be present; the invite
     * code goes into the label after a line break and into the link, and the link becomes a 100 by
     * 100 QR bitmap loaded into qrImage.
     */
    private void showInviteCode(HttpData<UserInfoApi.Bean> data) {
        inviteCodeText.setText("邀请码:\n" + data.getData().getInviteCode());
        shareUrl="http://invite.example/?inviteCode="+data.getData().getInviteCode();

        ImageLoader.with(getContext()).load(QrCodeUtil.createQrCode(shareUrl, 100,100)).into(qrImage);


    }
}
