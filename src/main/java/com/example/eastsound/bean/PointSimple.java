/*
 * Holds one point's data: two scale values, its content and ids, a learned marker, a visibility
 * flag and the ImageView drawn for it. Every member is a plain getter or setter with no checks, so
 * values are stored exactly as passed.
 */
package com.example.eastsound.bean;

import android.widget.ImageView;

/**
 * 点阵实体类
 */
public class PointSimple {
    /**
     * Both default to 0.0 and accept any double, including negatives; nothing here relates them to
     * a view size.
     */
    private double widthScale , heightScale;//宽度与高度
    private String content;//内容
    private String id;//id
    /*学过o没有*/
    private String isLearned = "";
    /**
     * Holds a live view reference alongside the data, so an instance kept longer than its screen
     * also keeps that view reachable.
     */
    private ImageView im_point;
    public ImageView getIm_point() {
        return im_point;
    }

    public void setIm_point(ImageView im_point) {
        this.im_point = im_point;
    }

    public boolean isGone() {
        return isGone;
    }

    public void setGone(boolean gone) {
        isGone = gone;
    }

    /**
     * Defaults to false; it is declared after its accessors, which Java allows for fields.
     */
    private boolean isGone=false;
    /*词汇id*/
    private String vocabulary_id;

    public String getVocabulary_id() {
        return vocabulary_id;
    }

    public void setVocabulary_id(String vocabulary_id) {
        this.vocabulary_id = vocabulary_id;
    }

    public String getIsLearned() {
        return isLearned;
    }

    public void setIsLearned(String isLearned) {
        this.isLearned = isLearned;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getWidthScale() {
        return widthScale;
    }

    public void setWidthScale(double widthScale) {
        this.widthScale = widthScale;
    }

    public double getHeightScale() {
        return heightScale;
    }

    public void setHeightScale(double heightScale) {
        this.heightScale = heightScale;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }


}
