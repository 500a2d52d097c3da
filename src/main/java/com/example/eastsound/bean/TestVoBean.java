/*
 * Holds one test word: its id, name, status, pinyin, image, video and audio references, and a list
 * of TestListBean.VoSingle items. It only stores values through getters and setters and, unlike
 * TestRecordBean, is not Serializable.
 */
package com.example.eastsound.bean;

import java.util.List;

public class TestVoBean {

    /**
     * id is an int, while video_id and audio_id are Strings, so the media ids are compared as
     * text.
     */
    private int id;
    private String voca_name;
    /**
     * status is kept as a free String that is passed along unchanged; no set of allowed values is
     * enforced here.
     */
    private String status;
    private String img_url;
    private String video_url;
    private String video_id;
    private String audio_url;
    private String audio_id;
    private String pinyin;
    /**
     * The element type is the VoSingle class nested in TestListBean; this list is null until
     * setListVoSingle is called.
     */
    private List<TestListBean.VoSingle> listVoSingle;

    public List<TestListBean.VoSingle> getListVoSingle() {
        return listVoSingle;
    }

    public void setListVoSingle(List<TestListBean.VoSingle> listVoSingle) {
        this.listVoSingle = listVoSingle;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVoca_name() {
        return voca_name;
    }

    public void setVoca_name(String voca_name) {
        this.voca_name = voca_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_id() {
        return audio_id;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    }
