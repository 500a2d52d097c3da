/*
 * Holds one training report as a tree of score types. The outer bean has a header and a list of
 * TrainDetailItem entries, each item has SingleItem entries in list_single, and each SingleItem
 * has ListSpell entries in list_phone. Every type is a static nested class that only stores values
 * through getters and setters, so the levels hold no logic and do not check each other.
 */
package com.example.eastsound.bean;

import java.util.List;

public class TrainRecordDetailBean {

    private String report_train_id;
    /**
     * train_total and total_score are stored apart; neither is computed from the items in list.
     */
    private int train_total;
    private int total_score;
    /**
     * create_time is a raw String and is never parsed here into a date type.
     */
    private String create_time;
    private List<TrainDetailItem> list;

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    public int getTrain_total() {
        return train_total;
    }

    public void setTrain_total(int train_total) {
        this.train_total = train_total;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public List<TrainDetailItem> getList() {
        return list;
    }

    public void setList(List<TrainDetailItem> list) {
        this.list = list;
    }

    /**
     * TrainDetailItem is static, so it can be built without a TrainRecordDetailBean instance.
     */
    public static class TrainDetailItem{

        private int id;
        private String train_name;
        private int total_score;
        /**
         * detail_score is text kept beside the int total_score; nothing here parses it or checks
         * it against the total.
         */
        private String detail_score;
        private String img_url;
        private String record_url;
        private List<SingleItem> list_single;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTrain_name() {
            return train_name;
        }

        public void setTrain_name(String train_name) {
            this.train_name = train_name;
        }

        public int getTotal_score() {
            return total_score;
        }

        public void setTotal_score(int total_score) {
            this.total_score = total_score;
        }

        public String getDetail_score() {
            return detail_score;
        }

        public void setDetail_score(String detail_score) {
            this.detail_score = detail_score;
        }

        public String getRecord_url() {
            return record_url;
        }

        public void setRecord_url(String record_url) {
            this.record_url = record_url;
        }

        public List<SingleItem> getList_single() {
            return list_single;
        }

        public void setList_single(List<SingleItem> list_single) {
            this.list_single = list_single;
        }

    }

    /**
     * SingleItem sits at the same nesting level as TrainDetailItem instead of inside it, but it is
     * only reached through TrainDetailItem's list_single.
     */
    public static class SingleItem{

        private int single_id;
        private String characters;
        private String spell;
        /**
         * tone defaults to "0", so a SingleItem whose tone is never set reads "0" instead of null.
         */
        private String tone = "0";
        /**
         * score is a String here, while ListSpell.score and TrainDetailItem.total_score are ints.
         */
        private String score;
        private List<ListSpell> list_phone;
        public List<ListSpell> getList_phone() {
            return list_phone;
        }

        public void setList_phone(List<ListSpell> list_phone) {
            this.list_phone = list_phone;
        }
        public String getTone() {
            return tone;
        }

        public void setTone(String tone) {
            this.tone = tone;
        }
        public String getCharacters() {
            return characters;
        }

        public void setCharacters(String characters) {
            this.characters = characters;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getSpell() {
            return spell;
        }

        public void setSpell(String spell) {
            this.spell = spell;
        }

        public int getSingle_id() {
            return single_id;
        }

        public void setSingle_id(int single_id) {
            this.single_id = single_id;
        }

    }

    /**
     * ListSpell sits in list_phone and holds a vowel string with an int score, which reads 0 until
     * it is set.
     */
    public static class ListSpell{

        private String vowel;
        private int score;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getVowel() {
            return vowel;
        }

        public void setVowel(String vowel) {
            this.vowel = vowel;
        }

    }
}
