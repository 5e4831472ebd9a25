/*
 * Fetches the home screen's daily snapshot in one response: the user's profile, team size, beans
 * burned, today's task progress and the platform user count. Team size and the burned amount
 * arrive as strings, while counts and levels are ints.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 今日任务
 */
public final class TaskTodayApi implements IRequestApi {

    @Override
    public String getApi() {
        return "task/today";
    }

    public static final class Data {

        private User user;
        /** 团队人数 */
        private String personNum;
        private Burn burn;
        private Task task;
        /** 平台累计人数 */
        private int count;

        public User getUser() {
            return user;
        }

        public String getPersonNum() {
            return personNum;
        }

        public Burn getBurn() {
            return burn;
        }

        public Task getTask() {
            return task;
        }

        public int getCount() {
            return count;
        }
    }

    public static final class User {

        /** 实名状态，"1" 为已实名 */
        private String realNameStatus;
        private String nickname;
        private String userCode;
        private String avatar;
        /**
         * The user's numeric level.
         */
        private int level;

        public String getRealNameStatus() {
            return realNameStatus;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUserCode() {
            return userCode;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getLevel() {
            return level;
        }
    }

    /** 已消耗的豌豆 */
    public static final class Burn {

        /**
         * Kept as text, so callers either display it directly or parse it themselves.
         */
        private String num;

        public String getNum() {
            return num;
        }
    }

    /**
     * Progress is completed out of total; for example, completed 2 and total 5 means three tasks
     * remain today.
     */
    public static final class Task {

        private int total;
        private int completed;

        public int getTotal() {
            return total;
        }

        public int getCompleted() {
            return completed;
        }
    }
}
