/*
 * Pairs a report_train_id string with a NextSyllableBean describing one further syllable entry.
 * Neither class computes or checks anything, and both fields are null until set. Because it is
 * Serializable, the outer bean serializes its nested bean along with it.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

public class CusCommonBean implements Serializable {

    private NextSyllableBean next_syllable;
    private String report_train_id;

    public NextSyllableBean getNext_syllable() {
        return next_syllable;
    }

    public void setNext_syllable(NextSyllableBean next_syllable) {
        this.next_syllable = next_syllable;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    /**
     * Matches CusClassCommonBean.NextClassifyBean field for field, yet it is a distinct type, so
     * code that handles both must treat them separately. is_fee is an int, so an unset value reads
     * as 0.
     */
    public static class NextSyllableBean implements Serializable {

        private int id;
        private String syllable_name;
        private int level_id;
        private String level_name;
        private int is_fee;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getSyllable_name() {
            return syllable_name;
        }

        public void setSyllable_name(String syllable_name) {
            this.syllable_name = syllable_name;
        }

        public int getLevel_id() {
            return level_id;
        }

        public void setLevel_id(int level_id) {
            this.level_id = level_id;
        }

        public String getLevel_name() {
            return level_name;
        }

        public void setLevel_name(String level_name) {
            this.level_name = level_name;
        }

        public int getIs_fee() {
            return is_fee;
        }

        public void setIs_fee(int is_fee) {
            this.is_fee = is_fee;
        }
    }
}
