/*
 * Holds the detail view of one training report: header strings for the report id, train name, time
 * and level, plus two lists. cardVO holds CardVOBean cards, each with an image, an audio reference
 * and a list of ListBean questions. mapSceneVocabulary holds MapSceneVocabularyBean words, each
 * with scores, a recording and its own list_vo of ListVoBean characters. Data is reached by
 * walking these levels, for example getMapSceneVocabulary().get(0).getList_vo().get(0).getSpell().
 * Setters store references as given and every list starts null, so each level needs a null check
 * before it is walked.
 */
package com.example.eastsound.bean;

import java.util.List;

public class SceneVocabularyDetailBean {
    private String report_train_id;
    private String train_name;
    private String create_time;
    private String level;
    /**
     * cardVO and mapSceneVocabulary are filled and read independently; nothing links a card to a
     * word, so their sizes and orders need not match.
     */
    private List<CardVOBean> cardVO;
    private List<MapSceneVocabularyBean> mapSceneVocabulary;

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

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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
     * Differs from SceneFinishBean.CardVOBean only by the extra audio field, but the two are
     * separate types, so a card of one cannot go into a list typed for the other.
     */
    public static class CardVOBean {

        private String card_img;
        private String audio;
        private List<ListBean> list;

        public String getCard_img() {
            return card_img;
        }

        public void setCard_img(String card_img) {
            this.card_img = card_img;
        }

        public String getAudio() {
            return audio;
        }

        public void setAudio(String audio) {
            this.audio = audio;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }
    }

    /**
     * Has the same fields as SceneFinishBean.QuestionBean, except that is_correct is a String here
     * rather than an int.
     */
    public static class ListBean {

        private String question_id;
        private String question_name;
        /**
         * Because is_correct is text, comparisons must use String.equals against the expected text
         * rather than a numeric test, and an unset value is null rather than 0.
         */
        private String is_correct;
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

        public String getCard_img() {
            return card_img;
        }

        public void setCard_img(String card_img) {
            this.card_img = card_img;
        }

        public String getIs_correct() {
            return is_correct;
        }

        public void setIs_correct(String is_correct) {
            this.is_correct = is_correct;
        }
    }

    /**
     * Like SceneFinishBean.MapSceneVocabularyBean without isStudy, but with img_url and a nested
     * list_vo of characters added, so per-character data sits two list levels below the outer
     * bean.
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
        private String img_url;
        /**
         * Null until setList_vo runs; the stored reference is the caller's list, so edits to it
         * after the call are visible through getList_vo.
         */
        private List<ListVoBean> list_vo;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        public List<ListVoBean> getList_vo() {
            return list_vo;
        }

        public void setList_vo(List<ListVoBean> list_vo) {
            this.list_vo = list_vo;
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
    }

    /**
     * Has the same six fields and the same "0" default for tone as
     * SceneClassifyDetailBean.ListBean, but it is a distinct type, so instances cannot be moved
     * between the two beans' lists.
     */
    public static class ListVoBean {

        private int id;
        private int voca_id;
        private String characters;
        private String spell;
        /**
         * tone starts as "0", so a ListVoBean built without setTone reports "0" rather than null;
         * every other String field starts null and the ints start at 0.
         */
        private String tone = "0";
        private int seq_no;

        public int getVoca_id() {
            return voca_id;
        }

        public void setVoca_id(int voca_id) {
            this.voca_id = voca_id;
        }

        public String getCharacters() {
            return characters;
        }

        public void setCharacters(String characters) {
            this.characters = characters;
        }

        public String getSpell() {
            return spell;
        }

        public void setSpell(String spell) {
            this.spell = spell;
        }

        public String getTone() {
            return tone;
        }

        public void setTone(String tone) {
            this.tone = tone;
        }

        public int getSeq_no() {
            return seq_no;
        }

        public void setSeq_no(int seq_no) {
            this.seq_no = seq_no;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
