/*
 * Loads the signed-in user's profile, wallet and team figures from user/info into one Bean. Wallet
 * balances are strings, while fees and team counts are numbers. Callers working out a transfer
 * therefore parse the balance before combining it with tradeFee and serviceCharge.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取用户信息
 */
public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/info";
    }

    public static final class Bean {

        private int id;
        /** 用户编号 */
        private String code;
        private String nickname;
        private String avatar;
        /** 实名状态，"1" 为已实名 */
        private String authState;
        /** 已设置的支付密码，未设置为空 */
        private String payPassword;
        private String inviteCode;
        /**
         * A numeric level that sits beside the Level object below; the index and the level's name
         * are read separately.
         */
        private int levelIndex;
        private Level level;
        /** 代理类型 1-3，0 为无 */
        private int agentType;
        /** 划转手续费率，如 0.05 */
        private double tradeFee;
        /** 划转固定手续费（豌豆） */
        private int serviceCharge;
        /**
         * Balances are strings, so parse them before doing any arithmetic; see Wallet.
         */
        private Wallet wallet;
        /** 直推、间推、团队总人数及其中的活跃人数 */
        private int indirec1;
        private int indirec2;
        private int indirecs;
        /**
         * Each active count is a subset of the total above it. For example, indirec1 10 with
         * indirec1Active 4 means 4 of the 10 direct referrals are active.
         */
        private int indirec1Active;
        private int indirec2Active;
        private int indirecsActive;

        public int getId() {
            return id;
        }

        public String getCode() {
            return code;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAuthState() {
            return authState;
        }

        /**
         * Empty when no payment password is set, so callers can test it before asking the user for
         * one.
         */
        public String getPayPassword() {
            return payPassword;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public int getLevelIndex() {
            return levelIndex;
        }

        public Level getLevel() {
            return level;
        }

        public int getAgentType() {
            return agentType;
        }

        /**
         * The rate applies to the transferred amount; at 0.05, moving 200 beans gives a rate fee
         * of 10 beans, separate from serviceCharge.
         */
        public double getTradeFee() {
            return tradeFee;
        }

        public int getServiceCharge() {
            return serviceCharge;
        }

        public Wallet getWallet() {
            return wallet;
        }

        public int getIndirec1() {
            return indirec1;
        }

        public int getIndirec2() {
            return indirec2;
        }

        public int getIndirecs() {
            return indirecs;
        }

        public int getIndirec1Active() {
            return indirec1Active;
        }

        public int getIndirec2Active() {
            return indirec2Active;
        }

        public int getIndirecsActive() {
            return indirecsActive;
        }
    }

    /**
     * Carries only the level's display name.
     */
    public static final class Level {

        private String name;

        public String getName() {
            return name;
        }
    }

    /** 钱包余额（豌豆），以文本给出 */
    public static final class Wallet {

        /** 可用豌豆 */
        private String pea;
        /** 积分（可交易） */
        private String peaTrade;
        /** 冻结 */
        private String peaFreeze;
        /** 待释放 */
        private String peas;

        public String getPea() {
            return pea;
        }

        public String getPeaTrade() {
            return peaTrade;
        }

        public String getPeaFreeze() {
            return peaFreeze;
        }

        public String getPeas() {
            return peas;
        }
    }
}
