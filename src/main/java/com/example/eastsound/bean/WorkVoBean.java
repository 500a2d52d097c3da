/*
 * Holds one word-training example: the word, its pinyin, media URLs, a recording reference and a
 * list of per-character ListBean entries, plus a transient JSONObject. Both classes implement
 * Serializable, so a WorkVoBean and its list can be written as one object graph. ListBean must
 * stay Serializable, or writing the outer bean fails with NotSerializableException.
 */
package com.example.eastsound.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class WorkVoBean implements Serializable {
    /**
     * id : 字词训练示例id
     * voca_name : 词语
     * work_setting_id : 作业设定id
     * img_url : 图片地址
     * video_url : 视频地址
     * record_url : 录音的url
     * list : 词语中的各个字
     */

    private int id;
    private String voca_name;
    private String work_setting_id;
    private String img_url;
    private String video_url;
    /**
     * Typed as Object, so any value can be stored; for Java serialization to succeed, that value
     * must itself be serializable or null.
     */
    private Object record_url;
    /**
     * Serialization also needs the concrete List stored here to be serializable, as ArrayList is;
     * the field is null until setList is called.
     */
    private List<ListBean> list;

    public String getPinyin_name() {
        return pinyin_name;
    }

    public void setPinyin_name(String pinyin_name) {
        this.pinyin_name = pinyin_name;
    }

    /**
     * pinyin_name is not in the documented key list; it is a plain String, null until set.
     */
    private String pinyin_name;

    public JSONObject getSdkJson() {
        return sdkJson;
    }

    public void setSdkJson(JSONObject sdkJson) {
        this.sdkJson = sdkJson;
    }

    /**
     * sdkJson is not among the documented fields above. It is only ever set through setSdkJson and
     * stays null otherwise; a serialized copy leaves it out.
     */
    private transient JSONObject sdkJson;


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
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * Static nested class for one character of the word; its instances stand alone and are tied to
     * a word only by sitting in the outer list.
     */
    public static class ListBean implements Serializable {
        /**
         * id : 1
         * single_id : 1
         * voca_id : 12345
         * characters : 这
         * tone : 1
         * spell : zhe
         */

        private int id;
        private int single_id;
        private int voca_id;
        private String characters;

        public int getSeq_no() {
            return seq_no;
        }

        public void setSeq_no(int seq_no) {
            this.seq_no = seq_no;
        }

        /**
         * seq_no is not among the example keys above; as an int it reads 0 when never set, so all
         * unset entries share the value 0.
         */
        private int seq_no;


        private String spell;



        public void setTone(String tone) {
            this.tone = tone;
        }

        /**
         * Defaults to the text "0" rather than null, so getTone returns "0" until setTone stores
         * something else; setTone(null) does replace it with null.
         */
        private String tone = "0";

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSingle_id() {
            return single_id;
        }

        public void setSingle_id(int single_id) {
            this.single_id = single_id;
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
    }
}
