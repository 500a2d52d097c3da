/*
 * Holds one page of the daily training reports. create_time is kept as the raw String, and nothing
 * here parses it into a time or sorts the items.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 训练日报分页
 */
public class TrainReportBean {
    // 是否还有下一页
    private boolean hasNext;
    private List<TrainReportItemBean> result;

    public boolean isHasNext() {
        return hasNext;
    }

    public List<TrainReportItemBean> getResult() {
        return result;
    }

    public static class TrainReportItemBean {
        private String id;
        private String create_time;

        public String getId() {
            return id;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
