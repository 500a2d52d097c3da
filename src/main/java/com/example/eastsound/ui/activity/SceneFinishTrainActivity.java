/*
 * Shows the results of a finished scene training session. On creation it reads the logged-in user
 * from shared preferences and the report and scene identifiers from the intent extras. It then
 * fetches the finish-training report and fills two grids, one cell per question and one tile per
 * scene vocabulary item, and resizes their shadow containers to fit. The buttons go back, open the
 * record detail screen, open a consultation screen, replay the same scene, or ask the server for
 * the next scene and open the matching training screen. Both requests build their parameters from
 * fields set in initView, so those fields must be read before either request runs.
 */
package com.example.eastsound.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.adapter.SceneFinishStarAdapter;
import com.example.eastsound.adapter.SceneFinishWordsAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.NextStoryBean;
import com.example.eastsound.bean.SceneFinishBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SceneFinishTrainActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title, tv_right, tv_continue_train,tv_play_again,tv_cnsultant_expert,tv_total_star,tv_total_train_words;
    private RecyclerView rv_star,rv_words;
    private SceneFinishStarAdapter finishTrainStarAdapter;
    private SceneFinishWordsAdapter sceneFinishWordsAdapter;
    private ShadowLayout sl_star,sl_words;
    /**
     * Each adapter is built around one of these lists, so the lists are cleared and refilled in
     * place and never reassigned; a new list would leave the adapter showing the old one.
     */
    private List<SceneFinishBean.QuestionBean> dataList=new ArrayList<>();
    private List<SceneFinishBean.MapSceneVocabularyBean> dataWordList=new ArrayList<>();
    private LoginUserBean dataBean;
    /**
     * Filled from the intent extras in initView. report_train_id and my_card_id key the report
     * request; the scene and level fields are passed on when replaying or requesting the next
     * scene.
     */
    private String train_scene_id,train_name,level,levelId,report_train_id,my_card_id;

    private int total_score;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_finish_train);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_finish_train);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_train_detail);
        tv_right.setOnClickListener(this);

        tv_continue_train = findViewById(R.id.tv_continue_train);
        tv_continue_train.setOnClickListener(this);
        tv_play_again = findViewById(R.id.tv_play_again);
        tv_play_again.setOnClickListener(this);
        tv_cnsultant_expert = findViewById(R.id.tv_cnsultant_expert);
        tv_cnsultant_expert.setOnClickListener(this);
        tv_total_star = findViewById(R.id.tv_total_star);

        rv_star = findViewById(R.id.rv_star);
        tv_total_train_words = findViewById(R.id.tv_total_train_words);
        sl_star=findViewById(R.id.sl_star);
        sl_words=findViewById(R.id.sl_words);

        // Starts at six columns; onSuccess of the report request swaps in a layout manager whose
        // column count depends on how many questions arrive.
        rv_star.setLayoutManager(new GridLayoutManager(SceneFinishTrainActivity.this, 6));
        finishTrainStarAdapter = new SceneFinishStarAdapter(dataList);
        rv_star.setAdapter(finishTrainStarAdapter);
        rv_star.setNestedScrollingEnabled(false);

        rv_words = findViewById(R.id.rv_words);
        rv_words.setLayoutManager(new GridLayoutManager(SceneFinishTrainActivity.this, 2));
        sceneFinishWordsAdapter = new SceneFinishWordsAdapter(dataWordList);
        rv_words.setAdapter(sceneFinishWordsAdapter);
        rv_words.setNestedScrollingEnabled(false);

        // The user is stored as JSON under "user". If nothing is stored, dataBean stays null and
        // getNextStory sends an empty userId.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            dataBean = (new Gson()).fromJson(user, LoginUserBean.class);
        }

        // These extras must be read before getLogicalDetails, which puts report_train_id and
        // my_card_id straight into its request.
        Bundle bundle = getIntent().getExtras();
        report_train_id = bundle.getString("report_train_id");
        total_score = bundle.getInt("total_score", 0);
        train_scene_id = bundle.getString("train_scene_id");
        train_name = bundle.getString("train_name");
        level = bundle.getString("level");
        levelId = bundle.getString("levelId");
        my_card_id = bundle.getString("my_card_id");

        getLogicalDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent1 = new Intent(SceneFinishTrainActivity.this, SceneRecordDetailActivity.class);
                intent1.putExtra("report_train_id", report_train_id);
                intent1.putExtra("train_model", "0");
                startActivity(intent1);
                break;
            case R.id.tv_continue_train:
                getNextStory();
                break;
            case R.id.tv_play_again:
                // Replay starts a fresh training screen and closes this one, so backing out of the
                // replay does not land on this results screen again.
                palyAgain();
                finish();
                break;
            case R.id.tv_cnsultant_expert:
                Intent intent = new Intent(SceneFinishTrainActivity.this, ProfessionalConsultationActivity.class);
                intent.putExtra("commingType", "1");
                startActivity(intent);
                break;
        }
    }

    /**
     * Requests the scene that follows the current one, with fixed type "3" and userType "0". The
     * BaseObserver is built with true as its second argument, the same as in the report request.
     */
    private void getNextStory() {
        Map<String, String> map = new HashMap<>();
        map.put("level_id", levelId);
        map.put("train_scene_id", train_scene_id);
        map.put("userId", dataBean != null ? dataBean.getUser_id() : "");
        map.put("type", "3");
        map.put("userType", "0");
        ApiEngine.getInstance()
                .getNextStory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NextStoryBean>(SceneFinishTrainActivity.this, true) {
                    @Override
                    public void onSuccess(NextStoryBean bean) {
                        Intent intent;
                        // A card_direction of 1 opens SceneTrainActivity; any other value opens
                        // SceneTrainLanActivity. Both get the same extras taken from the response.
                        if (bean.getCard_direction() == 1) {
                            intent = new Intent(SceneFinishTrainActivity.this, SceneTrainActivity.class);
                        } else {
                            intent = new Intent(SceneFinishTrainActivity.this, SceneTrainLanActivity.class);
                        }
                        intent.putExtra("train_scene_id", bean.getId());
                        intent.putExtra("train_name", bean.getScene_name());
                        intent.putExtra("levelId", bean.getLevel_id());
                        intent.putExtra("level", bean.getLevel_name());
                        intent.putExtra("train_model", "0");
                        startActivity(intent);
                        // This screen is finished only after the next training screen has been
                        // started, so the user moves forward instead of returning to old results.
                        finish();
                    }

                    @Override
                    public void onError(String result, String code) {
                        // Code "1" shows the dialog for having no next scene, and "-105" shows the
                        // network error dialog. Any other code is ignored here.
                        if (code.equals("1")) {
                            DialogUtils.showLogicalNoneNextDialog(SceneFinishTrainActivity.this);
                        } else if (code.equals("-105")) {
                            // The dialog is attached to whatever activity the manager reports as
                            // current, not necessarily this one, since this screen may already be
                            // leaving.
                            Activity showTimeoutActivity = MyActivityManager.getInstance().getCurrentActivity();
                            NetWorkShowDialog.showNetworkErrorDialog(showTimeoutActivity);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }



    /**
     * Loads the report for report_train_id and my_card_id, then fills both grids, the star and
     * word totals, and the container heights.
     */
    private void getLogicalDetails() {
        Map<String, String> map = new HashMap<>();
        map.put("report_id", report_train_id);
        map.put("cardId", my_card_id);
        ApiEngine.getInstance()
                .getFinishTraining(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SceneFinishBean>(SceneFinishTrainActivity.this, true) {
                    @Override
                    public void onSuccess(SceneFinishBean bean) {
                        List<SceneFinishBean.CardVOBean> cardVO=bean.getCardVO();
                        dataList.clear();
                        // Flattens each card's question list into one list, in card order, so the
                        // star grid shows every question from every card.
                        for (SceneFinishBean.CardVOBean bean1:cardVO){
                            dataList.addAll(bean1.getList());
                        }
                        // Fewer than six questions fill a single row with one column each; for
                        // example, 4 questions give 4 columns. Zero questions and six or more both
                        // use six columns, which also keeps the span count from being 0, a value
                        // GridLayoutManager rejects.
                        if (dataList.size()<6&&dataList.size()>0){
                            rv_star.setLayoutManager(new GridLayoutManager(SceneFinishTrainActivity.this, dataList.size()));
                        }else {
                            rv_star.setLayoutManager(new GridLayoutManager(SceneFinishTrainActivity.this, 6));
                        }
                        // The adapter is set again because the layout manager was just replaced.
                        rv_star.setAdapter(finishTrainStarAdapter);
                        finishTrainStarAdapter.notifyDataSetChanged();
                        int starNumber=0;
                        for (SceneFinishBean.QuestionBean bean2:dataList){
                            // Only questions whose is_correct equals 0 add to the star total shown
                            // in tv_total_star.
                            if (bean2.getIs_correct()==0){
                                starNumber+=1;
                            }
                        }
                        tv_total_star.setText(getString(R.string.txt_finish_train_scene_star_count,starNumber));

                        List<SceneFinishBean.MapSceneVocabularyBean> mapSceneVocabulary=bean.getMapSceneVocabulary();
                        dataWordList.clear();
                        dataWordList.addAll(mapSceneVocabulary);
                        int wordNumber=0;
                        for (SceneFinishBean.MapSceneVocabularyBean bean3:dataWordList){
                            // A vocabulary item counts toward the word total only when isStudy is
                            // exactly "1"; null or empty values are skipped.
                            if (!TextUtils.isEmpty(bean3.getIsStudy())&&bean3.getIsStudy().equals("1")){
                                wordNumber+=1;
                            }
                        }
                        tv_total_train_words.setText(getString(R.string.txt_finish_train_scene_words_count,wordNumber));
                        sceneFinishWordsAdapter.notifyDataSetChanged();

                        // Size the containers to fit all grid rows (6 stars / 2 words per row)
                        int starLineNumber=dataList.size()%6==0?dataList.size()/6:dataList.size()/6+1;
                        // The star row count is the item count divided by six, rounded up. For
                        // example, 13 questions give 3 rows and a height of 3*54+30 = 192dp. The
                        // cast requires sl_star to sit in a RelativeLayout.
                        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams) sl_star.getLayoutParams();
                        layoutParams.height=SizeUtil.dp2px(SceneFinishTrainActivity.this,(starLineNumber*54)+30);
                        sl_star.setLayoutParams(layoutParams);

                        // The word rows are computed the same way for two columns. For example, 5
                        // words give 3 rows and 55+3*50 = 205dp. The cast requires sl_words to sit
                        // in a LinearLayout.
                        int wordsLineNumber=dataWordList.size()%2==0?dataWordList.size()/2:dataWordList.size()/2+1;
                        LinearLayout.LayoutParams layoutParams1=(LinearLayout.LayoutParams) sl_words.getLayoutParams();
                        layoutParams1.height=SizeUtil.dp2px(SceneFinishTrainActivity.this,55+(wordsLineNumber*50));
                        sl_words.setLayoutParams(layoutParams1);
                    }

                    @Override
                    public void onError(String result,String code) {
                        // Only the timeout code "-105" gets a response. Other errors leave the
                        // empty grids and the default texts as they are.
                        if (code.equals("-105")){
                            Activity showTimeoutActivity = MyActivityManager.getInstance().getCurrentActivity();
                            NetWorkShowDialog.showNetworkErrorDialog(showTimeoutActivity);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Replays the current scene from the fields read in initView. It always opens
     * SceneTrainActivity, passing train_model "0" and an empty work_task_id.
     */
    private void palyAgain(){
        Intent intent = null;
        intent = new Intent(SceneFinishTrainActivity.this, SceneTrainActivity.class);
        intent.putExtra("train_scene_id", train_scene_id);
        intent.putExtra("train_name", train_name);
        intent.putExtra("level", level);
        intent.putExtra("levelId", levelId);
        intent.putExtra("train_model", "0");
        intent.putExtra("work_task_id", "");
        startActivity(intent);
    }
}
