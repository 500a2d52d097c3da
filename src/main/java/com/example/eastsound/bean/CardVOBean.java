/*
 * One answered card. The setters fill in the card id, image, question id, question name and
 * correctness flag, but only the question id and the correctness flag can be read back.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * Serializable, because the answered card list is passed on in a Bundle.
 */
public class CardVOBean implements Serializable {
    private String cardId;
    private String card_img;
    private String question_id;
    private String question_name;
    // 0：正确；1：错误
    private int is_correct;

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public void setQuestion_name(String question_name) {
        this.question_name = question_name;
    }

    public int getIs_correct() {
        return is_correct;
    }

    /**
     * Expects the 0/1 convention from the field comment, but stores any other value unchanged.
     */
    public void setIs_correct(int is_correct) {
        this.is_correct = is_correct;
    }
}
