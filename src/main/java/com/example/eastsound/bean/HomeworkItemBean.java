/*
 * One page of homework. Each DataItemBean is one assigned task, carrying its date, its completion
 * flag and the trainings it contains.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 作业分页
 */
public class HomeworkItemBean {
    // 是否还有下一页
    private boolean hasNext;
    private List<DataItemBean> result;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<DataItemBean> getResult() {
        return result;
    }

    public static class DataItemBean {
        private String work_task_id;
        private String create_date;
        /**
         * The completion flag is a String, so any check on it is a string comparison.
         */
        private String is_complete;
        /**
         * Nothing in this class initializes the list, so it may be null.
         */
        private List<TrainItemBean> list;

        public String getWork_task_id() {
            return work_task_id;
        }

        public String getCreate_date() {
            return create_date;
        }

        public String getIs_complete() {
            return is_complete;
        }

        public List<TrainItemBean> getList() {
            return list;
        }
    }

    /**
     * One training inside a task. work_num is a string, so any count taken from it needs parsing
     * first.
     */
    public static class TrainItemBean {
        private String train_name;
        private String work_num;

        public String getTrain_name() {
            return train_name;
        }

        public String getWork_num() {
            return work_num;
        }
    }
}
