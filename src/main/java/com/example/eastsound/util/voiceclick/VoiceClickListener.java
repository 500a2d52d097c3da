/*
 * Ties one ImageView to playback of one URL through VoiceManager. A tap registers a listener,
 * switches to the animated drawable and starts play. The finish, stop and error callbacks all run
 * stopAnim, which clears isPlaying and restores the still drawable. A tap while playing asks
 * VoiceManager to end this URL, and the still icon comes back through those callbacks.
 */
package com.example.eastsound.util.voiceclick;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.example.eastsound.R;

/**
 * A row's speaker icon: a tap plays the row's audio with the icon animating, a second tap while
 * it plays stops it. Any end (finish, stop, error, another row starting) puts the still icon back.
 */
public class VoiceClickListener implements View.OnClickListener {
    private final ImageView imageView;
    private final String audioUrl;
    private final int animRes;
    private final int stillRes;
    /**
     * Tracks only this listener's own playback. The VoiceManager callbacks reset it; the stopping
     * tap does not.
     */
    private boolean isPlaying = false;

    public VoiceClickListener(ImageView imageView, String audioUrl) {
        this(imageView, audioUrl, R.drawable.trumpet_anim, R.mipmap.icon_trumpet_three);
    }

    protected VoiceClickListener(ImageView imageView, String audioUrl, int animRes, int stillRes) {
        this.imageView = imageView;
        this.audioUrl = audioUrl;
        this.animRes = animRes;
        this.stillRes = stillRes;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(audioUrl)) {
            return;
        }
        if (isPlaying) {
            VoiceManager.instance().onDestory(audioUrl);
            return;
        }
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String url) {
                stopAnim();
            }

            @Override
            public void onStopPlay(String url) {
                stopAnim();
            }

            @Override
            public void onErrorPlay() {
                stopAnim();
            }
        });
        isPlaying = true;
        imageView.setBackgroundResource(animRes);
        // Setting an AnimationDrawable as background leaves it on its first frame, so it must be
        // started explicitly.
        Drawable background = imageView.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).start();
        }
        VoiceManager.instance().play(audioUrl, true);
    }

    private void stopAnim() {
        isPlaying = false;
        Drawable background = imageView.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        }
        imageView.setBackgroundResource(stillRes);
    }
}
