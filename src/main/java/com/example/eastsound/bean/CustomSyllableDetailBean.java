/*
 * Wraps one SyllableDetailBean.ListVoBean together with its own data_* display fields, a flip flag
 * and a JSONObject, making one row of a multi-type list. The adapter reads the type fixed by the
 * constructor through getItemType to choose a layout. No field is derived from another, so the
 * code that fills the bean must keep listVoBean and the data_* fields consistent.
 */
package com.example.eastsound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

import org.json.JSONObject;

public class CustomSyllableDetailBean implements Serializable, MultiItemEntity {

    /**
     * Public and also exposed through getListVoBean and setListVoBean; all three routes read and
     * write the same field.
     */
    public SyllableDetailBean.ListVoBean listVoBean;

    private int data_id;
    private String data_syllable_name;
    private String data_video_url;
    private String data_tips;
    private String data_img_url;
    /**
     * transient, so Java serialization skips it and a deserialized copy has sdkJson null until it
     * is set again.
     */
    private transient JSONObject sdkJson;
    private boolean isFlip = false;

    public JSONObject getSdkJson() {
        return sdkJson;
    }

    public void setSdkJson(JSONObject sdkJson) {
        this.sdkJson = sdkJson;
    }

    public boolean isFlip() {
        return isFlip;
    }

    public void setFlip(boolean flip) {
        isFlip = flip;
    }

    public int getData_id() {
        return data_id;
    }

    public void setData_id(int data_id) {
        this.data_id = data_id;
    }

    public String getData_syllable_name() {
        return data_syllable_name;
    }

    public void setData_syllable_name(String data_syllable_name) {
        this.data_syllable_name = data_syllable_name;
    }

    public String getData_video_url() {
        return data_video_url;
    }

    public void setData_video_url(String data_video_url) {
        this.data_video_url = data_video_url;
    }

    public String getData_tips() {
        return data_tips;
    }

    public void setData_tips(String data_tips) {
        this.data_tips = data_tips;
    }

    public String getData_img_url() {
        return data_img_url;
    }

    public void setData_img_url(String data_img_url) {
        this.data_img_url = data_img_url;
    }

    /**
     * No setter exists and only the constructor assigns it, so an instance's item type can't
     * change after creation.
     */
    private int itemType;

    public CustomSyllableDetailBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public SyllableDetailBean.ListVoBean getListVoBean() {
        return listVoBean;
    }

    public void setListVoBean(SyllableDetailBean.ListVoBean listVoBean) {
        this.listVoBean = listVoBean;
    }
}
