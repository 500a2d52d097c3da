/*
 * Stores one strategy entry as id, name and content text. Each is a String that stays null until
 * set and is returned unchanged.
 */
package com.example.eastsound.bean;

public class ManorStrategyBean {
    /**
     * id : 攻略ID
     * raiders_name : 攻略名称
     * raiders_content : 攻略内容
     */
    private String id;
    private String raiders_name;
    private String raiders_content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRaiders_name() {
        return raiders_name;
    }

    public void setRaiders_name(String raiders_name) {
        this.raiders_name = raiders_name;
    }

    public String getRaiders_content() {
        return raiders_content;
    }

    /**
     * Content is stored as given, with no trimming or length limit applied.
     */
    public void setRaiders_content(String raiders_content) {
        this.raiders_content = raiders_content;
    }

}
