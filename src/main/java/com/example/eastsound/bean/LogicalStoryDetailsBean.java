/*
 * Story detail: the scene's audio plus its cards in mapStoryList, where each card has an image, an
 * audio clip and an index.
 */
package com.example.eastsound.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 逻辑故事详情
 */
public class LogicalStoryDetailsBean {
    private String scene_audio;
    private List<MapStoryBean> mapStoryList;

    public String getScene_audio() {
        return scene_audio;
    }

    public List<MapStoryBean> getMapStoryList() {
        return mapStoryList;
    }

    /**
     * Serializable, so the cards can be written into a Bundle. The outer class is not
     * Serializable.
     */
    public static class MapStoryBean implements Serializable {
        private String card_img;
        private String audio;
        // 在服务器顺序中的下标
        private int indexNum;

        public String getCard_img() {
            return card_img;
        }

        public String getAudio() {
            return audio;
        }

        public int getIndexNum() {
            return indexNum;
        }

        /**
         * This is the only setter, so indexNum can be rewritten after the object has been filled
         * in.
         */
        public void setIndexNum(int indexNum) {
            this.indexNum = indexNum;
        }
    }
}
