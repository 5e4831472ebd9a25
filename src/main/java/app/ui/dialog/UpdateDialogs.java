/*
 * Shows an update prompt that downloads an APK into the app's external downloads folder and then
 * opens the system installer for it. The caller sets the title, content, URL, checksum and force
 * flag through the chained setters, and a click on the update button runs downloadApk. Its
 * listener moves the dialog through onStart, onProgress, onComplete or onError, and onEnd, while
 * mirroring progress in a notification. The downloading and downloaded flags written by those
 * callbacks decide what the next click does. buildInstallIntent is shared by the direct install
 * and the notification's tap action.
 */
package app.ui.dialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.hjq.http.EasyHttp;
import com.wandou.plan.R;

import app.annotation.CheckNet;
import app.annotation.Permissions;
import app.annotation.SingleClick;
import app.util.AppUtil;
import base.BaseDialog;
import base.res.ThemeRes;

import java.io.File;

public final class UpdateDialogs {

    public static final class UpdateDialog extends BaseDialog.Builder<UpdateDialog> {

        private final TextView nameText;
        private final TextView contentText;
        private final ProgressBar progressBar;
        private final TextView updateButton;

        private final TextView closeButton;

        private String downloadUrl;
        private String checksum;
        private File apkFile;

        /**
         * downloaded is set in onComplete and cleared in onStart; downloading is true from onStart
         * until onEnd.
         */
        private boolean downloaded;
        private boolean downloading;
        private boolean forceUpdate;

        public UpdateDialog(Context context) {
            super(context);
            setContentView(R.layout.update_dialog);
            setAnimStyle(ThemeRes.DIALOG_ANIM);
            // The dialog starts non-cancelable; only setForceUpdate(false) makes it cancelable
            // before a download.
            setCancelable(false);

            nameText = findViewById(R.id.tv_update_name);
            contentText = findViewById(R.id.tv_update_content);
            progressBar = findViewById(R.id.pb_update_progress);
            updateButton = findViewById(R.id.tv_update_update);
            closeButton = findViewById(R.id.tv_update_close);

            setOnClickListener(updateButton, closeButton);
            // Lets long release notes scroll inside the text view.
            contentText.setMovementMethod(new ScrollingMovementMethod());
        }

        public UpdateDialog setDownloadUrl(String url) {
            downloadUrl = url;
            return this;
        }

        public UpdateDialog setChecksum(String checksum) {
            this.checksum = checksum;
            return this;
        }

        public UpdateDialog setForceUpdate(boolean force) {
            forceUpdate = force;
            // A forced update hides the close button and turns cancelling off.
            closeButton.setVisibility(force ? View.GONE : View.VISIBLE);
            setCancelable(!force);
            return this;
        }

        public UpdateDialog setContent(CharSequence content) {
            contentText.setText(content);
            contentText.setVisibility(content == null ? View.GONE : View.VISIBLE);
            return this;
        }

        public UpdateDialog setTitle(CharSequence title) {
            nameText.setText(title);
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            if (view == closeButton) {
                dismiss();
                return;
            }

            if (view == updateButton) {
                // If the file was downloaded but no longer exists, the branch falls through and
                // downloads it again; while a download runs, clicks are ignored.
                if (downloaded) {
                    if (apkFile.isFile()) {
                        installApk();
                        return;
                    }
                } else if (downloading) {
                    return;
                }

                downloadApk();
            }
        }

        @CheckNet
        @Permissions({"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.REQUEST_INSTALL_PACKAGES"})
        private void downloadApk() {
            // Cancelling is blocked during the transfer. It is re-enabled in onEnd only for a
            // non-forced update.
            setCancelable(false);

            final NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // Using the app's uid as the id makes each progress update replace the same
            // notification.
            final int notificationId = getContext().getApplicationInfo().uid;
            String notificationChannel = "";
            // Channels exist only from Android O; the low-importance channel with lights,
            // vibration and sound off keeps the frequent progress updates silent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(
                        getString(R.string.update_notification_channel_id),
                        getString(R.string.update_notification_channel_name),
                        NotificationManager.IMPORTANCE_LOW
                );
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setVibrationPattern(new long[]{0});
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
                notificationChannel = channel.getId();
            }

            final NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext(), notificationChannel)
                    .setWhen(System.currentTimeMillis())
                    .setContentTitle(getString(com.umeng.R.string.app_name))
                    .setSmallIcon(R.mipmap.launcher_ic)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.launcher_ic))
                    .setDefaults(NotificationCompat.FLAG_ONLY_ALERT_ONCE)
                    .setVibrate(new long[]{0})
                    .setSound(null)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // The title text is used as the version in the name, so the title set before the click
            // decides the file name; a title of 2.1 gives the app name followed by _v2.1.apk.
            apkFile = new File(
                    getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    getString(com.umeng.R.string.app_name) + "_v" + nameText.getText().toString() + ".apk"
            );
            // The request is tied to this dialog, and the checksum is handed to the library as the
            // MD5 of the expected file.
            EasyHttp.download(getDialog())
                    .method(EasyHttp.HttpMethod.GET)
                    .file(apkFile)
                    .url(downloadUrl)
                    .md5(checksum)
                    .listener(new EasyHttp.OnDownloadListener() {

                        @Override
                        public void onEnd(File file) {
                            // Resets the bar and the downloading flag; cancelling comes back only
                            // for a non-forced update, and the close button stays hidden.
                            progressBar.setProgress(0);
                            progressBar.setVisibility(View.GONE);

                            downloading = false;
                            if (!forceUpdate) {
                                setCancelable(true);
                            }
                        }

                        @Override
                        public void onStart(File file) {
                            downloading = true;
                            downloaded = false;

                            closeButton.setVisibility(View.GONE);
                            progressBar.setVisibility(View.VISIBLE);
                            updateButton.setText(R.string.update_status_start);
                        }

                        @Override
                        public void onProgress(File file, int progress) {
                            // progress is a percentage: 42 shows 42% on the button, the bar and
                            // the notification.
                            updateButton.setText(String.format(getString(R.string.update_status_running), progress));
                            progressBar.setProgress(progress);

                            notificationManager.notify(
                                    notificationId,
                                    builder.setContentText(String.format(getString(R.string.update_status_running), progress))
                                            .setProgress(100, progress, false)
                                            .setAutoCancel(false)
                                            .setOngoing(true)
                                            .build()
                            );
                        }

                        @Override
                        public void onComplete(File file) {
                            notificationManager.notify(
                                    notificationId,
                                    builder.setContentText(String.format(getString(R.string.update_status_successful), 100))
                                            .setProgress(100, 100, false)
                                            .setContentIntent(PendingIntent.getActivity(getContext(), 1, buildInstallIntent(), 1))
                                            .setAutoCancel(true)
                                            .setOngoing(false)
                                            .build()
                            );

                            updateButton.setText(R.string.update_status_successful);
                            // Marking the download done makes the next update click install the
                            // file instead of fetching it again.
                            downloaded = true;
                            installApk();
                        }

                        @Override
                        public void onError(File file, Exception e) {
                            // The partial file is deleted and downloaded stays false, so the next
                            // click starts a new download.
                            notificationManager.cancel(notificationId);

                            updateButton.setText(R.string.update_status_failed);
                            file.delete();
                        }
                    })
                    .start();
        }

        /**
         * Build installing intent
         */
        private Intent buildInstallIntent() {
            // From Android N the APK is shared as a content URI from the FileProvider registered
            // under the package name plus .provider, with read and write grants; older versions
            // get a plain file URI.
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri data;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                data = FileProvider.getUriForFile(getContext(), AppUtil.getPackageName() + ".provider", apkFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                data = Uri.fromFile(apkFile);
            }
            intent.setDataAndType(data, "application/vnd.android.package-archive");
            // NEW_TASK lets the installer start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return intent;
        }

        /**
         * Open the APK file
         */
        @Permissions("android.permission.REQUEST_INSTALL_PACKAGES")
        private void installApk() {
            // Called right after a successful download and on later update clicks while the file
            // still exists.
            getContext().startActivity(buildInstallIntent());
        }
    }
}
