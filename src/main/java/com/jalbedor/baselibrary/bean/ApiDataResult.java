package com.jalbedor.baselibrary.bean;

/**
 * Answer of the app-settings server: {"code":..,"msg":..,"data":..}, the same shape as the report server's.
 */
public class ApiDataResult<T> extends ApiResult<T> {
}
