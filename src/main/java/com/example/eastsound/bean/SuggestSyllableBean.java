/*
 * Holds a syllable level id and a syllable id as ints with plain accessors.
 */
package com.example.eastsound.bean;

public class SuggestSyllableBean {

    /**
     * level_id : 1                 音节等级ID
     * syllableId : 81                音节ID
     */

    private int level_id;
    /**
     * Both fields default to 0, so an instance whose setters were never called cannot be told
     * apart from one explicitly set to 0.
     */
    private int syllableId;

    public int getLevel_id() {
        return level_id;
    }

    public void setLevel_id(int level_id) {
        this.level_id = level_id;
    }

    public int getSyllableId() {
        return syllableId;
    }

    public void setSyllableId(int syllableId) {
        this.syllableId = syllableId;
    }
}
