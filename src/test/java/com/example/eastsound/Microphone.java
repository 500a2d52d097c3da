package com.example.eastsound;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The phone's microphone: a recording that ran for some time leaves a file of that length at
 * the recorder's output path (silence at 64 kbit/s, the rate RecordManager asks for). Its level
 * meter reads {@link #amplitude}, the peak of the sound a test makes into it (0 = silence).
 */
@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    /** The peak amplitude reaching the microphone; 20·log10 of it is the loudness in dB. */
    public static volatile int amplitude;
    private long startedAt;

    @Implementation
    protected int getMaxAmplitude() {
        return amplitude;
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        startedAt = System.currentTimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        if (getOutputPath() == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            out.write(new byte[(int) (System.currentTimeMillis() - startedAt) * 8]);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
