/*
 * Runs one word pack on top of BaseWordTrainActivity. loadData fetches the pack and builds one
 * VocabularyCardFragment per word plus a final report page, so a word's index is also its page
 * index. Each recording goes up through doSubmitVoClassify, and its score JSON is stored on the
 * word bean itself, which is also the fragment's data. isAllScored checks those beans before
 * submitTrain sends the pack with doSubmitTrainClassify, and goReport then opens the record screen
 * with the last report_train_id. levelParams is merged into every request.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;

import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.ClassifyDetalBean;
import com.example.eastsound.bean.CusClassCommonBean;
import com.example.eastsound.bean.VoPraResultBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One word pack of the vocabulary road: one card per word, and the last page is the report, which
 * leads to TrainRecordDetailActivity.
 */
public class VocabularyTrainActivity extends BaseWordTrainActivity {

    private String id;
    private String level_id;
    private List<ClassifyDetalBean.ListVoBean> wordList = new ArrayList<>();
    private List<VocabularyCardFragment> fragments = new ArrayList<>();

    @Override
    protected void loadData() {
        // id has to arrive as a String extra, since getStringExtra gives null for an int. level_id
        // accepts either type through String.valueOf.
        id = getIntent().getStringExtra("id");
        level_id = String.valueOf(getIntent().getExtras().get("level_id"));
        ApiEngine.getInstance().getClassifyDetail(levelParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ClassifyDetalBean>(this, true) {
                    @Override
                    public void onSuccess(ClassifyDetalBean data) {
                        tv_title.setText(data.getSyllable_name());
                        wordList.addAll(data.getList_vo());
                        //最后多一页训练报告
                        int total = wordList.size() + 1;
                        for (int i = 0; i < total; i++) {
                            VocabularyCardFragment fragment = new VocabularyCardFragment();
                            // The report page gets a ListVoBean built with 1 instead of a server
                            // word. It is not in wordList, so getWord and isAllScored never see
                            // it.
                            fragment.setData(i < wordList.size() ? wordList.get(i) : new ClassifyDetalBean.ListVoBean(1), i, total);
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
     * Returns a new map on each call, and putAll lets its keys replace the same keys in the word
     * and train maps.
     */
    private Map<String, String> levelParams() {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        map.put("level_id", level_id);
        return map;
    }

    @Override
    protected String[] getWord(int pos) {
        // The page index is the word index, so the report page at pos == wordList.size() gives
        // null.
        return pos < wordList.size() ? new String[]{wordList.get(pos).getVoca_name(), wordList.get(pos).getPinyin_name()} : null;
    }

    @Override
    protected void submitWord(final int pos, final JSONObject sdkJson, String recordUrl) {
        // This bean is captured by the callback below, which writes the score onto it.
        ClassifyDetalBean.ListVoBean vo = wordList.get(pos);
        Map<String, String> map = wordParams(vo.getId(), vo.getVoca_name(), sdkJson, recordUrl);
        map.putAll(levelParams());
        ApiEngine.getInstance().doSubmitVoClassify(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VoPraResultBean>(this, true) {
                    @Override
                    public void onSuccess(VoPraResultBean data) {
                        // Overwritten by every word that succeeds, so the last value is the one
                        // goReport sends.
                        report_train_id = data.getReport_train_id();
                        vo.setSdkJson(sdkJson);
                        // fragments.size() includes the report page, the same total that loadData
                        // gave each fragment.
                        fragments.get(pos).setData(vo, pos, fragments.size());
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
        // A pack with no words returns true at once.
        for (ClassifyDetalBean.ListVoBean vo : wordList) {
            if (vo.getSdkJson() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void submitTrain() {
        Map<String, String> map = trainParams();
        map.putAll(levelParams());
        ApiEngine.getInstance().doSubmitTrainClassify(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CusClassCommonBean>(this, true) {
                    @Override
                    public void onSuccess(CusClassCommonBean data) {
                        // wordList.size() is the report page's index, because that page comes
                        // right after the last word.
                        onTrainSubmitted(wordList.size());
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
        startActivity(intent);
        // Finishing here means back from the record screen does not return to this finished pack.
        finish();
    }
}
