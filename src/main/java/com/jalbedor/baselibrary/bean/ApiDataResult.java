package com.jalbedor.baselibrary.bean;

/**
 * Answer of the app-settings server: {"code":..,"msg":..,"data":..}.
 */
public class ApiDataResult<T> {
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
