/*
 * Sends a request to pea/tradeToPea holding an amount and a pay password, both Strings set through
 * chained setters; it declares no reply type.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户积分划转
 */
public final class TradeToPeaApi implements IRequestApi {

    private String amount;
    private String payPassword;

    @Override
    public String getApi() {
        return "pea/tradeToPea";
    }

    public TradeToPeaApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public TradeToPeaApi setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }
}
