/*
 * Only the word lookup differs from the screen it extends. It asks getErrorClassifyDetail for the
 * word, then feeds the answer through the same inherited spelling and word-view steps. Everything
 * after the lookup therefore runs unchanged.
 */
package com.example.eastsound.ui.activity;

import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.ErrorClassifyDetailBean;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Word screen of the detective "new discovery" level, for NewDiscoveryActivity. The word comes
 * from getErrorClassifyDetail; recording, scoring, submit and the 1008 result are the landscape
 * scene word screen's.
 */
public class NewDiscoveryVocabularyTranLanActivity extends SceneVocabularyTrainLanActivity {

    @Override
    protected void getWordDetail() {
        // Only the vocabulary and report ids are sent, as a plain map. The scene lookup also sends
        // user_id and wraps its map in a JSON body.
        Map<String, String> map = new HashMap<>();
        map.put("vocabulary_id", vocabulary_id);
        map.put("report_train_id", report_train_id);
        ApiEngine.getInstance().getErrorClassifyDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ErrorClassifyDetailBean>(this, true) {
                    @Override
                    public void onSuccess(ErrorClassifyDetailBean bean) {
                        if (bean.getList_vo() != null) {
                            // Syllables are appended in list order, so the scoring pinyin follows
                            // the server's order; a null list adds none.
                            for (ErrorClassifyDetailBean.ListBean listBean : bean.getList_vo()) {
                                addSpell(listBean.getSpell(), listBean.getTone());
                            }
                        }
                        // This must come after the loop, because setWordView formats the pinyin
                        // gathered so far; a non-empty report id in the answer replaces the
                        // current one.
                        setWordView(bean.getVoca_name(), bean.getImg_url(), bean.getAudio_url(), bean.getReport_train_id(), bean.getTotal_score());
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Error code and message go to the shared handler, so a -105 code opens
                        // the network dialog here too.
                        showError(msg, code);
                    }
                });
    }
}
