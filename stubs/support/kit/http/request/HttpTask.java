/*
 * Sends the API object as a POST to the base URL plus getApi(), as JSON of its fields or, when it
 * declares a non-transient File field, as a multipart form. It attaches the saved token header
 * when one is set and parses the reply into the type argument the callback's class gives
 * HttpCallback. A non-2xx status or an HttpData code other than 200 goes to onFail, and onEnd
 * follows either outcome.
 */
package support.kit.http.request;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.hjq.demo.http.model.HttpData;
import com.hjq.http.EasyHttp;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.listener.HttpCallback;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for the EasyHttp library's request: POSTs the API object (its fields as JSON, or as a
 * multipart form when it holds a file) to base URL + getApi() with the saved token, and hands the
 * reply, parsed into the callback's type, to the callback on the main thread.
 */
public final class HttpTask<A extends IRequestApi> {

    private final LifecycleOwner owner;
    private A api;

    public HttpTask(LifecycleOwner owner) {
        this.owner = owner;
    }

    public HttpTask<A> api(A api) {
        this.api = api;
        return this;
    }

    public void request(HttpCallback<?> callback) {
        Request.Builder builder = new Request.Builder().url(EasyHttp.getBaseUrl() + api.getApi()).post(body());
        String token = EasyHttp.getToken();
        if (token != null) {
            builder.header("token", token);
        }
        Call call = EasyHttp.getClient().newCall(builder.build());
        @SuppressWarnings("unchecked") HttpCallback<Object> cb = (HttpCallback<Object>) callback;
        EasyHttp.post(owner, () -> cb.onStart(call));
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                EasyHttp.post(owner, () -> {
                    cb.onFail(e);
                    cb.onEnd(call);
                });
            }

            @Override
            public void onResponse(Call c, Response response) {
                Object result;
                Exception error = null;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    result = EasyHttp.getGson().fromJson(response.body().string(), resultType(cb));
                    if (result instanceof HttpData && ((HttpData<?>) result).getCode() != 200) {
                        throw new IOException(((HttpData<?>) result).getMessage());
                    }
                } catch (Exception e) {
                    result = null;
                    error = e;
                } finally {
                    response.close();
                }
                Object data = result;
                Exception failure = error;
                EasyHttp.post(owner, () -> {
                    if (failure == null) {
                        cb.onSucceed(data);
                    } else {
                        cb.onFail(failure);
                    }
                    cb.onEnd(call);
                });
            }
        });
    }

    /** The type argument the callback's class gives HttpCallback. */
    private static Type resultType(HttpCallback<?> callback) {
        Class<?> type = callback.getClass();
        while (type.getSuperclass() != HttpCallback.class) {
            type = type.getSuperclass();
        }
        return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    private RequestBody body() {
        JsonObject json = EasyHttp.getGson().toJsonTree(api).getAsJsonObject();
        MultipartBody.Builder form = null;
        for (Field field : api.getClass().getDeclaredFields()) {
            if (field.getType() != File.class || Modifier.isTransient(field.getModifiers())) {
                continue;
            }
            try {
                field.setAccessible(true);
                File file = (File) field.get(api);
                if (form == null) {
                    form = new MultipartBody.Builder().setType(MultipartBody.FORM);
                }
                form.addFormDataPart(field.getName(), file.getName(),
                        RequestBody.create(MediaType.get("application/octet-stream"), file));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (form == null) {
            return RequestBody.create(MediaType.get("application/json; charset=utf-8"), json.toString());
        }
        for (String key : json.keySet()) {
            form.addFormDataPart(key, json.get(key).getAsString());
        }
        return form.build();
    }
}
