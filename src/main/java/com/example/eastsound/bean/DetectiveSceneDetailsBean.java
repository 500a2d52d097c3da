/*
 * Stores one scene's details behind plain getters and setters. These are the scene's text and
 * media strings, five int star counts, a carrySum int and an isNewPuzzle string. Nothing is
 * computed, so carrySum is whatever was set and is not derived from the star fields. The class is
 * not Serializable.
 */
package com.example.eastsound.bean;

public class DetectiveSceneDetailsBean {

    private String id;
    private String scene_name;
    private String scene_audio;
    private String prompt_audio;
    private String scene_img;
    /**
     * The five star counts and carrySum are ints, so any that was never set reads 0, and the class
     * enforces no range or sign.
     */
    private int investigateStar;
    private int discoveryStar;
    private int smallReportStar;
    private int findErrorStar;
    private int strokeStar;
    private int carrySum;
    /**
     * Kept as a String, not a boolean, so its meaning depends on the text callers store and
     * compare; null until set.
     */
    private  String isNewPuzzle;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScene_name() {
        return scene_name;
    }

    public void setScene_name(String scene_name) {
        this.scene_name = scene_name;
    }

    public String getScene_audio() {
        return scene_audio;
    }

    public void setScene_audio(String scene_audio) {
        this.scene_audio = scene_audio;
    }

    public String getPrompt_audio() {
        return prompt_audio;
    }

    public void setPrompt_audio(String prompt_audio) {
        this.prompt_audio = prompt_audio;
    }

    public String getScene_img() {
        return scene_img;
    }

    public void setScene_img(String scene_img) {
        this.scene_img = scene_img;
    }

    public int getInvestigateStar() {
        return investigateStar;
    }

    public void setInvestigateStar(int investigateStar) {
        this.investigateStar = investigateStar;
    }

    public int getDiscoveryStar() {
        return discoveryStar;
    }

    public void setDiscoveryStar(int discoveryStar) {
        this.discoveryStar = discoveryStar;
    }

    public int getSmallReportStar() {
        return smallReportStar;
    }

    public void setSmallReportStar(int smallReportStar) {
        this.smallReportStar = smallReportStar;
    }

    public int getFindErrorStar() {
        return findErrorStar;
    }

    public void setFindErrorStar(int findErrorStar) {
        this.findErrorStar = findErrorStar;
    }

    public int getStrokeStar() {
        return strokeStar;
    }

    public void setStrokeStar(int strokeStar) {
        this.strokeStar = strokeStar;
    }

    public int getCarrySum() {
        return carrySum;
    }

    public void setCarrySum(int carrySum) {
        this.carrySum = carrySum;
    }

    public String getIsNewPuzzle() {
        return isNewPuzzle;
    }

    public void setIsNewPuzzle(String isNewPuzzle) {
        this.isNewPuzzle = isNewPuzzle;
    }
}
