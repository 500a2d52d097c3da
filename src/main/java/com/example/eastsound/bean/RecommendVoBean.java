/*
 * Describes one vocabulary item with its names, media links and a list of per-character entries.
 * It implements Serializable so the item and its ListBean entries can go through Java
 * serialization together. The character list sits in the field singleList but is read and written
 * through getList and setList. An attached JSONObject is marked transient, so it is dropped
 * whenever the object is serialized and comes back null afterwards.
 */
package com.example.eastsound.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class RecommendVoBean implements Serializable {


    /**
     * id : 1
     * voca_name : 苹果
     * work_setting_id : b247aca12979d4d39a315d542652b9c7
     * record_url : null
     * list : [{"id":8,"voca_id":1,"spell":"pínɡ","characters":"平"},{"id":7,"voca_id":1,"spell":"ɡuǒ","characters":"果"}]
     */

    private int id;
    private String pinyin_name;
    private String voca_name;
    private String work_setting_id;
    private String img_url;
    private String video_url;
    /**
     * Typed as Object because the sample above shows null; callers must check its runtime type
     * before using it.
     */
    private Object record_url;
    /**
     * Read and written only through getList and setList, so the accessor name differs from the
     * field name; renaming either side must keep that pairing in mind.
     */
    private List<ListBean> singleList;
    /**
     * transient keeps this field out of Java serialization, so after a round trip it is null and
     * must be set again before use.
     */
    private transient JSONObject sdkJson;

    public String getPinyin_name() {
        return pinyin_name;
    }

    public void setPinyin_name(String pinyin_name) {
        this.pinyin_name = pinyin_name;
    }

    public JSONObject getSdkJson() {
        return sdkJson;
    }

    public void setSdkJson(JSONObject sdkJson) {
        this.sdkJson = sdkJson;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVoca_name() {
        return voca_name;
    }

    public void setVoca_name(String voca_name) {
        this.voca_name = voca_name;
    }

    public String getWork_setting_id() {
        return work_setting_id;
    }

    public void setWork_setting_id(String work_setting_id) {
        this.work_setting_id = work_setting_id;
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

    public Object getRecord_url() {
        return record_url;
    }

    public void setRecord_url(Object record_url) {
        this.record_url = record_url;
    }

    public List<ListBean> getList() {
        return singleList;
    }

    public void setList(List<ListBean> list) {
        this.singleList = list;
    }

    /**
     * Static and Serializable so each entry travels with its parent; a field added here whose type
     * is not Serializable would make serializing the parent throw NotSerializableException.
     */
    public static class ListBean implements Serializable{
        /**
         * id : 8
         * voca_id : 1
         * spell : pínɡ
         * characters : 平
         */

        private int id;
        private int voca_id;
        private String spell;
        private String characters;
        /**
         * Starts as the string "0" rather than null, so an entry whose tone is never set reads
         * back as "0".
         */
        private String tone = "0";
        /**
         * Defaults to 0; nothing here sorts the list by it or checks it for gaps or duplicates.
         */
        private int seq_no;//单汉字的序号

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
