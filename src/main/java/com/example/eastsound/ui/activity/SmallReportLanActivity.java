/*
 * Landscape, full-screen question flow for one scene. It loads the problem list 200 ms after
 * creation and builds one card fragment per problem in a stacked ViewPager that cannot be swiped;
 * pages change only through the buttons, the back key or a fragment calling setNextOK. Fragments
 * report answers through answerSuccess and answerFail into a shared list that keeps the first
 * answer per question. On submit, answers are ordered by problem, unanswered ones count as wrong
 * and the score is the number correct. Model "0" then opens the result screen and model "3"
 * submits homework and closes. currentPosition, updated by the page listener, is what the key,
 * click and exit handlers act on.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.example.eastsound.R;
import com.example.eastsound.adapter.ReportQuestionPagerLanAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.BugReportProblemBean;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.SceneAnswerRequestBean;
import com.example.eastsound.bean.SubmitLogicalBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogLanUtil;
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
 * CustomAdapt lets AutoSize scale this screen from the values returned by getSizeInDp and
 * isBaseOnWidth.
 */
public class SmallReportLanActivity extends BaseCancelActivity  implements View.OnClickListener, CustomAdapt {
    private CardTransformer mTransformer;
    private UtilShowAnim mUtilAnim;
    private NoScrollViewPager vp_card_lan;
    /**
     * One fragment per problem, at the same index as mList; stays empty until the load succeeds,
     * which is why the handlers check its size before indexing.
     */
    private List<SmallReportLanFragment> mFragmentListLan = new ArrayList<>();
    private ReportQuestionPagerLanAdapter mAdapterLan;
    private RelativeLayout rl_logical_train_finish_lan;
    private ImageView im_logical_train_next_lan;
    private ImageView im_back_lan;
    private TextView tv_finish_train_lan;
    private String sceneId;
    private String train_name;
    private String train_model;
    private String work_task_id;
    private ImageView im_exit_game_lan;
    /**
     * Problems from the server; they fix the page count and the order of the submitted answers.
     */
    private List<BugReportProblemBean.ProblemBean> mList = new ArrayList<>();
    private String sceneImg = "";
    /**
     * Message 0 starts the network load of the problem list.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getCardQuestion();

            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed load message if the screen is destroyed within the 200 ms delay.
        mHandler.removeCallbacksAndMessages(null);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_small_report_lan);

        // The stored user JSON supplies dataBean, whose user id goes into the submission; an empty
        // entry leaves dataBean unset.
        String userJson = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userJson)) {
            dataBean = new Gson().fromJson(userJson, LoginUserBean.class);
        }
        initView();
        // The problem list is requested 200 ms after the layout is set, through mHandler.
        mHandler.sendEmptyMessageDelayed(0,200);
    }


    /**
     * 适配横屏界面
     */
    @Override
    public Resources getResources() {
        // Recomputes density on every resource lookup with a 375 dp base on height (false),
        // matching getSizeInDp and isBaseOnWidth, so the layout keeps its scale in landscape.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        int requestedOrientation = getRequestedOrientation();
        // Forces landscape on every resume if another orientation was requested.
        if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    private void initView() {

        im_back_lan = (ImageView)findViewById(R.id.im_back_lan);
        im_back_lan.setOnClickListener(this);


        im_exit_game_lan = (ImageView)findViewById(R.id.im_exit_game_lan);
        im_exit_game_lan.setOnClickListener(this);

        im_logical_train_next_lan = (ImageView)findViewById(R.id.im_logical_train_next_lan);
        im_logical_train_next_lan.setOnClickListener(this);

        rl_logical_train_finish_lan = (RelativeLayout)findViewById(R.id.rl_logical_train_finish_lan);
        rl_logical_train_finish_lan.setOnClickListener(this);

        tv_finish_train_lan = (TextView)findViewById(R.id.tv_finish_train_lan);

        vp_card_lan = (NoScrollViewPager) findViewById(R.id.vp_card_lan);
        // Swiping is off; pages move only through setCurrentItem in backClick, nextClick and
        // setNextOK.
        vp_card_lan.setScroll(false);
        initViewPager();
        Bundle extras = getIntent().getExtras();
        sceneId = extras.getString("sceneId");
        train_name = extras.getString("train_name");
        train_model = extras.getString("train_model");
        work_task_id = extras.getString("work_task_id");
        // A missing model becomes "0", the mode that opens the result screen after a successful
        // submit.
        if (TextUtils.isEmpty(train_model)) {
            train_model = "0";
        }
        // Model "3" is the homework mode, so the finish button reads as submit instead of finish.
        if (train_model.equals("3")) {
            tv_finish_train_lan.setText("提交");
        } else {
            tv_finish_train_lan.setText("完成");
        }
        // Answers already recorded can arrive in the extras; null becomes an empty list so the
        // size checks and the duplicate scans work.
        cardVOBeanList = (List<CardVOBean>) extras.getSerializable("cardVOBeanList");
        if (cardVOBeanList == null) {
            cardVOBeanList = new ArrayList<>();
        }
    }
    private LoginUserBean dataBean;
    private void initData() {
        // Each problem gets the scene image and a fragment given its index, the total count and
        // the shared answer list, so fragment i always matches mList.get(i).
        for (int i = 0; i < mList.size(); i++) {
            BugReportProblemBean.ProblemBean bean = mList.get(i);
            bean.setSceneImg(sceneImg);
            SmallReportLanFragment smallReportLanFragment = new SmallReportLanFragment();
            smallReportLanFragment.setData(i, mList.size(), bean, cardVOBeanList);
            mFragmentListLan.add(smallReportLanFragment);
        }

        // Replaces the empty adapter installed by initViewPager; the transformer and page listener
        // were set on the pager itself and stay in place.
        mAdapterLan = new ReportQuestionPagerLanAdapter(getSupportFragmentManager(), mFragmentListLan);
        ViewPagerScroller scroller = new ViewPagerScroller(SmallReportLanActivity.this);
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(vp_card_lan);
        vp_card_lan.setAdapter(mAdapterLan);
        // The first card's tip voice is started here once the cards exist.
        if (mFragmentListLan.size() > 0) {
            mFragmentListLan.get(0).playTipVoice();
        }

    }

    private void getCardQuestion() {
        Map<String, String> map = new HashMap<>();
        map.put("sceneId", sceneId);

        ApiEngine.getInstance().getListBugReportProblem(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BugReportProblemBean>(SmallReportLanActivity.this, true) {
                    @Override
                    public void onSuccess(BugReportProblemBean bugReportProblemBean) {
                        // A null response leaves the pager empty.
                        if (bugReportProblemBean != null) {
                            sceneImg = bugReportProblemBean.getScene_img();
                            mList.clear();
                            mList.addAll(bugReportProblemBean.getProblemList());
                            initData();
                        }
                    }

                    @Override
                    public void onError(String e, String code) {
                        // Only code "-105" shows the network error dialog; other errors are
                        // silent.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {


                    }
                });
    }

    // 返回键返回
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Guard: before the load succeeds the fragment list is empty, and get(currentPosition)
            // would throw.
            if (mFragmentListLan.size() > 0) {
                mFragmentListLan.get(currentPosition).stopPlay();
            }
            backClick();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_back_lan:
                if (mFragmentListLan.size() > 0) {
                    mFragmentListLan.get(currentPosition).stopPlay();
                }
                backClick();
                break;
            case R.id.im_exit_game_lan:
                exitTrain();
                break;
            case R.id.im_logical_train_next_lan:
                if (mFragmentListLan.size() > 0) {
                    mFragmentListLan.get(currentPosition).stopPlay();
                }
                nextClick();
                break;
            case R.id.rl_logical_train_finish_lan:
                // Fewer recorded answers than problems (for example 3 of 5) opens the confirm
                // dialog; otherwise the answers are submitted at once. The size()==0 case also
                // falls under the second test.
                if (cardVOBeanList.size() == 0) {
                    showNextDialog();
                } else if (cardVOBeanList.size() < mList.size()) {
                    showNextDialog();
                } else {
                    submitLogical();
                }

                break;
        }
    }

    private void backClick(){
        // On the first card, back opens the exit dialog instead of moving.
        if (currentPosition == 0) {
            exitTrain();
        } else {
            vp_card_lan.setCurrentItem(currentPosition - 1);
        }
    }

    private void nextClick(){
        // On the last card, next does what the finish button does.
        if (currentPosition == mList.size() - 1) {
            if (cardVOBeanList.size() == 0) {
                showNextDialog();
            } else if (cardVOBeanList.size() < mList.size()) {
                showNextDialog();
            } else {
                submitLogical();
            }
        } else {
            vp_card_lan.setCurrentItem(currentPosition + 1);
        }
    }

    private void showNextDialog() {
        String model = "完成训练";
        if (train_model.equals("3")) {
            model = "提交";
        }
        // Confirm submits anyway; submitLogical then records each unanswered question as wrong.
        DialogUtils.showLogicalNextDialog(this, model, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                submitLogical();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void exitTrain() {
        if (mFragmentListLan.size() > 0) {
            // Pauses the current card while the dialog is up.
            mFragmentListLan.get(currentPosition).clickStop();
        }
        // In this dialog, confirm resumes the card and stays on the screen, while cancel closes
        // the activity.
        DialogUtils.showLogicalExitDialog(SmallReportLanActivity.this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                if (mFragmentListLan.size() > 0) {
                    mFragmentListLan.get(currentPosition).clickResume();
                }
            }

            @Override
            public void onCancelClick() {
                finish();
            }
        });
    }

    /**
     * Runs once from initView with the still-empty fragment list; the transition time is set to
     * 1000 ms.
     */
    private void initViewPager() {
        mUtilAnim = new UtilShowAnim(vp_card_lan);
        mAdapterLan = new ReportQuestionPagerLanAdapter(getSupportFragmentManager(), mFragmentListLan);
        ViewPagerScroller scroller1 = new ViewPagerScroller(SmallReportLanActivity.this);
        //设置过渡时间
        scroller1.setScrollDuration(1000);
        scroller1.initViewPagerScroll(vp_card_lan);
        vp_card_lan.setAdapter(mAdapterLan);

        mTransformer = new CardTransformer();
        vp_card_lan.setPageTransformer(true, mTransformer);
        // setTransformerType returns how many off-screen pages the stack effect needs, and that
        // value becomes the pager's offscreen limit.
        int transformerLimit = mTransformer.setTransformerType(CardTransformer.TYPE_STACK);
        vp_card_lan.setOffscreenPageLimit(transformerLimit);

        vp_card_lan.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the current page for the other handlers. The last page shows the finish
                // button instead of next.
                currentPosition = position;
                if (currentPosition == mList.size() - 1) {
                    rl_logical_train_finish_lan.setVisibility(View.VISIBLE);
                    im_logical_train_next_lan.setVisibility(View.GONE);
                } else {
                    rl_logical_train_finish_lan.setVisibility(View.GONE);
                    im_logical_train_next_lan.setVisibility(View.VISIBLE);
                }
                // Tells the newly selected card that it is now current.
                mFragmentListLan.get(currentPosition).clickNext();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private String my_card_id = "";
    private int currentPosition = 0;
    private int total_score = 0;
    /**
     * Passed by reference to every fragment through setData and filled by answerSuccess and
     * answerFail; holds at most one entry per question id.
     */
    private List<CardVOBean> cardVOBeanList = new ArrayList<>();

    /**
     * Called from a fragment; moves to the next card unless this is the last one.
     */
    public void setNextOK(int position) {
        if (position != mList.size() - 1) {
            vp_card_lan.setCurrentItem(position + 1);
        }
    }

    /**
     * Records a correct answer (is_correct 0) only if the question has no entry yet. If a question
     * was first recorded as wrong, a later success leaves it wrong.
     */
    public void answerSuccess(int position) {
        CardVOBean bean = new CardVOBean();
        bean.setQuestion_name(mList.get(position).getReport_problem());
        bean.setQuestion_id(mList.get(position).getId());
        bean.setIs_correct(0);
        boolean juageXz = false;
        for (CardVOBean vo : cardVOBeanList) {
            if (vo.getQuestion_id().equals(bean.getQuestion_id())) {
                juageXz = true;
                break;
            }
        }
        // Either test means the question has no entry yet.
        if (cardVOBeanList.size() == 0 || !juageXz) {
            total_score++;
            cardVOBeanList.add(bean);
        }
    }

    /**
     * Same as answerSuccess but records is_correct 1 (wrong) and leaves total_score unchanged.
     */
    public void answerFail(int position) {
        CardVOBean bean = new CardVOBean();
        bean.setQuestion_name(mList.get(position).getReport_problem());
        bean.setQuestion_id(mList.get(position).getId());
        bean.setIs_correct(1);
        boolean juageXz = false;
        for (CardVOBean vo : cardVOBeanList) {
            if (vo.getQuestion_id().equals(bean.getQuestion_id())) {
                juageXz = true;
                break;
            }
        }
        if (cardVOBeanList.size() == 0 || !juageXz) {
            cardVOBeanList.add(bean);
        }
    }

    private void goFinish(String reportTrainId) {
        final String finalReportTrainId = reportTrainId;
        // After 500 ms it stops any voice, opens the result screen with the scene data and the
        // report id returned by the server, and closes this screen.
        vp_card_lan.postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceManager.instance().stop();
                Intent intent = new Intent(SmallReportLanActivity.this, SmallReportFinishActivity.class);
                intent.putExtra("sceneId", sceneId);
                intent.putExtra("train_name", train_name);
                intent.putExtra("train_model", train_model);
                intent.putExtra("report_train_id", finalReportTrainId);
                intent.putExtra("work_task_id", work_task_id);
                startActivity(intent);
                finish();
            }
        }, 500);
    }

    /**
     * True while a submit request is in flight; the success and error handlers clear it, and a
     * second tap in between does nothing.
     */
    boolean submitSuccess = false;
    private void submitLogical() {
        if (submitSuccess) {
            return;
        }

        submitSuccess = true;

        // 按题目顺序整理答案，未作答的题记为错误
        List<CardVOBean> addVoList = new ArrayList<>();
        // Builds the list in problem order: every recorded answer matching the problem is added,
        // and a problem with none gets a new wrong entry. Example: problems A, B, C with A
        // recorded wrong and C correct gives [A wrong, B wrong, C correct].
        for (BugReportProblemBean.ProblemBean bean : mList) {
            boolean juageXz = false;
            for (CardVOBean vo : cardVOBeanList) {
                if (bean.getId().equals(vo.getQuestion_id())) {
                    addVoList.add(vo);
                    juageXz = true;
                }
            }
            if (!juageXz) {
                CardVOBean vo = new CardVOBean();
                vo.setQuestion_name(bean.getReport_problem());
                vo.setQuestion_id(bean.getId());
                vo.setIs_correct(1);
                addVoList.add(vo);
            }
        }

        // 算总分
        int sc = 0;
        // The score counts the correct entries; in the example above it is 1.
        for (CardVOBean vo : addVoList) {
            if (vo.getIs_correct() == 0) {
                sc++;
            }
        }

        boolean showLoadingDialog = true;
        Gson gson = new Gson();
        SceneAnswerRequestBean bean = new SceneAnswerRequestBean();
        bean.setUser_id(dataBean.getUser_id());
        bean.setTotal_score(sc + "");
        bean.setTrain_name(train_name + "-小报告");
        bean.setCardVO(addVoList);
        bean.setTrain_model(train_model);
        bean.setLogiCalId(sceneId);
        // Homework mode shows its own landscape loading dialog, attaches work_task_id and turns
        // off the observer's loading dialog.
        if (train_model.equals("3")) {
            LoadingDialogLanUtil.showMessageProgressDialog(SmallReportLanActivity.this, "作业提交中...");
            bean.setWork_task_id(work_task_id);
            showLoadingDialog = false;
        }

        // The request object is sent as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(gson.toJson(bean), MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().submitInvestigation(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SubmitLogicalBean>(SmallReportLanActivity.this, showLoadingDialog) {
                    @Override
                    public void onSuccess(SubmitLogicalBean bean) {
                        LoadingDialogUtil.dismissProgressDialog();
                        submitSuccess = false;
                        // Model "0" opens the result screen and "3" shows a toast and closes; any
                        // other model only clears the flag and stays here.
                        if (train_model.equals("0")) {
                            goFinish(bean.getReport_train_id());
                        } else if (train_model.equals("3")) {
                            ToastNewUtils.getInstance(SmallReportLanActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_work_submit_success), R.mipmap.icon_good);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String e, String code) {
                        LoadingDialogUtil.dismissProgressDialog();
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        // Clearing the flag lets the user submit again after a failure.
                        submitSuccess = false;
                    }

                    @Override
                    public void onCompleted() {


                    }
                });
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth false, 375 dp is the design size along the screen height.
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
