/*
 * Describes a find-the-word scene: scene audio, scene image and prompt audio links, plus a list of
 * VocabularyBean entries. Each entry names a word and gives its position as x and y floats. The
 * outer bean stores that list by reference and returns null until it is set. VocabularyBean is a
 * non-static inner class, so its instances require an enclosing NewFindVocBean.
 */
package com.example.eastsound.bean;

import java.util.List;

public class NewFindVocBean {

    private String scene_audio;
    private String scene_img;
    private String prompt_audio;
    private List<VocabularyBean> mapCardList;

    public String getScene_audio() {
        return scene_audio;
    }

    public void setScene_audio(String scene_audio) {
        this.scene_audio = scene_audio;
    }

    public String getScene_img() {
        return scene_img;
    }

    public void setScene_img(String scene_img) {
        this.scene_img = scene_img;
    }

    public String getPrompt_audio() {
        return prompt_audio;
    }

    public void setPrompt_audio(String prompt_audio) {
        this.prompt_audio = prompt_audio;
    }

    public List<VocabularyBean> getMapCardList() {
        return mapCardList;
    }

    public void setMapCardList(List<VocabularyBean> mapCardList) {
        this.mapCardList = mapCardList;
    }

    public class VocabularyBean {
        /**
         * id : 1469005773002309633
         * card_id : 1469005772754845698
         * vocabulary_id : 1463258664199180290
         * vocabulary_x : 2417.38
         * vocabulary_y : 1414.92
         * vocabulary_name : 花瓶
         */

        private String id;
        private String card_id;
        private String vocabulary_id;
        /**
         * vocabulary_x and vocabulary_y are floats, so fractional positions like those in the
         * sample above are kept. They read 0 when unset, and nothing here scales or converts them.
         */
        private float vocabulary_x;
        private float vocabulary_y;
        private String vocabulary_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getVocabulary_id() {
            return vocabulary_id;
        }

        public void setVocabulary_id(String vocabulary_id) {
            this.vocabulary_id = vocabulary_id;
        }

        public float getVocabulary_x() {
            return vocabulary_x;
        }

        public void setVocabulary_x(float vocabulary_x) {
            this.vocabulary_x = vocabulary_x;
        }

        public float getVocabulary_y() {
            return vocabulary_y;
        }

        public void setVocabulary_y(float vocabulary_y) {
            this.vocabulary_y = vocabulary_y;
        }

        public String getVocabulary_name() {
            return vocabulary_name;
        }

        public void setVocabulary_name(String vocabulary_name) {
            this.vocabulary_name = vocabulary_name;
        }
    }
}
