/*
 * Carries the fields of a custom push message as six strings, each with a plain getter and setter
 * and no validation or defaults. Any field left unset reads back as null.
 */
package com.example.eastsound.bean;

/**
 * 自定义消息推送实体类
 */
public class PushCustomBean {
    /**
     * This is the only camelCase field here; the others keep underscored names, and each getter
     * follows its field's spelling.
     */
    private String reportTrainId;
    private String text;
    /**
     * open_type and type are separate free strings; nothing here restricts either to a fixed set
     * of values.
     */
    private String open_type;
    private String content;
    private String work_task_id;
    private String type;

    public String getReportTrainId() {
        return reportTrainId;
    }

    public void setReportTrainId(String reportTrainId) {
        this.reportTrainId = reportTrainId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWork_task_id() {
        return work_task_id;
    }

    public void setWork_task_id(String work_task_id) {
        this.work_task_id = work_task_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
