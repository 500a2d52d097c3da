/*
 * Holds a finished training session's summary as string fields together with two lists.
 * mapSceneVocabulary has one MapSceneVocabularyBean per recorded word with its scores and
 * recording. cardVO has CardVOBean cards, each grouping QuestionBean answers under one card image.
 * The nested classes are static, so each can be built and filled on its own before it is placed in
 * a list through the setters. Getters and setters pass values straight through without checks, and
 * lists are kept by reference rather than copied.
 */
package com.example.eastsound.bean;

import java.util.List;

public class SceneFinishBean {

    private String id;
    private String train_name;
    private String report_train_id;
    /**
     * total_score, level, train_total and is_train are strings, so any numeric or flag test needs
     * parsing by the caller; a missing value reads as null.
     */
    private String total_score;
    private String level;
    private String create_time;
    private String train_model;
    private String train_total;
    private String is_train;
    /**
     * Both lists start null, not empty, so code that loops over getMapSceneVocabulary or getCardVO
     * must check for null when the setter was never called.
     */
    private List<MapSceneVocabularyBean> mapSceneVocabulary;
    private List<CardVOBean> cardVO;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    public String getTrain_name() {
        return train_name;
    }

    public void setTrain_name(String train_name) {
        this.train_name = train_name;
    }

    public String getTrain_total() {
        return train_total;
    }

    public void setTrain_total(String train_total) {
        this.train_total = train_total;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getTrain_model() {
        return train_model;
    }

    public void setTrain_model(String train_model) {
        this.train_model = train_model;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIs_train() {
        return is_train;
    }

    public void setIs_train(String is_train) {
        this.is_train = is_train;
    }

    public List<CardVOBean> getCardVO() {
        return cardVO;
    }

    public void setCardVO(List<CardVOBean> cardVO) {
        this.cardVO = cardVO;
    }

    public List<MapSceneVocabularyBean> getMapSceneVocabulary() {
        return mapSceneVocabulary;
    }

    public void setMapSceneVocabulary(List<MapSceneVocabularyBean> mapSceneVocabulary) {
        this.mapSceneVocabulary = mapSceneVocabulary;
    }

    /**
     * The card's card_img and the card_img on each QuestionBean are separate fields; nothing keeps
     * them equal, so a question may carry its own image or none.
     */
    public static class CardVOBean {

        private String card_img;

        private List<QuestionBean> list;

        public String getCard_img() {
            return card_img;
        }

        public void setCard_img(String card_img) {
            this.card_img = card_img;
        }

        public List<QuestionBean> getList() {
            return list;
        }

        public void setList(List<QuestionBean> list) {
            this.list = list;
        }
    }

    public static class QuestionBean {
        private String question_id;
        private String question_name;
        /**
         * is_correct is an int here, so an unset answer reads as 0; the matching field in
         * SceneVocabularyDetailBean.ListBean is a String, so a value copied between the two needs
         * conversion.
         */
        private int is_correct;
        private String card_img;
        private String cardId;

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getQuestion_name() {
            return question_name;
        }

        public void setQuestion_name(String question_name) {
            this.question_name = question_name;
        }

        public int getIs_correct() {
            return is_correct;
        }

        public void setIs_correct(int is_correct) {
            this.is_correct = is_correct;
        }

        public String getCard_img() {
            return card_img;
        }

        public void setCard_img(String card_img) {
            this.card_img = card_img;
        }
    }

    /**
     * Has the same fields as SceneTrainVoReqBean, except that one adds train_name and this one
     * adds create_time and isStudy.
     */
    public static class MapSceneVocabularyBean {

        private String id;
        private String user_id;
        private String vocabulary_name;
        private String total_score;
        private String vocabulary_id;
        private String detail_score;
        private String report_id;
        private String record_url;
        private String create_time;
        /**
         * isStudy is text and reads as null when unset, so any check on it must handle null
         * separately from any value that was set.
         */
        private String isStudy;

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

        public String getIsStudy() {
            return isStudy;
        }

        public void setIsStudy(String isStudy) {
            this.isStudy = isStudy;
        }
    }
}
