/*
 * Holds the data for one syllable lesson in a list that shows several item layouts: the syllable's
 * own fields, a list of ListVoBean entries, and below each entry its ListBean items and an
 * ExampleBean. Every type here only stores values through getters and setters and does no checks
 * or conversion. The outer class implements the list library's MultiItemEntity, so an adapter asks
 * it for its item type. All four classes implement Serializable, so the whole tree can be written
 * with Java serialization.
 */
package com.example.eastsound.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Unset int fields read 0 and unset String and List fields read null; callers must check for null
 * before using list_vo or the text fields.
 */
public class SyllableDetailBean implements Serializable, MultiItemEntity {


    private int b_type;
    private int id;
    private String syllable_name;
    private int level_id;
    private String level_name;
    private String video_url;
    private String tips;
    private String img_url;
    /**
     * is_learn is kept as a String, not a boolean, so whatever text it carries is passed on
     * unchanged and nothing here reads it as true or false.
     */
    private String is_learn;
    /**
     * itemType is not set by any constructor, so it stays 0 until setItemType is called, and the
     * adapter then treats the bean as type 0.
     */
    private int itemType;
    private String last_record_url;
    /**
     * ListVoBean and its nested types implement Serializable, so list_vo is serialized along
     * with this bean.
     */
    private List<ListVoBean> list_vo;

    /**
     * MultiItemEntity asks only for the getter, so this setter is the sole way to change the
     * value; it has to be called before the list binds the item.
     */
    public void setItemType(int type){
        this.itemType = type;
    }

    /**
     * A multi-item adapter from this library calls this for each position and inflates the layout
     * that was registered for the number it returns.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLast_record_url() {
        return last_record_url;
    }

    public void setLast_record_url(String last_record_url) {
        this.last_record_url = last_record_url;
    }

    public int getB_type() {
        return b_type;
    }

    public void setB_type(int b_type) {
        this.b_type = b_type;
    }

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

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public String getIs_learn() {
        return is_learn;
    }

    public void setIs_learn(String is_learn) {
        this.is_learn = is_learn;
    }

    public List<ListVoBean> getList_vo() {
        return list_vo;
    }

    public void setList_vo(List<ListVoBean> list_vo) {
        this.list_vo = list_vo;
    }

    /**
     * Like the outer class, this type and its ListBean are Serializable, as is ExampleBean.
     */
    public static class ListVoBean implements Serializable {

        private int id;
        private String voca_name;
        private String img_url;
        private String video_url;
        /**
         * record_url is typed Object, so serializing works only while it holds null or a
         * Serializable value; any other object makes ObjectOutputStream throw
         * NotSerializableException.
         */
        private Object record_url;
        private String pinyin_name;
        /**
         * example is a single object per entry, while list holds many ListBean items; either may
         * be null when the data left it out.
         */
        private ExampleBean example;
        private List<ListBean> list;

        public String getPinyin_name() {
            return pinyin_name;
        }

        public void setPinyin_name(String pinyin_name) {
            this.pinyin_name = pinyin_name;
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
         * ListBean is a static nested class, so it needs no enclosing ListVoBean instance and is
         * serialized on its own fields alone.
         */
        public static class ListBean implements Serializable {

            private int single_id;
            private int voca_id;
            private String characters;
            private String spell;
            /**
             * tone starts at "0", so a ListBean whose tone is never set reports "0" rather than
             * null; a setTone(null) call still stores null.
             */
            private String tone = "0";
            /**
             * seq_no is only stored here; nothing in this class orders the list by it.
             */
            private int seq_no;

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
         * ExampleBean is also static and Serializable, and its record_url is a String, unlike the
         * Object field of the same name in ListVoBean.
         */
        public static class ExampleBean implements Serializable{

            private int id;
            /**
             * vocabulary_id and user_id are Strings even though the bean's own id is an int, so
             * they have to be compared as text.
             */
            private String vocabulary_id;
            private String user_id;
            private int voice_long;
            private int voice_big;
            private int total_score;
            /**
             * detail_score is kept as raw text next to the int total_score; no code here parses it
             * or checks that the two match.
             */
            private String detail_score;
            private String record_url;
            private String data_vocabulary_example_id;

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
