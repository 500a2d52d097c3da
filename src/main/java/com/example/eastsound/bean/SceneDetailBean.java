/*
 * Read-only model of one scene for the picture-talk exercise. getMapCard gives the card, whose
 * picture and audio are plain Strings and whose two lists hold the words placed on the picture and
 * the prompt questions. Every getter returns the stored reference with no null check and no copy,
 * so callers must check for a missing card or list themselves.
 */
package com.example.eastsound.bean;

import java.util.List;

/**
 * 看图说话场景详情
 */
public class SceneDetailBean {
    private MapCardBean mapCard;

    public MapCardBean getMapCard() {
        return mapCard;
    }

    public static class MapCardBean {
        private String card_img;
        private String audio;
        private List<MapCardVocabularyRelationship> mapCardVocabularyRelationshipList;
        private List<MapPromptQuestionBean> mapPromptQuestionList;

        public String getCard_img() {
            return card_img;
        }

        public String getAudio() {
            return audio;
        }

        public List<MapCardVocabularyRelationship> getMapCardVocabularyRelationshipList() {
            return mapCardVocabularyRelationshipList;
        }

        public List<MapPromptQuestionBean> getMapPromptQuestionList() {
            return mapPromptQuestionList;
        }
    }

    public static class MapCardVocabularyRelationship {
        private String id;
        private String vocabulary_id;
        // 在图中的相对位置，0到1
        private float vocabulary_x;
        /**
         * Uses the same 0-to-1 scale as vocabulary_x, so a pixel offset is this value times the
         * picture's shown height; for example, 0.5 on a 600 px picture gives 300 px.
         */
        private float vocabulary_y;

        public String getId() {
            return id;
        }

        public String getVocabulary_id() {
            return vocabulary_id;
        }

        public float getVocabulary_x() {
            return vocabulary_x;
        }

        public float getVocabulary_y() {
            return vocabulary_y;
        }
    }

    public static class MapPromptQuestionBean {
        private String problem_content;
        /**
         * An int, so it reads 0 when the field was never set.
         */
        private int problem_type;

        public String getProblem_content() {
            return problem_content;
        }

        public int getProblem_type() {
            return problem_type;
        }
    }
}
