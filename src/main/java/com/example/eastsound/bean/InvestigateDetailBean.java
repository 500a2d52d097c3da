/*
 * Stores one investigation detail record: ids, train name, creation time, star count and scene
 * image link as text, plus a CardVOBean that wraps a list of QuestionBean answers. Reading the
 * answers takes two steps, getCardVO and then getQuestionList, and either step returns null if its
 * value was never set. Both nested classes are non-static inner classes, so their instances need
 * an enclosing InvestigateDetailBean.
 */
package com.example.eastsound.bean;

import java.util.List;

public class InvestigateDetailBean {

    private CardVOBean cardVO;
    private String create_time;
    private String id;
    private String report_train_id;
    private String star_num;
    private String train_name;
    private String sceneImg;
    public String getSceneImg() {
        return sceneImg;
    }

    public void setSceneImg(String sceneImg) {
        this.sceneImg = sceneImg;
    }
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getStar_num() {
        return star_num;
    }

    public void setStar_num(String star_num) {
        this.star_num = star_num;
    }

    public CardVOBean getCardVO() {
        return cardVO;
    }

    public void setCardVO(CardVOBean cardVO) {
        this.cardVO = cardVO;
    }

    /**
     * Wraps only the question list; getQuestionList returns the stored list itself rather than a
     * copy.
     */
    public class CardVOBean {
        private List<QuestionBean> questionList;

        public List<QuestionBean> getQuestionList() {
            return questionList;
        }

        public void setQuestionList(List<QuestionBean> questionList) {
            this.questionList = questionList;
        }
    }

    public class QuestionBean {
        /**
         * is_correct : 1
         * question_id : 1466913975333810178
         * question_name : danshengmu z/
         */

        private String  cardId;
        /**
         * An int, so an answer whose flag was never set reads as 0. cardId and the String fields
         * stay null until set.
         */
        private int is_correct;
        private String question_id;
        private String question_name;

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

        public int getIs_correct() {
            return is_correct;
        }

        public void setIs_correct(int is_correct) {
            this.is_correct = is_correct;
        }
    }
}
