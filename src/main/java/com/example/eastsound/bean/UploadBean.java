/*
 * Both recording screens use url only when error is "0" and the bean is non-null.
 */
package com.example.eastsound.bean;

/**
 * 上传结果，不经 HttpResponse 包装
 */
public class UploadBean {
    // "0"：成功
    private String error;
    private String url;

    public String getError() {
        return error;
    }

    public String getUrl() {
        return url;
    }
}
