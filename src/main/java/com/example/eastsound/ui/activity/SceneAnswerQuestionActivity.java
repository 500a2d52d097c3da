/*
 * Runs a paged question-card quiz for one training scene and reports the answers to the server. A
 * delayed handler message loads the questions, and then one fragment is built per question inside
 * a non-swipeable ViewPager. Each fragment reports back through answerSuccess, answerFail and
 * setNextOK. The activity keeps the current page and a list of recorded answers, which can be
 * passed in and handed back. submitLogical fills any unanswered question as wrong, counts the
 * score, posts JSON, and then either opens the finish screen (mode "0") or closes after a homework
 * toast (mode "3").
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.eastsound.R;
import com.example.eastsound.adapter.SceneQuestionPagerAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.CardQuestionBean;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.SceneAnswerRequestBean;
import com.example.eastsound.bean.SubmitLogicalBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.ViewPagerScroller;
import com.example.eastsound.widget.card.CardTransformer;
import com.example.eastsound.widget.card.NoScrollViewPager;
import com.example.eastsound.widget.card.UtilShowAnim;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Uses AutoSize in height mode with a 667 design height, which getResources, getSizeInDp and
 * isBaseOnWidth all apply.
 */
public class SceneAnswerQuestionActivity extends BaseCancelActivity implements View.OnClickListener, CustomAdapt {
    private ImageView im_back, im_exit_game, im_logical_train_next;
    private TextView tv_finish_train;
    private NoScrollViewPager vp_card;
    private UtilShowAnim mUtilAnim;
    private CardTransformer mTransformer;
    private SceneQuestionPagerAdapter mAdapter;
    /**
     * Holds one fragment per entry of mList, in the same order, so index i of either list means
     * the same question and the same ViewPager page.
     */
    private List<SceneAnswerQuestionFragment> mFragmentList = new ArrayList<>();
    private List<CardQuestionBean> mList = new ArrayList<>();
    private String train_scene_id;//逻辑训练场景的ID
    private String report_train_id = "";
    /**
     * Message 0 is the only case handled, and it starts the question request; onCreate posts it
     * with a 200 ms delay.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getCardQuestion();
                    break;
            }
        }
    };
    private String train_name;
    private String level;
    private String levelId;
    private String my_card_id = "";
    private String train_model;//训练模式
    private String work_task_id;//作业ID
    private String voiceRecordUrl;//录音路径
    /**
     * Index of the selected page, updated only in onPageSelected; every button handler uses it to
     * pick the active fragment.
     */
    private int currentPosition = 0;
    private int total_score = 0;
    private boolean isFinishSuccess = false;
    /**
     * Answers recorded so far, with at most one entry per question_id from answerSuccess and
     * answerFail; it can be seeded from the launching intent and is returned from backClick.
     */
    private List<CardVOBean> cardVOBeanList = new ArrayList<>();//用来保存答题情况的
    private LoginUserBean dataBean;

    @Override
    public Resources getResources() {
        // Applies the AutoSize density conversion on every resource lookup, so layouts scale
        // against a 667 height.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 667, false);
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelView();
        setContentView(R.layout.activity_scene_answer_question);
        // dataBean stays null when no user JSON is stored; submitLogical later reads the user id
        // from it.
        String loginUserString = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(loginUserString)) {
            Gson gson = new Gson();
            LoginUserBean mLoginUserBean = gson.fromJson(loginUserString, LoginUserBean.class);
            dataBean = mLoginUserBean;
        }
        initView();
        // The question fetch is deferred rather than run inline; onDestroy clears the queue, so a
        // pending fetch never runs after the activity is gone.
        mHandler.sendEmptyMessageDelayed(0, 200);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        im_back = findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
        im_exit_game = findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);
        im_logical_train_next = findViewById(R.id.im_logical_train_next);
        im_logical_train_next.setOnClickListener(this);
        tv_finish_train = findViewById(R.id.tv_finish_train);
        tv_finish_train.setOnClickListener(this);
        vp_card = findViewById(R.id.vp_card);
        // Swiping is turned off, so pages change only through setCurrentItem calls from the
        // buttons, the back key and setNextOK.
        vp_card.setScroll(false);
        // The pager is set up with an empty fragment list before the extras are read; initData
        // fills it once the questions arrive.
        initViewPager();
        Bundle bundle = getIntent().getExtras();
        train_scene_id = bundle.getString("train_scene_id");
        train_name = bundle.getString("train_name");
        level = bundle.getString("level");
        levelId = bundle.getString("levelId");
        train_model = bundle.getString("train_model");
        work_task_id = bundle.getString("work_task_id");
        report_train_id = bundle.getString("report_train_id");
        voiceRecordUrl = bundle.getString("voiceRecordUrl");
        // A missing mode falls back to "0", the mode that opens SceneFinishTrainActivity after a
        // successful submit.
        if (TextUtils.isEmpty(train_model)) {
            train_model = "0";
        }
        if (train_model.equals("3")) {
            tv_finish_train.setText("提交");
        } else {
            tv_finish_train.setText("完成训练");
        }
        // Restores answers passed in by the caller, possibly from an earlier backClick result; a
        // missing extra becomes an empty list, so later size checks never meet null.
        cardVOBeanList = (List<CardVOBean>) bundle.getSerializable("cardVOBeanList");
        if (cardVOBeanList == null) {
            cardVOBeanList = new ArrayList<>();
        }
    }

    /**
     * Builds one fragment per loaded question and rebinds the pager to a fresh adapter. The caller
     * makes sure mList is not empty, because mList.get(0) and mFragmentList.get(0) would fail on
     * an empty list.
     */
    private void initData() {
        for (int i = 0; i < mList.size(); i++) {
            CardQuestionBean bean = mList.get(i);

            SceneAnswerQuestionFragment fragment = new SceneAnswerQuestionFragment();
            fragment.setData(i, mList.size(), bean, cardVOBeanList);
            mFragmentList.add(fragment);
        }
        // The first card's id is the one later sent to the finish screen as my_card_id.
        my_card_id = mList.get(0).getCard_id();
        mAdapter = new SceneQuestionPagerAdapter(getSupportFragmentManager(), mFragmentList);
        ViewPagerScroller pagerScroller = new ViewPagerScroller(SceneAnswerQuestionActivity.this);
        pagerScroller.setScrollDuration(1000);
        pagerScroller.initViewPagerScroll(vp_card);
        vp_card.setAdapter(mAdapter);
        //第一次点击
        mFragmentList.get(0).clickNext();
    }


    /**
     * 获取情境问题
     */
    private void getCardQuestion() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("train_scene_id", train_scene_id);
        ApiEngine.getInstance().getCardQuestion(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CardQuestionBean>>(SceneAnswerQuestionActivity.this, true) {
                    @Override
                    public void onSuccess(List<CardQuestionBean> data) {
                        // The server list replaces any earlier questions; an empty result builds
                        // no fragments, and the page stays blank.
                        mList.clear();
                        mList.addAll(data);
                        if (mList.size() > 0) {
                            initData();
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only code "-105" shows the network dialog; other errors are ignored
                        // here. The dialog is shown on whichever activity the manager reports as
                        // current.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back:
                // The size guards keep these handlers from indexing an empty fragment list before
                // the questions have loaded.
                if (mFragmentList.size() > 0) {
                    mFragmentList.get(currentPosition).stopPlay();
                }
                backClick();
                break;
            case R.id.im_exit_game:
                exitTrain();
                break;
            case R.id.im_logical_train_next:
                if (mFragmentList.size() > 0) {
                    mFragmentList.get(currentPosition).stopPlay();
                }
                nextClick();
                break;
            case R.id.tv_finish_train:
                // Submits directly only when the answer count is at least the question count. For
                // example, 5 questions with 3 answers opens the confirmation dialog instead.
                if (!(cardVOBeanList.size() == 0)) {
                    if (!(cardVOBeanList.size() < mList.size())) {
                        submitLogical();
                    } else {
                        showNextDialog();
                    }
                } else {
                    showNextDialog();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key takes the same path as the on-screen back button and is consumed,
        // so the default finish never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFragmentList.size() > 0) {
                mFragmentList.get(currentPosition).stopPlay();
            }
            backClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 返回键的操作
     */
    private void backClick() {
        // Only the first page leaves the activity; on any other page, back moves one card to the
        // left.
        if (currentPosition == 0) {
            //第一页：带回答题情况并退出
            if (mFragmentList.size() > 0) {
                mFragmentList.get(currentPosition).clickStop();
            }
            Bundle b = new Bundle();
            b.putSerializable("cardVOBeanList", (Serializable) cardVOBeanList);
            Intent intent = new Intent();
            intent.putExtras(b);
            // Result code 1001 carries the answer list, so the caller can pass it back in
            // cardVOBeanList and keep progress.
            setResult(1001, intent);
            finish();
        } else {
            //回到上一页
            vp_card.setCurrentItem(currentPosition - 1);
        }
    }

    /**
     * 下一个的操作
     */
    private void nextClick() {
        // On the last page, it submits when every question has an answer and otherwise asks first.
        // For example, with 4 questions and 4 answers it submits at once.
        if (currentPosition == mList.size() - 1) {

            //最后一页
            if (cardVOBeanList.size() == 0) {
                showNextDialog();
            } else if (cardVOBeanList.size() < mList.size()) {
                showNextDialog();
            } else {
                submitLogical();
            }
        } else {

            //翻到下一页
            vp_card.setCurrentItem(currentPosition + 1);

        }
    }

    /**
     * The dialog text follows the same mode rule as the finish button. Confirming submits even
     * with unanswered questions, which submitLogical then marks as wrong.
     */
    private void showNextDialog() {
        String training_model = "完成训练";
        if (train_model.equals("3")) {
            training_model = "提交";
        }
        DialogUtils.showLogicalNextDialog(SceneAnswerQuestionActivity.this, training_model, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                submitLogical();
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    /**
     * 退出训练
     */
    private void exitTrain() {
        // Playback is stopped before the dialog opens.
        if (mFragmentList.size() > 0) {
            mFragmentList.get(currentPosition).clickStop();
        }
        DialogUtils.showLogicalExitDialog(SceneAnswerQuestionActivity.this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                // The confirm callback resumes the current fragment and stays in the quiz.
                if (mFragmentList.size() > 0) {
                    mFragmentList.get(currentPosition).clickResume();
                }
            }

            @Override
            public void onCancelClick() {
                // The cancel callback ends the activity with RESULT_OK and returns no answer list.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private void initViewPager() {
        mUtilAnim = new UtilShowAnim(vp_card);

        mAdapter = new SceneQuestionPagerAdapter(getSupportFragmentManager(), mFragmentList);
        ViewPagerScroller pagerScroller = new ViewPagerScroller(SceneAnswerQuestionActivity.this);
        pagerScroller.setScrollDuration(1000);
        pagerScroller.initViewPagerScroll(vp_card);
        vp_card.setAdapter(mAdapter);
        mTransformer = new CardTransformer();
        vp_card.setPageTransformer(true, mTransformer);
        // The transformer type also sets the offscreen page limit, so the number of kept neighbour
        // pages follows the chosen stack style.
        int type = mTransformer.setTransformerType(CardTransformer.TYPE_STACK);
        vp_card.setOffscreenPageLimit(type);
        vp_card.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page selection is the single place where currentPosition changes, and it also
                // starts the newly shown fragment.
                currentPosition = position;
                // The last page swaps the next arrow for the finish button; every other page shows
                // the arrow.
                if (currentPosition == mList.size() - 1) {
                    tv_finish_train.setVisibility(View.VISIBLE);
                    im_logical_train_next.setVisibility(View.GONE);
                } else {
                    tv_finish_train.setVisibility(View.GONE);
                    im_logical_train_next.setVisibility(View.VISIBLE);
                }
                mFragmentList.get(currentPosition).clickNext();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 滑到下一页
     *
     * @param position
     */
    public void setNextOK(int position) {
        // Advances past the reporting fragment's page unless it is the last one. For example, with
        // 3 questions, position 1 moves to page 2 and position 2 does nothing.
        if (position != mList.size() - 1) {
            vp_card.setCurrentItem(++position);
        }
    }

    /**
     * 回答正确
     *
     * @param position
     */
    public void answerSuccess(int position) {
        // Copies the question's card fields into an answer entry; is_correct 0 is the value
        // submitLogical counts as a point.
        CardVOBean cardVOBean = new CardVOBean();
        cardVOBean.setCard_img(mList.get(position).getCard_img());
        cardVOBean.setCardId(mList.get(position).getCard_id());
        cardVOBean.setQuestion_name(mList.get(position).getQuestion_name());
        cardVOBean.setQuestion_id(mList.get(position).getId());
        cardVOBean.setIs_correct(0);
        boolean isHas = false;
        // Only the first answer for a question is kept, so a later retry never overwrites or
        // duplicates it. total_score grows only when a new entry is added.
        for (CardVOBean item : cardVOBeanList) {
            if (item.getQuestion_id().equals(cardVOBean.getQuestion_id())) {
                isHas = true;
                break;
            }
        }
        if (cardVOBeanList.size() == 0 || !isHas) {
            total_score++;
            cardVOBeanList.add(cardVOBean);
        }
    }

    /**
     * 回答错误
     */
    public void answerFail(int position) {
        // Builds the same entry as answerSuccess but with is_correct 1, which earns no point. It
        // is also skipped when that question already has an answer.
        CardVOBean cardVOBean = new CardVOBean();
        cardVOBean.setCard_img(mList.get(position).getCard_img());
        cardVOBean.setCardId(mList.get(position).getCard_id());
        cardVOBean.setQuestion_name(mList.get(position).getQuestion_name());
        cardVOBean.setQuestion_id(mList.get(position).getId());
        cardVOBean.setIs_correct(1);
        boolean isHas = false;
        for (CardVOBean item : cardVOBeanList) {
            if (item.getQuestion_id().equals(cardVOBean.getQuestion_id())) {
                isHas = true;
                break;
            }
        }
        if (cardVOBeanList.size() == 0 || !isHas) {
            cardVOBeanList.add(cardVOBean);
        }
    }

    /**
     * 跳转到结算页面
     *
     * @param report_train_id
     */
    private void goFinish(String report_train_id, int total_score) {
        // The flag makes sure only one finish screen is launched, even if this is reached twice;
        // it is never reset, because the activity finishes right after.
        if (isFinishSuccess == true) {
            return;
        }
        isFinishSuccess = true;
        // Stops any voice playback before leaving.
        VoiceManager.instance().stop();
        Intent intent = new Intent(this, SceneFinishTrainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("report_train_id", report_train_id);
        // The score comes from the parameter computed in submitLogical, not from the total_score
        // field.
        bundle.putInt("total_score", total_score);
        bundle.putString("train_scene_id", train_scene_id);
        bundle.putString("train_name", train_name);
        bundle.putString("level", level);
        bundle.putString("levelId", levelId);
        bundle.putString("my_card_id", my_card_id);
        intent.putExtras(bundle);
        startActivity(intent);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Set while a submit is in flight, so repeated taps send one request; both the success and
     * error callbacks clear it.
     */
    boolean submitSuccess = false;

    /**
     * 逻辑思维训练提交答案
     */
    private void submitLogical() {
        if (submitSuccess == true) {
            return;
        }
        submitSuccess = true;
        boolean isShowProgress = true;
        List<CardVOBean> cardVOBeanListAll = new ArrayList<>();
        //循环整个问题集合
        for (CardQuestionBean questionBean : mList) {
            //通过循环，判断是否作答了
            boolean isCoverAnswer = false;
            // Each question keeps every recorded answer with a matching question_id; the inner
            // loop does not stop at the first match.
            for (CardVOBean answerBean : cardVOBeanList) {
                if (questionBean.getId().equals(answerBean.getQuestion_id())) {
                    //已作答，沿用作答结果
                    cardVOBeanListAll.add(answerBean);
                    isCoverAnswer = true;
                }
            }
            // A question with no recorded answer is sent as is_correct 1, so the server always
            // receives an entry for every loaded question.
            if (isCoverAnswer == false) {
                //没回答的部分判断为错误
                CardVOBean cardVOBean = new CardVOBean();
                cardVOBean.setCard_img(questionBean.getCard_img());
                cardVOBean.setCardId(questionBean.getCard_id());
                cardVOBean.setQuestion_name(questionBean.getQuestion_name());
                cardVOBean.setQuestion_id(questionBean.getId());
                cardVOBean.setIs_correct(1);
                cardVOBeanListAll.add(cardVOBean);
            }
        }
        // The score is the count of is_correct 0 entries. For example, with 4 questions, 2 right,
        // 1 wrong and 1 skipped, the list holds 4 entries and the score is 2.
        int totalScore = 0;
        for (CardVOBean answerBean : cardVOBeanListAll) {
            if (answerBean.getIs_correct() == 0) {
                totalScore++;
            }
        }

        Gson gson = new Gson();
        SceneAnswerRequestBean sceneAnswerRequestBean = new SceneAnswerRequestBean();
        // The user id is read from dataBean, which onCreate fills from the stored login JSON.
        sceneAnswerRequestBean.setUser_id(dataBean.getUser_id());
        sceneAnswerRequestBean.setLevel(level);
        sceneAnswerRequestBean.setTotal_score("" + totalScore);
        sceneAnswerRequestBean.setTrain_name(train_name);
        sceneAnswerRequestBean.setCardVO(cardVOBeanListAll);
        sceneAnswerRequestBean.setTrain_model(train_model);
        sceneAnswerRequestBean.setLogiCalId(train_scene_id);
        sceneAnswerRequestBean.setReport_train_id(report_train_id);
        // Homework mode sends the task id and shows its own message dialog, so the observer's
        // default progress display is turned off.
        if (train_model.equals("3")) {
            sceneAnswerRequestBean.setWork_task_id(work_task_id);
            LoadingDialogUtil.showMessageProgressDialog(SceneAnswerQuestionActivity.this, "作业提交中...");
            isShowProgress = false;
        }
        sceneAnswerRequestBean.setUrl(voiceRecordUrl);
        String json = gson.toJson(sceneAnswerRequestBean);
        RequestBody body = RequestBody.create(json, MediaType.parse("application/json; charset=utf-8"));
        // A local copy of the score is captured for the callback, which needs a variable that is
        // never reassigned.
        int finalTotalScore = totalScore;
        ApiEngine.getInstance().submitSceneVocabulary(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SubmitLogicalBean>(SceneAnswerQuestionActivity.this, isShowProgress) {
                    @Override
                    public void onSuccess(SubmitLogicalBean trainingScoreResult) {
                        // The progress dialog is dismissed in both callbacks, which covers
                        // whichever dialog was shown.
                        LoadingDialogUtil.dismissProgressDialog();
                        submitSuccess = false;
                        // Mode "0" opens the finish screen with the server's report id, and mode
                        // "3" shows a toast and closes. Other modes only clear the in-flight flag
                        // and stay on this screen.
                        if (train_model.equals("0")) {
                            goFinish(trainingScoreResult.getReport_train_id(), finalTotalScore);
                        } else if (train_model.equals("3")) {
                            setResult(RESULT_OK);
                            ToastNewUtils.getInstance(SceneAnswerQuestionActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_work_submit_success), R.mipmap.icon_good);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        LoadingDialogUtil.dismissProgressDialog();
                        // The network dialog appears only for "-105". The flag is cleared on every
                        // error, so the user can try to submit again.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        submitSuccess = false;
                    }

                    @Override
                    public void onCompleted() {
                    }
                });

    }

    /**
     * Tells AutoSize to scale against a 667 dp design height, the same value used in getResources.
     */
    @Override
    public float getSizeInDp() {//屏幕的高
        return 667;
    }

    /**
     * Returning false makes the height, not the width, the scaling reference.
     */
    @Override
    public boolean isBaseOnWidth() {//是否以宽为准
        return false;
    }

}
