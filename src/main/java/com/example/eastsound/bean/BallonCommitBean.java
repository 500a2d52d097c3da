/*
 * Serializable value object that carries four integer training results, so it can be put into an
 * Intent extra or a Bundle as one object. Each value reads 0 until it is set.
 */
package com.example.eastsound.bean;

import java.io.Serializable;

public class BallonCommitBean implements Serializable{

    private int voice_long; //发音时长

    private int train_hour_long; //发声闭锁

    private int voice_big; //发音强度

    private int total_score; //总的练习金币的数量

    public int getVoice_long() {
        return voice_long;
    }

    public void setVoice_long(int voice_long) {
        this.voice_long = voice_long;
    }

    public int getTrain_hour_long() {
        return train_hour_long;
    }

    public void setTrain_hour_long(int train_hour_long) {
        this.train_hour_long = train_hour_long;
    }

    public int getVoice_big() {
        return voice_big;
    }

    public void setVoice_big(int voice_big) {
        this.voice_big = voice_big;
    }

    public int getTotal_score() {
        return total_score;
    }

    public void setTotal_score(int total_score) {
        this.total_score = total_score;
    }
}
