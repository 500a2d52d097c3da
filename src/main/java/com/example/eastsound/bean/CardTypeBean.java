/*
 * Card-type entry holding a vocabulary id and a syllable name, plus a select flag that the app
 * sets itself.
 */
package com.example.eastsound.bean;

/**
 * 游戏卡片类型
 */
public class CardTypeBean {
    private String vocabulary_id;
    private String syllable_name;
    /**
     * Starts false on each new instance, and setSelect is the only way it changes.
     */
    private boolean select;

    public String getVocabulary_id() {
        return vocabulary_id;
    }

    public void setVocabulary_id(String vocabulary_id) {
        this.vocabulary_id = vocabulary_id;
    }

    public String getSyllable_name() {
        return syllable_name;
    }

    public void setSyllable_name(String syllable_name) {
        this.syllable_name = syllable_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
