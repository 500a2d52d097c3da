/*
 * Read-only card question. card_id ties the question to its card, and the question also carries an
 * image, an audio clip and the question text, all as strings.
 */
package com.example.eastsound.bean;

/**
 * 卡片问题
 */
public class CardQuestionBean {
    private String id;
    private String card_id;
    private String card_img;
    private String audio;
    private String question_name;

    public String getId() {
        return id;
    }

    public String getCard_id() {
        return card_id;
    }

    public String getCard_img() {
        return card_img;
    }

    public String getAudio() {
        return audio;
    }

    public String getQuestion_name() {
        return question_name;
    }
}
