/*
 * Describes the announcement list request. getApi gives the relative path, and the nested classes
 * mirror the response's data object: a list of entries with a title, content and image.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 公告列表
 */
public final class AnnouncementApi implements IRequestApi {

    @Override
    public String getApi() {
        return "announcement/list";
    }

    /**
     * Filled from the response JSON by field name; list stays null if the server omits it.
     */
    public static final class Data {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    public static final class ListBean {

        private String title;
        private String content;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImage() {
            return image;
        }
    }
}
