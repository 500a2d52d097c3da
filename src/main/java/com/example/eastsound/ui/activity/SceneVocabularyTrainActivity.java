/*
 * Runs one word from lookup to scored submit. onCreate reads the ids and binds views, then
 * getWordDetail builds the pinyin with addSpell and fills the screen through setWordView, which
 * plays the word at once. The record button toggles on the recordManager field: startRecord asks
 * for the microphone and begins a take. stopRecord closes it, scores it against voca_name and
 * pinyin, uploads the file and passes result and URL to submitVo. report_train_id is shared along
 * this path: passed in, maybe replaced by the lookup, then sent with the submit and returned.
 * Subclasses swap the layout, orientation toasts and dialogs, and the lookup through the protected
 * hooks.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.SceneClassifyDetailBean;
import com.example.eastsound.bean.SceneTrainVoReqBean;
import com.example.eastsound.bean.SceneVocabularyBean;
import com.example.eastsound.bean.UploadBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogLanUtil;
import com.example.eastsound.util.LoadingDialogUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.RecordManager;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.UserUtils;
import com.example.eastsound.util.pinyin4j.PinyinFormatter;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.google.gson.Gson;
import com.speecheval.SpeechEvaluator;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One word of a scene card: its picture, word and pinyin, and its sound. The child records the
 * word; the take is scored on the device, uploaded and submitted with sceneSubmitVo. After a
 * submit the result for request 1008 is set (vocabulary_id, isLearned "1", report_train_id), so
 * leaving the screen marks the hotspot learned.
 */
public class SceneVocabularyTrainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read from the intent in onCreate, then sent with the lookup, the submit and the returned
     * result.
     */
    protected String vocabulary_id;
    /**
     * Never null after onCreate, since a missing extra becomes "". setWordView replaces it with
     * any non-empty id from the server.
     */
    protected String report_train_id;
    protected String train_name;
    /**
     * Starts empty so scoring and submit get "" rather than null if no detail has arrived.
     */
    private String voca_name = "";
    /**
     * Syllables without tones, space separated, for scoring; pinyinShow has tone numbers for
     * display.
     */
    private String pinyin = "";
    private StringBuilder pinyinShow = new StringBuilder();
    private String audio_url;
    private String recordPath;
    /**
     * Non-null exactly while a take is recording. onClick reads it both to toggle recording and to
     * keep the trumpet silent meanwhile.
     */
    private RecordManager recordManager;
    private ImageView im_card;
    private ImageView im_play_voice;
    private ImageView im_record;
    private TextView tv_word;
    private TextView tv_pinyin;
    private TextView tv_score;
    private TextView tv_record_tip;
    /**
     * Kept so stopPlayAnim can stop the trumpet frames; null when none are running.
     */
    private AnimationDrawable playAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display stays on while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout comes from getLayoutId and must contain every view id looked up below.
        setContentView(getLayoutId());
        vocabulary_id = getIntent().getStringExtra("vocabulary_id");
        train_name = getIntent().getStringExtra("train_name");
        report_train_id = getIntent().getStringExtra("report_train_id");
        // A missing extra becomes "", so the lookup and the submit never send a null report id.
        if (report_train_id == null) {
            report_train_id = "";
        }
        im_card = (ImageView) findViewById(R.id.im_card);
        im_play_voice = (ImageView) findViewById(R.id.im_play_voice);
        im_record = (ImageView) findViewById(R.id.im_record);
        tv_word = (TextView) findViewById(R.id.tv_word);
        tv_pinyin = (TextView) findViewById(R.id.tv_pinyin);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_record_tip = (TextView) findViewById(R.id.tv_record_tip);
        findViewById(R.id.im_exit_game).setOnClickListener(this);
        im_play_voice.setOnClickListener(this);
        im_record.setOnClickListener(this);
        // Called last, once every view is bound, because its success handler writes into those
        // views.
        getWordDetail();
    }

    protected int getLayoutId() {
        return R.layout.activity_scene_vocabulary_train;
    }

    protected boolean isLan() {
        return false;
    }

    protected String getLoginUserId() {
        LoginUserBean user = UserUtils.getUserBean();
        // With no logged-in user, requests carry an empty user_id.
        return user == null ? "" : user.getUser_id();
    }

    /**
     * 获取词汇详情
     */
    protected void getWordDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", getLoginUserId());
        map.put("vocabulary_id", vocabulary_id);
        map.put("report_train_id", report_train_id);
        // The map goes out as a UTF-8 JSON request body, not as form fields.
        RequestBody body = RequestBody.create(new Gson().toJson(map), MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().getSceneClassifyDetail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SceneClassifyDetailBean>(this, true) {
                    @Override
                    public void onSuccess(SceneClassifyDetailBean bean) {
                        if (bean.getList_vo() != null) {
                            for (SceneClassifyDetailBean.ListBean listBean : bean.getList_vo()) {
                                // Syllables are added in list order; a null list leaves pinyin
                                // empty, so scoring gets no pinyin.
                                addSpell(listBean.getSpell(), listBean.getTone());
                            }
                        }
                        // Runs after the loop so the pinyin line shows every syllable.
                        setWordView(bean.getVoca_name(), bean.getImg_url(), bean.getAudio_url(), bean.getReport_train_id(), bean.getTotal_score());
                    }

                    @Override
                    public void onError(String msg, String code) {
                        showError(msg, code);
                    }
                });
    }

    protected void addSpell(String spell, String tone) {
        // Spaces inside a syllable are removed so it stays one token; a null spell adds an empty
        // token.
        String s = spell == null ? "" : spell.replaceAll(" ", "");
        // The tone goes only into the display text. Spells ma, ma with tones 3, 1 give pinyin "ma
        // ma" and pinyinShow "ma3 ma1".
        pinyin = pinyin.isEmpty() ? s : pinyin + " " + s;
        pinyinShow.append(pinyinShow.length() == 0 ? "" : " ").append(s).append(tone == null ? "" : tone);
    }

    /**
     * A report id from the server replaces the one passed in; an earlier score is shown.
     */
    protected void setWordView(String name, String imgUrl, String audioUrl, String reportId, String score) {
        voca_name = name == null ? "" : name;
        audio_url = audioUrl;
        if (!TextUtils.isEmpty(reportId)) {
            report_train_id = reportId;
        }
        tv_word.setText(voca_name);
        tv_pinyin.setText(PinyinFormatter.formatHanyuPinyin(pinyinShow.toString()));
        Glide.with(this).load(imgUrl).into(im_card);
        if (!TextUtils.isEmpty(score)) {
            showScore(score);
        }
        // The word's sound plays as soon as the view is filled; playVoice returns at once without
        // an audio URL.
        playVoice();
    }

    protected void showError(String msg, String code) {
        // Code -105 opens the network dialog on whichever activity is on top instead of toasting.
        // Any other code shows its message only when it is non-empty.
        if ("-105".equals(code)) {
            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
        } else if (!TextUtils.isEmpty(msg)) {
            showRedToast(msg);
        }
    }

    private void showRedToast(String msg) {
        // Toast orientation follows isLan, which a subclass can override.
        if (isLan()) {
            ToastNewUtils.getInstance(this).showRedTextLanToast(msg);
        } else {
            ToastNewUtils.getInstance(this).showRedTextVerToast(msg);
        }
    }

    private void showScore(String score) {
        tv_score.setVisibility(View.VISIBLE);
        tv_score.setText(getString(R.string.txt_scene_vo_score, score));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_exit_game:
                finish();
                break;
            case R.id.im_play_voice:
                // 录音时不播放
                if (recordManager == null) {
                    playVoice();
                }
                break;
            case R.id.im_record:
                // The same button starts and stops a take: null recordManager means idle, anything
                // else means recording.
                if (recordManager == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
        }
    }

    private void playVoice() {
        if (TextUtils.isEmpty(audio_url)) {
            return;
        }
        // However playback ends, whether finished, failed or stopped, the trumpet goes back to its
        // still icon.
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String url) {
                stopPlayAnim();
            }

            @Override
            public void onErrorPlay() {
                stopPlayAnim();
            }

            @Override
            public void onStopPlay(String url) {
                stopPlayAnim();
            }
        });
        VoiceManager.instance().play(audio_url, true);
        im_play_voice.setBackgroundResource(R.drawable.trumpet_anim);
        // The drawable is read back after setting it so the running animation can be stopped
        // later.
        playAnim = (AnimationDrawable) im_play_voice.getBackground();
        playAnim.start();
    }

    private void stopPlayAnim() {
        if (playAnim != null) {
            playAnim.stop();
            playAnim = null;
        }
        im_play_voice.setBackgroundResource(R.mipmap.icon_trumpet_three);
    }

    private void startRecord() {
        // Any playing word sound is stopped before the permission request, so playback and
        // recording do not overlap.
        VoiceManager.instance().onDestory(audio_url);
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        // Each take gets a new file in app storage, named by the current time in
                        // milliseconds.
                        recordPath = new File(getFilesDir(), System.currentTimeMillis() + ".m4a").getPath();
                        recordManager = new RecordManager(recordPath);
                        // recordManager is set only once permission is granted, so a refusal
                        // leaves the screen idle.
                        recordManager.startRecord();
                        setRecording(true);
                    } else {
                        DialogUtils.showPermissionRejectDialog(this, getString(R.string.txt_record_permission_reject_tip), new DialogUtils.ActionDialogCallback() {
                            @Override
                            public void onConfirmClick() {
                                // Confirm opens this app's system settings page so the microphone
                                // can be allowed there.
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    }
                });
    }

    private void setRecording(boolean recording) {
        im_record.setImageResource(recording ? R.mipmap.icon_word_recording : R.mipmap.icon_word_record);
        tv_record_tip.setText(recording ? R.string.txt_scene_vo_recording : R.string.txt_scene_vo_record_start);
    }

    /**
     * 丢掉正在录的音
     */
    private void cancelRecord() {
        if (recordManager != null) {
            // The recorder is stopped and dropped, but the file at recordPath stays; stopRecord
            // relies on that to score and upload it.
            recordManager.stopRecord();
            recordManager = null;
            setRecording(false);
        }
    }

    /**
     * Stops the take, scores it, uploads it, then submits score and URL.
     */
    private void stopRecord() {
        // Stopping first closes the file before scoring reads it; recordPath still names that
        // file.
        cancelRecord();
        final JSONObject sdkJson;
        try {
            // Scored on the device against the word and the toneless pinyin. A JSONException ends
            // the flow here with a toast, and nothing is uploaded.
            sdkJson = SpeechEvaluator.evaluate(recordPath, voca_name, pinyin);
        } catch (JSONException e) {
            e.printStackTrace();
            showRedToast(getString(R.string.txt_record_upload_failed));
            return;
        }
        // The loading dialog spans only the upload; each upload outcome dismisses it before going
        // on.
        showLoading();
        File file = new File(recordPath);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
        ApiEngine.getInstance().uploadOneFile(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        // Only an error whose message is "timeout" also opens the network dialog;
                        // every error shows the upload-failed toast.
                        if ("timeout".equals(e.getMessage())) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        showRedToast(getString(R.string.txt_record_upload_failed));
                    }

                    @Override
                    public void onNext(UploadBean uploadBean) {
                        dismissLoading();
                        // error "0" 为上传成功
                        if (uploadBean != null && "0".equals(uploadBean.getError())) {
                            // Only the "result" object of the evaluation goes on, together with
                            // the uploaded file's URL.
                            submitVo(sdkJson.optJSONObject("result"), uploadBean.getUrl());
                        } else {
                            showRedToast(getString(R.string.txt_record_upload_failed));
                        }
                    }
                });
    }

    private void showLoading() {
        if (isLan()) {
            LoadingDialogLanUtil.showMessageProgressDialog(this, getString(R.string.txt_record_be_uploading));
        } else {
            LoadingDialogUtil.showMessageProgressDialog(this, getString(R.string.txt_record_be_uploading));
        }
    }

    private void dismissLoading() {
        if (isLan()) {
            LoadingDialogLanUtil.dismissProgressDialog();
        } else {
            LoadingDialogUtil.dismissProgressDialog();
        }
    }

    /**
     * detail_score is the per-character "details" array, as the scene record screens read it.
     */
    private void submitVo(JSONObject result, String recordUrl) {
        // "overall" is read as an int, 0 when missing, and sent as text, e.g. 87 becomes "87".
        final String totalScore = String.valueOf(result.optInt("overall"));
        SceneTrainVoReqBean bean = new SceneTrainVoReqBean();
        bean.setUser_id(getLoginUserId());
        bean.setTrain_name(train_name);
        bean.setVocabulary_id(vocabulary_id);
        bean.setVocabulary_name(voca_name);
        bean.setTotal_score(totalScore);
        // When "details" is missing, String.valueOf turns the null array into the text "null".
        bean.setDetail_score(String.valueOf(result.optJSONArray("details")));
        bean.setRecord_url(recordUrl);
        // This is the current id, which the lookup answer may have replaced.
        bean.setReport_id(report_train_id);
        RequestBody body = RequestBody.create(new Gson().toJson(bean), MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().sceneSubmitVo(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SceneVocabularyBean>(this, true) {
                    @Override
                    public void onSuccess(SceneVocabularyBean data) {
                        // Shows the score just submitted, replacing any earlier score from
                        // setWordView.
                        showScore(totalScore);
                        // 返回词汇的学习结果
                        Intent intent = new Intent();
                        intent.putExtra("vocabulary_id", vocabulary_id);
                        intent.putExtra("isLearned", "1");
                        intent.putExtra("report_train_id", report_train_id);
                        // The result is set only on a successful submit; leaving without one
                        // returns no learned flag.
                        setResult(RESULT_OK, intent);
                    }

                    @Override
                    public void onError(String msg, String code) {
                        showError(msg, code);
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面停止播放并丢掉未完成的录音
        VoiceManager.instance().onDestory(audio_url);
        // An unfinished take is dropped without scoring or upload, so returning to the screen
        // starts idle.
        cancelRecord();
    }
}
