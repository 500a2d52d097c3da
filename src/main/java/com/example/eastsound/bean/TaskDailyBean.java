/*
 * Holds one day's entry, a time string and a flag telling whether that day has a task.
 */
package com.example.eastsound.bean;

public class TaskDailyBean {

    private boolean isTask;
    private String time;

    /**
     * Because the flag's accessors are isTask and setTask, bean tools see a property named task,
     * not isTask.
     */
    public boolean isTask() {
        return isTask;
    }

    public void setTask(boolean task) {
        isTask = task;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
