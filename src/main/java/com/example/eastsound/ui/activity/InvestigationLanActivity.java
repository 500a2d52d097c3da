/*
 * Runs a landscape question-card session for one scene. About 200 ms after creation, it fetches
 * the scene's questions and builds one fragment per question into a card pager that cannot be
 * swiped. Back, next, exit and finish controls move between cards through currentPosition, which
 * only the page-change listener updates. Fragments report results through answerSuccess and
 * answerFail, which append at most one CardVOBean per question id to cardVOBeanList; that list can
 * also be seeded from the intent. Submitting fills in unanswered questions as incorrect, counts
 * the correct ones as the score, posts the result as JSON, and then opens a finish screen for
 * model "0" or shows a toast and closes for model "3".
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
import com.example.eastsound.adapter.InvestigationQuestionPagerLanAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.InvestigationQuestionBean;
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
 * Also implements CustomAdapt, so screen adaptation uses a 375 dp design size measured along the
 * screen height rather than the width.
 */
public class InvestigationLanActivity extends BaseCancelActivity implements View.OnClickListener, CustomAdapt{

    private ImageView im_back_lan;
    private ImageView im_exit_game_lan;
    private ImageView im_logical_train_next_lan;
    private NoScrollViewPager vp_card_lan;
    private InvestigationQuestionPagerLanAdapter mAdapterLan;
    private List<InvestigationLanFragment> mFragmentListLan = new ArrayList<>();
    private List<InvestigationQuestionBean> mList = new ArrayList<>();
    /**
     * Message 0 is the only one handled, and it loads the questions; onCreate posts it with a 200
     * ms delay and onDestroy drops it, so a destroyed activity does not start the request.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                getCardQuestion();
            }

        }
    };
    private String my_card_id="";
    /**
     * Index of the card on screen, used to pick the fragment for stop, pause and resume calls; it
     * stays 0 until the pager first reports a page change.
     */
    private int currentPosition=0;
    private String sceneId;
    private String train_name;
    private String train_model;
    private String work_task_id;
    private RelativeLayout rl_logical_train_finish_lan;
    private TextView tv_finish_train_lan;
    /**
     * Recorded answers, one entry per question id; if the intent carries a list it replaces this
     * one, so earlier answers count toward completion and scoring.
     */
    private List<CardVOBean> cardVOBeanList=new ArrayList<>();
    private LoginUserBean dataBean;
    /**
     * Acts as an in-flight flag for submission: set before the request and cleared on success or
     * error, so repeated taps send only one request at a time.
     */
    boolean submitSuccess = false;
    private UtilShowAnim mUtilAnim;
    private CardTransformer mTransformer;

    @Override
    public Resources getResources() {
        // Reapplies the 375-based density conversion each time resources are requested; the false
        // argument means height-based, matching isBaseOnWidth and getSizeInDp below.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置屏幕常亮
        keepScreenOn();
        //全屏显示
        cancelView();

        setContentView(R.layout.activity_investigation_lan);

        // When no stored user exists, dataBean stays null; submitLogical reads the user id from
        // it.
        String userStr=SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userStr)){
            dataBean=new Gson().fromJson(userStr,LoginUserBean.class);
        }
        initView();
        // Questions are fetched only after this delay, so until they arrive mFragmentListLan is
        // empty, which is why the click handlers check its size.
        mHandler.sendEmptyMessageDelayed(0,200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        //横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    /**
     * 设置屏幕常亮
     */
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 全屏
     */
    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        im_back_lan=findViewById(R.id.im_back_lan);
        im_back_lan.setOnClickListener(this);
        im_exit_game_lan=findViewById(R.id.im_exit_game_lan);
        im_exit_game_lan.setOnClickListener(this);
        im_logical_train_next_lan=findViewById(R.id.im_logical_train_next_lan);
        im_logical_train_next_lan.setOnClickListener(this);
        rl_logical_train_finish_lan=findViewById(R.id.rl_logical_train_finish_lan);
        rl_logical_train_finish_lan.setOnClickListener(this);
        tv_finish_train_lan=findViewById(R.id.tv_finish_train_lan);

        vp_card_lan=findViewById(R.id.vp_card_lan);
        // Swiping is disabled, so cards change only through the setCurrentItem calls in backClick,
        // nextClick and setNextOK.
        vp_card_lan.setScroll(false);
        initViewPager();

        // Requires the intent to carry extras; sceneId selects the questions and is sent back as
        // the logical id on submit.
        Bundle bundle=getIntent().getExtras();
        sceneId=bundle.getString("sceneId");
        train_name=bundle.getString("train_name");
        train_model=bundle.getString("train_model");
        work_task_id=bundle.getString("work_task_id");
        // A missing model is treated as "0", ordinary training; "3" marks homework, which changes
        // labels, adds work_task_id and closes after submitting instead of opening the finish
        // screen.
        if (TextUtils.isEmpty(train_model)){
            train_model="0";
        }

        if(train_model.equals("3")){
            //作业
            tv_finish_train_lan.setText("提交");
        }else {
            tv_finish_train_lan.setText("完成");
        }

        // An answer list passed in lets a session continue with answers already recorded.
        cardVOBeanList= (List<CardVOBean>) bundle.getSerializable("cardVOBeanList");
        if (cardVOBeanList==null){
            cardVOBeanList=new ArrayList<>();
        }
    }

    /**
     * Gives each fragment its index, the total count and the shared answer list, then installs a
     * new adapter, because the one set in initViewPager was built while the fragment list was
     * empty. This needs at least one question, since it reads mList.get(0).
     */
    private void initData() {

        for (int i = 0; i <mList.size(); i++) {
            InvestigationQuestionBean bean=mList.get(i);

            InvestigationLanFragment fragment=new InvestigationLanFragment();
            fragment.setData(i,mList.size(),bean,cardVOBeanList);
            mFragmentListLan.add(fragment);
        }
        my_card_id=mList.get(0).getCard_id();

        mAdapterLan = new InvestigationQuestionPagerLanAdapter(getSupportFragmentManager(), mFragmentListLan);


        // Sets a 1000 ms animation for programmatic page changes; it is applied again here because
        // a fresh adapter is being set.
        ViewPagerScroller scroller = new ViewPagerScroller(InvestigationLanActivity.this);
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(vp_card_lan);
        vp_card_lan.setAdapter(mAdapterLan);

        // The first card never passes through onPageSelected, so its tip audio is started
        // directly.
        mFragmentListLan.get(0).playTipVoice();
    }

    private void getCardQuestion() {
        Map<String, String> params = new HashMap<>();
        params.put("sceneId",sceneId);
        // The request runs on the IO scheduler and results arrive on the main thread. On success,
        // mList is replaced and the pages are built; only error code "-105" (no network) shows a
        // dialog here.
        ApiEngine.getInstance().getListInvestigationQuestion(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<InvestigationQuestionBean>>(InvestigationLanActivity.this, true) {

                    @Override
                    public void onSuccess(List<InvestigationQuestionBean> bean) {
                        mList.clear();
                        mList.addAll(bean);
                        initData();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        if (code.equals("-105")) {
                            //网络未连接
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
        switch (view.getId()){
            case R.id.im_back_lan:
                // The size check covers taps that happen before questions load, when there is no
                // fragment at currentPosition.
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
                // If fewer answers are recorded than there are questions (zero included), a
                // confirmation dialog appears first. For example, with 5 questions and 3 recorded
                // answers the dialog appears; with 5 and 5 the result is submitted at once.
                if (cardVOBeanList.size()==0){
                    showNextDialog();
                }else if (cardVOBeanList.size()<mList.size()){
                    showNextDialog();
                } else {
                    submitLogical();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key behaves like the on-screen back arrow and returns true, so the
        // default finish is never run for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFragmentListLan.size() > 0) {
                mFragmentListLan.get(currentPosition).stopPlay();
            }
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode,event);
    }

    /**
     * 上一步逻辑
     */
    private void backClick() {
        // On the first card, going back turns into the exit prompt instead of moving to index -1.
        if (currentPosition==0){
            exitTrain();
        }else {
            vp_card_lan.setCurrentItem(currentPosition-1);
        }

    }


    /**
     * 下一步逻辑
     */
    private void nextClick() {
        // On the last card, next acts like the finish button; otherwise it moves one card forward.
        if (currentPosition==mList.size()-1){
            if (cardVOBeanList.size()==0){
                showNextDialog();
            }else if (cardVOBeanList.size()<mList.size()){
                showNextDialog();
            }else {
                submitLogical();
            }
        }else {
            vp_card_lan.setCurrentItem(currentPosition+1);
        }
    }

    /**
     * 提示去完成
     */
    private void showNextDialog() {
        // The dialog's action label follows the model: submit for homework, finish training
        // otherwise.
        String text="完成训练";
        if(train_model.equals("3")){
            //作业
            text="提交";
        }
        DialogUtils.showLogicalNextDialog(InvestigationLanActivity.this,text, new DialogUtils.ActionDialogCallback() {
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
     * 点击退出训练
     */
    private void exitTrain() {
        // The current card is paused before the exit prompt. The confirm callback resumes it and
        // stays on the screen; only the cancel callback closes the activity.
        if (mFragmentListLan.size() > 0) {
            mFragmentListLan.get(currentPosition).clickStop();
        }
        DialogUtils.showLogicalExitDialog(InvestigationLanActivity.this, new DialogUtils.ActionDialogCallback() {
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

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    private void initViewPager() {
        mUtilAnim = new UtilShowAnim(vp_card_lan);

        mAdapterLan = new InvestigationQuestionPagerLanAdapter(getSupportFragmentManager(), mFragmentListLan);

        ViewPagerScroller scroller = new ViewPagerScroller(InvestigationLanActivity.this);
        scroller.setScrollDuration(1000);
        scroller.initViewPagerScroll(vp_card_lan);
        vp_card_lan.setAdapter(mAdapterLan);

        // Stack-style card animation; setTransformerType returns a count that sets how many
        // neighbouring pages are kept loaded.
        mTransformer = new CardTransformer();
        vp_card_lan.setPageTransformer(true, mTransformer);
        //设置动画类型
        int type = mTransformer.setTransformerType(CardTransformer.TYPE_STACK);
        //设置同时加载几张
        vp_card_lan.setOffscreenPageLimit(type);

        vp_card_lan.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // On the last card the finish button replaces the next arrow, and this reverses
                // when the user moves back. The newly selected fragment is then told through
                // clickNext.
                currentPosition=i;

                if (currentPosition==mList.size()-1){
                    rl_logical_train_finish_lan.setVisibility(View.VISIBLE);
                    im_logical_train_next_lan.setVisibility(View.GONE);
                }else {
                    rl_logical_train_finish_lan.setVisibility(View.GONE);
                    im_logical_train_next_lan.setVisibility(View.VISIBLE);
                }
                mFragmentListLan.get(currentPosition).clickNext();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Called with the answering card's index to move forward; it does nothing on the last index,
     * so the pager never runs past the end.
     */
    public void setNextOK(int index) {
        if (index!=mList.size()-1){
            vp_card_lan.setCurrentItem(index+1);
        }
    }

    /**
     * Records a correct answer (is_correct 0) for the question at index. Only the first record per
     * question id is kept: if question 7 first fails and is then answered correctly, the stored
     * entry stays as failed. An empty list always gets the entry.
     */
    public void answerSuccess(int index) {
        CardVOBean bean=new CardVOBean();
        bean.setCard_img(mList.get(index).getScene_img());
        bean.setCardId(mList.get(index).getCard_id());
        bean.setQuestion_name(mList.get(index).getQuestion_name());
        bean.setQuestion_id(mList.get(index).getId());
        bean.setIs_correct(0);

        boolean isHave=false;
        for (CardVOBean mBean: cardVOBeanList){
            if (mBean.getQuestion_id().equals(bean.getQuestion_id())){
                isHave=true;
                break;
            }
        }
        if (cardVOBeanList.size()==0||!isHave){
            cardVOBeanList.add(bean);
        }
    }

    /**
     * Same as answerSuccess, but stores is_correct 1, which the scoring in submitLogical treats as
     * incorrect.
     */
    public void answerFail(int index) {
        CardVOBean bean=new CardVOBean();
        bean.setCard_img(mList.get(index).getScene_img());
        bean.setCardId(mList.get(index).getCard_id());
        bean.setQuestion_name(mList.get(index).getQuestion_name());
        bean.setQuestion_id(mList.get(index).getId());
        bean.setIs_correct(1);

        boolean isHave=false;
        for (CardVOBean mBean: cardVOBeanList){
            if (mBean.getQuestion_id().equals(bean.getQuestion_id())){
                isHave=true;
                break;
            }
        }
        if (cardVOBeanList.size()==0||!isHave){
            cardVOBeanList.add(bean);
        }
    }
    
    /**
     * 去完成
     */
    private void goFinish(String report_train_id) {
        // Waits 500 ms, stops any playing voice, passes the scene, model, task and report ids to
        // the finish screen, and closes this one so back does not return to the cards.
        vp_card_lan.postDelayed(new Runnable() {
            @Override
            public void run() {
                VoiceManager.instance().stop();
                Intent intent=new Intent(InvestigationLanActivity.this, InvestigationFinishActivity.class);
                intent.putExtra("sceneId",sceneId);
                intent.putExtra("train_name",train_name);
                intent.putExtra("train_model",train_model);
                intent.putExtra("report_train_id",report_train_id);
                intent.putExtra("work_task_id",work_task_id);
                startActivity(intent);
                finish();
            }
        },500);
    }



    /**
     * 提交逻辑训练
     */
    private void submitLogical() {
        // Returns early while a submission is pending; the flag is cleared in both the success and
        // error callbacks.
        if (submitSuccess) {
            return;
        }
        submitSuccess = true;
        List<CardVOBean> newCardVOBeanList=new ArrayList<>();
        // Builds the submitted list in question order, copying every recorded entry whose question
        // id matches; a question with no entry gets one marked incorrect, so the list covers every
        // question.
        for (InvestigationQuestionBean bean:mList){
            boolean isAnswer=false;
            for (CardVOBean mBean:cardVOBeanList){
                if (bean.getId().equals(mBean.getQuestion_id())){
                    newCardVOBeanList.add(mBean);
                    isAnswer=true;
                }
            }
            if (!isAnswer){
                //未作答的最后默认为错误
                CardVOBean noCardBean=new CardVOBean();
                noCardBean.setCard_img(bean.getScene_img());
                noCardBean.setCardId(bean.getCard_id());
                noCardBean.setQuestion_name(bean.getQuestion_name());
                noCardBean.setQuestion_id(bean.getId());
                noCardBean.setIs_correct(1);

                newCardVOBeanList.add(noCardBean);
            }

        }


        // The score is the number of entries with is_correct 0. For example, 5 questions with 3
        // correct, 1 failed and 1 unanswered give "3".
        int total_score=0;
        for (CardVOBean bean:newCardVOBeanList){
            if (bean.getIs_correct()==0){
                total_score++;
            }
        }
        String scoreStr=total_score+"";

        Gson gson = new Gson();
        SceneAnswerRequestBean answerRequestBean = new SceneAnswerRequestBean();
        answerRequestBean.setUser_id(dataBean.getUser_id());
        answerRequestBean.setTotal_score(scoreStr);
        // The fixed suffix added to the training name identifies this exercise type in the
        // submitted record.
        answerRequestBean.setTrain_name(train_name + "-来侦查");
        answerRequestBean.setCardVO(newCardVOBeanList);
        answerRequestBean.setTrain_model(train_model);
        answerRequestBean.setLogiCalId(sceneId);

        // Only homework shows a progress message and sends work_task_id.
        if(train_model.equals("3")){
            //作业
            LoadingDialogLanUtil.showMessageProgressDialog(this, "作业提交中...");
            answerRequestBean.setWork_task_id(work_task_id);
        }

        // The request object is serialized with Gson and sent as a UTF-8 JSON body.
        RequestBody requestBody = RequestBody.create(gson.toJson(answerRequestBean), MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().submitInvestigation(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SubmitLogicalBean>(this, true) {
                    @Override
                    public void onSuccess(SubmitLogicalBean bean) {
                        LoadingDialogUtil.dismissProgressDialog();
                        // Clearing the flag allows another submission, for example if the screen
                        // stays open for a model other than "0" or "3".
                        submitSuccess = false;

                        // Model "0" opens the finish screen with the returned report id; model "3"
                        // shows a success toast and closes. Any other model neither navigates nor
                        // closes.
                        if(train_model.equals("0")){
                            goFinish(bean.getReport_train_id());
                        }else if(train_model.equals("3")){
                            ToastNewUtils.getInstance(InvestigationLanActivity.this).showGreenPicVerToast(InvestigationLanActivity.this.getResources().getString(R.string.txt_work_submit_success),R.mipmap.icon_good);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        LoadingDialogUtil.dismissProgressDialog();
                        if (code.equals("-105")) {
                            //网络未连接
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        submitSuccess = false;
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
}
