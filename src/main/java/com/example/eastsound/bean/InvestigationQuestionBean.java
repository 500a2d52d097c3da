/*
 * Read-only investigation question, shaped like CardQuestionBean except that it holds a scene
 * image instead of a card image.
 */
package com.example.eastsound.bean;

/**
 * 来侦查问题
 */
public class InvestigationQuestionBean {
    private String id;
    private String card_id;
    private String question_name;
    private String audio;
    private String scene_img;

    public String getId() {
        return id;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getQuestion_name() {
        return question_name;
    }

    public String getAudio() {
        return audio;
    }

    public String getScene_img() {
        return scene_img;
    }
}
