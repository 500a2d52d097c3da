/*
 * Gathers the fields of one scene answer request: ids for the report, task, user and logic item,
 * the train model, name and level, a total score, a url and a list of CardVOBean entries. All
 * values other than the list are strings passed through plain accessors. Numeric-looking ones such
 * as total_score and level therefore carry no type or range check.
 */
package com.example.eastsound.bean;

import java.util.List;

public class SceneAnswerRequestBean {

    private String url;//url
    private String report_train_id;
    private String work_task_id;
    private String train_model;
    private String user_id;
    private String train_name;
    private String level;
    /**
     * Stored as text even though it holds a score, so its formatting, e.g. "75" versus "75.0", is
     * up to whoever sets it.
     */
    private String total_score;
    /**
     * Spelled logiCalId with an inner capital, and the getter and setter follow that spelling
     * exactly.
     */
    private String logiCalId;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    public String getWork_task_id() {
        return work_task_id;
    }

    public void setWork_task_id(String work_task_id) {
        this.work_task_id = work_task_id;
    }

    public String getLogiCalId() {
        return logiCalId;
    }

    public void setLogiCalId(String logiCalId) {
        this.logiCalId = logiCalId;
    }

    public String getTrain_model() {
        return train_model;
    }

    public void setTrain_model(String train_model) {
        this.train_model = train_model;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    /**
     * Declared after the accessors. The list stays null until setCardVO is called, and the setter
     * keeps the caller's list reference rather than a copy.
     */
    private List<CardVOBean> cardVO;

    public List<CardVOBean> getCardVO() {
        return cardVO;
    }

    public void setCardVO(List<CardVOBean> cardVO) {
        this.cardVO = cardVO;
    }


}
