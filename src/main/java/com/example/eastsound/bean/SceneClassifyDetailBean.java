/*
 * Holds the detail record for one scene vocabulary item as plain string fields, plus an ordered
 * list of per-character ListBean entries in list_vo. Every getter returns its field unchanged and
 * every setter overwrites it without checks. Fields that were never set read as null, or as 0 for
 * the int fields in ListBean. Ids and scores stay as text, so any numeric use needs parsing by the
 * caller.
 */
package com.example.eastsound.bean;

import java.util.List;

public class SceneClassifyDetailBean {

    private String id;
    private String voca_name;
    private String status;
    private String img_url;
    private String video_url;
    private String create_by;
    private String create_time;
    private String audio_url;
    /**
     * total_score and detail_score are both strings, so a caller that compares or adds them must
     * parse them first and deal with null or non-numeric text itself.
     */
    private String total_score;
    private String record_url;
    private String sceneVocabulary_id;
    private String detail_score;
    private String report_train_id;
    /**
     * Null until setList_vo is called; the list reference passed in is stored as is, so later
     * changes the caller makes to that list show through getList_vo.
     */
    private List<ListBean> list_vo;

    public List<ListBean> getList_vo() {
        return list_vo;
    }

    public void setList_vo(List<ListBean> list_vo) {
        this.list_vo = list_vo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVoca_name() {
        return voca_name;
    }

    public void setVoca_name(String voca_name) {
        this.voca_name = voca_name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getRecord_url() {
        return record_url;
    }

    public void setRecord_url(String record_url) {
        this.record_url = record_url;
    }

    public String getSceneVocabulary_id() {
        return sceneVocabulary_id;
    }

    public void setSceneVocabulary_id(String sceneVocabulary_id) {
        this.sceneVocabulary_id = sceneVocabulary_id;
    }

    public String getDetail_score() {
        return detail_score;
    }

    public void setDetail_score(String detail_score) {
        this.detail_score = detail_score;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    /**
     * One character entry in list_vo; unlike the outer bean, id, voca_id and seq_no are ints, so
     * an absent value reads as 0 rather than null.
     */
    public static class ListBean {
        private int id;
        private int voca_id;
        private String characters;
        private String spell;
        /**
         * tone is the only field given a starting value, so a ListBean never passed to setTone
         * returns "0" from getTone instead of null; setTone(null) still stores null.
         */
        private String tone = "0";
        /**
         * seq_no is only stored; nothing here sorts list_vo by it, so ordering by seq_no is up to
         * the code that reads the list.
         */
        private int seq_no;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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
    }
}
