/*
 * Lists the task packs the user has exchanged. Each Task pairs its Pack, which has a level and a
 * name, with the validity in days, the task level, the beans produced so far and the exchange
 * date.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 我兑换的任务
 */
public final class MyTaskListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "task/my";
    }

    public static final class Data {

        private List<Task> list;

        public List<Task> getList() {
            return list;
        }
    }

    public static final class Task {

        /**
         * A nested object naming the pack this task came from.
         */
        private Pack pack;
        /** 有效期（天） */
        private int validity;
        /** 任务等级 */
        private int level;
        /** 已产出豌豆 */
        private int output;
        /** 兑换日期 */
        private String createTime;

        public Pack getPack() {
            return pack;
        }

        public int getValidity() {
            return validity;
        }

        public int getLevel() {
            return level;
        }

        public int getOutput() {
            return output;
        }

        /**
         * Kept as the server's text; no date parsing happens here.
         */
        public String getCreateTime() {
            return createTime;
        }
    }

    public static final class Pack {

        /**
         * The pack's own level, read independently of the level field on Task.
         */
        private int level;
        private String name;

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }
    }
}
