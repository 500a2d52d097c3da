package com.example.eastsound.util.voiceclick;

import android.widget.ImageView;

import com.example.eastsound.R;

/**
 * The scene records' play-back button: the same as VoiceClickListener with the play-back icon.
 */
public class SceneVoiceClickListener extends VoiceClickListener {

    public SceneVoiceClickListener(ImageView imageView, String recordUrl) {
        super(imageView, recordUrl, R.drawable.play_back_anim, R.mipmap.icon_play_back);
    }
}
