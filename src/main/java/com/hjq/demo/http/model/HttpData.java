/*
 * Wraps every reply as a code, a message and typed data; getData is null when the server sends no
 * data object.
 */
package com.hjq.demo.http.model;

/**
 * 统一接口数据结构
 */
public class HttpData<T> {

    /** 返回码，200 为成功 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
