/*
 * Runs one syllable level on top of BaseWordTrainActivity, which drives the cards and calls the
 * hooks here. loadData builds dataList and a matching SyllableCardFragment list: an intro bean,
 * one bean per word and a report bean. A word's recording goes up through submitWord, and on
 * success its score JSON is kept on the bean. Once the base class finds isAllScored true,
 * submitTrain sends the level and moves to the report page, and goReport opens the record screen.
 * Every request carries levelParams, and leaving the intro page sends a one-time learned mark.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;

import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.CusCommonBean;
import com.example.eastsound.bean.CustomSyllableDetailBean;
import com.example.eastsound.bean.SyllableDetailBean;
import com.example.eastsound.bean.VoPraResultBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One level of the syllable road. Page 0 is the study intro, then one card per word, and the last
 * page is the report; the report leads to TrainRecordDetailActivity.
 */
public class SyllableTrainActivity extends BaseWordTrainActivity {

    /**
     * Kept as strings because they go straight into the request maps built by levelParams.
     */
    private String id;
    private String level_id;
    /**
     * Not used here, only passed on unchanged to the report screen in goReport.
     */
    private boolean istestFirst;
    /**
     * True once the server says the syllable is learned or a learned mark has been sent. It stops
     * onCardSelected from sending the mark again, and a failed mark resets it.
     */
    private boolean isLearned;
    /**
     * Index-aligned with fragments: index 0 is the intro, 1..n are the words and n+1 is the
     * report. For example, three words give size 5 with the report at 4.
     */
    private List<CustomSyllableDetailBean> dataList = new ArrayList<>();
    private List<SyllableCardFragment> fragments = new ArrayList<>();

    @Override
    protected void loadData() {
        // RoadNewActivity puts the ids as String, StudySuggestActivity as int
        id = String.valueOf(getIntent().getExtras().get("id"));
        // String.valueOf gives the same text for either extra type, so 12 and "12" both become
        // "12".
        level_id = String.valueOf(getIntent().getExtras().get("level_id"));
        istestFirst = getIntent().getBooleanExtra("istestFirst", false);
        ApiEngine.getInstance().getSyllableDetail(levelParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SyllableDetailBean>(this, true) {
                    @Override
                    public void onSuccess(SyllableDetailBean data) {
                        tv_title.setText(data.getSyllable_name());
                        // Only the exact string "1" counts as learned. Any other value, including
                        // null, leaves isLearned false, so the mark is sent on the first swipe.
                        isLearned = "1".equals(data.getIs_learn());
                        //第一页学习提示
                        CustomSyllableDetailBean start = new CustomSyllableDetailBean(0);
                        start.setData_id(data.getId());
                        start.setData_syllable_name(data.getSyllable_name());
                        start.setData_video_url(data.getVideo_url());
                        start.setData_img_url(data.getImg_url());
                        start.setData_tips(data.getTips());
                        dataList.add(start);
                        for (SyllableDetailBean.ListVoBean vo : data.getList_vo()) {
                            CustomSyllableDetailBean bean = new CustomSyllableDetailBean(1);
                            bean.setListVoBean(vo);
                            dataList.add(bean);
                        }
                        //最后一页训练报告
                        dataList.add(new CustomSyllableDetailBean(2));
                        // Each fragment gets its own index and the full total, and that total
                        // counts the intro and report pages as well as the words.
                        for (int i = 0; i < dataList.size(); i++) {
                            SyllableCardFragment fragment = new SyllableCardFragment();
                            fragment.setData(dataList.get(i), i, dataList.size());
                            fragments.add(fragment);
                        }
                        showCards(cardAdapter(fragments));
                    }

                    @Override
                    public void onError(String message, String code) {
                        showError(message, code);
                    }
                });
    }

    /**
     * Returns a new map on every call. submitWord and submitTrain merge it into their own maps,
     * and through putAll its id and level_id replace any keys of the same name.
     */
    private Map<String, String> levelParams() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("level_id", level_id);
        return map;
    }

    /**
     * Leaving the intro page the first time marks the syllable as learned.
     */
    @Override
    protected void onCardSelected(int pos) {
        // Page 0 is the intro, so only reaching a later page counts, and nothing is sent once
        // isLearned is true.
        if (pos == 0 || isLearned) {
            return;
        }
        // Set before the request so quick swipes through several pages send only one mark. onError
        // clears it so a later swipe tries again.
        isLearned = true;
        ApiEngine.getInstance().doSubmitLearnedMark(levelParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, false) {
                    @Override
                    public void onSuccess(Object data) {
                    }

                    @Override
                    public void onError(String message, String code) {
                        isLearned = false;
                    }
                });
    }

    @Override
    protected String[] getWord(int pos) {
        // Gives null for the intro and report beans, which are built without a ListVoBean, and for
        // any position past the list.
        SyllableDetailBean.ListVoBean vo = pos < dataList.size() ? dataList.get(pos).getListVoBean() : null;
        return vo == null ? null : new String[]{vo.getVoca_name(), vo.getPinyin_name()};
    }

    @Override
    protected void submitWord(final int pos, final JSONObject sdkJson, String recordUrl) {
        // pos must be a word page, because the intro and report beans carry no ListVoBean.
        SyllableDetailBean.ListVoBean vo = dataList.get(pos).getListVoBean();
        Map<String, String> map = wordParams(vo.getId(), vo.getVoca_name(), sdkJson, recordUrl);
        map.putAll(levelParams());
        ApiEngine.getInstance().doSubmitVo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VoPraResultBean>(this, true) {
                    @Override
                    public void onSuccess(VoPraResultBean data) {
                        // Each word that succeeds overwrites this id, so goReport passes on the
                        // one from the last submission.
                        report_train_id = data.getReport_train_id();
                        // Keeping sdkJson on the bean marks the word as scored for isAllScored.
                        // Setting the fragment's data again redraws the card with the score.
                        dataList.get(pos).setSdkJson(sdkJson);
                        fragments.get(pos).setData(dataList.get(pos), pos, dataList.size());
                        afterWordSubmitted();
                    }

                    @Override
                    public void onError(String message, String code) {
                        showError(message, code);
                    }
                });
    }

    @Override
    protected boolean isAllScored() {
        // Only beans with a ListVoBean are checked, so the intro and report pages are skipped. A
        // level with no words returns true.
        for (CustomSyllableDetailBean bean : dataList) {
            if (bean.getListVoBean() != null && bean.getSdkJson() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void submitTrain() {
        Map<String, String> map = trainParams();
        map.putAll(levelParams());
        ApiEngine.getInstance().doSubmitTrain(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CusCommonBean>(this, true) {
                    @Override
                    public void onSuccess(CusCommonBean data) {
                        // dataList.size() - 1 is the report page index, for example 4 when there
                        // are three words.
                        onTrainSubmitted(dataList.size() - 1);
                    }

                    @Override
                    public void onError(String message, String code) {
                        showError(message, code);
                    }
                });
    }

    @Override
    protected void goReport() {
        Intent intent = new Intent(this, TrainRecordDetailActivity.class);
        intent.putExtra("reportId", report_train_id);
        intent.putExtra("istestFirst", istestFirst);
        startActivity(intent);
        // Finishing here means back from the report screen does not reopen the finished level.
        finish();
    }
}
