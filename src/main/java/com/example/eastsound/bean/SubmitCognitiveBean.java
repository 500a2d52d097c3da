/*
 * Builds the request for submitting one cognitive game result. The caller fills it through the
 * setters only, and nothing here reads the values back or checks them. Every field is a String,
 * the numeric-looking ones (starNum, completeTime, trainFrequency) included, so callers convert
 * numbers to text before setting them.
 */
package com.example.eastsound.bean;

/**
 * 提交认知游戏
 */
public class SubmitCognitiveBean {
    private String userId;
    private String studentId;
    private String type;
    private String trainName;
    private String trainModel;
    private String starNum;
    private String completeTime;
    private String trainFrequency;
    /**
     * This is one String even though the name is plural, so joining several ids is left to the
     * caller.
     */
    private String vocabularyIds;
    private String dataClassifyId;
    private String successVocabulary;
    /**
     * successVocabulary and errorVocabulary are plain Strings as well; any splitting into correct
     * and wrong words happens before they are set.
     */
    private String errorVocabulary;
    private String workId;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTrainName(String trainName) {
        this.trainName = trainName;
    }

    public void setTrainModel(String trainModel) {
        this.trainModel = trainModel;
    }

    public void setStarNum(String starNum) {
        this.starNum = starNum;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }

    public void setTrainFrequency(String trainFrequency) {
        this.trainFrequency = trainFrequency;
    }

    public void setVocabularyIds(String vocabularyIds) {
        this.vocabularyIds = vocabularyIds;
    }

    public void setDataClassifyId(String dataClassifyId) {
        this.dataClassifyId = dataClassifyId;
    }

    public void setSuccessVocabulary(String successVocabulary) {
        this.successVocabulary = successVocabulary;
    }

    public void setErrorVocabulary(String errorVocabulary) {
        this.errorVocabulary = errorVocabulary;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }
}
