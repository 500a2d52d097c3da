package com.example.eastsound.api;

/**
 * 服务器统一返回格式 {"code": int, "msg": String, "data": T}，code 为 0 表示成功
 */
public class HttpResponse<T> {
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
