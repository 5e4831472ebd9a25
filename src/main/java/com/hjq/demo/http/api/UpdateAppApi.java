/*
 * Describes the request for the path update, which carries only a version string, and the classes
 * its reply can be mapped into. The reply is read as JsonRootBean holding one Data object beside
 * code and msg; unlike the list requests, Data here holds a single record, not a list. ListBean is
 * a separate record type that neither JsonRootBean nor Data holds as a field. All three are
 * non-static inner classes, so building one in Java needs an UpdateAppApi instance, as in api.new
 * Data().
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

/**
 * 检查APP更新
 */
public final class UpdateAppApi implements IRequestApi {

    /**
     * Held as a String, so any ordering by compareTo is by characters: "1.10".compareTo("1.9") is
     * negative because '1' sorts before '9'.
     */
    private String version;

    /**
     * Fixed relative path, the same for every instance whatever version holds.
     */
    @Override
    public String getApi() {
        return "update";
    }

    /**
     * Stores the value unchecked and returns this for chaining.
     */
    public UpdateAppApi setVersion(String version) {
        this.version = version;
        return this;
    }


    /**
     * Every field has one plain getter and setter; the Strings start null and id starts 0.
     */
    public class ListBean {

        private String createBy;
        private String createTime;
        /**
         * id is an int while number is a String, so number is read as text, not as a count.
         */
        private int id;
        private String image;
        private String number;
        private String remark;
        private String type;
        private String updateBy;
        private String updateTime;

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getNumber() {
            return number;
        }

        public String getRemark() {
            return remark;
        }

        public String getType() {
            return type;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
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

        public void setImage(String image) {
            this.image = image;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
    /**
     * Single record of the reply; each field has one getter and one setter that store or return it
     * unchanged.
     */
    public class Data {

        private String createBy;
        private String createTime;
        private String description;
        /**
         * forceUpdate is a String, not a boolean, so callers decide by comparing its text; it
         * reads null until set.
         */
        private String forceUpdate;
        private int id;
        private String remark;
        private String updateBy;
        private String updateTime;
        private String url;
        /**
         * Also a String, the same type as the request's version field, so comparing the two is a
         * text comparison.
         */
        private String version;

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDescription() {
            return description;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }

        public int getId() {
            return id;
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

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public void setId(int id) {
            this.id = id;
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

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
    /**
     * Outermost reply type; the update record is reached as getData(), which is null until setData
     * runs.
     */
    public class JsonRootBean {

        private int code;
        /**
         * Holds this file's Data, which is a different type from the Data classes in the team list
         * files.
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
}
