/*
 * Lists the packs on offer, each with its exchange price in beans, its validity in days and the
 * beans it can produce.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 兑换包列表
 */
public final class PackListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "pack/list";
    }

    public static final class Data {

        private List<Pack> list;

        public List<Pack> getList() {
            return list;
        }
    }

    /**
     * Fields are filled by name from the JSON, and any other fields the server sends are ignored.
     */
    public static final class Pack {

        /** 兑换所需豌豆 */
        private int exchange;
        /** 有效期（天） */
        private int validity;
        /** 可产出豌豆 */
        private int output;

        public int getExchange() {
            return exchange;
        }

        public int getValidity() {
            return validity;
        }

        public int getOutput() {
            return output;
        }
    }
}
