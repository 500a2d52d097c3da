package com.example.eastsound.util;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

/**
 * Records the microphone (AAC) into the file given at construction, for upload and playback.
 * One instance records once: startRecord, then stopRecord.
 */
public class RecordManager {
    private static final String TAG = "RecordManager";
    private final String filePath;
    private MediaRecorder mMediaRecorder;

    public RecordManager(String filePath) {
        this.filePath = filePath;
    }

    public void startRecord() {
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setAudioSamplingRate(16000);
            mMediaRecorder.setAudioEncodingBitRate(64000);
            mMediaRecorder.setOutputFile(filePath);
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "录音启动失败", e);
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    /**
     * Stopping right after start throws, because nothing was recorded; the recorder is released
     * either way.
     */
    public void stopRecord() {
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            Log.e(TAG, "录音停止失败", e);
        }
        mMediaRecorder.release();
        mMediaRecorder = null;
    }
}
