/*
 * Holds one day's training report: int counters for different training kinds, two voice readings,
 * float scores, suggestion texts, two nested range objects and a list of syllable results. Every
 * member is a plain getter or setter, so counts, scores and ranges are stored as delivered and
 * none is computed from another. Fields are declared in two groups with accessors between them,
 * and that order has no effect on behaviour.
 */
package com.example.eastsound.bean;

import java.util.List;

public class ReportDayDetailBean {

    /**
     * report_train_day_id : 47568949ad20c7ca746f0af6025a543a
     * voice_long : 0
     * voice_big : 3
     * autonomyLogicalNumber : 0
     * autonomyVocabularyNumber : 0
     * classroomVocabularyNumber : 2
     * classroomLogicalNumber : 1
     * operationVocabularyNumber : 0
     * operationLogicalNumber : 0
     * storyComprehensionCorrectNumber : 0
     * storyComprehensionNumber : 0
     * findErrorCorrectNumber : 0
     * logicalOrderingNumber : 0
     * findErrorNumber : 0
     * sceneVocabularyNumber : 0
     * is_comment : 0
     * good_tone :
     * bad_tone :
     * content_score : 53.6
     * teacher_score : 0
     * learn_score : 53.6
     * mapVolume : {"id":"5f4b71c7ff1f19da7a3f18aedf7dc913","volume_start":"56","volume_end":"93"}
     * mapLong : {"id":"d0e82e7e38527cd3cb60edc4e1978053","volume_start":"3","volume_end":"37"}
     */
    private String report_train_day_id;
    /**
     * Both are ints, while the bounds in MapVolume and MapLong are strings, so comparing either
     * value with those bounds needs a parse first.
     */
    private int voice_long;
    private int voice_big;
    /**
     * The counters default to 0 when missing, so an absent count and a real zero look the same.
     */
    private int autonomyLogicalNumber;
    private int autonomyVocabularyNumber;
    private int classroomVocabularyNumber;
    private int classroomLogicalNumber;
    private int operationVocabularyNumber;
    private int operationLogicalNumber;
    /**
     * Correct counts and their totals are separate fields, and nothing checks that a correct count
     * stays at or below its total. A ratio such as storyComprehensionCorrectNumber /
     * storyComprehensionNumber must guard against a zero total, since both are 0 in the sample and
     * int division by zero throws ArithmeticException.
     */
    private int storyComprehensionCorrectNumber;
    private int storyComprehensionNumber;
    private int findErrorCorrectNumber;
    private int logicalOrderingNumber;
    private int findErrorNumber;
    private int sceneVocabularyNumber;
    /**
     * Has no entry in the sample above, so it stays 0 unless set.
     */
    private int teachersNumber;//老师点评数

    public int getTeachersNumber() {
        return teachersNumber;
    }

    public void setTeachersNumber(int teachersNumber) {
        this.teachersNumber = teachersNumber;
    }

    public String getTotalLearnSuggest() {
        return totalLearnSuggest;
    }

    public void setTotalLearnSuggest(String totalLearnSuggest) {
        this.totalLearnSuggest = totalLearnSuggest;
    }

    public String getToneSuggest() {
        return toneSuggest;
    }

    /**
     * The parameter is named suggest but writes toneSuggest; the skillSuggest setter reuses that
     * parameter name for its own field.
     */
    public void setToneSuggest(String suggest) {
        this.toneSuggest = suggest;
    }

    public String getSkillSuggest() {
        return skillSuggest;
    }

    public void setSkillSuggest(String suggest) {
        this.skillSuggest = suggest;
    }

    /**
     * The getter, setter and field all share the spelling expressSuggess, so a rename has to touch
     * all three together.
     */
    public String getExpressSuggess() {
        return expressSuggess;
    }

    public void setExpressSuggess(String expressSuggess) {
        this.expressSuggess = expressSuggess;
    }

    /**
     * Kept as a String, so a check on it compares text such as "0" rather than a number.
     */
    private String is_comment;
    /**
     * Both tone fields are plain strings that may be empty, as in the sample; nothing here splits
     * them into separate items.
     */
    private String good_tone;
    private String bad_tone;
    /**
     * Floats hold fractional scores such as 53.6 from the sample, but a float cannot store most
     * decimals exactly, so 53.6 reads back as the nearest float. The three scores are independent:
     * learn_score is not computed from the other two here.
     */
    private float content_score;
    private float teacher_score;
    private float learn_score;
    /**
     * Both nested objects stay null until set, so a call such as getMapVolume().getVolume_start()
     * needs a null check first.
     */
    private MapVolume mapVolume;
    private MapLong mapLong;
    private String totalLearnSuggest;
    private String toneSuggest;
    private String skillSuggest;
    private String expressSuggess;

    public String getReport_train_day_id() {
        return report_train_day_id;
    }

    public void setReport_train_day_id(String report_train_day_id) {
        this.report_train_day_id = report_train_day_id;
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

    public int getAutonomyLogicalNumber() {
        return autonomyLogicalNumber;
    }

    public void setAutonomyLogicalNumber(int autonomyLogicalNumber) {
        this.autonomyLogicalNumber = autonomyLogicalNumber;
    }

    public int getAutonomyVocabularyNumber() {
        return autonomyVocabularyNumber;
    }

    public void setAutonomyVocabularyNumber(int autonomyVocabularyNumber) {
        this.autonomyVocabularyNumber = autonomyVocabularyNumber;
    }

    public int getClassroomVocabularyNumber() {
        return classroomVocabularyNumber;
    }

    public void setClassroomVocabularyNumber(int classroomVocabularyNumber) {
        this.classroomVocabularyNumber = classroomVocabularyNumber;
    }

    public int getClassroomLogicalNumber() {
        return classroomLogicalNumber;
    }

    public void setClassroomLogicalNumber(int classroomLogicalNumber) {
        this.classroomLogicalNumber = classroomLogicalNumber;
    }

    public int getOperationVocabularyNumber() {
        return operationVocabularyNumber;
    }

    public void setOperationVocabularyNumber(int operationVocabularyNumber) {
        this.operationVocabularyNumber = operationVocabularyNumber;
    }

    public int getOperationLogicalNumber() {
        return operationLogicalNumber;
    }

    public void setOperationLogicalNumber(int operationLogicalNumber) {
        this.operationLogicalNumber = operationLogicalNumber;
    }

    public int getStoryComprehensionCorrectNumber() {
        return storyComprehensionCorrectNumber;
    }

    public void setStoryComprehensionCorrectNumber(int storyComprehensionCorrectNumber) {
        this.storyComprehensionCorrectNumber = storyComprehensionCorrectNumber;
    }

    public int getStoryComprehensionNumber() {
        return storyComprehensionNumber;
    }

    public void setStoryComprehensionNumber(int storyComprehensionNumber) {
        this.storyComprehensionNumber = storyComprehensionNumber;
    }

    public int getFindErrorCorrectNumber() {
        return findErrorCorrectNumber;
    }

    public void setFindErrorCorrectNumber(int findErrorCorrectNumber) {
        this.findErrorCorrectNumber = findErrorCorrectNumber;
    }

    public int getLogicalOrderingNumber() {
        return logicalOrderingNumber;
    }

    public void setLogicalOrderingNumber(int logicalOrderingNumber) {
        this.logicalOrderingNumber = logicalOrderingNumber;
    }

    public int getFindErrorNumber() {
        return findErrorNumber;
    }

    public void setFindErrorNumber(int findErrorNumber) {
        this.findErrorNumber = findErrorNumber;
    }

    public int getSceneVocabularyNumber() {
        return sceneVocabularyNumber;
    }

    public void setSceneVocabularyNumber(int sceneVocabularyNumber) {
        this.sceneVocabularyNumber = sceneVocabularyNumber;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getGood_tone() {
        return good_tone;
    }

    public void setGood_tone(String good_tone) {
        this.good_tone = good_tone;
    }

    public String getBad_tone() {
        return bad_tone;
    }

    public void setBad_tone(String bad_tone) {
        this.bad_tone = bad_tone;
    }

    public float getContent_score() {
        return content_score;
    }

    public void setContent_score(float content_score) {
        this.content_score = content_score;
    }

    public float getTeacher_score() {
        return teacher_score;
    }

    public void setTeacher_score(float teacher_score) {
        this.teacher_score = teacher_score;
    }

    public float getLearn_score() {
        return learn_score;
    }

    public void setLearn_score(float learn_score) {
        this.learn_score = learn_score;
    }

    public MapVolume getMapVolume() {
        return mapVolume;
    }

    public void setMapVolume(MapVolume mapVolume) {
        this.mapVolume = mapVolume;
    }

    public MapLong getMapLong() {
        return mapLong;
    }

    public void setMapLong(MapLong mapLong) {
        this.mapLong = mapLong;
    }

    /**
     * 学拼音情况
     */
    private List<LearnSyllableBean> learnSyllableVOList;

    /**
     * Returns the stored list itself, which is null until setLearnSyllableVOList is called.
     */
    public List<LearnSyllableBean> getLearnSyllableVOList() {
        return learnSyllableVOList;
    }

    public void setLearnSyllableVOList(List<LearnSyllableBean> learnSyllableVOList) {
        this.learnSyllableVOList = learnSyllableVOList;
    }

    /**
     * MapVolume and MapLong have the same three string fields but are separate static types. One
     * cannot be passed where the other is expected, and a change to one does not carry over to the
     * other.
     */
    public static class MapVolume {
        /**
         * id : 5f4b71c7ff1f19da7a3f18aedf7dc913
         * volume_start : 56
         * volume_end : 93
         */

        private String id;
        /**
         * The bounds are strings, e.g. "56" and "93" in the sample; a caller must parse them, and
         * nothing here ensures start is below end.
         */
        private String volume_start;
        private String volume_end;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVolume_start() {
            return volume_start;
        }

        public void setVolume_start(String volume_start) {
            this.volume_start = volume_start;
        }

        public String getVolume_end() {
            return volume_end;
        }

        public void setVolume_end(String volume_end) {
            this.volume_end = volume_end;
        }
    }

    public static class MapLong {
        /**
         * id : d0e82e7e38527cd3cb60edc4e1978053
         * volume_start : 3
         * volume_end : 37
         */

        private String id;
        /**
         * These string bounds work as in MapVolume, e.g. "3" and "37" in the sample, and likewise
         * have no ordering check.
         */
        private String volume_start;
        private String volume_end;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getVolume_start() {
            return volume_start;
        }

        public void setVolume_start(String volume_start) {
            this.volume_start = volume_start;
        }

        public String getVolume_end() {
            return volume_end;
        }

        public void setVolume_end(String volume_end) {
            this.volume_end = volume_end;
        }
    }

    /**
     * Not static, unlike MapVolume and MapLong, so an instance needs an enclosing
     * ReportDayDetailBean and keeps a reference to it.
     */
    public class LearnSyllableBean   {
        private String syllableTypeName;
        /**
         * The bad and good lists are independent: nothing here stops a syllable from appearing in
         * both or in neither.
         */
        private List<String> badSyllableList;
        private List<String> goodSyllableList;

        public String getSyllableTypeName() {
            return syllableTypeName;
        }

        public void setSyllableTypeName(String syllableTypeName) {
            this.syllableTypeName = syllableTypeName;
        }

        public List<String> getBadSyllableList() {
            return badSyllableList;
        }

        public void setBadSyllableList(List<String> badSyllableList) {
            this.badSyllableList = badSyllableList;
        }

        public List<String> getGoodSyllableList() {
            return goodSyllableList;
        }

        public void setGoodSyllableList(List<String> goodSyllableList) {
            this.goodSyllableList = goodSyllableList;
        }
    }
}
