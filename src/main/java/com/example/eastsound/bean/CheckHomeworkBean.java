/*
 * Holds one homework-check result: an integer complete value, a task size, a training name, a
 * completion flag, a work task id and a work type. Only complete is numeric; task_size and
 * is_complete are Strings, so callers parse or compare their text, and complete reads 0 when
 * unset.
 */
package com.example.eastsound.bean;

public class CheckHomeworkBean {

    private int complete;
    private String task_size;
    private String train_name;
    /**
     * A String held next to the int complete; the two are independent fields, and no code here
     * keeps them in step.
     */
    private String is_complete;
    private String work_task_id;
    private String work_type;

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public String getTask_size() {
        return task_size;
    }

    public void setTask_size(String task_size) {
        this.task_size = task_size;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getWork_task_id() {
        return work_task_id;
    }

    public void setWork_task_id(String work_task_id) {
        this.work_task_id = work_task_id;
    }

    public String getWork_type() {
        return work_type;
    }

    public void setWork_type(String work_type) {
        this.work_type = work_type;
    }
}
