package com.hjq.http;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.hjq.http.config.IRequestApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.function.Supplier;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import support.kit.http.request.HttpTask;

/**
 * Stand-in for the EasyHttp library, on OkHttp and Gson. The API base URL is the system property
 * {@code wandou.api.url} or what {@link #setBaseUrl} sets; the token comes from
 * {@link #setTokenSource}.
 */
public final class EasyHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            return f.getDeclaredClass() == File.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> c) {
            return false;
        }
    }).create();
    private static String baseUrl = System.getProperty("wandou.api.url", "http://127.0.0.1:8080/");
    private static Supplier<String> tokenSource = () -> null;

    private EasyHttp() {
    }

    /** Sets the API base URL, ending with "/". */
    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }

    /** Where the saved login token is read from before each request. */
    public static void setTokenSource(Supplier<String> source) {
        tokenSource = source;
    }

    public static String getToken() {
        return tokenSource.get();
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }

    public static Gson getGson() {
        return GSON;
    }

    /** A request whose replies go to the given screen. */
    public static HttpTask<IRequestApi> with(LifecycleOwner owner) {
        return new HttpTask<>(owner);
    }

    public static DownloadRequest download(LifecycleOwner owner) {
        return new DownloadRequest(owner);
    }

    /** Runs the task on the main thread unless the screen is destroyed by then. */
    public static void post(LifecycleOwner owner, Runnable task) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (owner == null || owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                task.run();
            }
        });
    }

    public enum HttpMethod {
        GET, POST
    }

    public interface OnDownloadListener {

        void onStart(File file);

        /** Progress in percent. */
        void onProgress(File file, int progress);

        void onComplete(File file);

        void onError(File file, Exception e);

        void onEnd(File file);
    }

    /** Downloads a URL into a file, checks its MD5 when one is given, reports progress. */
    public static final class DownloadRequest {

        private final LifecycleOwner owner;
        private HttpMethod method = HttpMethod.GET;
        private File file;
        private String url;
        private String md5;
        private OnDownloadListener listener;

        private DownloadRequest(LifecycleOwner owner) {
            this.owner = owner;
        }

        public DownloadRequest method(HttpMethod method) {
            this.method = method;
            return this;
        }

        public DownloadRequest file(File file) {
            this.file = file;
            return this;
        }

        public DownloadRequest url(String url) {
            this.url = url;
            return this;
        }

        public DownloadRequest md5(String md5) {
            this.md5 = md5;
            return this;
        }

        public DownloadRequest listener(OnDownloadListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub always downloads and overwrites the file. EasyHttp, when the existing file
         * already matches the given MD5, reports completion without downloading it again.
         */
        public void start() {
            Request request = new Request.Builder().url(url).method(method.name(),
                    method == HttpMethod.POST ? okhttp3.RequestBody.create(null, new byte[0]) : null).build();
            post(owner, () -> listener.onStart(file));
            CLIENT.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    finish(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (Response r = response) {
                        if (!r.isSuccessful()) {
                            throw new IOException("HTTP " + r.code());
                        }
                        save(r);
                        if (md5 != null && !md5.isEmpty() && !md5.equalsIgnoreCase(md5Of(file))) {
                            throw new IOException("MD5 mismatch");
                        }
                        finish(null);
                    } catch (Exception e) {
                        finish(e);
                    }
                }
            });
        }

        private void save(Response response) throws IOException {
            long total = response.body().contentLength();
            long done = 0;
            int shown = -1;
            byte[] buffer = new byte[8192];
            file.getParentFile().mkdirs();
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != shown) {
                        shown = progress;
                        post(owner, () -> listener.onProgress(file, progress));
                    }
                }
            }
        }

        private void finish(Exception e) {
            post(owner, () -> {
                if (e == null) {
                    listener.onComplete(file);
                } else {
                    listener.onError(file, e);
                }
                listener.onEnd(file);
            });
        }

        private static String md5Of(File file) throws Exception {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    digest.update(buffer, 0, n);
                }
            }
            return String.format("%032x", new BigInteger(1, digest.digest()));
        }
    }
}
