/*
 * Gathers eight String fields behind plain getters and setters: user, report, student, teacher and
 * scene ids, a train model, an audio URL and a work_id. Nothing is checked or filled in, so any
 * field not set stays null, and callers must supply each one themselves.
 */
package com.example.eastsound.bean;

public class DiscoverySubmitBean {
    private String userId;
    private String reportId;
    private String studentId;
    private String teacherId;
    private String sceneId;
    private String trainModel;
    private String audioUrl;
    /**
     * work_id is snake_case while the other fields are camelCase, so its accessors are getWork_id
     * and setWork_id.
     */
    private String work_id;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getReportId() {
        return reportId;
    }

    public void setReportId(String reportId) {
        this.reportId = reportId;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(String trainModel) {
        this.trainModel = trainModel;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }
}
