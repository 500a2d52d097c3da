/*
 * Models the grading page: getResult gives the list of syllable items, and each item carries its
 * level, syllable name, fee flag and several String flags. Most fields only have getters, but
 * level_name, is_vip, is_header and is_null also have setters, so code may rewrite those four on
 * an item after it is built.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 音节分级首页
 */
public class SyllableBean {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String id;
        private int level_id;
        private String level_name;
        private String syllable_name;
        // 1：免费；0：vip才可学习
        private int is_fee;
        private String is_light;
        private String member_type;
        private String is_vip;
        private String is_header;
        private String is_null;

        public String getId() {
            return id;
        }

        public int getLevel_id() {
            return level_id;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public String getSyllable_name() {
            return syllable_name;
        }

        /**
         * is_fee is an int, so an item whose fee flag was never set reads 0, which by the rule
         * above is the VIP-only case.
         */
        public int getIs_fee() {
            return is_fee;
        }

        public String getIs_light() {
            return is_light;
        }

        public String getMember_type() {
            return member_type;
        }

        public String getIs_vip() {
            return is_vip;
        }

        /**
         * One of the four setters, so is_vip on a loaded item may no longer match the value it was
         * built with.
         */
        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getIs_header() {
            return is_header;
        }

        public void setIs_header(String is_header) {
            this.is_header = is_header;
        }

        public String getIs_null() {
            return is_null;
        }

        public void setIs_null(String is_null) {
            this.is_null = is_null;
        }
    }
}
