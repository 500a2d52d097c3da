/*
 * Two-level wrapper: getBody().getCustom() reaches the PushCustomBean, and either getter returns
 * null when its field was never set.
 */
package com.example.eastsound.bean;

/**
 * 推送消息：body.custom
 */
public class PushSecondBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean {
        private PushCustomBean custom;

        public PushCustomBean getCustom() {
            return custom;
        }
    }
}
