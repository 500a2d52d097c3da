/*
 * Stores one perception training record: creation time, report and vocabulary ids, star count and
 * frequency as text, a duration as a long, and two lists. dataClassifyList groups VocabularyBean
 * entries under DataClassifyBean syllable records, while vocabularyList holds entries directly,
 * and nothing keeps the two lists in step. DataClassifyBean is static nested, but VocabularyBean
 * is a non-static inner class. Each VocabularyBean therefore needs an enclosing
 * PerceiveRecordDetailBean, even when it sits inside a DataClassifyBean list.
 */
package com.example.eastsound.bean;

import java.util.List;

public class PerceiveRecordDetailBean {

    /**
     * Counts and star_num are Strings (train_hour_long is a number of seconds), so parse them before arithmetic and handle null.
     */
    private String create_time;
    private String report_train_id;
    private String star_num;
    private String vocabulary_id;
    private String train_frequency;
    /**
     * A long, so it reads 0 when unset rather than null. Integer division truncates, so for
     * example 150 / 60 gives 2 and drops the remaining 30 seconds.
     */
    private long train_hour_long;
    /**
     * Both lists are null until set and are returned by reference, not copied.
     */
    private List<DataClassifyBean> dataClassifyList;
    private List<VocabularyBean> vocabularyList;

    public List<DataClassifyBean> getDataClassifyList() {
        return dataClassifyList;
    }

    public void setDataClassifyList(List<DataClassifyBean> dataClassifyList) {
        this.dataClassifyList = dataClassifyList;
    }

    public String getReport_train_id() {
        return report_train_id;
    }

    public void setReport_train_id(String report_train_id) {
        this.report_train_id = report_train_id;
    }

    public String getStar_num() {
        return star_num;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }

    public String getVocabulary_id() {
        return vocabulary_id;
    }

    public void setVocabulary_id(String vocabulary_id) {
        this.vocabulary_id = vocabulary_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public long getTrain_hour_long() {
        return train_hour_long;
    }

    public void setTrain_hour_long(long train_hour_long) {
        this.train_hour_long = train_hour_long;
    }

    public String getTrain_frequency() {
        return train_frequency;
    }

    public void setTrain_frequency(String train_frequency) {
        this.train_frequency = train_frequency;
    }

    public List<VocabularyBean> getVocabularyList() {
        return vocabularyList;
    }

    public void setVocabularyList(List<VocabularyBean> vocabularyList) {
        this.vocabularyList = vocabularyList;
    }

    public static class DataClassifyBean {
        private String syllable_name;
        private String id;
        /**
         * Its elements are the outer class's inner VocabularyBean, so they are created from a
         * PerceiveRecordDetailBean instance, not from this static class.
         */
        private List<VocabularyBean> dataVocabularyList;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSyllable_name() {
            return syllable_name;
        }

        public void setSyllable_name(String syllable_name) {
            this.syllable_name = syllable_name;
        }

        public List<VocabularyBean> getDataVocabularyList() {
            return dataVocabularyList;
        }

        public void setDataVocabularyList(List<VocabularyBean> dataVocabularyList) {
            this.dataVocabularyList = dataVocabularyList;
        }

    }

    /**
     * Has the same media and name fields as PerceiveGameBean.SyllableListBean but no display
     * flags, and the two types are not interchangeable.
     */
    public class VocabularyBean {
        private String voca_name;
        private String id;
        private String pair_img;
        private String look_img;
        private String eliminate_img;
        private String audio_url;

        public String getEliminate_img() {
            return eliminate_img;
        }

        public void setEliminate_img(String eliminate_img) {
            this.eliminate_img = eliminate_img;
        }

        public String getPair_img() {
            return pair_img;
        }

        public void setPair_img(String pair_img) {
            this.pair_img = pair_img;
        }

        public String getLook_img() {
            return look_img;
        }

        public void setLook_img(String look_img) {
            this.look_img = look_img;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getVoca_name() {
            return voca_name;
        }

        public void setVoca_name(String voca_name) {
            this.voca_name = voca_name;
        }
    }
}
