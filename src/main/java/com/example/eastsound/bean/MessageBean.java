/*
 * One page of messages, using the same hasNext and result paging shape as the other page beans.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 消息分页
 */
public class MessageBean {
    // 是否还有下一页
    private boolean hasNext;
    /**
     * Nothing in this class initializes the list, so it may be null if the page carries none.
     */
    private List<NoticeItemBean> result;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<NoticeItemBean> getResult() {
        return result;
    }

    /**
     * One notice. All nine of its fields are strings with getters only, so the object carries only
     * what it was given.
     */
    public static class NoticeItemBean {
        private String name;
        private String create_time;
        /**
         * template_name and template_type sit alongside type and app_type as separate fields, and
         * the class does not link any of them to the others.
         */
        private String template_name;
        private String template_type;
        private String type;
        private String app_type;
        private String url;
        private String content;
        private String info_id;

        public String getName() {
            return name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getTemplate_name() {
            return template_name;
        }

        public String getTemplate_type() {
            return template_type;
        }

        public String getType() {
            return type;
        }

        public String getApp_type() {
            return app_type;
        }

        public String getUrl() {
            return url;
        }

        public String getContent() {
            return content;
        }

        public String getInfo_id() {
            return info_id;
        }
    }
}
