/*
 * Request body for submitting a logic-story answer. Every field has a setter and none has a
 * getter, so the caller fills it in and only whatever serializes it reads the values.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 提交逻辑故事答题
 */
public class AnswerRequestBean {
    private String user_id;
    private String logiCalId;
    private String train_name;
    private String level;
    /**
     * The score is held as a String, so the caller must format the number before setting it.
     */
    private String total_score;
    private String train_model;
    private String work_task_id;
    /**
     * Holds one entry per answered card, each with its own correctness flag.
     */
    private List<CardVOBean> cardVO;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setLogiCalId(String logiCalId) {
        this.logiCalId = logiCalId;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public void setTrain_model(String train_model) {
        this.train_model = train_model;
    }

    public void setWork_task_id(String work_task_id) {
        this.work_task_id = work_task_id;
    }

    public void setCardVO(List<CardVOBean> cardVO) {
        this.cardVO = cardVO;
    }
}
