/*
 * One page of training history. result holds the records, and hasNext says whether another page
 * exists.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 训练历史分页
 */
public class HistoryRecordBean {
    // 是否还有下一页
    private boolean hasNext;
    /**
     * Nothing in this class initializes the list, so it is null if the page carries none.
     */
    private List<HistoryItemBean> result;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<HistoryItemBean> getResult() {
        return result;
    }

    /**
     * One history record. report_train_id identifies the report, while type and train_type are
     * separate strings whose values are not defined in this class.
     */
    public static class HistoryItemBean {
        private String report_train_id;
        private String type;
        private String train_type;
        private String train_name;
        private String create_time;
        /**
         * Unlike the other fields, the score is a float, so it can be compared or formatted
         * directly. star_num, complete_time, train_hour_long and train_total are strings and need
         * parsing first.
         */
        private float total_score;
        private String star_num;
        private String complete_time;
        private String train_hour_long;
        private String train_total;

        public String getReport_train_id() {
            return report_train_id;
        }

        public String getType() {
            return type;
        }

        public String getTrain_type() {
            return train_type;
        }

        public String getTrain_name() {
            return train_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public float getTotal_score() {
            return total_score;
        }

        public String getStar_num() {
            return star_num;
        }

        public String getComplete_time() {
            return complete_time;
        }

        public String getTrain_hour_long() {
            return train_hour_long;
        }

        public String getTrain_total() {
            return train_total;
        }
    }
}
