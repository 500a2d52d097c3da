/*
 * Detail of one logic-story training: the header fields plus cardVO, a list of cards where each
 * card carries its own list of questions.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 逻辑故事训练详情
 */
public class LogicalDetailsBean {
    private String train_name;
    private String level;
    private String create_time;
    /**
     * The score is a String here, while HistoryItemBean keeps total_score as a float.
     */
    private String total_score;
    private List<CardVoBean> cardVO;

    public String getTrain_name() {
        return train_name;
    }

    public String getLevel() {
        return level;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTotal_score() {
        return total_score;
    }

    public List<CardVoBean> getCardVO() {
        return cardVO;
    }

    /**
     * One card in the result, with its image and the questions asked about it.
     */
    public static class CardVoBean {
        private String card_img;
        private List<CardBean> list;

        public String getCard_img() {
            return card_img;
        }

        public List<CardBean> getList() {
            return list;
        }
    }

    /**
     * The outcome of one question. is_correct is an int, unlike the string fields around it.
     */
    public static class CardBean {
        private String question_name;
        private int is_correct;

        public String getQuestion_name() {
            return question_name;
        }

        public int getIs_correct() {
            return is_correct;
        }
    }
}
