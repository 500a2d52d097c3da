/*
 * Groups ids, a training mode, a work id, a train name, a scene id, a correct count and a list of
 * CardVOBean cards into one object. Values go in through setters and come back unchanged through
 * getters; nothing checks or computes them.
 */
package com.example.eastsound.bean;

import java.util.List;

public class SubmitFindErrorBean {

    /**
     * userId       用户的ID
     * teacherId    老师ID
     * studentId    学生ID
     * trainModel   训练模式
     * work_id      作业ID
     */

    private String userId;
    private String teacherId;
    private String studentId;
    private String trainModel;
    private String work_id;
    private String train_name;
    /**
     * correctNum is set on its own and is not counted from cardVO, so a caller that changes the
     * cards must update it too or the two can disagree.
     */
    private int correctNum;
    private String sceneId;
    /**
     * Starts null, and the list reference given to setCardVO is kept, not copied.
     */
    private List<CardVOBean> cardVO;

    public List<CardVOBean> getCardVO() {
        return cardVO;
    }

    public void setCardVO(List<CardVOBean> cardVO) {
        this.cardVO = cardVO;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getTrainModel() {
        return trainModel;
    }

    public void setTrainModel(String trainModel) {
        this.trainModel = trainModel;
    }

    public String getWork_id() {
        return work_id;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public int getCorrectNum() {
        return correctNum;
    }

    public void setCorrectNum(int correctNum) {
        this.correctNum = correctNum;
    }

    public String getSceneId() {
        return sceneId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }
}
