/*
 * Shows the page named by the url extra in a WebView, with a title bar, a progress bar and back
 * and finish buttons. A page file input goes through a chain of callbacks. FileChooserChromeClient
 * stores the WebView's callback and requests storage permissions. onRequestPermissionsResult then
 * opens the system image picker or answers null, and onActivityResult turns the picked Uri into
 * the answer. filePathCallback is shared across these steps and is answered at most once, then
 * cleared.
 */
package com.prirovel.xswsdk.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import sdk.xsw.base.R;
import app.sdk.ui.BaseTitleActivity;
import app.wifi.StringUtil;

public class XswWebViewActivity extends BaseTitleActivity {
    private ImageView finishButton;
    /**
     * Pending file chooser answer. It is set in onShowFileChooser and cleared once it receives a
     * value, either in onActivityResult or after a permission denial.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private ImageView goBackButton;
    private ProgressBar progressBar;
    private TextView titleTextView;
    public WebView webView;
    /**
     * Replaced in initViews by the url extra, which is null if the intent lacks it.
     */
    private String url = "";
    /**
     * While this stays empty, onReceivedTitle shows the page's own title.
     */
    private String title = "";

    /**
     * API 33 and above use the per-media read permissions; older releases need the external
     * storage pair.
     */
    public static String[] getStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[]{"android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO"};
        }
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * Empty grantResults yields true, because allMatch holds for an empty stream.
     */
    public static boolean allGranted(int[] grantResults) {
        return Arrays.stream(grantResults).allMatch(result -> result == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * setContentView must run before the findViewById calls, and url is read before setupWebView
     * loads it.
     */
    public void initViews() {
        setContentView(R.layout.activity_xsw_web_view);
        this.webView = findViewById(R.id.web_view);
        this.goBackButton = findViewById(R.id.go_back_btn);
        this.finishButton = findViewById(R.id.finish_btn);
        this.finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                XswWebViewActivity.this.finish();
            }
        });
        this.titleTextView = findViewById(R.id.title_tv);
        this.progressBar = findViewById(R.id.myProgressBar);
        this.url = getIntent().getStringExtra("url");
        setupWebView();
    }

    @SuppressLint({"JavascriptInterface"})
    private void setupWebView() {
        // Settings are applied before loadUrl, so the first load already runs with JavaScript and
        // DOM storage on.
        configureWebSettings(this.webView.getSettings());
        // Page scripts see JsBridge under the name fuc.
        this.webView.addJavascriptInterface(new JsBridge(this), "fuc");
        this.webView.loadUrl(this.url);
        this.webView.setWebChromeClient(new FileChooserChromeClient());
    }

    /**
     * Steps back through WebView history first and closes the activity only when none is left.
     */
    @Override
    public void goBack(View view) {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    private void configureWebSettings(WebSettings webSettings) {
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSupportZoom(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setBlockNetworkImage(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    public class FileChooserChromeClient extends WebChromeClient {
        public FileChooserChromeClient() {
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            XswWebViewActivity.this.filePathCallback = valueCallback;
            ActivityCompat.requestPermissions(XswWebViewActivity.this, XswWebViewActivity.getStoragePermissions(), 333);
            return true;
        }

        @Override
        public void onReceivedTitle(WebView webView, String pageTitle) {
            super.onReceivedTitle(webView, pageTitle);
            // Use the page's title only when no title was given
            if (StringUtil.isEmpty(XswWebViewActivity.this.title)) {
                XswWebViewActivity.this.titleTextView.setText(pageTitle);
            }
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            // The finish button is shown only while the page has back history.
            XswWebViewActivity.this.finishButton.setVisibility(XswWebViewActivity.this.webView.canGoBack() ? View.VISIBLE : View.GONE);
            // The WebView becomes visible when a progress report falls between 50 and 70, for
            // example 60. The bar hides at exactly 100 and shows for every other value.
            if (newProgress >= 50 && newProgress <= 70) {
                XswWebViewActivity.this.webView.setVisibility(View.VISIBLE);
            }
            if (newProgress == 100) {
                XswWebViewActivity.this.progressBar.setVisibility(View.GONE);
            } else {
                XswWebViewActivity.this.progressBar.setVisibility(View.VISIBLE);
            }
            XswWebViewActivity.this.progressBar.setProgress(newProgress);
            super.onProgressChanged(webView, newProgress);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri[] results;
        super.onActivityResult(requestCode, resultCode, intent);
        // 1234 is the picker request from openImagePicker. A cancel or any other code yields null
        // results, which still releases the waiting file input.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            Uri data = intent.getData();
            // A null cursor from the _data query sends the intent through resolveMediaUri;
            // otherwise the cursor is only closed and the Uri is used as is.
            Cursor cursor = getContentResolver().query(data, new String[]{"_data"}, null, null, null);
            if (cursor == null) {
                data = resolveMediaUri(this, intent);
            } else {
                cursor.close();
            }
            results = new Uri[]{data};
        } else {
            results = null;
        }
        // Clearing after one delivery keeps a later result from answering the same file input
        // twice.
        if (this.filePathCallback != null) {
            this.filePathCallback.onReceiveValue(results);
            this.filePathCallback = null;
        }
    }

    public void openImagePicker() {
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1234);
    }

    // Maps a file:// image uri to its content:// uri in the media store, if one is found.
    public static Uri resolveMediaUri(Context context, Intent intent) {
        Uri data = intent.getData();
        String type = intent.getType();
        // Only file-scheme Uris with an image MIME type are looked up; every other Uri comes back
        // unchanged.
        if (data.getScheme().equals("file") && type != null && type.contains("image/")) {
            String encodedPath = data.getEncodedPath();
            if (encodedPath != null) {
                String decodedPath = Uri.decode(encodedPath);
                ContentResolver contentResolver = context.getContentResolver();
                // Builds the selection (_data=?) so the decoded path is bound as an argument
                // rather than spliced into the query.
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("(");
                stringBuffer.append("_data");
                stringBuffer.append("=");
                stringBuffer.append("?");
                stringBuffer.append(")");
                Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, stringBuffer.toString(), new String[]{decodedPath}, null);
                int mediaId = 0;
                // Each row overwrites mediaId, so the last match wins; 0 after the loop means no
                // row matched.
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    mediaId = cursor.getInt(cursor.getColumnIndex("_id"));
                }
                cursor.close();
                if (mediaId != 0) {
                    Uri mediaUri = Uri.parse("content://media/external/images/media/" + mediaId);
                    Log.i("urishi", mediaUri.toString());
                    return mediaUri;
                }
            }
            return data;
        }
        return data;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initViews();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 333 is the code sent from onShowFileChooser. A denial answers the pending callback with
        // null so the page's file input completes.
        if (requestCode == 333) {
            if (allGranted(grantResults)) {
                openImagePicker();
            } else if (this.filePathCallback != null) {
                this.filePathCallback.onReceiveValue(null);
                this.filePathCallback = null;
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public class JsBridge {
        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }
    }
}
