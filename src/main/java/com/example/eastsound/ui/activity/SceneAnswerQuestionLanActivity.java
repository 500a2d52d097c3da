/*
 * Runs a landscape quiz over the question cards of one scene. After a 200 ms delay it fetches the
 * cards for train_scene_id and builds one SceneAnswerQuestionLanFragment per card inside a
 * ViewPager that cannot be swiped, so only the back and next buttons move between cards. Fragments
 * report results by position through answerSuccess, answerFail and setNextOK, which record at most
 * one CardVOBean per question in cardVOBeanList; that list is also handed to each fragment and
 * returned to the caller when the user leaves from the first card. Submitting marks unanswered
 * questions as incorrect, counts the is_correct == 0 entries as the score and posts JSON to the
 * server. On success it either opens the finish screen (mode "0") or closes with a toast (mode
 * "3"); currentPosition, kept by the page listener, picks which fragment gets the stop and resume
 * calls.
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
import com.example.eastsound.adapter.SceneQuestionPagerLanAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.CardQuestionBean;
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
 * 描述：地点场景答题 (横屏界面)
 */
public class SceneAnswerQuestionLanActivity extends BaseCancelActivity implements View.OnClickListener, CustomAdapt {
    private ImageView im_back_lan, im_exit_game_lan;
    private RelativeLayout rl_logical_train_finish_lan;//完成逻辑训练布局
    private TextView tv_finish_train_lan;//完成训练按钮
    private ImageView im_logical_train_next_lan;//两头切换的控件

    private SceneQuestionPagerLanAdapter mAdapterLan;
    /**
     * Indexed the same way as mList, and currentPosition indexes both, so once initData has run
     * the two lists have the same length.
     */
    private List<SceneAnswerQuestionLanFragment> mFragmentListLan = new ArrayList<>();
    private NoScrollViewPager vp_card_lan;
    private CardTransformer mTransformer;
    private UtilShowAnim mUtilAnim;
    /**
     * Filled only by the success callback of getCardQuestion.
     */
    private List<CardQuestionBean> mList = new ArrayList<>();//卡片列表

    private LoginUserBean dataBean;//用户

    private String train_scene_id, train_name, level;//场景id，场景名称
    /**
     * Comes from the intent and is sent with the submission; goFinish is given the server's report
     * id instead.
     */
    private String report_train_id = "";
    private String levelId;

    /**
     * Message 0, sent with a delay from onCreate, starts the card fetch; any other what value is
     * ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getCardQuestion();
            }
        }
    };

    private String my_card_id = "";
    /**
     * Set only in onPageSelected; it starts at 0 to match the first page.
     */
    private int currentPosition = 0;//当前选中的页数
    /**
     * Raised by one for each question that answerSuccess newly records; submitLogical computes its
     * own count from the final list and does not read this field.
     */
    private int total_score = 0;//正确答题数量

    /**
     * Guard that lets goFinish start the finish screen at most once.
     */
    private boolean isFinishSuccess = false;//是否完成了训练
    /**
     * Answers recorded so far, at most one entry per question_id. It is seeded from the intent so
     * that a returning user keeps earlier choices.
     */
    private List<CardVOBean> cardVOBeanList = new ArrayList<>();

    private String train_model;//训练模式：0-正常训练，3-作业布置
    private String work_task_id;//作业任务id

    private String voiceRecordUrl;//语音文件地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen window flag is added before the layout is inflated.
        cancelView();
        setContentView(R.layout.activity_scene_answer_lan_question);
        //获取用户信息
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            dataBean = new Gson().fromJson(user, LoginUserBean.class);
        }
        initView();
        // By the time this message arrives, initView has stored train_scene_id, which the request
        // needs.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending fetch if the activity is destroyed within the 200 ms delay.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 描述：按375dp的高度进行屏幕适配
     */
    @Override
    public Resources getResources() {
        // Recomputes density on every call, with 375 as the design size and false meaning it is
        // based on height. This matches isBaseOnWidth and getSizeInDp below.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Forces landscape each time the activity comes to the foreground; the check skips the
        // call when it is already landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    //全屏显示
    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        im_back_lan = findViewById(R.id.im_back_lan);
        im_back_lan.setOnClickListener(this);

        im_exit_game_lan = findViewById(R.id.im_exit_game_lan);
        im_exit_game_lan.setOnClickListener(this);

        im_logical_train_next_lan = findViewById(R.id.im_logical_train_next_lan);
        im_logical_train_next_lan.setOnClickListener(this);

        rl_logical_train_finish_lan = findViewById(R.id.rl_logical_train_finish_lan);
        rl_logical_train_finish_lan.setOnClickListener(this);

        tv_finish_train_lan = findViewById(R.id.tv_finish_train_lan);

        vp_card_lan = findViewById(R.id.vp_card_lan);
        // Pages change only through setCurrentItem, called from the buttons and from setNextOK.
        vp_card_lan.setScroll(false);//禁止滑动
        initViewPager();

        Bundle bundle = getIntent().getExtras();
        train_scene_id = bundle.getString("train_scene_id");//场景id
        train_name = bundle.getString("train_name");//场景名称
        level = bundle.getString("level");
        levelId = bundle.getString("levelId");

        train_model = bundle.getString("train_model");//获取训练模式：0-正常训练，3-作业布置
        work_task_id = bundle.getString("work_task_id");//作业任务id
        report_train_id = bundle.getString("report_train_id");//报告id

        voiceRecordUrl = bundle.getString("voiceRecordUrl");//语音文件地址

        // Defaulting to "0" selects the normal-training flow and lets the later train_model.equals
        // calls run without a null check.
        if (TextUtils.isEmpty(train_model)) {
            train_model = "0";
        }

        //判断是否为作业，作业时文案显示为提交
        if (train_model.equals("3")) {
            tv_finish_train_lan.setText("提交");
        } else {
            tv_finish_train_lan.setText("完成");
        }
        // A missing extra gives null, which is replaced by an empty list so that the size checks
        // in onClick and nextClick work.
        cardVOBeanList = (List<CardVOBean>) bundle.getSerializable("cardVOBeanList");//传递的已经完成选择的卡片
        if (cardVOBeanList == null) {
            cardVOBeanList = new ArrayList<>();
        }

    }

    /**
     * 描述：创建fragment
     */
    private void initData() {
        // One fragment per question, all sharing cardVOBeanList. An empty mList builds nothing,
        // since get(0) below reads the first card.
        if (mList.isEmpty()) {
            return;
        }
        for (int i = 0; i < mList.size(); i++) {
            CardQuestionBean cardBean = mList.get(i);

            SceneAnswerQuestionLanFragment selectCardFragment = new SceneAnswerQuestionLanFragment();
            // Each fragment gets its index and the total count, and reports back to this activity
            // by that index.
            selectCardFragment.setData(i, mList.size(), cardBean, cardVOBeanList);
            mFragmentListLan.add(selectCardFragment);
        }
        // The first card's id is passed on to the finish screen as my_card_id.
        my_card_id = mList.get(0).getCard_id();//获取默认第1张卡片id

        // Replaces the adapter that initViewPager set over the empty list with one over the filled
        // fragment list.
        mAdapterLan = new SceneQuestionPagerLanAdapter(getSupportFragmentManager(), mFragmentListLan);

        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(vp_card_lan);

        // Setting the adapter here does not go through the page listener for page 0, so the next
        // line starts the first card directly, the same call onPageSelected makes for later pages.
        vp_card_lan.setAdapter(mAdapterLan);

        mFragmentListLan.get(0).clickNext();
    }

    /**
     * 描述：获取地点场景训练问题卡片内容
     */
    private void getCardQuestion() {
        Map<String, String> map = new HashMap<>();
        // train_scene_id is the only parameter sent.
        map.put("train_scene_id", train_scene_id);
        ApiEngine.getInstance().getCardQuestion(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CardQuestionBean>>(this, true) {
                    @Override
                    public void onSuccess(List<CardQuestionBean> result) {
                        // Clears before adding, so the held cards are exactly the latest response.
                        mList.clear();
                        mList.addAll(result);
                        initData();
                    }

                    @Override
                    public void onError(String errorMsg, String code) {
                        // Only error code "-105" shows the network dialog; other errors do nothing
                        // here.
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
            case R.id.im_back_lan://返回、切换前一个界面
                // Before the cards load the fragment list is empty, so the stop call is skipped
                // but navigation still runs.
                if (mFragmentListLan.size() > 0) {
                    mFragmentListLan.get(currentPosition).stopPlay();
                }
                backClick();
                break;
            case R.id.im_exit_game_lan://退出训练
                exitTrain();
                break;
            case R.id.im_logical_train_next_lan://切换下一个界面
                if (mFragmentListLan.size() > 0) {
                    mFragmentListLan.get(currentPosition).stopPlay();
                }
                nextClick();
                break;
            case R.id.rl_logical_train_finish_lan://完成训练、提交
                // Acts like next on the last card. When fewer answers are recorded than there are
                // cards, a confirm dialog appears; with one answer per card it submits at once.
                // Example: 5 cards with 3 recorded shows the dialog.
                if (cardVOBeanList.size() == 0) {
                    showNextDialog();
                } else {
                    if (cardVOBeanList.size() < mList.size()) {//如果选择不完整，提示卡片
                        showNextDialog();
                    } else {
                        submitLogical();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the on-screen back arrow. It steps to the previous
        // card and leaves only from the first; returning true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFragmentListLan.size() > 0) {
                mFragmentListLan.get(currentPosition).stopPlay();
            }
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 描述：返回的点击事件
     */
    private void backClick() {
        // On the first card it closes with result code 1001 and the current cardVOBeanList, which
        // the caller can send back through the cardVOBeanList extra.
        if (currentPosition == 0) {
            if (mFragmentListLan.size() > 0) {
                mFragmentListLan.get(currentPosition).clickStop();
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("cardVOBeanList", (Serializable) cardVOBeanList);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            setResult(1001, intent);
            finish();
        } else {
            // Otherwise it moves one page back, and onPageSelected then updates currentPosition
            // and the buttons.
            vp_card_lan.setCurrentItem(currentPosition - 1);
        }
    }

    /**
     * 描述：下一步的点击事件
     */
    private void nextClick() {
        // On the last card, next acts as finish: a confirm dialog appears while answers are
        // missing, otherwise it submits.
        if (currentPosition == mList.size() - 1) {//在最后一个界面点击时，弹窗提示
            if (cardVOBeanList.size() == 0) {//如果未选择，提示卡片
                showNextDialog();
            } else {
                if (cardVOBeanList.size() < mList.size()) {//如果选择不完整，提示卡片
                    showNextDialog();
                } else {
                    submitLogical();
                }
            }
        } else {
            vp_card_lan.setCurrentItem(currentPosition + 1);
        }
    }

    /**
     * 描述：弹出完成或提交后续弹窗
     */
    private void showNextDialog() {
        // The dialog's label follows train_model; only confirm submits, and cancel leaves the user
        // on the current card.
        String text = "完成训练";
        //判断是否为作业，作业时文案显示为提交
        if (train_model.equals("3")) {
            text = "提交";
        }
        DialogUtils.showLogicalNextDialog(this, text, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                submitLogical();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    //退出训练
    private void exitTrain() {
        // Pauses the current card with clickStop while the exit dialog is shown. The confirm
        // callback resumes it with clickResume, and the cancel callback is the one that finishes
        // with RESULT_OK.
        if (mFragmentListLan.size() > 0) {
            mFragmentListLan.get(currentPosition).clickStop();
        }
        DialogUtils.showLogicalExitDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                if (mFragmentListLan.size() > 0) {
                    mFragmentListLan.get(currentPosition).clickResume();
                }
            }

            @Override
            public void onCancelClick() {
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    /**
     * 描述：初始化配置
     */
    private void initViewPager() {
        mUtilAnim = new UtilShowAnim(vp_card_lan);

        // The fragment list is still empty at this point; initData installs a fresh adapter once
        // the cards arrive.
        mAdapterLan = new SceneQuestionPagerLanAdapter(getSupportFragmentManager(), mFragmentListLan);

        ViewPagerScroller scroller = new ViewPagerScroller(this);
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(vp_card_lan);
        vp_card_lan.setAdapter(mAdapterLan);
        //ViewPager滚动切换效果
        mTransformer = new CardTransformer();
        vp_card_lan.setPageTransformer(true, mTransformer);
        // The offscreen page limit is the value returned by setTransformerType.
        int pageMargin = mTransformer.setTransformerType(CardTransformer.TYPE_STACK);
        //viewPager 缓存的长度
        vp_card_lan.setOffscreenPageLimit(pageMargin);

        vp_card_lan.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPosition is the index used by every stop, resume and back or next call.
                currentPosition = position;
                //在最后直接显示完成按钮，不用滑动的下个界面
                if (currentPosition == mList.size() - 1) {
                    rl_logical_train_finish_lan.setVisibility(View.VISIBLE);
                    im_logical_train_next_lan.setVisibility(View.GONE);
                } else {
                    rl_logical_train_finish_lan.setVisibility(View.GONE);
                    im_logical_train_next_lan.setVisibility(View.VISIBLE);
                }
                // Each newly selected card is started through clickNext.
                mFragmentListLan.get(currentPosition).clickNext();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 描述：fragment滚动
     */
    public void setNextOK(int position) {
        // Moves to the card after position; on the last card nothing moves, so finishing is left
        // to the finish button.
        if (position != mList.size() - 1) {
            vp_card_lan.setCurrentItem(position + 1);
        }
    }

    public void answerSuccess(int position) {
        //当前题目未在已选列表中时，记为答对并追加
        boolean isInList = false;
        CardVOBean cardeVOBean =new CardVOBean();
        cardeVOBean.setCard_img(mList.get(position).getCard_img());
        cardeVOBean.setCardId(mList.get(position).getCard_id());
        cardeVOBean.setQuestion_name(mList.get(position).getQuestion_name());
        cardeVOBean.setQuestion_id(mList.get(position).getId());
        cardeVOBean.setIs_correct(0);

        //判断当前是否已经点击选择
        for (CardVOBean cardVORealBean : cardVOBeanList) {
            if (cardVORealBean.getQuestion_id().equals(cardeVOBean.getQuestion_id())) {
                isInList = true;
                break;
            }
        }
        if (cardVOBeanList.size() == 0 || !isInList) {
            total_score = total_score + 1;
            cardVOBeanList.add(cardeVOBean);
        }
    }

    public void answerFail(int position) {
        CardVOBean cardeVOBean =new CardVOBean();
        cardeVOBean.setCard_img(mList.get(position).getCard_img());
        cardeVOBean.setCardId(mList.get(position).getCard_id());
        cardeVOBean.setQuestion_name(mList.get(position).getQuestion_name());
        cardeVOBean.setQuestion_id(mList.get(position).getId());
        // 1 marks the answer as incorrect; as in answerSuccess, only the first record per
        // question_id is kept.
        cardeVOBean.setIs_correct(1);

        //判断当前是否已经点击选择
        boolean isInList = false;
        for (CardVOBean cardVORealBean : cardVOBeanList) {
            if (cardVORealBean.getQuestion_id().equals(cardeVOBean.getQuestion_id())) {
                isInList = true;
                break;
            }
        }
        if (cardVOBeanList.size() == 0 || !isInList) {
            cardVOBeanList.add(cardeVOBean);
        }
    }

    //完成
    private void goFinish(String report_train_id, int total_score) {
        // Any later call returns here, so the finish screen is opened once per activity.
        if (isFinishSuccess) {
            return;
        }
        isFinishSuccess = true;

        //停止播放
        VoiceManager.instance().stop();

        Intent intent = new Intent(this, SceneFinishTrainLanActivity.class);
        Bundle bundle = new Bundle();
        // The report_train_id parameter is the server's value from the submit response, not the
        // field of the same name.
        bundle.putString("report_train_id", report_train_id);
        bundle.putInt("total_score", total_score);
        bundle.putString("train_scene_id", train_scene_id);
        bundle.putString("train_name", train_name);
        bundle.putString("level", level);
        bundle.putString("levelId", levelId);
        bundle.putString("my_card_id", my_card_id);
        intent.putExtras(bundle);
        startActivity(intent);
        // The caller gets RESULT_OK while the finish screen takes over.
        setResult(RESULT_OK);
        finish();
    }

    boolean submitSuccess = false;

    /**
     * 描述：提交
     */
    private void submitLogical() {
        // Blocks re-entry while a request is in flight. Both callbacks reset the flag, so a failed
        // submit can be retried.
        if (submitSuccess) {
            return;
        }
        submitSuccess = true;

        //完成选择
        //所有进行了提交的就直接提交，未进行选择的默认为错误
        List<CardVOBean> finalCardVOBeanList = new ArrayList<>();
        // Builds the final list in mList order, using the recorded entry for each answered
        // question and a new incorrect (1) entry for each unanswered one. Example: 5 cards with 3
        // recorded, 2 of them correct, gives 5 entries and a score of 2.
        for (CardQuestionBean item : mList) {
            boolean isInList = false;
            for (CardVOBean cardVORealBean : cardVOBeanList) {
                if (item.getId().equals(cardVORealBean.getQuestion_id())) {
                    isInList = true;
                    finalCardVOBeanList.add(cardVORealBean);
                }
            }
            //如果没有点击回答
            if (!isInList) {
                CardVOBean realBean = new CardVOBean();
                realBean.setCard_img(item.getCard_img());
                realBean.setCardId(item.getCard_id());
                realBean.setQuestion_name(item.getQuestion_name());
                realBean.setQuestion_id(item.getId());
                realBean.setIs_correct(1);
                finalCardVOBeanList.add(realBean);
            }
        }
        //获取正确个数
        int finalTotalScore = 0;//正确个数
        for (CardVOBean cardVORealBean : finalCardVOBeanList) {
            if (cardVORealBean.getIs_correct() == 0) {
                finalTotalScore++;
            }
        }
        // Copied to a local that is never reassigned, so the anonymous observer below can read it.
        int finalTotal_score = finalTotalScore;
        Gson gson = new Gson();
        SceneAnswerRequestBean answerRequestBean = new SceneAnswerRequestBean();
        answerRequestBean.setUser_id(dataBean.getUser_id());
        answerRequestBean.setLevel(level);
        answerRequestBean.setTotal_score(finalTotal_score + "");
        answerRequestBean.setTrain_name(train_name);
        answerRequestBean.setCardVO(finalCardVOBeanList);
        answerRequestBean.setTrain_model(train_model);//训练类型
        answerRequestBean.setLogiCalId(train_scene_id);//逻辑任务id
        answerRequestBean.setReport_train_id(report_train_id);//报告id
        //是否显示loading遮罩
        boolean showProgressBar = true;
        //作业布置，要设置作业任务id
        if (train_model.equals("3")) {
            LoadingDialogLanUtil.showMessageProgressDialog(SceneAnswerQuestionLanActivity.this, "作业提交中...");
            showProgressBar = false;
            answerRequestBean.setWork_task_id(work_task_id);
        }
        answerRequestBean.setUrl(voiceRecordUrl);
        // The request is serialized with Gson and posted as a UTF-8 JSON body.
        RequestBody body = RequestBody.create(gson.toJson(answerRequestBean), MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().submitSceneVocabulary(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SubmitLogicalBean>(SceneAnswerQuestionLanActivity.this, showProgressBar) {
                    @Override
                    public void onSuccess(SubmitLogicalBean result) {
                        LoadingDialogUtil.dismissProgressDialog();
                        submitSuccess = false;
                        // Mode "0" opens the finish screen with the server's report id and the
                        // computed score. Mode "3" returns RESULT_OK, shows a toast and closes,
                        // and any other mode only resets the flag.
                        if (train_model.equals("0")) {
                            goFinish(result.getReport_train_id(), finalTotal_score);
                        } else if (train_model.equals("3")) {//作业提交成功后，提示成功并关闭界面
                            setResult(RESULT_OK);
                            ToastNewUtils.getInstance(SceneAnswerQuestionLanActivity.this)
                                    .showGreenPicVerToast(getResources().getString(R.string.txt_work_submit_success), R.mipmap.icon_good);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String errorMsg, String code) {
                        LoadingDialogUtil.dismissProgressDialog();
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


    @Override
    public boolean isBaseOnWidth() {
        // Together with getSizeInDp, this tells AutoSize to scale against a height of 375 dp,
        // matching getResources.
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }
}
