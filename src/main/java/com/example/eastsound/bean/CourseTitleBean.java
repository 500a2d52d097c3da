/*
 * Course category tab. id and name have getters only, while select is the one field the app can
 * change.
 */
package com.example.eastsound.bean;

/**
 * 课程分类标题
 */
public class CourseTitleBean {
    private String id;
    private String course_type_name;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getCourse_type_name() {
        return course_type_name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
