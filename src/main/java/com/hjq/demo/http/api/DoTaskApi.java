/*
 * Reports completion of today's task at task/do; it declares no parameters and no response fields.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 完成今日任务
 */
public final class DoTaskApi implements IRequestApi {

    @Override
    public String getApi() {
        return "task/do";
    }
}
