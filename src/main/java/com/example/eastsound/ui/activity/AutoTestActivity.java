/*
 * Runs a fixed list of words as a test, one word at a time, driven by position into voList.
 * getTestList loads and flattens the words, and showItem draws the current one. A take then goes
 * through startRecord, stopRecord, onRecorded for on-device scoring, and onScored. Outside the
 * warm-up it continues through uploadRecord and submitVo, whose reply becomes report_train_id for
 * the next word, and nextItem advances. recordManager is non-null while a take runs, and each
 * button click uses that to toggle. Past the last word, the record button becomes a retry for
 * submitTest. Subclasses change the behaviour through judgedByAdult and getTrainType.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.CusClassCommonBean;
import com.example.eastsound.bean.TestListBean;
import com.example.eastsound.bean.TestVoBean;
import com.example.eastsound.bean.UploadBean;
import com.example.eastsound.bean.VoPraResultBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.RecordManager;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.speecheval.SpeechEvaluator;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Pronunciation test, automatic mode. test_type "1" is the warm-up: its answers are scored but not
 * kept, and it ends on HotTestFinishActivity. test_type "0" is the formal test: each answer is
 * uploaded and submitted as a word result of one record with train_model "4" (the test filter of
 * the history), and the end opens TestResultActivity for that record. ManualTestActivity reuses
 * this screen with the adult's right/wrong in place of the evaluator.
 */
public class AutoTestActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    /**
     * Protected so a subclass can retitle it; its text is also sent as train_name with every word
     * in submitVo.
     */
    protected TextView tv_title;
    private TextView tv_progress;
    private ImageView im_picture;
    private TextView tv_pinyin;
    private TextView tv_word;
    private ImageView im_audio;
    /**
     * Plays three roles through its text: start a take, stop it, and after the last word retry
     * submitTest (see onClick). Its visibility depends on judgedByAdult.
     */
    protected TextView tv_record;
    protected LinearLayout ll_judge;

    private String test_type;//"1" 热身，"0" 正式测试
    /**
     * Also passed on to HotTestFinishActivity when a warm-up ends.
     */
    private int shouldAudioTip;//1 每题自动播放读音
    /**
     * All test words in the order returned, flattened from every TestListBean. It is filled once
     * in getTestList and not changed after that.
     */
    private List<TestVoBean> voList = new ArrayList<>();
    /**
     * Index of the current word. It reaches voList.size() after the last word is done, and onClick
     * treats that value as the finished state.
     */
    private int position;
    /**
     * Non-null while a take runs and set back to null when it stops; onClick uses it to choose
     * between start and stop.
     */
    private RecordManager recordManager;
    /**
     * Path of the latest take, still read by onRecorded and uploadRecord after recordManager has
     * been cleared.
     */
    private String recordPath;
    /**
     * Sent empty with the first word; each submitVo reply replaces it. Example: word 1 goes out
     * with "", the reply id is kept, and word 2 and then submitTest go out with that id.
     */
    private String report_train_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_test);
        // A missing extra leaves test_type null. isWarmUp treats null as the formal test, and
        // getTestList sends the null as it is.
        test_type = getIntent().getStringExtra("test_type");
        shouldAudioTip = getIntent().getIntExtra("shouldAudioTip", 0);
        initView();
        getTestList();
    }

    protected void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_auto_pronunciation);
        tv_progress = findViewById(R.id.tv_progress);
        im_picture = findViewById(R.id.im_picture);
        tv_pinyin = findViewById(R.id.tv_pinyin);
        tv_word = findViewById(R.id.tv_word);
        im_audio = findViewById(R.id.im_audio);
        im_audio.setOnClickListener(this);
        tv_record = findViewById(R.id.tv_record);
        tv_record.setOnClickListener(this);
        ll_judge = findViewById(R.id.ll_judge);
        // Both judge buttons are wired up here, but ll_judge is only shown when judgedByAdult
        // returns true.
        findViewById(R.id.tv_right).setOnClickListener(this);
        findViewById(R.id.tv_wrong).setOnClickListener(this);
    }

    /**
     * HotTestFinishActivity's train_type for this mode.
     */
    protected String getTrainType() {
        return "auto";
    }

    private boolean isWarmUp() {
        // Written as "1".equals(...) so a null test_type gives false rather than an exception.
        return "1".equals(test_type);
    }

    /**
     * Fetches the word list once per screen. The bound BaseObserver gets this activity and true
     * for every request in this class.
     */
    private void getTestList() {
        Map<String, String> params = new HashMap<>();
        params.put("test_type", test_type);
        ApiEngine.getInstance().getTestList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TestListBean>>(this, true) {
                    @Override
                    public void onSuccess(List<TestListBean> testList) {
                        // 各项测试的词语连成一套题
                        if (testList != null) {
                            for (TestListBean bean : testList) {
                                if (bean.getListVo() != null) {
                                    voList.addAll(bean.getListVo());
                                }
                            }
                        }
                        // Also reached when the request succeeded but returned no words. finish
                        // followed by return keeps showItem from calling get(0) on an empty list.
                        if (voList.isEmpty()) {
                            ToastNewUtils.getInstance(AutoTestActivity.this).showRedTextVerToast(getString(R.string.txt_test_empty));
                            finish();
                            return;
                        }
                        showItem();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // For any other error code nothing is shown and voList stays empty, so
                        // onClick ignores every button except back.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }

    /**
     * Redraws the whole card at position. It is also the reset used after a failed take, upload or
     * word submit: it restores the record text and shows the record button or the judge row again,
     * undoing the hiding done in onScored.
     */
    private void showItem() {
        TestVoBean vo = voList.get(position);
        // The progress shown is 1-based; at position 0 of 12 words, the string gets the arguments
        // 1 and 12.
        tv_progress.setText(getString(R.string.txt_test_progress, position + 1, voList.size()));
        Glide.with(this).load(vo.getImg_url()).into(im_picture);
        tv_pinyin.setText(vo.getPinyin());
        tv_word.setText(vo.getVoca_name());
        tv_record.setText(R.string.txt_click_to_record);
        tv_record.setVisibility(judgedByAdult() ? View.GONE : View.VISIBLE);
        ll_judge.setVisibility(judgedByAdult() ? View.VISIBLE : View.GONE);
        if (shouldAudioTip == 1) {
            playTip();
        }
    }

    private void playTip() {
        VoiceManager.instance().play(voList.get(position).getAudio_url(), true);
    }

    @Override
    public void onClick(View v) {
        // Branch order matters. Back always works; with no words nothing else does; once position
        // has passed the end, only the record button acts, as a retry for submitTest; otherwise
        // the normal buttons apply.
        int id = v.getId();
        if (id == R.id.rl_back) {
            backClick();
        } else if (voList.isEmpty()) {
            return;
        } else if (position >= voList.size()) {
            // 结束提交失败后重试
            if (id == R.id.tv_record) {
                submitTest();
            }
        } else if (id == R.id.im_audio) {
            // The audio button is ignored while a take runs; startRecord also stops any playback
            // before it starts recording.
            if (recordManager == null) {
                playTip();
            }
        } else if (id == R.id.tv_record) {
            if (recordManager == null) {
                startRecord();
            } else {
                stopRecord();
            }
        } else if (id == R.id.tv_right) {
            // The adult's mark becomes a score of 100 or 0 with an empty detail, and enters the
            // same path as an evaluated take.
            onScored(100, "");
        } else if (id == R.id.tv_wrong) {
            onScored(0, "");
        }
    }

    private void startRecord() {
        // Both permissions are requested on every take. RxPermissions emits true only when all
        // requested permissions are granted; a refusal shows a toast and leaves recordManager
        // null.
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(granted -> {
                    if (granted) {
                        VoiceManager.instance().stop();
                        // Each take goes to a new file under the app's files directory, named by
                        // the current time in milliseconds, such as <millis>.mp3.
                        recordPath = getFilesDir().getPath() + File.separator + System.currentTimeMillis() + ".mp3";
                        recordManager = new RecordManager(recordPath);
                        recordManager.startRecord();
                        tv_record.setText(R.string.txt_click_to_stop);
                    } else {
                        ToastNewUtils.getInstance(this).showRedTextVerToast(getString(R.string.txt_record_permission_reject_tip));
                    }
                });
    }

    private void stopRecord() {
        // recordManager is nulled before scoring so the next tap starts a new take even if scoring
        // or the upload fails.
        recordManager.stopRecord();
        recordManager = null;
        onRecorded();
    }

    /**
     * The manual test records nothing (it asks for no microphone): the adult listens and marks.
     */
    protected boolean judgedByAdult() {
        return false;
    }

    /**
     * The evaluator scores the take against the word and its pinyin.
     */
    private void onRecorded() {
        // Any failure, whether from the evaluator or a missing result, overall or details, shows a
        // toast and redraws the same word so it can be recorded again; position does not move. The
        // details array is passed on as its JSON text.
        TestVoBean vo = voList.get(position);
        try {
            JSONObject result = SpeechEvaluator.evaluate(recordPath, vo.getVoca_name(), vo.getPinyin()).getJSONObject("result");
            onScored(result.getInt("overall"), result.getJSONArray("details").toString());
        } catch (Exception e) {
            ToastNewUtils.getInstance(this).showRedTextVerToast(getString(R.string.txt_record_upload_failed));
            showItem();
        }
    }

    private void onScored(int score, String detail) {
        // 热身不提交
        if (isWarmUp()) {
            nextItem();
        } else {
            // 提交中不能再录或再判
            tv_record.setVisibility(View.GONE);
            ll_judge.setVisibility(View.GONE);
            // The adult path has no recording to upload, so submitVo receives an empty record_url.
            if (judgedByAdult()) {
                submitVo("", score, detail);
            } else {
                uploadRecord(score, detail);
            }
        }
    }

    /**
     * Sends the take as a multipart part named file. Only a non-null reply with error "0" counts
     * as uploaded; any other reply, or a transport error, goes to uploadFailed. score and detail
     * are final so the callbacks can use them.
     */
    private void uploadRecord(final int score, final String detail) {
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
                        uploadFailed();
                    }

                    @Override
                    public void onNext(UploadBean uploadBean) {
                        if (uploadBean != null && "0".equals(uploadBean.getError())) {
                            submitVo(uploadBean.getUrl(), score, detail);
                        } else {
                            uploadFailed();
                        }
                    }
                });
    }

    // 上传失败：这一题重新录
    private void uploadFailed() {
        // Also called when submitVo fails, so a failed word submit also sends the user back to
        // record or judge the same word; position is not advanced.
        ToastNewUtils.getInstance(this).showRedTextVerToast(getString(R.string.txt_record_upload_failed));
        showItem();
    }

    private void submitVo(String recordUrl, int score, String detail) {
        // Sends one word's result. train_model "4" and the title text are the same for every word,
        // and report_train_id is whatever the previous word's reply left.
        TestVoBean vo = voList.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("train_model", "4");
        params.put("train_name", tv_title.getText().toString());
        params.put("report_train_id", report_train_id);
        params.put("vocabulary_id", String.valueOf(vo.getId()));
        params.put("vocabulary_name", vo.getVoca_name());
        params.put("total_score", String.valueOf(score));
        params.put("detail_score", detail);
        params.put("record_url", recordUrl);
        ApiEngine.getInstance().doSubmitVoClassify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VoPraResultBean>(this, true) {
                    @Override
                    public void onSuccess(VoPraResultBean bean) {
                        // The reply id is stored before nextItem runs, so the next word, or
                        // submitTest at the end, carries it.
                        report_train_id = bean.getReport_train_id();
                        nextItem();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        uploadFailed();
                    }
                });
    }

    private void nextItem() {
        // Advances and then picks one of three outcomes: the next word, the end of the warm-up, or
        // the final submit. Example: with 3 words, after the third one position becomes 3, which
        // is not less than 3, so the test ends.
        position++;
        if (position < voList.size()) {
            showItem();
        } else if (isWarmUp()) {
            Intent intent = new Intent(this, HotTestFinishActivity.class);
            intent.putExtra("train_type", getTrainType());
            intent.putExtra("shouldAudioTip", shouldAudioTip);
            startActivity(intent);
            finish();
        } else {
            submitTest();
        }
    }

    // 结束这次测试，打开测试结果
    private void submitTest() {
        // report_train_id is sent unchanged, so a retry closes the same record. On success,
        // TestResultActivity receives that same id.
        Map<String, String> params = new HashMap<>();
        params.put("train_model", "4");
        params.put("report_train_id", report_train_id);
        ApiEngine.getInstance().doSubmitTrainClassify(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CusClassCommonBean>(this, true) {
                    @Override
                    public void onSuccess(CusClassCommonBean bean) {
                        Intent intent = new Intent(AutoTestActivity.this, TestResultActivity.class);
                        intent.putExtra("report_train_id", report_train_id);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        ToastNewUtils.getInstance(AutoTestActivity.this).showRedTextVerToast(msg);
                        // On failure, the record button turns into a retry; since position now
                        // equals voList.size(), onClick sends its tap back to submitTest.
                        tv_record.setText(R.string.txt_network_retry);
                        tv_record.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key and the back button share the confirm dialog; returning true stops the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backClick() {
        // Confirming leaves the test without submitting anything; cancelling keeps the current
        // word on screen.
        DialogUtils.showExitTestDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                finish();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and any running take so that neither outlives the screen.
        VoiceManager.instance().stop();
        if (recordManager != null) {
            recordManager.stopRecord();
        }
    }
}
