/*
 * Holds four String fields, an id, a scene_id and two image values, each behind a plain getter and
 * setter that stores and returns the value unchanged.
 */
package com.example.eastsound.bean;

public class DrawDataBean {
    /**
     * All four fields are null until set, and the class is not Serializable.
     */
    private String coloring_sample_img;
    private String id;
    private String coloring_scene_img;
    private String scene_id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getColoring_sample_img() {
        return coloring_sample_img;
    }

    public void setColoring_sample_img(String coloring_sample_img) {
        this.coloring_sample_img = coloring_sample_img;
    }

    public String getColoring_scene_img() {
        return coloring_scene_img;
    }

    public void setColoring_scene_img(String coloring_scene_img) {
        this.coloring_scene_img = coloring_scene_img;
    }

    public String getScene_id() {
        return scene_id;
    }

    public void setScene_id(String scene_id) {
        this.scene_id = scene_id;
    }
}
