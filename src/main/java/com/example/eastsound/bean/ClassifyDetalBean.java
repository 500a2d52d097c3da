/*
 * Holds one syllable entry and its vocabulary items as a tree of plain data objects: the outer
 * bean has an id, a name, an untyped is_learn value and a list of ListVoBean items, and each item
 * has a list of ListBean entries and one ExampleBean. ListVoBean also implements MultiItemEntity,
 * so a multi-type adapter from the BaseRecyclerViewAdapterHelper library can choose a row layout
 * from its itemType. No class here validates, copies or derives anything, so null lists, null
 * strings and zero ints pass straight through to callers.
 */
package com.example.eastsound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * Serializable with no declared serialVersionUID, so Java computes one from the class shape;
 * adding, removing or retyping a field here or in a nested class makes copies serialized earlier
 * fail to load.
 */
public class ClassifyDetalBean implements Serializable {

    private int id;
    private String syllable_name;
    /**
     * Typed Object, so the value is kept exactly as set and callers must test its runtime type
     * before casting; null until set.
     */
    private Object is_learn;
    /**
     * The getter returns this same list without copying, so changes made through it show up in
     * this bean. It is null until set, so callers must check before iterating.
     */
    private List<ListVoBean> list_vo;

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

    public Object getIs_learn() {
        return is_learn;
    }

    public void setIs_learn(Object is_learn) {
        this.is_learn = is_learn;
    }

    public List<ListVoBean> getList_vo() {
        return list_vo;
    }

    public void setList_vo(List<ListVoBean> list_vo) {
        this.list_vo = list_vo;
    }

    /**
     * One vocabulary item. The itemType given to the only constructor is what getItemType reports
     * to the adapter. There is no no-argument constructor, so any code that creates an item must
     * supply a type.
     */
    public static class ListVoBean implements MultiItemEntity, Serializable {

        private int id;
        private String voca_name;
        private String img_url;
        private String video_url;

        private String pinyin_name;

        public String getPinyin_name() {
            return pinyin_name;
        }

        public void setPinyin_name(String pinyin_name) {
            this.pinyin_name = pinyin_name;
        }

        /**
         * Object-typed like is_learn in the outer class, so the stored value comes back without
         * conversion.
         */
        private Object record_url;
        private List<ListBean> list;
        private ExampleBean example;
        /**
         * Stored and returned by reference; nothing in this file reads or builds it.
         */
        private JSONObject sdkJson;

        public JSONObject getSdkJson() {
            return sdkJson;
        }

        public void setSdkJson(JSONObject sdkJson) {
            this.sdkJson = sdkJson;
        }

        public ListVoBean(int itemType) {
            this.itemType = itemType;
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

        public ExampleBean getExample() {
            return example;
        }

        public void setExample(ExampleBean example) {
            this.example = example;
        }

        /**
         * Assigned in the constructor even though it is declared down here. setItemType can
         * replace it later, and getItemType always returns the current value.
         */
        private int itemType;

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        /**
         * One character entry of the item. Its int fields read 0 until set, and its String fields
         * read null, except tone.
         */
        public static class ListBean implements Serializable {

            private int id;
            private int voca_id;
            private String characters;
            private String spell;
            /**
             * Defaults to "0", so getTone returns "0" rather than null for an entry whose tone was
             * never set; setTone(null) still stores null.
             */
            private String tone = "0";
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

        /**
         * One example record attached to the item. Its record_url is a String, unlike the
         * Object-typed record_url on ListVoBean, so the two can't be swapped without conversion.
         * The int length and score fields read 0 when unset, and callers can't tell that apart
         * from a real 0.
         */
        public static class ExampleBean implements Serializable {

            private int id;
            private String data_vocabulary_example_id;
            private int voice_long;
            private int voice_big;
            private int total_score;
            private String detail_score;
            private String record_url;
            private String user_id;
            private String vocabulary_id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getData_vocabulary_example_id() {
                return data_vocabulary_example_id;
            }

            public void setData_vocabulary_example_id(String data_vocabulary_example_id) {
                this.data_vocabulary_example_id = data_vocabulary_example_id;
            }

            public int getVoice_long() {
                return voice_long;
            }

            public void setVoice_long(int voice_long) {
                this.voice_long = voice_long;
            }

            public int getVoice_big() {
                return voice_big;
            }

            public void setVoice_big(int voice_big) {
                this.voice_big = voice_big;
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

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }

            public String getVocabulary_id() {
                return vocabulary_id;
            }

            public void setVocabulary_id(String vocabulary_id) {
                this.vocabulary_id = vocabulary_id;
            }
        }
    }
}
