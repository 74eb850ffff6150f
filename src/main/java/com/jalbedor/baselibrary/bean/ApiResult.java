package com.jalbedor.baselibrary.bean;

/**
 * Answer of the report server: code, message and data.
 */
public class ApiResult<T> {
    /**
     * Read-only to callers: there are no setters, only getters.
     */
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
