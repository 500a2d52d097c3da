/*
 * Stores one match card's state: a target id, an image link, a showing flag and a front flag. Both
 * flags start false, since isShowing has no initializer. The setters replace the flags directly,
 * so any flipping logic is up to the caller.
 */
package com.example.eastsound.bean;

public class MatchBean {
    public boolean isShowing() {
        return isShowing;
    }

    public void setShowing(boolean showing) {
        isShowing = showing;
    }

    private boolean isShowing;
    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    private String targetId;
    private String imgUrl;
    private boolean isFrontFlag = false;

    public boolean isFrontFlag() {
        return isFrontFlag;
    }

    public void setFrontFlag(boolean frontFlag) {
        isFrontFlag = frontFlag;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
