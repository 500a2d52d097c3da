/*
 * Shows a landscape results screen after a scene training run. onCreate reads the saved user and
 * the intent extras into fields, then requests the finish report. The reply fills a star grid and
 * a word grid and resizes their containers to fit the row counts. The buttons then act on those
 * same fields. Back closes the screen; detail opens the record for the report; replay restarts the
 * same scene in landscape; continue asks the server for the next story; consult opens the
 * consultation screen. initView must therefore run before any click is handled.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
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
import com.example.eastsound.base.BaseCancelActivity;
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

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CancelAdapt;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * CancelAdapt tells AutoSize to skip density adaptation for this activity, so the fixed dp heights
 * computed in the response handler are in system density.
 */
public class SceneFinishTrainLanActivity extends BaseCancelActivity implements View.OnClickListener, CancelAdapt {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_right;

    private TextView tv_continue_train;
    private TextView tv_play_again;
    private TextView tv_cnsultant_expert;


    private SceneFinishStarAdapter finishTrainStarAdapter;
    private SceneFinishWordsAdapter sceneFinishWordsAdapter;
    /**
     * Both lists are filled in place with clear and addAll, never reassigned, because these same
     * instances were handed to the adapters in initView.
     */
    private List<SceneFinishBean.MapSceneVocabularyBean> dataWordList = new ArrayList<>();
    private List<SceneFinishBean.QuestionBean> dataList = new ArrayList<>();
    private RecyclerView rv_star;
    private RecyclerView rv_words;
    private TextView tv_total_star, tv_total_train_words;
    private ShadowLayout sl_star, sl_words;
    /**
     * Filled from the intent extras in initView; getString gives null for any missing key.
     */
    private String report_train_id, my_card_id;
    private int total_score;
    /**
     * Stays null when no user JSON is stored in preferences; getNextStory reads the user id from
     * it.
     */
    private LoginUserBean dataBean;
    private String train_scene_id;
    private String train_name, level, levelId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelView();
        setContentView(R.layout.activity_scene_finish_train_lan);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initView();
    }

    /**
     * Cancels AutoSize's density conversion each time resources are fetched, so this screen
     * measures in the system density even if another screen changed the shared values.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.cancelAdapt(super.getResources());
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // The orientation is requested only when it differs, so resuming an already landscape
        // screen does not request it again.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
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
        tv_total_train_words = findViewById(R.id.tv_total_train_words);
        sl_star = findViewById(R.id.sl_star);
        sl_words = findViewById(R.id.sl_words);

        rv_star = findViewById(R.id.rv_star);
        // Six columns is only the starting span; the response handler replaces the layout manager
        // once the question count is known.
        rv_star.setLayoutManager(new GridLayoutManager(SceneFinishTrainLanActivity.this, 6));
        finishTrainStarAdapter = new SceneFinishStarAdapter(dataList);
        rv_star.setAdapter(finishTrainStarAdapter);
        rv_star.setNestedScrollingEnabled(false);


        rv_words = findViewById(R.id.rv_words);
        rv_words.setLayoutManager(new GridLayoutManager(SceneFinishTrainLanActivity.this, 2));
        sceneFinishWordsAdapter = new SceneFinishWordsAdapter(dataWordList);
        rv_words.setAdapter(sceneFinishWordsAdapter);
        rv_words.setNestedScrollingEnabled(false);



        // The stored user string is JSON; it is parsed only when non-empty, otherwise dataBean
        // keeps its null default.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(user, LoginUserBean.class);
        }
        Bundle bundle = this.getIntent().getExtras();
        report_train_id = bundle.getString("report_train_id");
        total_score = bundle.getInt("total_score", 0);
        train_scene_id = bundle.getString("train_scene_id");
        train_name = bundle.getString("train_name");
        level = bundle.getString("level");
        levelId = bundle.getString("levelId");
        my_card_id = bundle.getString("my_card_id");
        // Must come after the extras are read, because the request sends report_train_id and
        // my_card_id.
        getLogicalDetails();
    }

    /**
     * Fetches the finish report on an io thread and handles it on the main thread, where it can
     * touch the grids, counters and container sizes.
     */
    private void getLogicalDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("report_id", report_train_id);
        params.put("cardId", my_card_id);
        ApiEngine.getInstance().getFinishTraining(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SceneFinishBean>(this, true) {
            @Override
            public void onSuccess(SceneFinishBean sceneFinishBean) {
                List<SceneFinishBean.CardVOBean> cardVO = sceneFinishBean.getCardVO();

                // Flattens every card's question list into one list, in card order, so the star
                // grid shows them as a single run.
                dataList.clear();
                for (SceneFinishBean.CardVOBean bean : cardVO) {
                    dataList.addAll(bean.getList());
                }
                // With 1 to 5 questions the span equals the count, so a single row fills the
                // width; for example, 4 questions give 4 columns. Zero questions, or six or more,
                // use 6 columns.
                if (dataList.size() < 6 && dataList.size() > 0) {
                    rv_star.setLayoutManager(new GridLayoutManager(SceneFinishTrainLanActivity.this, dataList.size()));
                } else {
                    rv_star.setLayoutManager(new GridLayoutManager(SceneFinishTrainLanActivity.this, 6));
                }
                // The adapter is set again after the layout manager is swapped, so the grid is
                // laid out with the new span.
                rv_star.setAdapter(finishTrainStarAdapter);
                finishTrainStarAdapter.notifyDataSetChanged();

                // Counts the questions whose is_correct value is 0. For example, 8 questions with
                // three zeros show 3 in the star counter.
                int sum = 0;
                for (SceneFinishBean.QuestionBean bean : dataList) {
                    if (bean.getIs_correct() == 0) {
                        sum++;
                    }
                }
                tv_total_star.setText(getString(R.string.txt_finish_train_scene_star_count, sum));


                List<SceneFinishBean.MapSceneVocabularyBean> mapSceneVocabulary = sceneFinishBean.getMapSceneVocabulary();

                dataWordList.clear();
                dataWordList.addAll(mapSceneVocabulary);

                // Counts words whose isStudy is exactly "1"; null or empty values are skipped by
                // the isEmpty check before equals.
                int num = 0;
                for (SceneFinishBean.MapSceneVocabularyBean wordsBean : dataWordList) {
                    if (!TextUtils.isEmpty(wordsBean.getIsStudy()) && wordsBean.getIsStudy().equals("1")) {
                        num++;
                    }
                }
                tv_total_train_words.setText(getString(R.string.txt_finish_train_scene_words_count, num));
                sceneFinishWordsAdapter.notifyDataSetChanged();


                // 按行数调整星星区域的高度，每行 6 个
                int rowStarCount = dataList.size() % 6 == 0 ? dataList.size() / 6 : dataList.size() / 6 + 1;
                // The cast requires sl_star's parent to be a RelativeLayout; any other parent type
                // throws ClassCastException here.
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) sl_star.getLayoutParams();
                // The row count is the ceiling of size/6. For example, 13 questions give 13/6 = 2
                // plus 1 for the remainder, so 3 rows and a height of 3*54+30 = 192dp. No
                // questions still leave 30dp.
                linearParams.height = SizeUtil.dp2px(SceneFinishTrainLanActivity.this, rowStarCount * 54 + 30);
                sl_star.setLayoutParams(linearParams);


                // 按行数调整词汇区域的高度，每行 2 个
                int rowWordCount = dataWordList.size() % 2 == 0 ? dataWordList.size() / 2 : dataWordList.size() / 2 + 1;
                // This cast requires sl_words's parent to be a LinearLayout.
                LinearLayout.LayoutParams linear2Params = (LinearLayout.LayoutParams) sl_words.getLayoutParams();
                // For example, 5 words give 2 full rows plus 1, so 3 rows and a height of 3*50+55
                // = 205dp, converted to pixels by dp2px.
                linear2Params.height = SizeUtil.dp2px(SceneFinishTrainLanActivity.this, rowWordCount * 50 + 55);
                sl_words.setLayoutParams(linear2Params);


            }

            @Override
            public void onError(String message, String statuse) {
                // Only status "-105" is acted on here, with a network-error dialog shown on
                // whichever activity MyActivityManager reports as current.
                if (statuse.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onCompleted() {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_right://训练详情
                Intent intent = new Intent(SceneFinishTrainLanActivity.this, SceneRecordDetailActivity.class);
                intent.putExtra("report_train_id", report_train_id);
                // train_model "0" is passed with the report id, the same value that palyAgain and
                // getNextStory send to the training screens.
                intent.putExtra("train_model", "0");
                startActivity(intent);
                break;
            case R.id.tv_continue_train://继续训练
                // This screen closes only when the next story arrives; on an error it stays open.
                getNextStory();
                break;
            case R.id.tv_play_again://再来一遍
                // The new training screen starts first and this result screen then finishes, so
                // back from the replay does not return here.
                palyAgain();
                finish();
                break;

            case R.id.tv_cnsultant_expert:
                Intent intent1 = new Intent(this, ProfessionalConsultationActivity.class);
                intent1.putExtra("commingType", "1");
                startActivity(intent1);

                break;

            default:
                break;
        }
    }

    /**
     * Requests the story after the current scene and level, with the fixed values type "3" and
     * userType "0" and the user id from the stored login.
     */
    private void getNextStory() {

        Map<String, String> params = new HashMap<>();
        params.put("level_id", levelId);
        params.put("train_scene_id", train_scene_id);
        params.put("userId", dataBean.getUser_id());
        params.put("type", "3");
        params.put("userType", "0");
        ApiEngine.getInstance().getNextStory(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<NextStoryBean>(this, true) {
            @Override
            public void onSuccess(NextStoryBean nextStoryBean) {

                Intent intent;

                // Card direction 1 opens the portrait training screen; any other value opens the
                // landscape one.
                if(nextStoryBean.getCard_direction() == 1){
                    intent = new Intent(SceneFinishTrainLanActivity.this, SceneTrainActivity.class);
                }else{
                    intent = new Intent(SceneFinishTrainLanActivity.this, SceneTrainLanActivity.class);
                }
                intent.putExtra("train_scene_id", nextStoryBean.getId());
                intent.putExtra("train_name", nextStoryBean.getScene_name());
                intent.putExtra("levelId", nextStoryBean.getLevel_id());
                intent.putExtra("level", nextStoryBean.getLevel_name());
                intent.putExtra("train_model", "0");
                startActivity(intent);
                // Finishing after the start takes this result screen off the back stack.
                finish();
            }

            @Override
            public void onError(String message, String statuse) {
                // Status "1" shows the no-next-story dialog, and "-105" the network dialog; other
                // statuses get no handling here.
                if (statuse.equals("1")) {
                    DialogUtils.showLogicalNoneNextDialog(SceneFinishTrainLanActivity.this);
                } else if (statuse.equals("-105")) {


                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }

            }

            @Override
            public void onCompleted() {

            }
        });

    }

    /**
     * Always restarts in the landscape training screen with the scene, name and level taken from
     * this screen's extras. work_task_id is sent as an empty string.
     */
    private void palyAgain() {
        //再来一遍
        Intent intent = new Intent(SceneFinishTrainLanActivity.this, SceneTrainLanActivity.class);
        intent.putExtra("train_scene_id", train_scene_id);
        intent.putExtra("train_name", train_name);
        intent.putExtra("level", level);
        intent.putExtra("levelId", levelId);
        intent.putExtra("train_model", "0");
        intent.putExtra("work_task_id", "");
        startActivity(intent);
    }
}
