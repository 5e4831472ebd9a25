/*
 * Describes the request for the path user/team/list and the classes a reply can be mapped into. A
 * caller sets userCode, lastId and phone on one instance, and IRequestApi supplies getApi as the
 * request path. The reply shape nests JsonRootBean, then Data, then a List of Member, and each
 * Member may point to one LevelInfo and one UserPea. Every nested class is a non-static inner
 * class, so Java code that builds one needs an enclosing TeamListApi instance, as in api.new
 * Member(). No method here checks, converts or copies a value; each getter returns its field as
 * stored.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 我的团队
 */
public final class TeamListApi implements IRequestApi {

    /**
     * Request value with no getter in this class; it is a separate field from Member.userCode, so
     * setting it here never changes a member in a reply.
     */
    private String userCode;
    /**
     * lastId is a String while Member.getId() returns an int; convert explicitly, for example
     * String.valueOf(42) gives "42".
     */
    private String lastId;
    /**
     * Stays null until setPhone is called; it is independent of Member.phone in the reply types
     * below.
     */
    private String phone;

    /**
     * Returns a fixed relative path, so every instance targets the same endpoint whatever its
     * fields hold.
     */
    @Override
    public String getApi() {
        return "user/team/list";
    }

    /**
     * Returns void, unlike setLastId and setPhone, so it cannot join a setter chain and must be
     * called as its own statement: api.setUserCode(code); api.setLastId("42").setPhone(p).
     */
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    /**
     * Stores the argument as given, null and empty strings included, and returns this same
     * instance so further setters can follow.
     */
    public TeamListApi setLastId(String lastId) {
        this.lastId = lastId;
        return this;
    }

    /**
     * Works like setLastId: no check on the value, and returns this for chaining.
     */
    public TeamListApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * Level record reached through Member.getLevelInfo(). It is a distinct type from
     * TopTeamListApi.LevelInfo even though the fields match, so an instance of one cannot be
     * assigned to a variable of the other.
     */
    public class LevelInfo {

        private String createBy;
        private String createTime;
        /**
         * direct, indirect, level and unlimited are ints that read 0 until set, so 0 from a getter
         * does not show whether a value was ever stored.
         */
        private int direct;
        private int id;
        private int indirect;
        private int level;
        private String name;
        private String remark;
        private int unlimited;
        private String updateBy;
        private String updateTime;
        /**
         * The only double in this class; a double holds fractions only approximately, for example
         * 0.1 + 0.2 evaluates to 0.30000000000000004.
         */
        private double weekFeeDividends;

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getDirect() {
            return direct;
        }

        public int getId() {
            return id;
        }

        public int getIndirect() {
            return indirect;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getRemark() {
            return remark;
        }

        public int getUnlimited() {
            return unlimited;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public double getWeekFeeDividends() {
            return weekFeeDividends;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDirect(int direct) {
            this.direct = direct;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIndirect(int indirect) {
            this.indirect = indirect;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUnlimited(int unlimited) {
            this.unlimited = unlimited;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setWeekFeeDividends(double weekFeeDividends) {
            this.weekFeeDividends = weekFeeDividends;
        }
    }

    /**
     * Record reached through Member.getUserPea(); until its setters run, every int reads 0 and
     * every String reads null.
     */
    public class UserPea {

        private String createBy;
        private String createTime;
        private int id;
        /**
         * pea, peaFreeze, peaRelease and peaTrade are separate ints holding whole numbers only,
         * within the int range of about plus or minus 2.1 billion; no code here relates one to
         * another.
         */
        private int pea;
        private int peaFreeze;
        private int peaRelease;
        private int peaTrade;
        private String remark;
        private String updateBy;
        private String updateTime;
        /**
         * Stored on its own; nothing in this file compares it with Member.getId().
         */
        private int userId;
        private int version;

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public int getPea() {
            return pea;
        }

        public int getPeaFreeze() {
            return peaFreeze;
        }

        public int getPeaRelease() {
            return peaRelease;
        }

        public int getPeaTrade() {
            return peaTrade;
        }

        public String getRemark() {
            return remark;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public int getUserId() {
            return userId;
        }

        public int getVersion() {
            return version;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPea(int pea) {
            this.pea = pea;
        }

        public void setPeaFreeze(int peaFreeze) {
            this.peaFreeze = peaFreeze;
        }

        public void setPeaRelease(int peaRelease) {
            this.peaRelease = peaRelease;
        }

        public void setPeaTrade(int peaTrade) {
            this.peaTrade = peaTrade;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }

    /**
     * Outermost reply type: code and msg sit beside data, and the member list is reached as
     * getData().getList().
     */
    public class JsonRootBean {

        /**
         * Reads 0 until set; this class gives no meaning to any particular value.
         */
        private int code;
        /**
         * Null until setData runs, so getData().getList() needs a null check at each step.
         */
        private Data data;
        private String msg;

        public int getCode() {
            return code;
        }

        public Data getData() {
            return data;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setData(Data data) {
            this.data = data;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }

    /**
     * Middle level of the reply; it wraps only the member list.
     */
    public class Data {
        /**
         * setList stores the caller's list itself and getList hands back that same list, so
         * changes through either reference show in both; it is null, not empty, until set.
         */
        private List<Member> list;

        public List<Member> getList() {
            return list;
        }

        public void setList(List<Member> list) {
            this.list = list;
        }
    }

    /**
     * One entry of the list in Data: a team member. It is a different type from
     * TopTeamListApi.Member.
     */
    public class Member {
        /**
         * Each private field below has exactly one getter and one setter, placed in mixed order
         * rather than grouped, and none of them checks or converts its value.
         */
        private int agent;
        private String agentName;
        /**
         * Public with no getter or setter, unlike every other field here, so callers read and
         * write it directly; it starts as false. TopTeamListApi.Member keeps the same name private
         * behind isAnim and setAnim.
         */
        public boolean anim;
        /**
         * cengji, tiers and level are independent ints; no method here derives one from another.
         */
        private int cengji;
        private String createBy;
        private String createTime;
        /**
         * dailyIncome is a double while tradeFee further down is a String, so using both in one
         * sum means parsing tradeFee first.
         */
        private double dailyIncome;
        private int id;
        /**
         * indirec1, indirec2 and indirecs each pair with an Active count; every pair is two
         * independent ints, and nothing keeps an Active value at or below its partner.
         */
        private int indirec1;
        private int indirec1Active;
        private int indirec2;
        private int indirec2Active;
        private int indirecs;
        private int indirecsActive;
        private String ip;
        /**
         * isAuth and status are Strings rather than booleans or enums, so callers test them by
         * comparing text.
         */
        private String isAuth;
        private int level;
        /**
         * levelInfo and userPea start null; getLevelInfo().getName() throws NullPointerException
         * on a member whose levelInfo was never set.
         */
        private LevelInfo levelInfo;
        private String levelName;
        private String loginTime;
        private String nickname;
        /**
         * parentId and topId are plain ints read as 0 until set; no code here looks up another
         * Member by them.
         */
        private int parentId;
        /**
         * password, payPassword, salt and token are held and returned exactly as set; this class
         * applies no transformation to them.
         */
        private String password;
        private String payPassword;
        private String phone;
        private String remark;
        private String salt;
        private String status;
        private int tiers;
        private String token;
        private int topId;
        private String tradeFee;
        private String updateBy;
        private String updateTime;
        private String userCode;
        private UserPea userPea;

        /**
         * Returns the field directly; getLevelInfo and getUserPea likewise return the stored
         * objects, so edits made through them change this member.
         */
        public String getStatus() {
            return status;
        }

        public int getTiers() {
            return tiers;
        }

        public String getToken() {
            return token;
        }

        public int getTopId() {
            return topId;
        }

        public String getTradeFee() {
            return tradeFee;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUserCode() {
            return userCode;
        }

        public UserPea getUserPea() {
            return userPea;
        }

        public void setAgent(int agent) {
            this.agent = agent;
        }

        public void setAgentName(String agentName) {
            this.agentName = agentName;
        }

        public void setCengji(int cengji) {
            this.cengji = cengji;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDailyIncome(double dailyIncome) {
            this.dailyIncome = dailyIncome;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIndirec1(int indirec1) {
            this.indirec1 = indirec1;
        }

        public void setIndirec1Active(int indirec1Active) {
            this.indirec1Active = indirec1Active;
        }

        public void setIndirec2(int indirec2) {
            this.indirec2 = indirec2;
        }

        public void setIndirec2Active(int indirec2Active) {
            this.indirec2Active = indirec2Active;
        }

        public void setIndirecs(int indirecs) {
            this.indirecs = indirecs;
        }

        public void setIndirecsActive(int indirecsActive) {
            this.indirecsActive = indirecsActive;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setIsAuth(String isAuth) {
            this.isAuth = isAuth;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setLevelInfo(LevelInfo levelInfo) {
            this.levelInfo = levelInfo;
        }

        public int getAgent() {
            return agent;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public String getAgentName() {
            return agentName;
        }

        public void setLoginTime(String loginTime) {
            this.loginTime = loginTime;
        }

        public int getCengji() {
            return cengji;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getCreateBy() {
            return createBy;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public double getDailyIncome() {
            return dailyIncome;
        }

        public void setPayPassword(String payPassword) {
            this.payPassword = payPassword;
        }

        public int getId() {
            return id;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getIndirec1() {
            return indirec1;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getIndirec1Active() {
            return indirec1Active;
        }

        public void setSalt(String salt) {
            this.salt = salt;
        }

        public int getIndirec2() {
            return indirec2;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public int getIndirec2Active() {
            return indirec2Active;
        }

        public void setTiers(int tiers) {
            this.tiers = tiers;
        }

        public int getIndirecs() {
            return indirecs;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getIndirecsActive() {
            return indirecsActive;
        }

        public void setTopId(int topId) {
            this.topId = topId;
        }

        public String getIp() {
            return ip;
        }

        public void setTradeFee(String tradeFee) {
            this.tradeFee = tradeFee;
        }

        public String getIsAuth() {
            return isAuth;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public int getLevel() {
            return level;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public LevelInfo getLevelInfo() {
            return levelInfo;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setUserPea(UserPea userPea) {
            this.userPea = userPea;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public String getNickname() {
            return nickname;
        }

        public int getParentId() {
            return parentId;
        }

        public String getPassword() {
            return password;
        }

        public String getPayPassword() {
            return payPassword;
        }

        public String getPhone() {
            return phone;
        }

        public String getRemark() {
            return remark;
        }

        public String getSalt() {
            return salt;
        }
    }
}
