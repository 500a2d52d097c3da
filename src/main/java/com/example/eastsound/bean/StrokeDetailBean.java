/*
 * Holds one stroke training record as ten string fields. They cover ids for the record, report,
 * scene and stroke, a total score, a star count, a remark, a sample image location, a train name
 * and a creation time. Each getter returns its field and each setter replaces it without checks,
 * and every field is null until set.
 */
package com.example.eastsound.bean;

public class StrokeDetailBean {


    private String id;
    private String report_train_id;
    private String total_score;
    /**
     * star_num and total_score are both strings, and nothing here derives one from the other, so
     * the caller that sets them must keep them consistent.
     */
    private String star_num;
    private String remark;
    private String scene_id;
    /**
     * scene_id and stroke_id are stored independently, and no check ties a stroke to its scene.
     */
    private String stroke_id;
    private String coloring_sample_img;
    private String train_name;
    private String create_time;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getStar_num() {
        return star_num;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }

    public String getStroke_id() {
        return stroke_id;
    }

    public void setStroke_id(String stroke_id) {
        this.stroke_id = stroke_id;
    }

    public String getColoring_sample_img() {
        return coloring_sample_img;
    }

    public void setColoring_sample_img(String coloring_sample_img) {
        this.coloring_sample_img = coloring_sample_img;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
