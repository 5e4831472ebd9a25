/*
 * Transfers beans into trade points. The amount, given as text, and the payment password are set
 * through chained setters, and no response data type is declared.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 豌豆划转到积分
 */
public final class peaToTradeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "pea/peaToTrade";
    }

    private String amount;
    private String payPassword;

    public peaToTradeApi setAmount(String amount) {
        this.amount = amount;
        return this;
    }

    public peaToTradeApi setPayPassword(String payPassword) {
        this.payPassword = payPassword;
        return this;
    }
}
