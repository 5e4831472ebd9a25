package com.hjq.http.listener;

import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import okhttp3.Call;

/**
 * Stand-in for the EasyHttp library's callback: the reply is parsed into this class's type
 * argument and handed over on the main thread while its screen is alive.
 */
public class HttpCallback<T> {

    private final LifecycleOwner owner;

    public HttpCallback(LifecycleOwner owner) {
        this.owner = owner;
    }

    /** Takes the screen of another callback. */
    public HttpCallback(HttpCallback<?> callback) {
        this(callback.owner);
    }

    public void onStart(Call call) {
    }

    public void onSucceed(T result) {
    }

    /** Shows the failure's message on the callback's screen. */
    public void onFail(Exception e) {
        Context context = owner instanceof Fragment ? ((Fragment) owner).getContext()
                : owner instanceof Context ? (Context) owner : null;
        if (context != null) {
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void onEnd(Call call) {
    }
}
