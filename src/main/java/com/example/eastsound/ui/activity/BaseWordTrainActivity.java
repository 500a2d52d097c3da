/*
 * Subclasses supply the data and the network calls; this class owns the pager, the record button
 * and the path a take follows. A run starts with loadData, which must end in showCards. Each take
 * goes through stopRecord, then submitWord in the subclass, then afterWordSubmitted, which calls
 * submitTrain once isAllScored holds; the subclass finishes with onTrainSubmitted. Shared state:
 * recordManager is non-null while a take runs, report_train_id carries the record from word to
 * word, and isTrainSubmitted, once set, hides the record row, lets back leave without asking and
 * unlocks the report event.
 */
package com.example.eastsound.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.UploadBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.RecordManager;
import com.example.eastsound.util.ToastNewUtils;
import com.speecheval.SpeechEvaluator;
import com.tbruyelle.rxpermissions2.RxPermissions;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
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
 * Common part of the word-card trainings (syllable, vocabulary, homework, recommendation): a pager
 * of card fragments with a record button under it. A take is scored when it stops, uploaded, and
 * handed to the subclass, which submits the word, then the whole training, and opens the result.
 */
public abstract class BaseWordTrainActivity extends BaseActivity implements View.OnClickListener {

    protected ViewPager view_pager;
    protected TextView tv_title;
    private LinearLayout ll_record;
    private ImageView im_record;
    private TextView tv_record_tip;
    /**
     * Non-null while a take runs. The record button, page changes and onDestroy all check it
     * before acting.
     */
    private RecordManager recordManager;
    private String recordPath;
    /**
     * Returned by the first word submit; later words and the final submit add to that record.
     */
    protected String report_train_id = "";
    /**
     * Set only by onTrainSubmitted and never cleared here; after that, the record row stays hidden
     * on every page.
     */
    protected boolean isTrainSubmitted;
    /**
     * Taken when the screen is created, so train_long in trainParams also counts loading time and
     * time spent on non-word pages.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_train);
        view_pager = findViewById(R.id.view_pager);
        tv_title = findViewById(R.id.tv_title);
        ll_record = findViewById(R.id.ll_record);
        im_record = findViewById(R.id.im_record);
        tv_record_tip = findViewById(R.id.tv_record_tip);
        findViewById(R.id.rl_back).setOnClickListener(this);
        im_record.setOnClickListener(this);
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // 翻页时丢掉还在录的音
                cancelRecord();
                // The record row follows the new page before the subclass hook runs.
                updateRecordView(position);
                onCardSelected(position);
            }
        });
        startTime = System.currentTimeMillis();
        // Called last, after the views and the page listener exist, because the subclass calls
        // showCards from it.
        loadData();
    }

    /**
     * 加载词语，完成后调用 showCards
     */
    protected abstract void loadData();

    /**
     * {word, pinyin} of the card at pos, or null when that page is no word card (intro, report).
     */
    protected abstract String[] getWord(int pos);

    /**
     * Submits one scored and uploaded take; on success the subclass shows the score on the card
     * and calls afterWordSubmitted.
     */
    protected abstract void submitWord(int pos, JSONObject sdkJson, String recordUrl);

    protected abstract boolean isAllScored();

    protected abstract void submitTrain();

    protected abstract void goReport();

    protected void onCardSelected(int pos) {
    }

    protected void showCards(PagerAdapter adapter) {
        view_pager.setAdapter(adapter);
        // Needed because setting an adapter does not fire onPageSelected for the first page, so
        // the row would otherwise keep its layout visibility.
        updateRecordView(0);
    }

    protected FragmentPagerAdapter cardAdapter(final List<? extends Fragment> list) {
        // Positions map straight to list indexes, and getCount reads the list's size on every
        // call.
        return new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public int getCount() {
                return list.size();
            }
        };
    }

    /**
     * 单个词语提交的公共参数
     */
    protected Map<String, String> wordParams(int vocabularyId, String vocabularyName, JSONObject sdkJson, String recordUrl) {
        // sdkJson must contain a result object; if it doesn't, result is null and the next line
        // throws. total_score is result.overall, and detail_score joins each details entry's
        // overall with commas, writing 0 for a non-object entry. For example, details
        // [{overall:80},{overall:65}] gives "80,65", and a missing details array gives "".
        JSONObject result = sdkJson.optJSONObject("result");
        JSONArray details = result.optJSONArray("details");
        StringBuilder detail = new StringBuilder();
        for (int i = 0; details != null && i < details.length(); i++) {
            detail.append(i == 0 ? "" : ",").append(details.optJSONObject(i) == null ? 0 : details.optJSONObject(i).optInt("overall"));
        }
        Map<String, String> map = new HashMap<>();
        map.put("train_name", tv_title.getText().toString());
        map.put("vocabulary_id", String.valueOf(vocabularyId));
        map.put("vocabulary_name", vocabularyName);
        map.put("total_score", String.valueOf(result.optInt("overall")));
        map.put("detail_score", detail.toString());
        map.put("record_url", recordUrl);
        map.put("report_train_id", report_train_id);
        return map;
    }

    /**
     * 整个训练提交的公共参数，训练时长按秒
     */
    protected Map<String, String> trainParams() {
        Map<String, String> map = new HashMap<>();
        map.put("report_train_id", report_train_id);
        // Integer division drops the remainder, so 125900 ms gives 125.
        map.put("train_long", String.valueOf((System.currentTimeMillis() - startTime) / 1000));
        return map;
    }

    /**
     * For the submits whose data is untyped (Object): Gson gives a map, read report_train_id from it.
     */
    protected static String reportIdOf(Object data) {
        // Returns "" when data is not a map or has no report_train_id. String.valueOf prints the
        // value in whatever type it was parsed as; for example, a Double 12.0 becomes "12.0".
        if (data instanceof Map && ((Map<?, ?>) data).get("report_train_id") != null) {
            return String.valueOf(((Map<?, ?>) data).get("report_train_id"));
        }
        return "";
    }

    protected void afterWordSubmitted() {
        // Subclasses call this after each word succeeds. Until onTrainSubmitted runs, the record
        // row stays visible, so any further scored word calls submitTrain again.
        if (isAllScored()) {
            submitTrain();
        }
    }

    /**
     * reportPos: the pager's report page, or -1 to go straight to the result screen.
     */
    protected void onTrainSubmitted(int reportPos) {
        isTrainSubmitted = true;
        // The row is hidden at once because updateRecordView only runs on page changes and in
        // showCards.
        ll_record.setVisibility(View.GONE);
        if (reportPos < 0) {
            goReport();
        } else {
            view_pager.setCurrentItem(reportPos);
        }
    }

    protected void showError(String message, String code) {
        // This code shows the network dialog on the current top activity instead of a toast; any
        // other code shows message.
        if ("-105".equals(code)) {
            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
        } else {
            ToastNewUtils.getInstance(this).showRedTextVerToast(message);
        }
    }

    /**
     * The card fragments post these plain strings from their report page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCardEvent(String event) {
        // The strings must match exactly, resutlTrainReport included, as it is spelled here.
        // checkResult goes to page 1 when page 0 is not a word card, for example an intro page.
        if ("checkResult".equals(event)) {
            //回到第一张词语卡片查看得分
            view_pager.setCurrentItem(getWord(0) == null ? 1 : 0);
        } else if ("resutlTrainReport".equals(event)) {
            if (isTrainSubmitted) {
                goReport();
            } else {
                ToastNewUtils.getInstance(this).showRedTextVerToast(getString(R.string.txt_word_train_unfinished));
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                exitTrain();
                break;
            case R.id.im_record:
                if (recordManager == null) {
                    startRecord();
                } else {
                    stopRecord();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitTrain();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitTrain() {
        // Once the training is submitted, back leaves at once without the dialog.
        if (isTrainSubmitted) {
            finish();
            return;
        }
        // 取消是退出，确定是继续训练
        DialogUtils.showTrainExitDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onCancelClick() {
                finish();
            }

            @Override
            public void onConfirmClick() {
            }
        });
    }

    private void updateRecordView(int pos) {
        // Hidden on pages where getWord returns null and on every page after submission.
        ll_record.setVisibility(getWord(pos) == null || isTrainSubmitted ? View.GONE : View.VISIBLE);
    }

    private void setRecording(boolean recording) {
        im_record.setImageResource(recording ? R.mipmap.icon_word_recording : R.mipmap.icon_word_record);
        tv_record_tip.setText(recording ? R.string.txt_word_recording : R.string.txt_word_record_start);
    }

    private void startRecord() {
        // Only the microphone is requested. A refusal offers the app's system settings page
        // instead of asking again; each take goes to a new .m4a file named by the current
        // milliseconds.
        new RxPermissions(this).request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        recordPath = new File(getFilesDir(), System.currentTimeMillis() + ".m4a").getPath();
                        recordManager = new RecordManager(recordPath);
                        recordManager.startRecord();
                        setRecording(true);
                    } else {
                        DialogUtils.showPermissionRejectDialog(this, getString(R.string.txt_record_permission_reject_tip), new DialogUtils.ActionDialogCallback() {
                            @Override
                            public void onConfirmClick() {
                                startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
                            }

                            @Override
                            public void onCancelClick() {
                            }
                        });
                    }
                });
    }

    private void cancelRecord() {
        // Discards the take without scoring it. It does nothing when no take runs, so page changes
        // and onDestroy can call it at any time.
        if (recordManager != null) {
            recordManager.stopRecord();
            recordManager = null;
            setRecording(false);
        }
    }

    /**
     * Stops the take, scores it on the device, uploads it, and hands score and URL to submitWord.
     */
    private void stopRecord() {
        cancelRecord();
        // pos is read and kept final here, so the submit goes to the card that was showing when
        // the take stopped, even if the page changes during the upload.
        final int pos = view_pager.getCurrentItem();
        // Non-null here: a page change cancels any take, and the record row is hidden on pages
        // where getWord returns null.
        String[] word = getWord(pos);
        final JSONObject sdkJson;
        try {
            // Scoring runs before the upload, so a failed evaluation never uploads; only
            // JSONException is caught.
            sdkJson = SpeechEvaluator.evaluate(recordPath, word[0], word[1]);
        } catch (JSONException e) {
            e.printStackTrace();
            ToastNewUtils.getInstance(this).showRedTextVerToast(getString(R.string.txt_record_upload_failed));
            return;
        }
        LoadingDialogUtil.showMessageProgressDialog(this, getString(R.string.txt_record_be_uploading));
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
                        LoadingDialogUtil.dismissProgressDialog();
                        // A "timeout" message also shows the network dialog. Every error ends with
                        // the upload-failed toast and no submit, so the same card can be recorded
                        // again.
                        if ("timeout".equals(e.getMessage())) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        ToastNewUtils.getInstance(BaseWordTrainActivity.this).showRedTextVerToast(getString(R.string.txt_record_upload_failed));
                    }

                    @Override
                    public void onNext(UploadBean uploadBean) {
                        LoadingDialogUtil.dismissProgressDialog();
                        // error "0" 为上传成功
                        if (uploadBean != null && "0".equals(uploadBean.getError())) {
                            submitWord(pos, sdkJson, uploadBean.getUrl());
                        } else {
                            ToastNewUtils.getInstance(BaseWordTrainActivity.this).showRedTextVerToast(getString(R.string.txt_record_upload_failed));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops any running take before the base class teardown.
        cancelRecord();
        super.onDestroy();
    }
}
