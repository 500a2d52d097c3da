/*
 * Groups syllable names under one type name, split into a bad list and a good list. Both lists are
 * stored and returned by reference without copying, and either is null until its setter runs.
 * Nothing checks that a name appears in only one of the two lists.
 */
package com.example.eastsound.bean;

import java.util.List;

public class LearnSyllableBean {
    /**
     * syllableTypeName：音节类型名称
     * badSyllableList：差音节名称集合
     * goodSyllableList：好音节名称集合
     * */
    private String syllableTypeName;
    private List<String> badSyllableList;
    private List<String> goodSyllableList;

    public String getSyllableTypeName() {
        return syllableTypeName;
    }

    public void setSyllableTypeName(String syllableTypeName) {
        this.syllableTypeName = syllableTypeName;
    }

    public List<String> getBadSyllableList() {
        return badSyllableList;
    }

    public void setBadSyllableList(List<String> badSyllableList) {
        this.badSyllableList = badSyllableList;
    }

    public List<String> getGoodSyllableList() {
        return goodSyllableList;
    }

    public void setGoodSyllableList(List<String> goodSyllableList) {
        this.goodSyllableList = goodSyllableList;
    }
}
