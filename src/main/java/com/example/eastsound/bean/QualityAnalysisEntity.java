/*
 * Stores four double values side by side, with getters and setters only. Nothing computes, rounds
 * or checks that they add up to any total.
 */
package com.example.eastsound.bean;

public class QualityAnalysisEntity {
    /**
     * Each field defaults to 0.0 when unset, so a zero read back cannot be told apart from a value
     * never assigned.
     */
    private double advisable;
    private double mildInadvisable;
    private double seriousInadvisable;
    private double properties;

    public double getAdvisable() {
        return advisable;
    }

    public void setAdvisable(double advisable) {
        this.advisable = advisable;
    }

    public double getMildInadvisable() {
        return mildInadvisable;
    }

    public void setMildInadvisable(double mildInadvisable) {
        this.mildInadvisable = mildInadvisable;
    }

    public double getSeriousInadvisable() {
        return seriousInadvisable;
    }

    public void setSeriousInadvisable(double seriousInadvisable) {
        this.seriousInadvisable = seriousInadvisable;
    }

    public double getProperties() {
        return properties;
    }

    public void setProperties(double properties) {
        this.properties = properties;
    }
}
