/*
 * Wraps a list of answer options for a question; each option is a MapQuestionAnswerBean holding
 * ids, image and audio paths, a correctness value and a selection flag. The outer list is never
 * created here, so getMapQuestionAnswerList returns null until a list is set. The setter stores
 * the caller's list reference as is.
 */
package com.example.eastsound.bean;

import java.util.List;

public class QuestionAnswerBean {
    /**
     * mapQuestionAnswerList : [{"id":"29b1dfe35546c6727945b17ec6f168be","card_question_id":"080a127c5a5029edfeda689c437aede9","answer_img":"","is_correct":1,"answer_audio":"question/audio/1560161886646.wav"},{"id":"493e99af3e629fb31ef3a3d058f89f85","card_question_id":"080a127c5a5029edfeda689c437aede9"}]
     */

    private List<MapQuestionAnswerBean> mapQuestionAnswerList;

    public List<MapQuestionAnswerBean> getMapQuestionAnswerList() {
        return mapQuestionAnswerList;
    }

    public void setMapQuestionAnswerList(List<MapQuestionAnswerBean> mapQuestionAnswerList) {
        this.mapQuestionAnswerList = mapQuestionAnswerList;
    }

    /**
     * Static, so options can be built without an outer QuestionAnswerBean.
     */
    public static class MapQuestionAnswerBean {
        /**
         * id : 29b1dfe35546c6727945b17ec6f168be
         * card_question_id : 080a127c5a5029edfeda689c437aede9
         * answer_img :
         * is_correct : 1
         * answer_audio : question/audio/1560161886646.wav
         */

        private String id;
        private String card_question_id;
        private String answer_img;
        /**
         * Stored as an int rather than a boolean; the sample above shows 1, and no other value is
         * checked or rejected here.
         */
        private int is_correct;
        private String answer_audio;
        /**
         * Not among the documented fields above; it defaults to false and is changed only through
         * setSelect, so it holds per-instance state beside the delivered data.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCard_question_id() {
            return card_question_id;
        }

        public void setCard_question_id(String card_question_id) {
            this.card_question_id = card_question_id;
        }

        public String getAnswer_img() {
            return answer_img;
        }

        public void setAnswer_img(String answer_img) {
            this.answer_img = answer_img;
        }

        public int getIs_correct() {
            return is_correct;
        }

        public void setIs_correct(int is_correct) {
            this.is_correct = is_correct;
        }

        public String getAnswer_audio() {
            return answer_audio;
        }

        public void setAnswer_audio(String answer_audio) {
            this.answer_audio = answer_audio;
        }
    }
}
