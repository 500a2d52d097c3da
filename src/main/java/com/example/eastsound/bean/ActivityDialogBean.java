/*
 * Read-only holder for one home-screen activity dialog. Every field has a getter and no setter, so
 * the values stay as they were when the object was filled. The existing comment on bullet_type
 * says which value picks the text form and which the image form.
 */
package com.example.eastsound.bean;

/**
 * 首页活动弹窗
 */
public class ActivityDialogBean {
    private String id;
    // 0：文字弹窗；其它：图片弹窗
    private int bullet_type;
    private String title;
    private String content;
    private String button;
    private String img_url;
    private String url;

    public String getId() {
        return id;
    }

    public int getBullet_type() {
        return bullet_type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getButton() {
        return button;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getUrl() {
        return url;
    }
}
