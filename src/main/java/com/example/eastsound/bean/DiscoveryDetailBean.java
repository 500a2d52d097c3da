/*
 * Describes one report as plain fields plus a list of vocabulary results. The list and each
 * result's list_vo use the nested classes of SceneVocabularyDetailBean, not the
 * MapSceneVocabularyBean and ListVoBean declared inside this class, so editing those nested
 * classes here doesn't change what the list holds. No class here computes or checks anything, and
 * none is Serializable.
 */
package com.example.eastsound.bean;

import java.util.List;

public class DiscoveryDetailBean {

    private String remark;
    private String sceneImg;
    private String report_train_id;
    private String train_name;
    /**
     * create_time and level are Strings that nothing parses, so any date format or number text
     * passes through unchanged.
     */
    private String create_time;
    private String level;
    /**
     * Returned by reference without a copy and null until set, so callers must check before
     * iterating. Its elements are SceneVocabularyDetailBean.MapSceneVocabularyBean, not the
     * same-named class below.
     */
    private List<SceneVocabularyDetailBean.MapSceneVocabularyBean> mapSceneVocabulary;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSceneImg() {
        return sceneImg;
    }

    public void setSceneImg(String sceneImg) {
        this.sceneImg = sceneImg;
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

    public List<SceneVocabularyDetailBean.MapSceneVocabularyBean> getMapSceneVocabulary() {
        return mapSceneVocabulary;
    }

    public void setMapSceneVocabulary(List<SceneVocabularyDetailBean.MapSceneVocabularyBean> mapSceneVocabulary) {
        this.mapSceneVocabulary = mapSceneVocabulary;
    }

    /**
     * Shares its simple name with the element type of mapSceneVocabulary but is a separate class.
     * Refer to it as DiscoveryDetailBean.MapSceneVocabularyBean to avoid picking the wrong one,
     * since neither type can be assigned to the other.
     */
    public static class MapSceneVocabularyBean {

        private String id;
        private String user_id;
        private String vocabulary_name;
        /**
         * total_score is a String here, so numeric comparison needs parsing, and a malformed value
         * only fails in the code that parses it.
         */
        private String total_score;
        private String vocabulary_id;
        private String detail_score;
        private String report_id;
        private String record_url;
        private String create_time;
        /**
         * Typed with SceneVocabularyDetailBean.ListVoBean, not the ListVoBean nested in this file;
         * stored by reference and null until set.
         */
        private List<SceneVocabularyDetailBean.ListVoBean> list_vo;

        public List<SceneVocabularyDetailBean.ListVoBean> getList_vo() {
            return list_vo;
        }

        public void setList_vo(List<SceneVocabularyDetailBean.ListVoBean> list_vo) {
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
     * A character entry with the same fields as ClassifyDetalBean.ListVoBean.ListBean, but a
     * separate type that is not Serializable, so its instances can't be passed where that one is
     * expected.
     */
    public static class ListVoBean {

        private int id;
        private int voca_id;
        private String characters;
        private String spell;
        /**
         * Defaults to "0", so getTone returns "0" rather than null when no tone was set; the int
         * fields default to 0.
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
