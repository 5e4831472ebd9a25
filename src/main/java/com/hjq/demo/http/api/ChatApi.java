/*
 * Describes the chat-group request at chat/list. Its response data holds a list of entries that
 * carry only an image string, which ChatActivity shows as a picture list.
 */
package com.hjq.demo.http.api;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * 交流群
 */
public final class ChatApi implements IRequestApi {

    @Override
    public String getApi() {
        return "chat/list";
    }

    public static final class Data {

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }

    public static final class ListBean {

        private String image;

        public String getImage() {
            return image;
        }
    }
}
