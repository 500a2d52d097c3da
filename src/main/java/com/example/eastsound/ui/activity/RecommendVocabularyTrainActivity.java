/*
 * Plugs one day's recommended words into a shared word-training base. loadData builds a card per
 * word from the intent's list, and each scored take is posted with the recommend id. The answer
 * marks that word scored by storing its sdkJson on the bean. wordList and fragments share indexes,
 * so card i always shows word i. Once isAllScored holds, submitTrain hands the practice in and
 * goReport replaces this screen with the record detail.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;

import com.example.eastsound.R;
import com.example.eastsound.adapter.RecommendVocCardViewPagerAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.RecommendVoBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The day's recommended words, handed over by TaskAngleFragment: one card per word; once every
 * word is submitted the practice is handed in and RecommendTrainRecordDetailActivity opens.
 */
public class RecommendVocabularyTrainActivity extends BaseWordTrainActivity {

    private String recommend_id;
    private List<RecommendVoBean> wordList;
    private List<RecommendVocabularyCardFragment> fragments = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void loadData() {
        // Both extras are read with no null check, so the intent must carry a Bundle with
        // RecommendVoList and recommend_id; an empty list builds no cards.
        wordList = (List<RecommendVoBean>) getIntent().getExtras().getSerializable("RecommendVoList");
        recommend_id = getIntent().getExtras().getString("recommend_id");
        tv_title.setText(R.string.txt_recommend_vocabulary_title);
        for (int i = 0; i < wordList.size(); i++) {
            RecommendVocabularyCardFragment fragment = new RecommendVocabularyCardFragment();
            // Each card gets its own index and the total, e.g. index 2 of 5, matching its slot in
            // fragments.
            fragment.setData(wordList.get(i), i, wordList.size());
            fragments.add(fragment);
        }
        showCards(new RecommendVocCardViewPagerAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    protected String[] getWord(int pos) {
        // Returns null when loading has not run or pos is past the list, e.g. pos 5 with five
        // words; otherwise the name and pinyin of that word.
        return wordList != null && pos < wordList.size() ? new String[]{wordList.get(pos).getVoca_name(), wordList.get(pos).getPinyin_name()} : null;
    }

    @Override
    protected void submitWord(final int pos, final JSONObject sdkJson, String recordUrl) {
        RecommendVoBean vo = wordList.get(pos);
        Map<String, String> map = wordParams(vo.getId(), vo.getVoca_name(), sdkJson, recordUrl);
        map.put("recommendId", recommend_id);
        ApiEngine.getInstance().doRecommendSubmitVo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object data) {
                        // Each word's answer replaces report_train_id, so after several submits
                        // the base holds the id from the last one.
                        report_train_id = reportIdOf(data);
                        // Storing sdkJson marks this word scored for isAllScored, and the updated
                        // bean is handed back to the card at the same index.
                        vo.setSdkJson(sdkJson);
                        fragments.get(pos).setData(vo, pos, wordList.size());
                        // Called only after the bean is updated, so any check made from here
                        // already counts this word.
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
        // Any word still without an sdkJson, e.g. one of three not yet submitted, gives false; an
        // empty list gives true.
        for (RecommendVoBean vo : wordList) {
            if (vo.getSdkJson() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void submitTrain() {
        Map<String, String> map = trainParams();
        map.put("recommendId", recommend_id);
        ApiEngine.getInstance().submitRecommend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object data) {
                        onTrainSubmitted(-1);
                    }

                    @Override
                    public void onError(String message, String code) {
                        showError(message, code);
                    }
                });
    }

    @Override
    protected void goReport() {
        // finish() right after starting the report keeps this screen out of the back stack, so
        // Back from the report does not reopen a handed-in practice.
        Intent intent = new Intent(this, RecommendTrainRecordDetailActivity.class);
        intent.putExtra("recommend_id", recommend_id);
        startActivity(intent);
        finish();
    }
}
