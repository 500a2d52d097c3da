/*
 * Runs a card quiz for one training scene: 200 ms after creation it fetches the scene's questions,
 * builds one AnswerQuestionFragment per question in a pager that cannot be swiped, and moves
 * between cards only through the back key and the on-screen buttons. Answers go into
 * cardVOBeanList, which can be seeded from the launching intent; each question keeps only its
 * first answer, and every fragment is handed this same list. currentPosition is set by the page
 * listener and tells the click handlers which fragment to stop, pause or resume. Submission fills
 * in unanswered questions as wrong, counts the score, posts the result as JSON, and then either
 * opens the finish screen (mode "0") or shows a toast and closes (mode "3").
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
import com.example.eastsound.adapter.QuestionPagerAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.AnswerRequestBean;
import com.example.eastsound.bean.CardQuestionBean;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.LoginUserBean;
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
 * Title: 卡片游戏回答问题页面
 */
public class AnswerQuestionActivity extends BaseCancelActivity implements View.OnClickListener, CustomAdapt {

  private NoScrollViewPager vp_card;
  private ImageView im_back, im_exit_game, im_logical_train_next;
  private TextView tv_finish_train;

  private QuestionPagerAdapter mAdapter;
  private List<AnswerQuestionFragment> mFragmentList = new ArrayList<>();
  private CardTransformer mTransformer;

  private List<CardQuestionBean> mList = new ArrayList<>();

  /**
   * Only message 0 is handled; it starts the question fetch, so the delay set in onCreate decides
   * when the first request goes out.
   */
  Handler mHandler = new Handler() {
    public void handleMessage(android.os.Message msg) {
      if (msg.what == 0) {
        getCardQuestion();
      }
    }
  };

  private UtilShowAnim mUtilAnim;

  private int currentPosition = 0;
  /**
   * Raised only when answerSuccess adds a new entry; the score that is sent is counted again from
   * the answer list in submitLogical.
   */
  private int total_score = 0;//成绩
  /**
   * Set by the first goFinish call and never cleared, so a second successful response cannot open
   * the finish screen twice.
   */
  private boolean isFinishSuccess = false;

  //已作答的卡片结果，同时传给AnswerQuestionFragment
  private List<CardVOBean> cardVOBeanList = new ArrayList<>();

  private LoginUserBean dataBean;

  /**
   * 训练场景id
   */
  private String train_scene_id;
  /**
   * 训练名称
   */
  private String train_name;
  /**
   * 训练难度描述
   */
  private String level;
  /**
   * 训练难度id
   */
  private String levelId;
  /**
   * 训练模式，为空时按0处理，3 = 作业提交
   */
  private String train_model;
  private String work_task_id;

  /**
   * The 667 dp height base here must match isBaseOnWidth() returning false and getSizeInDp()
   * returning 667, or the two scaling paths would disagree.
   */
  @Override
  public Resources getResources() {
    // 以高度为基准适配
    AutoSizeCompat.autoConvertDensity(super.getResources(), 667, false);
    return super.getResources();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    cancelView();
    setContentView(R.layout.activity_answer_question);
    String userString = SharedPreferencesUtil.getInstance().getString("user");
    if (!TextUtils.isEmpty(userString)) {
      dataBean = new Gson().fromJson(userString, LoginUserBean.class);
    }
    initView();
    // The fetch runs 200 ms after setup rather than straight away; onDestroy drops the message if
    // the page closes before then.
    mHandler.sendEmptyMessageDelayed(0, 200);
  }

  public boolean isBaseOnWidth() {
    return false;
  }

  public float getSizeInDp() {
    return 667;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Clears any pending fetch message so getCardQuestion cannot run on a destroyed activity.
    mHandler.removeCallbacksAndMessages(null);
  }

  private void cancelView() {
    //设置全屏
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  private void initView() {
    im_back = (ImageView) findViewById(R.id.im_back);
    im_back.setOnClickListener(this);
    im_exit_game = (ImageView) findViewById(R.id.im_exit_game);
    im_exit_game.setOnClickListener(this);
    im_logical_train_next = (ImageView) findViewById(R.id.im_logical_train_next);
    im_logical_train_next.setOnClickListener(this);
    tv_finish_train = (TextView) findViewById(R.id.tv_finish_train);
    tv_finish_train.setOnClickListener(this);

    vp_card = (NoScrollViewPager) findViewById(R.id.vp_card);
    vp_card.setScroll(false);
    initViewPager();
    // Intent extras must be present, since the bundle is read without a null check; missing keys
    // just leave the matching fields null.
    Bundle bundle = getIntent().getExtras();
    train_scene_id = bundle.getString("train_scene_id");
    train_name = bundle.getString("train_name");
    level = bundle.getString("level");
    levelId = bundle.getString("levelId");
    train_model = bundle.getString("train_model");
    work_task_id = bundle.getString("work_task_id");
    // With no mode given, the page acts as mode "0": the button reads "完成训练" and a successful
    // submit goes to the finish screen.
    if (TextUtils.isEmpty(train_model))
      train_model = "0";
    if (train_model.equals("3")) {
      tv_finish_train.setText("提交");
    } else {
      tv_finish_train.setText("完成训练");
    }

    // Reads the same key that backClick writes, so answers given on an earlier visit come back and
    // count toward the answered total.
    cardVOBeanList = (List<CardVOBean>) bundle.getSerializable("cardVOBeanList");
    if (cardVOBeanList == null)
      cardVOBeanList = new ArrayList<>();
  }

  //初始化数据（获取数据后执行）
  private void initData() {
    // Builds one fragment per question and gives each its index, the total, and the same shared
    // answer list. When there are no questions, no card is started below.
    for (int i = 0; i < mList.size(); i++) {
      CardQuestionBean bean = mList.get(i);
      AnswerQuestionFragment mFragment = new AnswerQuestionFragment();
      mFragment.setData(i, mList.size(), bean,cardVOBeanList);
      mFragmentList.add(mFragment);
    }

    // 初始化adapter并传入fragment集合
    mAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), mFragmentList);
    ViewPagerScroller scroller = new ViewPagerScroller(this);
    // 1000为动画滑动时间
    scroller.setScrollDuration(1000);
    scroller.initViewPagerScroll(vp_card);

    vp_card.setAdapter(mAdapter);
    // ViewPager calls onPageSelected only when the page changes, so the first card is started here
    // by hand.
    if (mFragmentList.size() > 0)
      mFragmentList.get(0).clickNext();
  }

  /**
   * 获取卡片题目数据
   */
  private void getCardQuestion() {
    Map<String, String> params = new HashMap<>();
    params.put("train_scene_id", train_scene_id);
    ApiEngine.getInstance().getCardQuestion(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<List<CardQuestionBean>>(this, true) {
              @Override
              public void onError(String msg, String code) {
                // Only code "-105" gets a network dialog; any other failure leaves the pager empty
                // with no message.
                if (code.equals("-105")) {
                  NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
              }

              @Override
              public void onSuccess(List<CardQuestionBean> data) {
                // Clears the list first, so a repeated fetch replaces the questions rather than
                // adding to them.
                mList.clear();
                mList.addAll(data);
                initData();
              }

              @Override
              public void onCompleted() {
              }
            });
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.im_back:
        if(mFragmentList.size()>0)
          mFragmentList.get(currentPosition).stopPlay();
        backClick();
        break;
      case R.id.im_exit_game:
        exitTrain();
        break;
      case R.id.im_logical_train_next://下一题
        if(mFragmentList.size()>0)
          mFragmentList.get(currentPosition).stopPlay();
        nextClick();
        break;
      case R.id.tv_finish_train://完成训练
        // With 5 questions and 3 stored answers, 3 < 5 shows the confirm dialog; with 5 or more
        // stored answers it submits at once.
        if(cardVOBeanList.size()==0){
          showNextDialog();
        }else{
          if(cardVOBeanList.size() <  mList.size()){
            showNextDialog();
          }else{
            submitLogical();
          }
        }
        break;
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Returning true consumes the key, so the system back never finishes the activity directly;
    // backClick decides instead.
    if (keyCode == event.KEYCODE_BACK) {
      if(mFragmentList.size()>0)
        mFragmentList.get(currentPosition).stopPlay();
      backClick();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void backClick() {
      // On the first card, leaving hands the current answer list back with result code 1001 so the
      // caller can reopen the quiz with it; on any later card it only steps back one page.
      if (currentPosition == 0) {
          Bundle bundle = new Bundle();
          bundle.putSerializable("cardVOBeanList", (Serializable) cardVOBeanList);
          Intent intent = new Intent();
          intent.putExtras(bundle);
          setResult(1001, intent);
          finish();
      } else {
        vp_card.setCurrentItem(currentPosition - 1);
      }
  }

  private void nextClick() {
    // Only on the last card does "next" lead to submission, using the same answered-count check as
    // the finish button; on any other card it moves forward one page.
    if (currentPosition == mList.size() - 1) {
      if (cardVOBeanList.size() == 0)
        showNextDialog();
      else {
        if (cardVOBeanList.size() < mList.size())
          showNextDialog();
        else
          submitLogical();
      }
    } else
      vp_card.setCurrentItem(currentPosition + 1);
  }

  private void showNextDialog() {
    // The dialog text follows the button label: "提交" in mode "3", otherwise "完成训练".
    DialogUtils.showLogicalNextDialog(this, train_model.equals("3") ? "提交" : "完成训练", new DialogUtils.ActionDialogCallback() {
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
    if(mFragmentList.size()>0)
      mFragmentList.get(currentPosition).clickStop();
    // The current card is paused before the dialog opens; confirming resumes it and stays on the
    // page, while cancelling finishes with RESULT_OK.
    DialogUtils.showLogicalExitDialog(this, new DialogUtils.ActionDialogCallback() {
      @Override
      public void onConfirmClick() {
        if(mFragmentList.size()>0)
          mFragmentList.get(currentPosition).clickResume();
      }

      @Override
      public void onCancelClick() {
        setResult(RESULT_OK);
        AnswerQuestionActivity.this.finish();
      }
    });
  }

  private void initViewPager() {

    mUtilAnim = new UtilShowAnim(vp_card);
    // 初始化adapter并传入fragment集合
    mAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), mFragmentList);
    ViewPagerScroller scroller = new ViewPagerScroller(this);
    // 1000为动画滑动时间
    scroller.setScrollDuration(1000);
    scroller.initViewPagerScroll(vp_card);

    vp_card.setAdapter(mAdapter);
    mTransformer = new CardTransformer();
    vp_card.setPageTransformer(true, mTransformer);
    // The value returned by setTransformerType is used directly as the offscreen page limit.
    int style = mTransformer.setTransformerType(CardTransformer.TYPE_STACK);
    vp_card.setOffscreenPageLimit(style);

    vp_card.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int i, float v, int i1) {
      }

      @Override
      public void onPageSelected(int i) {
        // With 4 questions, selecting index 3 shows the finish button and hides the next arrow;
        // any lower index does the reverse. The new card is then started with clickNext.
        currentPosition = i;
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
      public void onPageScrollStateChanged(int i) {

      }
    });

  }

  /**
   * 下一题
   */
  public void setNextOK(int position) {
    // Does nothing on the last card, so it never selects a page past the end.
    if (position == mList.size() - 1)
      return;
    vp_card.setCurrentItem(position + 1);
  }

  /**
   * 当前题答对
   */
  public void answerSuccess(int position) {
    CardVOBean cardVOBean = new CardVOBean();
    cardVOBean.setCard_img(mList.get(position).getCard_img());
    cardVOBean.setCardId(mList.get(position).getCard_id());
    cardVOBean.setQuestion_name(mList.get(position).getQuestion_name());
    cardVOBean.setQuestion_id(mList.get(position).getId());
    // In this list, is_correct 0 marks a right answer and 1 a wrong one; submitLogical counts the
    // 0 entries as the score.
    cardVOBean.setIs_correct(0);
    boolean isExist = false;
    for (CardVOBean cardVO : cardVOBeanList) {
      if (cardVO.getQuestion_id().equals(cardVOBean.getQuestion_id())) {
        isExist = true;
        break;
      }
    }
    // An entry is added only when no stored entry has the same question id, so the first answer to
    // a question stands and later answers are ignored.
    if (cardVOBeanList.size() == 0 || !isExist) {
      total_score++;
      cardVOBeanList.add(cardVOBean);
    }
  }

  /**
   * 当前题答错
   */
  public void answerFail(int position) {
    CardVOBean cardVOBean = new CardVOBean();
    cardVOBean.setCard_img(mList.get(position).getCard_img());
    cardVOBean.setCardId(mList.get(position).getCard_id());
    cardVOBean.setQuestion_name(mList.get(position).getQuestion_name());
    cardVOBean.setQuestion_id(mList.get(position).getId());
    // Same recording rule as answerSuccess, but stores is_correct 1 and leaves total_score
    // unchanged.
    cardVOBean.setIs_correct(1);
    boolean isExist = false;
    for (CardVOBean cardVO : cardVOBeanList) {
      if (cardVO.getQuestion_id().equals(cardVOBean.getQuestion_id())) {
        isExist = true;
        break;
      }
    }
    if (cardVOBeanList.size() == 0 || !isExist) {
      cardVOBeanList.add(cardVOBean);
    }
  }

  /**
   * 跳转到完成界面
   */
  private void goFinish(String report_train_id, final int total_score) {
    // Leaves at most once: stops the shared voice playback, passes the report id, score and scene
    // details to FinishTrainActivity, and then finishes with RESULT_OK.
    if (isFinishSuccess)
      return;
    isFinishSuccess = true;
    //停止播放音乐
    VoiceManager.instance().stop();
    Intent intent = new Intent(this, FinishTrainActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("report_train_id", report_train_id);
    bundle.putInt("total_score", total_score);
    bundle.putString("train_scene_id", train_scene_id);
    bundle.putString("train_name", train_name);
    bundle.putString("level", level);
    bundle.putString("levelId", levelId);
    intent.putExtras(bundle);
    startActivity(intent);

    // 告知上一个活动执行成功
    setResult(RESULT_OK);
    finish();

  }

  /**
   * Blocks a second submit while one is in flight; both the success and error callbacks clear it
   * so the user can try again.
   */
  private boolean submitSuccess=false;
  /**
   * 提交逻辑训练
   */
  private void submitLogical() {
    if(submitSuccess){
      return;
    }
    submitSuccess=true;
    // This local list hides the field of the same name; the loops below reach the stored answers
    // through AnswerQuestionActivity.this.
    List<CardVOBean> cardVOBeanList = new ArrayList<>();
    // Rebuilds the answers in question order. Every stored entry whose id matches is copied, and a
    // question with no match gets a wrong-answer entry. For questions A, B, C with stored A(0) and
    // C(1), the result is A(0), B(1), C(1).
    for (CardQuestionBean questionBean : mList) {
      boolean isExist = false;
      for (CardVOBean cardVO : AnswerQuestionActivity.this.cardVOBeanList) {
        if (questionBean.getId().equals(cardVO.getQuestion_id())) {
          cardVOBeanList.add(cardVO);
          isExist = true;
        }
      }
      if (!isExist) {
        CardVOBean cardVOBean = new CardVOBean();
        cardVOBean.setCard_img(questionBean.getCard_img());
        cardVOBean.setCardId(questionBean.getCard_id());
        cardVOBean.setQuestion_name(questionBean.getQuestion_name());
        cardVOBean.setQuestion_id(questionBean.getId());
        cardVOBean.setIs_correct(1);
        cardVOBeanList.add(cardVOBean);
      }
    }
    // For the A(0), B(1), C(1) example this gives 1, which is sent as a string and passed on to
    // the finish screen.
    int scoreResult = 0;
    for (CardVOBean cardVO : cardVOBeanList) {
      if(cardVO.getIs_correct() == 0){
        scoreResult++;
      }
    }
    Gson gson = new Gson();
    AnswerRequestBean requestBean = new AnswerRequestBean();
    requestBean.setUser_id(dataBean.getUser_id());
    requestBean.setLevel(level);
    requestBean.setTotal_score(scoreResult + "");
    requestBean.setTrain_name(train_name);
    requestBean.setCardVO(cardVOBeanList);
    requestBean.setTrain_model(train_model);
    requestBean.setLogiCalId(train_scene_id);
    boolean isLoading = true;
    // Mode "3" also sends work_task_id, shows its own "作业提交中..." progress dialog and passes false
    // where other requests pass true as the observer's second argument.
    if (train_model.equals("3")) {
      requestBean.setWork_task_id(work_task_id);
      isLoading = false;
      LoadingDialogUtil.showMessageProgressDialog(this, "作业提交中...");
    }
    String jsonParams = gson.toJson(requestBean);
    RequestBody body = RequestBody.create(jsonParams, MediaType.parse("application/json; charset=utf-8"));
    final int finalScoreResult = scoreResult;
    ApiEngine.getInstance().submitLogical(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<SubmitLogicalBean>(this, isLoading) {
              @Override
              public void onSuccess(SubmitLogicalBean data) {
                LoadingDialogUtil.dismissProgressDialog();
                // Only modes "0" and "3" leave the page; any other mode stays here after a
                // successful submit.
                if (train_model.equals("0")) {
                  goFinish(data.getReport_train_id(), finalScoreResult);
                } else if (train_model.equals("3")) {
                  AnswerQuestionActivity.this.setResult(RESULT_OK);
                  ToastNewUtils.getInstance(AnswerQuestionActivity.this).showGreenPicVerToast(
                          AnswerQuestionActivity.this.getResources().getString(R.string.txt_work_submit_success), R.mipmap.icon_good);
                  AnswerQuestionActivity.this.finish();
                }
                // Cleared after a success as well, so in a mode that stays on the page the quiz
                // can be submitted again.
                submitSuccess = false;
              }

              @Override
              public void onError(String msg, String code) {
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

}
