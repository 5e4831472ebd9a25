/*
 * Implements SdkInitializer by reporting the type key clalive and passing the context and app id
 * on to AppConfig.
 */
package com.chuanglan.alivedetected.manager;

import android.content.Context;

import sdk.alive.common.setup.SdkInitializer;
import app.liveness.AppConfig;

import org.json.JSONObject;

public class AliveDetectorInitManager implements SdkInitializer {

    /**
     * The constructor is private, so only this class can create instances.
     */
    private AliveDetectorInitManager() {

    }

    @Override
    public String getSdkType() {
        return "clalive";
    }

    @Override
    public void setContext(Context context, String appId) {
        AppConfig.setContext(context, appId);
    }

    @Override
    public void init(int environment, JSONObject jsonObject) {

    }
}
