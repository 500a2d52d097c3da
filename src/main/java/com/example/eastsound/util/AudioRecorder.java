package com.example.eastsound.util;

import android.media.MediaRecorder;
import android.util.Log;

import com.example.eastsound.BaseApplication;
import com.example.eastsound.event.RecondEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

/**
 * Measures the microphone level for the breath games. getNoiseLevel starts a recorder into a
 * scratch file and, every 100 ms until stop, posts a RecondEvent with the loudest level of that
 * interval in dB (20·log10 of the peak amplitude, 0 to about 90). BaseCancelActivity hands the
 * events to its RecondObserver on the main thread. A zero peak (silence) reads 0 dB.
 */
public class AudioRecorder {
    private static final String TAG = "AudioRecorder";
    private static final int SAMPLE_INTERVAL = 100;
    private volatile MediaRecorder mMediaRecorder;
    private volatile boolean isGetVoiceRun;
    private final Object mLock = new Object();

    public void getNoiseLevel() {
        if (isGetVoiceRun) {
            Log.e(TAG, "还在录着呢");
            return;
        }
        File file = new File(BaseApplication.getContext().getCacheDir(), "noise_level.amr");
        mMediaRecorder = new MediaRecorder();
        try {
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(file.getAbsolutePath());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "录音启动失败", e);
            mMediaRecorder.release();
            mMediaRecorder = null;
            return;
        }
        isGetVoiceRun = true;
        final MediaRecorder recorder = mMediaRecorder;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first getMaxAmplitude call only resets the peak.
                recorder.getMaxAmplitude();
                while (isGetVoiceRun && mMediaRecorder == recorder) {
                    synchronized (mLock) {
                        try {
                            mLock.wait(SAMPLE_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!isGetVoiceRun || mMediaRecorder != recorder) {
                        break;
                    }
                    int peak = recorder.getMaxAmplitude();
                    double volume = peak > 0 ? 20 * Math.log10(peak) : 0; // 无声算 0 dB
                    EventBus.getDefault().post(new RecondEvent(volume));
                }
                try {
                    recorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                recorder.release();
            }
        }).start();
    }

    //停止测量，录音在测量线程里释放
    public void stop() {
        isGetVoiceRun = false;
        mMediaRecorder = null;
        synchronized (mLock) {
            mLock.notifyAll();
        }
    }
}
