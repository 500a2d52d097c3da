/*
 * Holds a training summary (count, total score, creation time) over per-attempt records. Each
 * record holds per-character results, and each of those holds per-phone scores:
 * RecommendVoDetailBean to TrainDetailItem to SingleItem to ListSpell. Score types change by
 * level: the summary and per-phone scores are ints, while per-attempt and per-character scores are
 * strings that callers must parse before comparing or averaging. No method here computes anything,
 * so totals are stored as given rather than derived from the nested lists.
 */
package com.example.eastsound.bean;

import java.util.List;

public class RecommendVoDetailBean {


    /**
     * train_total : 4
     * total_score : 75
     * create_time : 2018-10-12 03:38:59
     * list : [{"id":"b29926950b7d0ec1d4b8c6d2bad084ba","user_id":"b247aca12979d4d39a315d542652b9c7","vocabulary_name":"蔬菜","total_score":"70","vocabulary_id":"b22504a399abdf37babb3421545b3332","detail_score":"[80,70,50,30,60,90,80,20]","report_id":"download/app/eastsound/learn_word/recommend/20181011/蔬菜-1539287750190.txt","record_url":"download/app/eastsound/learn_word/recommend/20181011/蔬菜-1539287750190.wav","create_time":"2018-10-12 03:36:03","train_long":"34","list_single":[{"single_id":1,"spell":"shū","characters":"蔬","tone":"1","score":"80","list_phone":[{"vowel":"sh","score":80},{"vowel":"u","score":80}]},{"single_id":2,"spell":"cài","tone":"0","characters":"菜","score":"60","list_phone":[{"vowel":"c","score":70},{"vowel":"ai","score":50}]}]},{"id":"02a528b314edb6f17f3778cee9f52778","user_id":"b247aca12979d4d39a315d542652b9c7","vocabulary_name":"蔬菜","vocabulary_id":"b22504a399abdf37babb3421545b3332","total_score":"80","detail_score":"[90,80]","report_id":"download/app/eastsound/learn_word/recommend/20181012/蔬菜-1539325222225.txt","record_url":"download/app/eastsound/learn_word/recommend/20181012/蔬菜-1539325222225.wav","create_time":"2018-10-12 10:49:09","train_long":"19","list_single":[{"single_id":1,"spell":"shū","characters":"蔬","tone":"1","score":"70","list_phone":[{"vowel":"sh","score":70},{"vowel":"u","score":80}]},{"single_id":2,"spell":"cài","tone":"0","characters":"菜","score":"20","list_phone":[{"vowel":"c","score":40},{"vowel":"ai","score":10}]}]}]
     */

    private int train_total;
    /**
     * An int here, while TrainDetailItem keeps its own total_score as a String.
     */
    private int total_score;
    /**
     * Kept as a raw string; nothing here parses or validates its format.
     */
    private String create_time;
    /**
     * Exposed as getList and setList, so the accessor name differs from the field name.
     */
    private List<TrainDetailItem> detailsList;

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
        return detailsList;
    }

    public void setList(List<TrainDetailItem> list) {
        this.detailsList = list;
    }


    /**
     * Not static, so an instance can only be created through an enclosing RecommendVoDetailBean,
     * and each one keeps a reference to it.
     */
    public class TrainDetailItem {


        /**
         * id : b29926950b7d0ec1d4b8c6d2bad084ba
         * user_id : b247aca12979d4d39a315d542652b9c7
         * vocabulary_name : 蔬菜
         * total_score : 70
         * vocabulary_id : b22504a399abdf37babb3421545b3332
         * detail_score : [80,70,50,30,60,90,80,20]
         * report_id : download/app/eastsound/learn_word/recommend/20181011/蔬菜-1539287750190.txt
         * record_url : download/app/eastsound/learn_word/recommend/20181011/蔬菜-1539287750190.wav
         * create_time : 2018-10-12 03:36:03
         * train_long : 34
         * list_single : [{"single_id":1,"spell":"shū","characters":"蔬","tone":"1","score":"80","list_phone":[{"vowel":"sh","score":80},{"vowel":"u","score":80}]},{"single_id":2,"spell":"cài","tone":"0","characters":"菜","score":"60","list_phone":[{"vowel":"c","score":70},{"vowel":"ai","score":50}]}]
         */

        private String id;
        private String user_id;
        private String vocabulary_name;
        /**
         * A String, not a number. For the second sample record, "80" must be parsed before numeric
         * use, and a non-numeric value would fail at that parse, not here.
         */
        private String total_score;
        private String vocabulary_id;
        /**
         * Holds the whole array as text, for example "[90,80]"; parsing it is left to the caller.
         * Its length need not match the character count: the first sample has eight values for a
         * two-character word.
         */
        private String detail_score;
        private String report_id;
        private String record_url;
        private String create_time;
        /**
         * Also stored as text, e.g. "34", with no conversion or unit applied here.
         */
        private String train_long;
        /**
         * Holds this attempt's per-character results; like every list in this file, it stays null
         * until set.
         */
        private List<SingleItem> list_single;

        public List<SingleItem> getList_single() {
            return list_single;
        }

        public void setList_single(List<SingleItem> list_single) {
            this.list_single = list_single;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getVocabulary_name() {
            return vocabulary_name;
        }

        public void setVocabulary_name(String vocabulary_name) {
            this.vocabulary_name = vocabulary_name;
        }

        public String getTotal_score() {
            return total_score;
        }

        public void setTotal_score(String total_score) {
            this.total_score = total_score;
        }

        public String getVocabulary_id() {
            return vocabulary_id;
        }

        public void setVocabulary_id(String vocabulary_id) {
            this.vocabulary_id = vocabulary_id;
        }

        public String getDetail_score() {
            return detail_score;
        }

        public void setDetail_score(String detail_score) {
            this.detail_score = detail_score;
        }

        public String getReport_id() {
            return report_id;
        }

        public void setReport_id(String report_id) {
            this.report_id = report_id;
        }

        public String getRecord_url() {
            return record_url;
        }

        public void setRecord_url(String record_url) {
            this.record_url = record_url;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTrain_long() {
            return train_long;
        }

        public void setTrain_long(String train_long) {
            this.train_long = train_long;
        }

    }


    /**
     * Static, unlike TrainDetailItem, so it can be built without an enclosing instance.
     */
    public static class SingleItem {
        /**
         * single_id : 1
         * spell : shū
         * characters : 蔬
         * tone : 1
         * score : 80
         * list_phone : [{"vowel":"sh","score":80},{"vowel":"u","score":80}]
         */

        private int single_id;
        private String spell;
        private String characters;
        /**
         * Defaults to the string "0", the same default as ListBean.tone in RecommendVoBean.
         */
        private String tone = "0";//默认为轻声
        /**
         * A String, while ListSpell.score is an int. Nothing here derives it from the scores in
         * list_phone: in the second sample, "菜" has "20" over phone scores 40 and 10.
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
     * One phone entry with an int score, stored as given with no range check.
     */
    public static class ListSpell {
        /**
         * vowel : sh
         * score : 80
         */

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
