/*
 * Fetches one configuration entry by name. setType fills the type parameter, and the response's
 * data wraps a Config whose value comes back as a plain string.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取配置
 */
public final class ConfigGetApi implements IRequestApi {

    @Override
    public String getApi() {
        return "config/get";
    }

    /** 配置名，例如 DO_TASK */
    private String type;

    /**
     * Returns this, so the call can chain straight into EasyHttp's api(...).
     */
    public ConfigGetApi setType(String type) {
        this.type = type;
        return this;
    }

    public static final class Data {

        private Config config;

        public Config getConfig() {
            return config;
        }
    }

    public static final class Config {

        private String value;

        public String getValue() {
            return value;
        }
    }
}
