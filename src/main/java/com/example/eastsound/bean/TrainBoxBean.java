/*
 * Pairs an Android ImageView with a suitable flag, so code can keep a view and its state together.
 */
package com.example.eastsound.bean;

import android.widget.ImageView;

public class TrainBoxBean {
    /**
     * Holding the ImageView keeps that view and its Context reachable for as long as this bean
     * lives.
     */
    private ImageView imageView;
    private boolean isSuitable;

    public boolean isSuitable() {
        return isSuitable;
    }

    public void setSuitable(boolean suitable) {
        isSuitable = suitable;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
