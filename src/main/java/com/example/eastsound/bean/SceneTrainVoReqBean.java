/*
 * Holds one word's training result as nine string fields: ids, the train and vocabulary names,
 * total and detail scores, a recording location and a report id. It has no logic; each setter
 * overwrites a field and each getter returns it, null until set.
 */
package com.example.eastsound.bean;

public class SceneTrainVoReqBean {

    private String id;
    private String user_id;
    private String train_name;
    /**
     * vocabulary_id and vocabulary_name are set separately, and nothing checks that they name the
     * same word.
     */
    private String vocabulary_id;
    private String vocabulary_name;
    /**
     * Scores are strings; nothing here parses them or checks a range, so whoever fills the bean
     * decides their text format.
     */
    private String total_score;
    private String detail_score;
    private String record_url;
    private String report_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getVocabulary_id() {
        return vocabulary_id;
    }

    public void setVocabulary_id(String vocabulary_id) {
        this.vocabulary_id = vocabulary_id;
    }

    public String getVocabulary_name() {
        return vocabulary_name;
    }

    public void setVocabulary_name(String vocabulary_name) {
        this.vocabulary_name = vocabulary_name;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getDetail_score() {
        return detail_score;
    }

    public void setDetail_score(String detail_score) {
        this.detail_score = detail_score;
    }

    public String getRecord_url() {
        return record_url;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }

    public String getReport_id() {
        return report_id;
    }

    public void setReport_id(String report_id) {
        this.report_id = report_id;
    }
}
