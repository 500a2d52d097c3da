/*
 * Builds a write-only submit for one drawing result: the caller sets the user, scene, stroke,
 * image URL, star count, training name and model, and work id. The names mix underscore and camel
 * case (train_name and work_id beside trainModel), so keep each one exactly as written.
 */
package com.example.eastsound.bean;

/**
 * 提交画一画
 */
public class SubmitDrawBean {
    private String userId;
    private String sceneId;
    private String strokeId;
    private String imgUrl;
    private String starNum;
    private String train_name;
    private String trainModel;
    private String work_id;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setStrokeId(String strokeId) {
        this.strokeId = strokeId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public void setTrainModel(String trainModel) {
        this.trainModel = trainModel;
    }

    public void setWork_id(String work_id) {
        this.work_id = work_id;
    }
}
