/*
 * Stores a list of SceneBean cards, each with a direction, lock flag, image and audio links, an
 * id, a scene name and a card number. The outer bean only stores and returns that list by
 * reference, and the list is null until set. SceneBean is static nested, so its instances can be
 * built without a LogicalStoryBean.
 */
package com.example.eastsound.bean;

import java.util.List;

public class LogicalStoryBean {

    private List<SceneBean> mapList;

    public List<SceneBean> getMapList() {
        return mapList;
    }

    public void setMapList(List<SceneBean> mapList) {
        this.mapList = mapList;
    }

    public static class SceneBean {
        /**
         * card_direction and card_number are ints that read 0 when unset. Nothing here limits
         * their range.
         */
        private int card_direction;
        /**
         * Text rather than a boolean, so callers test its string value and must allow for null.
         */
        private String isLock;
        private String card_img;
        private String id;
        private String scene_name;
        private int card_number;
        private String scene_audio;

        public int getCard_direction() {
            return card_direction;
        }

        public void setCard_direction(int card_direction) {
            this.card_direction = card_direction;
        }

        public String getIsLock() {
            return isLock;
        }

        public void setIsLock(String isLock) {
            this.isLock = isLock;
        }

        public String getCard_img() {
            return card_img;
        }

        public void setCard_img(String card_img) {
            this.card_img = card_img;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getScene_name() {
            return scene_name;
        }

        public void setScene_name(String scene_name) {
            this.scene_name = scene_name;
        }

        public int getCard_number() {
            return card_number;
        }

        public void setCard_number(int card_number) {
            this.card_number = card_number;
        }

        public String getScene_audio() {
            return scene_audio;
        }

        public void setScene_audio(String scene_audio) {
            this.scene_audio = scene_audio;
        }
    }
}
