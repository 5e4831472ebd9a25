/*
 * Pages through bean history by cursor. The caller sends the id of the last row already shown,
 * starting with "0", and a type that selects which ledger to list. For the next page it passes the
 * id of the last Pea in the previous list; a page ending at id 1532 is followed by a request with
 * lastId "1532".
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 豌豆明细
 */
public final class PeaListDetailsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "pea/list";
    }

    /** 上一页最后一条的 id，"0" 为第一页 */
    private String lastId;
    /** 明细类型：pea、trade、freeze、release */
    private String type;

    /**
     * Both values are set in one call because every page request needs the cursor and the ledger
     * type together.
     */
    public PeaListDetailsApi setQuery(String lastId, String type) {
        this.lastId = lastId;
        this.type = type;
        return this;
    }

    public static final class Data {

        private List<Pea> list;

        public List<Pea> getList() {
            return list;
        }
    }

    public static final class Pea {

        /**
         * An int here, while lastId is a String, so the caller converts it to text before the next
         * request.
         */
        private int id;
        private String name;
        /** 变动数量，带正负号 */
        private String amount;
        private String remark;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAmount() {
            return amount;
        }

        public String getRemark() {
            return remark;
        }
    }
}
