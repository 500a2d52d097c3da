/*
 * Holds the fields of one scene behind plain accessors with no logic. Unlike several other beans
 * in this package it does not implement Serializable, so it can't be written with java.io
 * serialization as it stands.
 */
package com.example.eastsound.bean;

public class DetectiveSceneBean {

    /**
     * A String here, while several beans in this package use int ids, so comparing against those
     * needs a conversion.
     */
    private String id;
    private String scene_name;
    /**
     * The four int fields card_number, scene_status, scene_type and card_direction read 0 when
     * never set, so 0 can't signal a missing value.
     */
    private int card_number;
    private String scene_audio;
    private int scene_status;
    private int scene_type;
    private int card_direction;
    private String prompt_audio;
    private String scene_img;
    /**
     * A String rather than a boolean, so callers compare its text; null until set.
     */
    private String isLock;

    public String getIsLock() {
        return isLock;
    }

    public void setIsLock(String isLock) {
        this.isLock = isLock;
    }

    public String getScene_img() {
        return scene_img;
    }

    public void setScene_img(String scene_img) {
        this.scene_img = scene_img;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public int getCard_number() {
        return card_number;
    }

    public void setCard_number(int card_number) {
        this.card_number = card_number;
    }

    public String getScene_audio() {
        return scene_audio;
    }

    public void setScene_audio(String scene_audio) {
        this.scene_audio = scene_audio;
    }

    public int getScene_status() {
        return scene_status;
    }

    public void setScene_status(int scene_status) {
        this.scene_status = scene_status;
    }

    public int getScene_type() {
        return scene_type;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public int getCard_direction() {
        return card_direction;
    }

    public void setCard_direction(int card_direction) {
        this.card_direction = card_direction;
    }

    public String getPrompt_audio() {
        return prompt_audio;
    }

    public void setPrompt_audio(String prompt_audio) {
        this.prompt_audio = prompt_audio;
    }
}
