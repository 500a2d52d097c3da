/*
 * One dress-up item of the manor. The id, type, image and star_stick have getters only, while the
 * expiry, status and select flag can be changed. The expiry and status fields match those in
 * BuyDressupBean, so a purchase result can be copied into this item.
 */
package com.example.eastsound.bean;

/**
 * 庄园装扮
 */
public class ManorHouseBean {
    private String id;
    // 0：衣服；1：帽子；2：食物
    private int type;
    private String img_url;
    /**
     * An int with no setter, so it stays as loaded.
     */
    private int star_stick;
    private String expired_time;
    private String status;
    /**
     * Starts false on each new instance and is the only field that is not also data about the item
     * itself.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getStar_stick() {
        return star_stick;
    }

    public String getExpired_time() {
        return expired_time;
    }

    public void setExpired_time(String expired_time) {
        this.expired_time = expired_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
