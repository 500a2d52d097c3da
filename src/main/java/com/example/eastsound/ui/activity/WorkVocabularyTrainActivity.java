/*
 * Runs one homework task on top of BaseWordTrainActivity. The type extra decides work_type, and
 * work_type picks the syllable or vocabulary word-list endpoint. Each word gets one
 * WorkVocabularyCardFragment, with no intro or report page. Each recording goes up with
 * doWorkSubmitVo and its score is stored on the WorkVoBean. When all words are scored,
 * doWorkSubmitTrain hands the task in and goReport opens the homework result screen keyed by the
 * task id. workParams is merged into every request.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.api.HttpResponse;
import com.example.eastsound.bean.WorkVoBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Syllable or vocabulary homework (type "音节" = work_type 0, "词类" = 1): one card per word;
 * once every word is submitted the homework is handed in and its result page opens.
 */
public class WorkVocabularyTrainActivity extends BaseWordTrainActivity {

    private String work_task_id;
    /**
     * Holds "0" or "1", sent as text in each request map.
     */
    private String work_type;
    private List<WorkVoBean> wordList = new ArrayList<>();
    private List<WorkVocabularyCardFragment> fragments = new ArrayList<>();

    @Override
    protected void loadData() {
        work_task_id = getIntent().getStringExtra("work_task_id");
        String type = getIntent().getStringExtra("type");
        // Any type other than "音节", null included, is treated as vocabulary homework.
        work_type = "音节".equals(type) ? "0" : "1";
        // The title is set before the list is fetched, so it shows while loading.
        tv_title.setText(getString(R.string.txt_work_vocabulary_title, type));
        // Both endpoints return a List<WorkVoBean>, so one observer below handles either.
        Observable<HttpResponse<List<WorkVoBean>>> observable = work_type.equals("0")
                ? ApiEngine.getInstance().getSyllableVoList(workParams())
                : ApiEngine.getInstance().getClassifyVoList(workParams());
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<WorkVoBean>>(this, true) {
                    @Override
                    public void onSuccess(List<WorkVoBean> data) {
                        // The total is just the word count, so the last card is the last word.
                        wordList.addAll(data);
                        for (int i = 0; i < wordList.size(); i++) {
                            WorkVocabularyCardFragment fragment = new WorkVocabularyCardFragment();
                            fragment.setData(wordList.get(i), i, wordList.size());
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
     * Returns a new map each call, and its keys replace the same keys in the word and train maps.
     */
    private Map<String, String> workParams() {
        Map<String, String> map = new HashMap<>();
        map.put("work_task_id", work_task_id);
        map.put("work_type", work_type);
        return map;
    }

    @Override
    protected String[] getWord(int pos) {
        return pos < wordList.size() ? new String[]{wordList.get(pos).getVoca_name(), wordList.get(pos).getPinyin_name()} : null;
    }

    @Override
    protected void submitWord(final int pos, final JSONObject sdkJson, String recordUrl) {
        // Captured by the callback, which writes the score onto this bean.
        WorkVoBean vo = wordList.get(pos);
        Map<String, String> map = wordParams(vo.getId(), vo.getVoca_name(), sdkJson, recordUrl);
        map.putAll(workParams());
        ApiEngine.getInstance().doWorkSubmitVo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object data) {
                        // Still updated for the base class, although goReport sends work_task_id
                        // instead. The response is an untyped Object here, so reportIdOf reads it.
                        report_train_id = reportIdOf(data);
                        vo.setSdkJson(sdkJson);
                        // wordList.size() is the total given to every fragment in loadData, since
                        // this list has no report page.
                        fragments.get(pos).setData(vo, pos, wordList.size());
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
        // An empty homework returns true at once.
        for (WorkVoBean vo : wordList) {
            if (vo.getSdkJson() == null) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void submitTrain() {
        Map<String, String> map = trainParams();
        map.putAll(workParams());
        ApiEngine.getInstance().doWorkSubmitTrain(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object data) {
                        // -1 stands where the level screens pass their report page index, since
                        // this list has no report page.
                        onTrainSubmitted(-1);
                    }

                    @Override
                    public void onError(String message, String code) {
                        showError(message, code);
                    }
                });
    }

    /**
     * Same extras as CheckHomeworkActivity gives a finished item: the work task id as "reportId".
     */
    @Override
    protected void goReport() {
        Intent intent = new Intent(this, WorkTrainRecordDetailActivity.class);
        intent.putExtra("reportId", work_task_id);
        // The result screen gets the same "0"/"1" work_type that this screen sent with its
        // requests.
        intent.putExtra("work_type", work_type);
        startActivity(intent);
        finish();
    }
}
