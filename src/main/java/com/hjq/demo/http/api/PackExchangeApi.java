/*
 * Exchanges a pack for beans taken from one wallet. setParams sets both request fields at once,
 * and the empty Data means only the code and message in the reply matter.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 兑换任务包
 */
public final class PackExchangeApi implements IRequestApi {

    @Override
    public String getApi() {
        return "pack/exchange";
    }

    /** 兑换包编号 */
    private String packId;
    /** 扣豌豆的钱包：pea 或 release */
    private String source;

    /**
     * Both values are set together: packId names the pack and source chooses the wallet.
     */
    public PackExchangeApi setParams(String packId, String source) {
        this.packId = packId;
        this.source = source;
        return this;
    }

    public static final class Data {
    }
}
