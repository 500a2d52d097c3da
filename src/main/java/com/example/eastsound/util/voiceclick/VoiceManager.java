package com.example.eastsound.util.voiceclick;

import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one sound at a time: a new play stops the one before. Each play reports to the listener
 * set last before it (addVoicePlayListener replaces the previous one), under the url or tag it
 * was started with, so a stopped sound still tells its own listener.
 */
public class VoiceManager {
    private static final String TAG = "VoiceManager";
    private static VoiceManager instance;
    private MediaPlayer mediaPlayer;
    private String currentUrl;
    private VoicePlayListener currentListener;
    private VoicePlayListener voicePlayListener;

    public interface VoicePlayListener {
        void onFinishPlay(String audioUrl);

        void onStopPlay(String audioUrl);

        default void onErrorPlay() {
        }
    }

    private VoiceManager() {
    }

    public static synchronized VoiceManager instance() {
        if (instance == null) {
            instance = new VoiceManager();
        }
        return instance;
    }

    public void addVoicePlayListener(VoicePlayListener voicePlayListener) {
        this.voicePlayListener = voicePlayListener;
    }

    //播放本地文件（自己的录音），同步准备
    public void play(String url) {
        play(url, false);
    }

    /**
     * @param isAsync true prepares in the background, as for a network url
     */
    public void play(String url, boolean isAsync) {
        MediaPlayer player = newPlayer(url);
        try {
            player.setDataSource(url);
            if (isAsync) {
                player.prepareAsync();
            } else {
                player.prepare();
                player.start();
            }
        } catch (IOException | RuntimeException e) {
            onError(player, e);
        }
    }

    //播放assets里的音效，tag用来回调和停止
    public void play(AssetFileDescriptor afd, String tag) {
        MediaPlayer player = newPlayer(tag);
        try {
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            onError(player, e);
        } finally {
            try {
                afd.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops whatever is playing and tells its listener onStopPlay.
     */
    public void stop() {
        if (mediaPlayer == null) {
            return;
        }
        String url = currentUrl;
        VoicePlayListener listener = currentListener;
        release();
        if (listener != null) {
            listener.onStopPlay(url);
        }
    }

    /**
     * Stops the sound only when it is the one started under this url or tag.
     */
    public void onDestory(String url) {
        if (mediaPlayer != null && TextUtils.equals(url, currentUrl)) {
            stop();
        }
    }

    private MediaPlayer newPlayer(String url) {
        stop();
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        currentUrl = url;
        currentListener = voicePlayListener;
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .build());
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 同步准备的已经开始了
                if (mp == mediaPlayer && !mp.isPlaying()) {
                    mp.start();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                String finishUrl = currentUrl;
                VoicePlayListener listener = currentListener;
                release();
                if (listener != null) {
                    listener.onFinishPlay(finishUrl);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    VoiceManager.this.onError(mp, new IOException("what=" + what + " extra=" + extra));
                }
                return true;
            }
        });
        return player;
    }

    /**
     * The listener hears of the error after the current call returns, as with the player's own
     * errors, so callers may still set their playing state after play().
     */
    private void onError(MediaPlayer player, Exception e) {
        Log.e(TAG, "播放失败 " + currentUrl, e);
        if (player != mediaPlayer) {
            player.release();
            return;
        }
        final VoicePlayListener listener = currentListener;
        release();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onErrorPlay();
                }
            });
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 还没准备好时不能stop
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentUrl = null;
        currentListener = null;
    }
}
