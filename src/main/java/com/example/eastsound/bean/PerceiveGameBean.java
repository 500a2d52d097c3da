/*
 * Holds data for a perception game round: one correct vocabulary entry, a list of candidate
 * entries, a classification record and a list of correct entries. Entries are SyllableListBean
 * objects with an id, a name, an audio link, three image links and two display flags. Objects and
 * lists are stored and returned by reference without copying. Nothing checks that
 * correctVocabulary or correctList entries also appear in syllableListMap. ClassifyBean is a
 * non-static inner class needing an enclosing PerceiveGameBean, while SyllableListBean is static
 * and can stand alone.
 */
package com.example.eastsound.bean;

import java.util.List;

public class PerceiveGameBean {
    /**
     * correctVocabulary and correctList are separate fields, and setting one does not update the
     * other.
     */
    private SyllableListBean correctVocabulary;
    private List<SyllableListBean> syllableListMap;

    public SyllableListBean getCorrectVocabulary() {
        return correctVocabulary;
    }

    public void setCorrectVocabulary(SyllableListBean correctVocabulary) {
        this.correctVocabulary = correctVocabulary;
    }

    public List<SyllableListBean> getSyllableListMap() {
        return syllableListMap;
    }

    public void setSyllableListMap(List<SyllableListBean> syllableListMap) {
        this.syllableListMap = syllableListMap;
    }

    /**
     * Holds one ClassifyBean object, not a map, and is null until set.
     */
    private ClassifyBean classifyMap;
    private List<SyllableListBean> correctList;

    public ClassifyBean getClassifyMap() {
        return classifyMap;
    }

    public void setClassifyMap(ClassifyBean classifyMap) {
        this.classifyMap = classifyMap;
    }

    public List<SyllableListBean> getCorrectList() {
        return correctList;
    }

    public void setCorrectList(List<SyllableListBean> correctList) {
        this.correctList = correctList;
    }

    /**
     * Each ClassifyBean keeps a reference to the PerceiveGameBean it was created through. All its
     * fields are text that stays null until set.
     */
    public class ClassifyBean {
        private String id;
        private String syllable_name;
        private String audio_url;
        private String guidelines;
        private String data_classify_update_id;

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

        public String getAudio_url() {
            return audio_url;
        }

        public void setAudio_url(String audio_url) {
            this.audio_url = audio_url;
        }

        public String getGuidelines() {
            return guidelines;
        }

        public void setGuidelines(String guidelines) {
            this.guidelines = guidelines;
        }

        public String getData_classify_update_id() {
            return data_classify_update_id;
        }

        public void setData_classify_update_id(String data_classify_update_id) {
            this.data_classify_update_id = data_classify_update_id;
        }
    }

    public static class SyllableListBean {
        /** eliminate_img : {消除}图片
         *pair_img : {配对}图片*/
        private String eliminate_img;
        private String pair_img;
        private String look_img;
        private String id;
        private String audio_url;
        private String voca_name;
        /**
         * Defaults to false, so a new entry has the flag off until setFrontFlag(true) is called.
         */
        private boolean isFrontFlag = false;

        public boolean isFrontFlag() {
            return isFrontFlag;
        }

        public void setFrontFlag(boolean frontFlag) {
            isFrontFlag = frontFlag;
        }

        public boolean isShowing() {
            return isShowing;
        }

        public void setShowing(boolean showing) {
            isShowing = showing;
        }

        /**
         * Starts true, unlike MatchBean's isShowing which starts false. A new entry therefore
         * counts as shown until setShowing(false) is called.
         */
        private boolean isShowing = true;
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
