/*
 * Data holder for a bug-report scene: a scene image, a prompt audio and a list of problems. Each
 * ProblemBean has an x/y coordinate pair, correct and error images, cue and report audio, prompt
 * text, a report problem, a scene id, its own sceneImg and a list of QuestionAnswerMapBean
 * answers. Each answer carries an image, an audio, an integer is_correct, ids for its card
 * question and bug-report problem, and a boolean isSelect. ProblemBean and QuestionAnswerMapBean
 * are inner, non-static classes, so Java code that creates one needs an enclosing
 * BugReportProblemBean instance.
 */
package com.example.eastsound.bean;

import java.util.List;

public class BugReportProblemBean {

    private String scene_img;
    private String prompt_audio;
    /**
     * Null until set, so callers that iterate it must handle that case.
     */
    private List<ProblemBean> problemList;

    public String getPrompt_audio() {
        return prompt_audio;
    }

    public void setPrompt_audio(String prompt_audio) {
        this.prompt_audio = prompt_audio;
    }

    public String getScene_img() {
        return scene_img;
    }

    public void setScene_img(String scene_img) {
        this.scene_img = scene_img;
    }

    public List<ProblemBean> getProblemList() {
        return problemList;
    }

    public void setProblemList(List<ProblemBean> problemList) {
        this.problemList = problemList;
    }

    public class ProblemBean {
        /**
         * The float coordinate pair reads 0 for both values when unset.
         */
        private float coordinate_x;
        private float coordinate_y;
        private String correct_img;
        private String id;
        private String error_img;
        private String cue_audio;
        private String prompt_text;
        private String report_problem;
        private String report_audio;
        private String scene_id;
        /**
         * Each problem keeps its own answer list, which is null until set.
         */
        private List<QuestionAnswerMapBean> questionAnswerMap;
        /**
         * Separate from the outer scene_img field; nothing here copies one into the other.
         */
        private String sceneImg;


        public String getSceneImg() {
            return sceneImg;
        }

        public void setSceneImg(String sceneImg) {
            this.sceneImg = sceneImg;
        }

        public String getPrompt_text() {
            return prompt_text;
        }

        public void setPrompt_text(String prompt_text) {
            this.prompt_text = prompt_text;
        }

        public String getCorrect_img() {
            return correct_img;
        }

        public void setCorrect_img(String correct_img) {
            this.correct_img = correct_img;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public float getCoordinate_x() {
            return coordinate_x;
        }

        public void setCoordinate_x(float coordinate_x) {
            this.coordinate_x = coordinate_x;
        }

        public float getCoordinate_y() {
            return coordinate_y;
        }

        public void setCoordinate_y(float coordinate_y) {
            this.coordinate_y = coordinate_y;
        }

        public String getCue_audio() {
            return cue_audio;
        }

        public void setCue_audio(String cue_audio) {
            this.cue_audio = cue_audio;
        }

        public String getError_img() {
            return error_img;
        }

        public void setError_img(String error_img) {
            this.error_img = error_img;
        }

        public String getReport_problem() {
            return report_problem;
        }

        public void setReport_problem(String report_problem) {
            this.report_problem = report_problem;
        }

        public String getReport_audio() {
            return report_audio;
        }

        public void setReport_audio(String report_audio) {
            this.report_audio = report_audio;
        }

        public String getScene_id() {
            return scene_id;
        }

        public void setScene_id(String scene_id) {
            this.scene_id = scene_id;
        }

        /**
         * Returns the list itself, not a copy, so edits made through it change this problem.
         */
        public List<QuestionAnswerMapBean> getQuestionAnswerMap() {
            return questionAnswerMap;
        }

        public void setQuestionAnswerMap(List<QuestionAnswerMapBean> questionAnswerMap) {
            this.questionAnswerMap = questionAnswerMap;
        }
    }

    public class QuestionAnswerMapBean {
        private String id;
        private String card_question_id;
        /**
         * An int flag rather than a boolean; its values are not checked here.
         */
        private int is_correct;
        private String answer_img;
        private String answer_audio;
        private String bug_report_problem_id;
        /**
         * For a boolean named isSelect the accessors are isSelect() and setSelect(boolean).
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

        public String getAnswer_audio() {
            return answer_audio;
        }

        public void setAnswer_audio(String answer_audio) {
            this.answer_audio = answer_audio;
        }

        public int getIs_correct() {
            return is_correct;
        }

        public void setIs_correct(int is_correct) {
            this.is_correct = is_correct;
        }

        public String getBug_report_problem_id() {
            return bug_report_problem_id;
        }

        public void setBug_report_problem_id(String bug_report_problem_id) {
            this.bug_report_problem_id = bug_report_problem_id;
        }
    }
}
