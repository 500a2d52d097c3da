/*
 * Read-only teacher profile made of five Strings. It implements Serializable, so an instance can
 * be put into an Intent extra or a Bundle and read back on another screen.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

/**
 * 老师信息
 */
public class TeacherInfoBean implements Serializable {
    private String id;
    private String job_no;
    private String user_name;
    private String sex;
    private String school_name;

    public String getId() {
        return id;
    }

    public String getJob_no() {
        return job_no;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getSex() {
        return sex;
    }

    public String getSchool_name() {
        return school_name;
    }
}
