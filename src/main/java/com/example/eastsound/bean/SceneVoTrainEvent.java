/*
 * Carries three strings, a report train id, a vocabulary id and an isLearned flag, with plain
 * getters and setters.
 */
package com.example.eastsound.bean;

public class SceneVoTrainEvent {

    private String report_train_id;
    /**
     * isLearned is text, not a boolean, so readers compare string values and must handle null when
     * it was never set.
     */
    private String isLearned;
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

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }
}
