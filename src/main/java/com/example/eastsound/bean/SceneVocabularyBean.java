/*
 * Pairs one scene vocabulary id with a recording location; both are strings, stored and returned
 * unchanged, and null until set.
 */
package com.example.eastsound.bean;

public class SceneVocabularyBean {

    private String sceneVocabulary_id;
    private String record_url;

    public String getSceneVocabulary_id() {
        return sceneVocabulary_id;
    }

    public void setSceneVocabulary_id(String sceneVocabulary_id) {
        this.sceneVocabulary_id = sceneVocabulary_id;
    }

    public String getRecord_url() {
        return record_url;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }
}
