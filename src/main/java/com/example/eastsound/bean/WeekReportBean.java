/*
 * Collects a week's report as totals kept in Strings plus three lists of ChartReportBean points,
 * each point carrying a date String and numeric measures. Accessors only store and return
 * references, so any list may be null or empty and keeps the order the setter received. Totals
 * must be parsed before any arithmetic, while chart values are already numeric.
 */
package com.example.eastsound.bean;

import java.util.List;

public class WeekReportBean {

    /**
     * Every total here is a String. "12" + "3" concatenates to "123" rather than summing to 15, so
     * parse with Integer.parseInt before adding.
     */
    private String totalVocabulary;
    private String totalSituationalExpression;
    private String classroomNumber;
    private String finishNumber;
    private String autonomousNumber;
    private String totalLittleDetective;
    private String totalLogicalOrderingNumber;
    private String homeworkTotal;
    /**
     * The three lists share one element type, so the same chart code can render any of them, and
     * each is null until its setter runs.
     */
    private List<ChartReportBean> autonomyReportVOList;
    private List<ChartReportBean> operationReportVOList;
    private List<ChartReportBean> classroomReportVOList;

    public String getTotalLittleDetective() {
        return totalLittleDetective;
    }

    public void setTotalLittleDetective(String totalLittleDetective) {
        this.totalLittleDetective = totalLittleDetective;
    }

    public String getTotalLogicalOrderingNumber() {
        return totalLogicalOrderingNumber;
    }

    public void setTotalLogicalOrderingNumber(String totalLogicalOrderingNumber) {
        this.totalLogicalOrderingNumber = totalLogicalOrderingNumber;
    }

    public String getAutonomousNumber() {
        return autonomousNumber;
    }

    public void setAutonomousNumber(String autonomousNumber) {
        this.autonomousNumber = autonomousNumber;
    }

    public String getHomeworkTotal() {
        return homeworkTotal;
    }

    public void setHomeworkTotal(String homeworkTotal) {
        this.homeworkTotal = homeworkTotal;
    }

    public String getTotalVocabulary() {
        return totalVocabulary;
    }

    public void setTotalVocabulary(String totalVocabulary) {
        this.totalVocabulary = totalVocabulary;
    }

    public String getClassroomNumber() {
        return classroomNumber;
    }

    public void setClassroomNumber(String classroomNumber) {
        this.classroomNumber = classroomNumber;
    }

    public String getFinishNumber() {
        return finishNumber;
    }

    public void setFinishNumber(String finishNumber) {
        this.finishNumber = finishNumber;
    }

    public String getTotalSituationalExpression() {
        return totalSituationalExpression;
    }

    public void setTotalSituationalExpression(String totalSituationalExpression) {
        this.totalSituationalExpression = totalSituationalExpression;
    }

    /**
     * Returns the stored list itself rather than a copy, so edits through it change this bean.
     */
    public List<ChartReportBean> getAutonomyReportVOList() {
        return autonomyReportVOList;
    }

    public void setAutonomyReportVOList(List<ChartReportBean> autonomyReportVOList) {
        this.autonomyReportVOList = autonomyReportVOList;
    }

    public List<ChartReportBean> getOperationReportVOList() {
        return operationReportVOList;
    }

    public void setOperationReportVOList(List<ChartReportBean> operationReportVOList) {
        this.operationReportVOList = operationReportVOList;
    }

    public List<ChartReportBean> getClassroomReportVOList() {
        return classroomReportVOList;
    }

    public void setClassroomReportVOList(List<ChartReportBean> classroomReportVOList) {
        this.classroomReportVOList = classroomReportVOList;
    }

    /**
     * Holds one chart point. reportDate is a String that is never parsed here, so ordering by date
     * depends on the list order or on parsing by the caller.
     */
    public static class ChartReportBean {

        private float logicalNumber;
        /**
         * questionCorrectRate is a float with no range check, so any value is stored as given.
         */
        private float questionCorrectRate;
        private String reportDate;
        /**
         * vocabularyAverageScore is an int while the other measures are floats. Combining it with
         * them promotes to float, so 80 + 0.5f gives 80.5f.
         */
        private int vocabularyAverageScore;
        private float vocabularyNumber;

        public float getVocabularyNumber() {
            return vocabularyNumber;
        }

        public void setVocabularyNumber(float vocabularyNumber) {
            this.vocabularyNumber = vocabularyNumber;
        }

        public float getLogicalNumber() {
            return logicalNumber;
        }

        public void setLogicalNumber(float logicalNumber) {
            this.logicalNumber = logicalNumber;
        }

        public int getVocabularyAverageScore() {
            return vocabularyAverageScore;
        }

        public void setVocabularyAverageScore(int vocabularyAverageScore) {
            this.vocabularyAverageScore = vocabularyAverageScore;
        }

        public float getQuestionCorrectRate() {
            return questionCorrectRate;
        }

        public void setQuestionCorrectRate(float questionCorrectRate) {
            this.questionCorrectRate = questionCorrectRate;
        }

        public String getReportDate() {
            return reportDate;
        }

        public void setReportDate(String reportDate) {
            this.reportDate = reportDate;
        }
    }
}
