/*
 * Builds a booking request field by field through setters. It has no getters and no constructor,
 * and every field, birthday and phone included, is a String, so any formatting or checking happens
 * before the setter is called.
 */
package com.example.eastsound.bean;

/**
 * 提交咨询/预约
 */
public class SubmitConsulationBean {
    private String studentId;
    private String studentName;
    private String bookingPhone;
    private String birthday;
    private String address;
    private String source;
    private String messageContent;
    /**
     * Only the course name is carried; this bean has no course id field.
     */
    private String courseName;

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setBookingPhone(String bookingPhone) {
        this.bookingPhone = bookingPhone;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }
}
