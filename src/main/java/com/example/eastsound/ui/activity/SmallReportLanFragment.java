/*
 * Runs one picture question in a quiz screen: it shows the question image and text with up to
 * three answer pictures, plays the question and answer audio through VoiceManager, takes a single
 * answer tap and reports the result to the hosting SmallReportLanActivity. The host hands in data
 * through setData, which binds views at once or waits for onCreateView. It can start an auto-play
 * chain through playTipVoice or clickNext, and pause or resume it with clickStop and clickResume.
 * After an answer, doAnswerResult collapses the list to the correct item and plays its audio. When
 * that audio finishes, a comet flies from the correct picture to the centre and the question image
 * explodes into particles. Finally setNextOK is posted to the activity. Shared flags (isClicked,
 * the isPlaying set, isStopAnim, isClickStop) decide which delayed callbacks may still act, and
 * stopPlay resets them.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.bean.BugReportProblemBean;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;
import com.example.eastsound.widget.flyanim.Comet;
import com.example.eastsound.widget.particlesmasher.ParticleSmasher;
import com.example.eastsound.widget.particlesmasher.SmashAnimator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Each instance holds one question; isClicked marks it answered, either by a tap here or because
 * the host's card list already holds a card with this question id.
 */
public class SmallReportLanFragment extends Fragment implements View.OnClickListener {

    private View mBaseView;
    /**
     * Question supplied by setData; initData only runs once this is non-null.
     */
    private BugReportProblemBean.ProblemBean mapCardQuestionBean;

    /**
     * Answer choices shown as picture slots; only indices 0 to 2 are ever drawn, and after an
     * answer it is cut down to the single correct item.
     */
    private List<BugReportProblemBean.QuestionAnswerMapBean> answerBeans = new ArrayList<>();
    /**
     * Zero-based index of this question, shown as currentPos+1 and passed back to the activity in
     * every result callback.
     */
    private int currentPos = 0;
    private int totalSize =0;
    /**
     * Set by itemClick just before doAnswerResult; showResult reads it to choose answerSuccess or
     * answerFail.
     */
    private boolean isSuccess;
    /**
     * The frame animation most recently started by playVoice; notifyAnim can stop only this one,
     * then resets every speaker icon to the static image.
     */
    private AnimationDrawable drawableAnim;
    private ImageView im_audio_play_one_lan;
    private TextView tv_question_lan;
    private TextView tv_page_num_lan;
    private ImageView im_question_lan;

    /**
     * Side of a square answer picture in pixels; it is filled by getWidth on the first initView,
     * and nothing else in this class reads it.
     */
    private int itemWidth = 0;
    private ImageView im_pic1;
    private ImageView im_pic2;
    private ImageView im_pic3;
    private RelativeLayout rl_pic1;
    private RelativeLayout rl_pic2;
    private RelativeLayout rl_pic3;
    private RelativeLayout rl_item1;
    private RelativeLayout rl_item2;
    private RelativeLayout rl_item3;
    private ImageView im_audio_play1;
    private ImageView im_audio_play2;
    private ImageView im_audio_play3;
    private RelativeLayout rl_center_lan;
    private ImageView im_big_icon;
    /**
     * isPlaying tracks the question speaker and isPlaying1 to isPlaying3 track the three answer
     * speakers. A tap on a speaker whose flag is already true stops playback instead of starting
     * it.
     */
    private boolean isPlaying;
    private boolean isPlaying1;
    private boolean isPlaying2;
    private boolean isPlaying3;
    /**
     * True once the question is answered; it blocks further picture taps, the scene dialog and
     * clickNext, and keeps notifyAnim from resetting the answered highlight margins.
     */
    private boolean isClicked;
    /**
     * Key of the audio last handed to VoiceManager; every stop path passes it to onDestory so the
     * same track is the one released.
     */
    private String currentUrl = "";
    /**
     * Set by clickStop so that an auto-play chain ends at the next finish callback instead of
     * moving on to the next clip.
     */
    private boolean isClickStop = false;
    /**
     * Cards the host already holds; a card whose question id equals this question's id makes
     * initData treat the question as answered.
     */
    private List<CardVOBean> cardVOBeanList = new ArrayList<>();
    /**
     * Raised by stopPlay and cleared when new audio starts; every delayed step of the fly and
     * smash sequence checks it and gives up when it is true.
     */
    private boolean isStopAnim=false;
    private Comet view_anim;
    private View view_center;
    /**
     * Comet heading in degrees, recomputed by getRotationBetweenLines before each flight and
     * passed to view_anim on every handler tick.
     */
    private int rotationBetweenLines=10;
    /**
     * Tick counter for mHandler; it counts up to 1000 during a flight and goes back to 0 when the
     * comet is ended.
     */
    private int handlerSize = 0;
    private ParticleSmasher smasher;
    private View im_anim_1;
    private View im_anim_2;
    private View im_anim_3;
    /**
     * Picture slot whose selected item is the correct one, set by setItemView; showFinishAnim
     * flies the comet from it. After doAnswerResult the correct item sits at index 0, so this ends
     * up as im_anim_1.
     */
    private View flyStartView;
    /**
     * animatorSet places the comet at its start and animatorSet2 flies it; stopPlay cancels either
     * one that has started.
     */
    private  AnimatorSet animatorSet;
    private LinearLayout ll_title;
    private  AnimatorSet animatorSet2;




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance, and with it the question, answer list and flags, across
        // configuration changes. onCreateView still inflates and binds a fresh view each time.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView needs mBaseView to be set, so the inflate must come before it.
        mBaseView = inflater.inflate(R.layout.fragment_answer_lan_report_question, container, false);
        initView();
        return mBaseView;
    }


    /**
     * Side of one square answer picture: screen height minus 88dp, split three ways. For example,
     * with a 1080 px height and 88dp coming to 176 px, each square is (1080 - 176) / 3 = 301 px.
     */
    private int getWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = (outMetrics.heightPixels - SizeUtil.dp2px(getContext(), 88))/3;
        return width;
    }

    /**
     * Looks up and wires every view, sizes the three picture frames as squares, and binds data if
     * setData has already run. It returns early when called from setData before onCreateView has
     * inflated the layout.
     */
    private void initView() {
        if (mBaseView == null) {
            return;
        }
        im_audio_play_one_lan = mBaseView.findViewById(R.id.im_audio_play_one_lan);
        im_audio_play_one_lan.setOnClickListener(this);
        rl_center_lan = mBaseView.findViewById(R.id.rl_center_lan);
        rl_center_lan.setOnClickListener(this);
        ll_title =mBaseView.findViewById(R.id.ll_title);
        im_pic1 = mBaseView.findViewById(R.id.im_pic1);
        im_pic1.setOnClickListener(this);

        im_pic2 = mBaseView.findViewById(R.id.im_pic2);
        im_pic2.setOnClickListener(this);

        im_pic3 = mBaseView.findViewById(R.id.im_pic3);
        im_pic3.setOnClickListener(this);


        rl_item1 = mBaseView.findViewById(R.id.rl_item1);
        rl_item2= mBaseView.findViewById(R.id.rl_item2);
        rl_item3= mBaseView.findViewById(R.id.rl_item3);

        rl_pic1 = mBaseView.findViewById(R.id.rl_pic1);
        rl_pic2 = mBaseView.findViewById(R.id.rl_pic2);
        rl_pic3 = mBaseView.findViewById(R.id.rl_pic3);
        im_audio_play1 = mBaseView.findViewById(R.id.im_audio_play1);
        im_audio_play1.setOnClickListener(this);
        im_audio_play2 = mBaseView.findViewById(R.id.im_audio_play2);
        im_audio_play2.setOnClickListener(this);
        im_audio_play3= mBaseView.findViewById(R.id.im_audio_play3);
        im_audio_play3.setOnClickListener(this);
        view_anim=(Comet)mBaseView.findViewById(R.id.view_anim);
        view_center=mBaseView.findViewById(R.id.view_center);
        im_anim_1=mBaseView.findViewById(R.id.im_anim_1);
        im_anim_2=mBaseView.findViewById(R.id.im_anim_2);
        im_anim_3=mBaseView.findViewById(R.id.im_anim_3);
        im_big_icon =mBaseView.findViewById(R.id.im_big_icon);

        // The same computed width is used for both width and height of all three frames, so the
        // pictures stay square and equal in size.
        int width = getWidth();
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) rl_pic1.getLayoutParams();
        layoutParams1.width=width;
        layoutParams1.height=width;
        rl_pic1.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) rl_pic2.getLayoutParams();
        layoutParams2.width=width;
        layoutParams2.height=width;
        rl_pic2.setLayoutParams(layoutParams2);
        RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rl_pic3.getLayoutParams();
        layoutParams3.width=width;
        layoutParams3.height=width;
        rl_pic3.setLayoutParams(layoutParams3);
        tv_question_lan=mBaseView.findViewById(R.id.tv_question_lan);
        im_question_lan=mBaseView.findViewById(R.id.im_question_lan);
        tv_page_num_lan=mBaseView.findViewById(R.id.tv_page_num_lan);
        if (itemWidth == 0) {
            itemWidth =getWidth();
        }

        // When setData arrives before the view exists, this is the point where the stored question
        // finally gets bound.
        if (mapCardQuestionBean != null) {
            initData();
        }


    }


    /**
     * Registers a finish listener and starts playback. The listener drives what happens next: the
     * fly animation when isNext is set, or the next step of the auto chain when isAuto is set. In
     * the chain, currentCount -1 means the tip sound, which leads to clickNext. The question audio
     * arrives here with 0 and starts answer one with count 1. Count 1 starts answer two with count
     * 2, count 2 starts answer three with count 3, and count 3 matches no branch, so the chain
     * ends.
     */
    private void playSuccessVoice(String url, final boolean isNext, final boolean isAuto, final int currentCount) {
        // New audio re-enables the fly and smash steps that a previous stopPlay had blocked.
        isStopAnim=false;
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onErrorPlay() {
                isPlaying = false;
                notifyAnim();


            }

            @Override
            public void onStopPlay(String audioUrl) {
                
            }

            @Override
            public void onFinishPlay(String audioUrl) {
                isPlaying = false;
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                notifyAnim();
                // Only the correct-answer audio from doAnswerResult is played with isNext true, so
                // the comet flight follows the correct answer's clip. The activity check stops it
                // from starting after detach.
                if (isNext && (SmallReportLanActivity) getActivity() != null) {
                    showFinishAnim();
                } else if (isAuto) {
                    // clickStop sets this flag, which ends the chain here without starting the
                    // next clip; clickResume can replay the last recorded auto clip later.
                    if (isClickStop) {
                        return;
                    }
                    // -1 only comes from playTipVoice, so the tip sound is followed by the
                    // question audio.
                    if (currentCount == -1) {
                        // 自动播放当前问题
                        clickNext();
                    } else if (currentCount == 0) {
                        //自动播放答案
                        if (answerBeans.size() > 0) {
                            isPlaying = false;
                            isPlaying2 = false;
                            isPlaying3 = false;
                            if (isPlaying1) {
                                stopPlay();
                            }else{
                                notifyAnim();
                                playVoice(false,im_audio_play1,answerBeans.get(0).getAnswer_audio(),isAuto,1);

                            }
                            // The flag is set after playVoice so that a later tap on this speaker
                            // is read as a request to stop.
                            isPlaying1 = true;
                        }

                    }else if(currentCount==1){
                        if (answerBeans.size() > 1) {
                            isPlaying = false;
                            isPlaying1 = false;
                            isPlaying3 = false;
                            if (isPlaying1) {
                                stopPlay();
                            }else{
                                notifyAnim();
                                playVoice(false,im_audio_play2,answerBeans.get(1).getAnswer_audio(),isAuto,2);

                            }
                            isPlaying2 = true;
                        }

                    }else if(currentCount==2){
                        if (answerBeans.size() > 2) {
                            isPlaying = false;
                            isPlaying1 = false;
                            isPlaying2 = false;
                            if (isPlaying1) {
                                stopPlay();
                            }else{
                                notifyAnim();
                                playVoice(false,im_audio_play3,answerBeans.get(2).getAnswer_audio(),isAuto,3);

                            }
                            isPlaying3 = true;
                        }
                    }

                }
            }
        });
        this.currentUrl = url;

        // The key smallreport_music is played from a bundled asset file through a file descriptor,
        // while any other value goes to VoiceManager as a url. If the asset cannot be opened, the
        // exception is printed and nothing plays, so no finish callback arrives to continue the
        // chain.
        if(url.equals("smallreport_music")){
            try {
                VoiceManager.instance().play(getContext().getAssets().openFd("smallreport_music.mp3"), "smallreport_music");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            VoiceManager.instance().play(url, true);
        }
    }

    /**
     * Returns all four speaker icons to the static image once playback has ended, stopped or
     * failed. Picture margins are reset to 1dp only while the question is unanswered, so the 2dp
     * frame on an answered choice stays in place.
     */
    private void notifyAnim() {
        if (drawableAnim != null && drawableAnim.isRunning()) {
            drawableAnim.stop();
        }
        if (im_audio_play_one_lan!=null){
            im_audio_play_one_lan.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if (im_audio_play1 != null) {
            im_audio_play1.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if (im_audio_play2 != null) {
            im_audio_play2.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if (im_audio_play3 != null) {
            im_audio_play3.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
       if(!isClicked){
           setNormalMargin();
       }
    }

    // 显示当前答题结果
    private void showResult() {
        // Both callbacks are posted to ll_title's message queue, so the activity receives the
        // result after the current UI work rather than during it.
        if (isSuccess) {
            ll_title.post(new Runnable() {
                @Override
                public void run() {
                    ((SmallReportLanActivity) getActivity()).answerSuccess(currentPos);
                }
            });

        } else {
            ll_title.post(new Runnable() {
                @Override
                public void run() {
                    ((SmallReportLanActivity) getActivity()).answerFail(currentPos);
                }
            });

        }
    }


    /**
     * Set when the delayed answer step fires while the fragment is not resumed; onResume then runs
     * doAnswerResult again, so the result is still reported once the screen returns.
     */
    private boolean isAnswerResultPending;

    @Override
    public void onResume() {
        super.onResume();
        if (isAnswerResultPending) {
            isAnswerResultPending = false;
            doAnswerResult();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen stops audio and cancels any fly or smash animation in progress.
        stopPlay();
        Log.e("aksdhfkjss", "-===========onPause: ");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlay();
    }

    /**
     * Full reset: it blocks pending animation callbacks, stops particle and comet animations,
     * clears every playing flag and releases the current audio. If the question is answered but
     * the big icon is still visible, the finish animation was cut short, so the correct image is
     * loaded at once and the icon hidden to show the end state directly.
     */
    public void stopPlay() {
        Log.e("aksdhfkss", "========stopPlay===");
        isStopAnim = true;
        if(smasher!=null){
            smasher.clear();
        }
        if(animatorSet!=null&&animatorSet.isStarted()){
            animatorSet.cancel();
        }

        if(animatorSet2!=null&&animatorSet2.isStarted()){
            animatorSet2.cancel();
        }
        isPlaying = false;
        isPlaying1 = false;
        isPlaying2 = false;
        isPlaying3 = false;
        // mapCardQuestionBean is read only when isClicked is true, and isClicked is only ever set
        // once a question is bound or tapped.
        if (isClicked&&im_big_icon.getVisibility()==View.VISIBLE) {
            Glide.with(BaseApplication.getContext()).
                    load(mapCardQuestionBean.getCorrect_img()).into(im_question_lan);
            im_big_icon.setVisibility(View.GONE);
        }

        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }

    /**
     * Unlike stopPlay, this leaves animations and the playing flags alone; it only silences the
     * current clip and marks the chain as paused.
     */
    public void clickStop() {
        isClickStop = true;
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }

    /**
     * Only an auto-chain clip is replayed, using the arguments playVoice last recorded. A manual
     * tap that was interrupted is not replayed.
     */
    public void clickResume() {
        isClickStop = false;
        if (recordIsAuto) {
            playVoice(recordIsNext, recordCurrentPlayIm, recordAudioUrl, recordIsAuto, recordPlayCurrentCount);
        }

    }

    /**
     * Arguments of the most recent playVoice call, kept so clickResume can restart exactly that
     * clip and chain step.
     */
    private boolean recordIsNext;
    private ImageView recordCurrentPlayIm;
    private String recordAudioUrl;
    private boolean recordIsAuto;
    private int recordPlayCurrentCount;

    /**
     * Records its arguments for clickResume, starts the speaker frame animation and hands off to
     * playSuccessVoice. In auto mode it also frames the picture whose answer is playing: all
     * margins go back to 1dp, then picture 1, 2 or 3 gets 2dp for currentCount 1, 2 or 3. The
     * question clip uses count 0 and frames no picture.
     */
    private void playVoice(final boolean isNext, ImageView currentPlayIm, final String url, final boolean isAuto, final int currentCount) {
        this.recordIsNext = isNext;
        this.recordCurrentPlayIm = currentPlayIm;
        this.recordAudioUrl = url;
        this.recordIsAuto = isAuto;
        this.recordPlayCurrentCount = currentCount;
        // The frame animation is set as the background and then read back, so the started
        // AnimationDrawable is the one stored in drawableAnim.
        currentPlayIm.setBackgroundResource(R.drawable.trumpet_anim);
        drawableAnim = (AnimationDrawable) currentPlayIm.getBackground();
        drawableAnim.start();
        if (isAuto) {
            setNormalMargin();
            if (currentCount == 1) {
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            } else if (currentCount == 2){
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),2));
            }else if (currentCount == 3){
                setPicMargin(im_pic3,SizeUtil.dp2px(getContext(),2));
            }
        }
        playSuccessVoice(url, isNext, isAuto, currentCount);


    }


    /**
     * Margins are 1dp for a plain choice and 2dp for a highlighted one; each picture is skipped
     * when it or the context is missing, so this is safe to call after detach.
     */
    private void setNormalMargin() {
        if (im_pic1 != null&&getContext()!=null) {
            setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),1));
        }
        if (im_pic2 != null&&getContext()!=null) {
            setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),1));
        }
        if (im_pic3 != null&&getContext()!=null) {
            setPicMargin(im_pic3,SizeUtil.dp2px(getContext(),1));
        }

    }

    private void setPicMargin(ImageView view, int paddingSize) {
        if(view==null){
            return;
        }
        // A new params object is built from the current ones, and only the four margins are
        // changed on it before it is set back.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams());
        params.setMargins(paddingSize,paddingSize, paddingSize, paddingSize);
        view.setLayoutParams(params);
    }

    /**
     * A picture tap answers the question and is ignored once answered. A speaker tap toggles its
     * own clip and clears the other speakers' flags. The question image opens a larger scene
     * dialog while unanswered. Answer indices 0, 1 and 2 are tied to slots 1, 2 and 3, which
     * setItemView only shows when that many answers exist.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.im_pic1:
                if (isClicked) {
                    return;
                }
                // Any playing audio or auto chain is stopped before isClicked is set, so
                // stopPlay's answered-state branch does not run for this tap.
                stopPlay();
                isClicked = true;
                isPlaying = false;
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                itemClick(answerBeans.get(0));
                break;
            case R.id.im_pic2:
                if (isClicked) {
                    return;
                }
                stopPlay();
                isClicked = true;
                isPlaying = false;
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                itemClick(answerBeans.get(1));
                break;
            case R.id.im_pic3:
                if (isClicked) {
                    return;
                }
                stopPlay();
                isClicked = true;
                isPlaying = false;
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                itemClick(answerBeans.get(2));
                break;

            // Speaker taps pass isAuto false and count 0, so their finish callback neither
            // advances a chain nor starts the fly animation.
            case R.id.im_audio_play1:
                isPlaying = false;
                isPlaying2 = false;
                isPlaying3 = false;
                if (isPlaying1) {
                    stopPlay();
                } else {
                    isPlaying1 = true;
                    notifyAnim();
                    playVoice(false, im_audio_play1, answerBeans.get(0).getAnswer_audio(), false, 0);

                }
                break;
            case R.id.im_audio_play2:
                isPlaying = false;
                isPlaying1 = false;
                isPlaying3 = false;
                //人为终止
                if (isPlaying2) {
                    stopPlay();
                } else {
                    isPlaying2 = true;
                    notifyAnim();
                    playVoice(false, im_audio_play2, answerBeans.get(1).getAnswer_audio(), false, 0);

                }
                break;
            case R.id.im_audio_play3:
                isPlaying = false;
                isPlaying1 = false;
                isPlaying2 = false;
                if (isPlaying3) {
                    stopPlay();
                } else {
                    isPlaying3 = true;
                    notifyAnim();
                    playVoice(false, im_audio_play3, answerBeans.get(2).getAnswer_audio(), false, 0);

                }
                break;

            case R.id.im_audio_play_one_lan:
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                // A tap while playing stops the audio and a tap while idle starts it.
                if (isPlaying) {
                    stopPlay();
                } else {
                    isPlaying = true;
                    notifyAnim();
                    playVoice(false, im_audio_play_one_lan, mapCardQuestionBean.getReport_audio(), false, 0);

                }
                break;
            case R.id.rl_center_lan:
                if(isClicked){
                    return;
                }
                // The dialog is blocked after an answer because the question image is about to be
                // exploded and replaced.
                DialogUtils.showBigScenceLanDialog(getContext(),mapCardQuestionBean.getSceneImg());
                break;
            default:
                break;

        }
    }

    /**
     * Marks only the tapped item as selected, matching by id, and redraws so the chosen frame
     * shows right or wrong. It hides the title and gives feedback: a success toast when is_correct
     * is 0, otherwise an error toast and a 500 ms vibration. Both outcomes then go through
     * doAnswerResult.
     */
    private void itemClick(BugReportProblemBean.QuestionAnswerMapBean answerMapBean) {
        for (BugReportProblemBean.QuestionAnswerMapBean item : answerBeans) {
            if (item.getId() == answerMapBean.getId()) {
                item.setSelect(true);
            } else {
                item.setSelect(false);
            }
        }
        setItemView();
        ll_title.setVisibility(View.INVISIBLE);
        if (answerMapBean.getIs_correct() == 0) {
            ToastNewUtils.getInstance(getActivity()).showSuccessFragmentPicLanToast
                    (getResources().getString(R.string.txt_answer_true));
            isSuccess = true;
            doAnswerResult();
        } else {
            ToastNewUtils.getInstance(getActivity()).showErrorFragmentPicLanToast
                    (getResources().getString(R.string.txt_answer_error));
            //震动
            Vibrator vibrator = (Vibrator) (getContext().getSystemService(Context.VIBRATOR_SERVICE));
            vibrator.vibrate(500);
            isSuccess = false;
            doAnswerResult();


        }

    }

    //延迟播放答案
    private void doAnswerResult() {
        // 将要答题的结果提交给上级activity
        ll_title.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 页面已暂停：等 onResume 再播答案并提交结果
                if (!isResumed()) {
                    isAnswerResultPending = true;
                    return;
                }
                // Clearing the list while iterating is allowed only because the loop breaks at
                // once, before the iterator advances again. If no item has is_correct 0, the list
                // stays as it was.
                for (BugReportProblemBean.QuestionAnswerMapBean item : answerBeans) {
                    if (item.getIs_correct() == 0) {
                        answerBeans.clear();
                        item.setSelect(true);
                        answerBeans.add(item);
                        break;
                    }
                }
                // The flow from here runs in order: reset the icons, redraw the single correct
                // choice, play its audio with isNext true and report the result. The comet and
                // page change follow when that audio finishes.
                ll_title.setVisibility(View.VISIBLE);
                notifyAnim();
                setItemView();
                isPlaying = false;
                isPlaying2 = false;
                isPlaying3 = false;
                // Index 0 is the correct answer after the collapse above, so speaker one and
                // im_anim_1 are used for it whichever picture was tapped.
                playVoice(true, im_audio_play1, answerBeans.get(0).getAnswer_audio(), false, 0);
                isPlaying1 = true;
                showResult();
            }
        }, 500);
    }

    /**
     * Called by the host to bind a question. When the view is not yet built, tv_question_lan is
     * still null, and initView either binds now or returns early and lets onCreateView bind later.
     * A null card list keeps the list already held.
     */
    public void setData(int currentPos,int totalSize, BugReportProblemBean.ProblemBean mapCardQuestionBean,
                        List<CardVOBean> cardVOBeanList) {
        this.currentPos =currentPos;
        this.mapCardQuestionBean = mapCardQuestionBean;
        this.totalSize=totalSize;
        if(cardVOBeanList!=null){
            this.cardVOBeanList=cardVOBeanList;
        }
        if (tv_question_lan == null) {
            initView();
        } else {
            // 绑定数据
            initData();
        }
    }


    /**
     * Starts the auto chain with the bundled tip sound; count -1 makes its finish callback call
     * clickNext.
     */
    public void playTipVoice() {
        playSuccessVoice("smallreport_music", false, true, -1);
    }

    /**
     * Plays the question audio as step 0 of the auto chain, which then moves through the answers;
     * it does nothing once the question is answered.
     */
    public void clickNext() {
        if(!isClicked){
            playVoice(false, im_audio_play_one_lan, mapCardQuestionBean.getReport_audio(), true, 0);
            isPlaying = true;
        }

    }

    /**
     * Fills the text, a page counter such as 3/10 for currentPos 2 of 10, and the error image. It
     * decides from the card list whether the question was already answered, then loads the
     * answers. isClicked is only ever set to true here, never cleared.
     */
    private void initData() {
        tv_question_lan.setText(mapCardQuestionBean.getReport_problem());
        tv_page_num_lan.setText(""+(currentPos+1)+"/"+totalSize);
        Glide.with(getContext()).asBitmap().load(mapCardQuestionBean.getError_img()).into(im_question_lan);
        for(CardVOBean cardVO:cardVOBeanList){
            if(cardVO.getQuestion_id().equals(mapCardQuestionBean.getId())){
                isClicked=true;
                break;
            }
        }
        // The big icon is shown only on unanswered questions; the answered paths and the smash end
        // hide it.
        if(isClicked){
            im_big_icon.setVisibility(View.GONE);
        }else{
            im_big_icon.setVisibility(View.VISIBLE);
        }
        getQuestionAnswer();
    }

    /**
     * 加载当前题目的答案，已答过的题只保留正确答案
     */
    private void getQuestionAnswer() {
        // The list is rebuilt from the bean each time, so the answered-only collapse below works
        // on a fresh copy of the choices.
        answerBeans.clear();
        answerBeans.addAll(mapCardQuestionBean.getQuestionAnswerMap());
        // For an answered question this skips straight to the final state: only the correct choice
        // is kept, the title is shown and the correct image replaces the error image.
        if(isClicked){
            for (BugReportProblemBean.QuestionAnswerMapBean item : answerBeans) {
                if (item.getIs_correct() == 0) {
                    answerBeans.clear();
                    item.setSelect(true);
                    answerBeans.add(item);
                    break;
                }
            }
            ll_title.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(mapCardQuestionBean.getCorrect_img())
                    .into(im_question_lan);
            im_big_icon.setVisibility(View.GONE);
        }
        setItemView();
    }


    /**
     * Shows one slot per answer up to three and styles each by state. A selected correct choice
     * gets bg_border_92ca3c with a 2dp margin and becomes the comet's start view. A selected wrong
     * choice gets bg_border_ff5454 with 2dp. Any other choice gets bg_border_66330b with 1dp.
     * Extra answers beyond three are not shown, and an empty list hides all slots.
     */
    private void setItemView() {
        if (answerBeans.size() >= 3) {
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.VISIBLE);
            rl_item3.setVisibility(View.VISIBLE);
            //答高亮
            if (answerBeans.get(0).isSelect() && answerBeans.get(0).getIs_correct() == 0) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                flyStartView= im_anim_1;
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(0).isSelect()) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);

            if (answerBeans.get(1).isSelect() && answerBeans.get(1).getIs_correct() == 0) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_92ca3c);
                flyStartView= im_anim_2;
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(1).isSelect()) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(1).getAnswer_img()).into(im_pic2);

            if (answerBeans.get(2).isSelect() && answerBeans.get(2).getIs_correct() == 0) {
                rl_pic3.setBackgroundResource(R.drawable.bg_border_92ca3c);
                flyStartView= im_anim_3;
                setPicMargin(im_pic3,SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(2).isSelect()) {
                rl_pic3.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic3,SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic3.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic3,SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(2).getAnswer_img()).into(im_pic3);

        } else if (answerBeans.size() == 2) {
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.VISIBLE);
            rl_item3.setVisibility(View.GONE);
            //答高亮
            if (answerBeans.get(0).isSelect() && answerBeans.get(0).getIs_correct() == 0) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                flyStartView= im_anim_1;
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(0).isSelect()) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);

            if (answerBeans.get(1).isSelect() && answerBeans.get(1).getIs_correct() == 0) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_92ca3c);
                flyStartView= im_anim_2;
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(1).isSelect()) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(1).getAnswer_img()).into(im_pic2);
        } else if (answerBeans.size() == 1) {
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);
            //答高亮
            if (answerBeans.get(0).isSelect() && answerBeans.get(0).getIs_correct() == 0) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                flyStartView= im_anim_1;
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(0).isSelect()) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);

        } else if (answerBeans.size() == 0) {
            rl_item1.setVisibility(View.GONE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);
        }

    }

    /**
     * Audio is released when the fragment stops, but animations are left alone here; onPause has
     * already called stopPlay.
     */
    @Override
    public void onStop() {
        super.onStop();
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }
    /**
     * flyStartView is set by setItemView only when a selected correct choice is drawn;
     * doAnswerResult redraws one just before the audio that leads here.
     */
    private void showFinishAnim(){
       moveStartLocation(flyStartView,view_center);

    }
    /**
     * Hides the comet, then after 50 ms reads the window positions of both views and computes the
     * heading from start to target. A 10 ms move snaps the comet to startX + 150dp - 1dp, startY +
     * 150dp - 1dp, and when that ends the comet is shown and the real flight begins. With 1 px per
     * dp, start (400, 300) and target (900, 200), the snap goes to (549, 449) and the flight runs
     * from (175, 150) to (674, 49).
     */
    private void moveStartLocation(final View startView,final View targetView) {
        view_anim.setVisibility(View.INVISIBLE);
        startView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isStopAnim){
                    return;
                }

                int marginXSize = SizeUtil.dp2px(getContext(), 75);

                int[] locations= new int[2];
                startView.getLocationInWindow(locations);
               int startX=locations[0];
                int startY=locations[1];

                int [] locations1=new int[2];
                targetView.getLocationInWindow(locations1);
                int targetX=locations1[0];
                int targetY=locations1[1];

                // The target is passed as the centre and the start as the point, so the heading is
                // measured around the target view.
                rotationBetweenLines=getRotationBetweenLines(targetX, targetY, startX, startY);
                int viewSize = SizeUtil.dp2px(getContext(), 150);
                int offset=SizeUtil.dp2px(getContext(), 1);
                int targetOffset=SizeUtil.dp2px(getContext(), 1);
                ObjectAnimator translationX = ObjectAnimator.ofFloat(view_anim, "translationX",
                        0, startX + viewSize-offset);
                // 位移的垂直坐标
                ObjectAnimator translationY = ObjectAnimator.ofFloat(view_anim, "translationY",
                        0, startY + viewSize-offset );
                // 定义属性动画合集
                animatorSet = new AnimatorSet();
                // 合集播放位移动画
                animatorSet.playTogether(translationX, translationY);
                // 动画播放的时长
                animatorSet.setDuration(10);
                // 开启属性动画合集播放动画
                animatorSet.start();
                // 监听属性动画合集的动画播放情况
                animatorSet.addListener(new Animator.AnimatorListener() {
                    // 当动画开始播放时调用
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    // 当动画播放结束之后调用
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // 显示目标
                        view_anim.setVisibility(View.VISIBLE);
                        Log.e("aksdhfkss","========11==="+isStopAnim);
                        // A stopPlay that lands during the 10 ms snap still shows the comet but
                        // keeps the flight from starting.
                        if(isStopAnim){
                            return;
                        }
                        showFlyAnim(startX-viewSize-marginXSize,startY-viewSize,targetX-viewSize-targetOffset-marginXSize
                                ,targetY-viewSize-targetOffset);

                    }

                    // 当动画播放阶段取消时调用
                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    // 当高级动画重复播放时调用
                    @Override
                    public void onAnimationRepeat(Animator animator) {
                    }
                });
            }
        }, 50);
    }

    /**
     * Comet driver bound to the thread that creates the fragment: each message 1 calls
     * view_anim.start with the current heading and sends itself again after 1 ms. After 1000 ticks
     * the counter resets to 0 and view_anim.end is called. No other message codes are handled.
     */
    Handler mHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
           if(msg.what==1){
               if(handlerSize<1000){
                   handlerSize=handlerSize+1;
                    Message message = new Message();
                    message.what = 1;
                    mHandler.sendMessageDelayed(message,1);

                    view_anim.start(rotationBetweenLines);
              }else{
                   handlerSize=0;
                   view_anim.end();
               }

           }
        }
    };


    /**
     * Moves the comet from the start to the target over 800 ms while mHandler animates it. On
     * arrival it hides the comet and, unless detached or stopped, explodes the question image into
     * particles for 1000 ms after a 50 ms delay. When the particles end, the view is shown again
     * with the correct image, the big icon is hidden and goToNextPage runs.
     */
    private void showFlyAnim(int startX,int startY,int endTargetX,int endTargetY){
        // 横坐标位移
        ObjectAnimator translationX = ObjectAnimator.ofFloat(view_anim, "translationX",
                startX, endTargetX);
        // 位移的垂直坐标
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view_anim, "translationY",
                startY, endTargetY);

        // 定义属性动画合集
        animatorSet2 = new AnimatorSet();
        // 合集播放位移动画
        animatorSet2.playTogether(translationX, translationY);
        // 动画播放的时长
        animatorSet2.setDuration(800);
        // 开启属性动画合集播放动画
        animatorSet2.start();
        // The handler ticks run beside the 800 ms move; they are counted rather than timed, so
        // they are not tied to the move's end.
        mHandler.sendEmptyMessage(1);
        // 监听属性动画合集的动画播放情况
        translationY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                }
            });
        animatorSet2.addListener(new Animator.AnimatorListener() {
                // 当动画开始播放时调用
                @Override
                public void onAnimationStart(Animator animator) {

                }

                // 当动画播放结束之后调用
                @Override
                public void onAnimationEnd(Animator animator) {
                    view_anim.setVisibility(View.GONE);
                    if(getActivity()==null){
                        return;
                    }
                    if(isStopAnim){
                        return;
                    }

                    Log.e("aksdhfkss","========551==="+isStopAnim);
                    Log.e("aksdhfkss","========551=currentPos=="+currentPos);
                    // The smasher is kept in a field so stopPlay can clear it if the user leaves
                    // mid-explosion.
                    smasher = new ParticleSmasher(getActivity());
                    smasher.with(im_question_lan)// 消失的view
                            .setStyle(SmashAnimator.STYLE_EXPLOSION)
                            .setDuration(1000)// 动画时长
                            .setStartDelay(50)// 动画延迟时长
                            .setHorizontalMultiple(2f)
                            .setVerticalMultiple(2f)
                            .setParticleRadius(SizeUtil.dp2px(getActivity(), 1))// 粒子大小
                            .addAnimatorListener(new SmashAnimator.OnAnimatorListener() {// 动画监听
                                @Override
                                public void onAnimatorStart() {
                                    super.onAnimatorStart();

                                }

                                @Override
                                public void onAnimatorEnd() {
                                    super.onAnimatorEnd();

                                    Log.e("aksdhfkss","========currentPos==="+currentPos);
                                    smasher.reShowView(im_question_lan);
                                    im_big_icon.setVisibility(View.GONE);
                                    Glide.with(BaseApplication.getContext()).asBitmap().load(mapCardQuestionBean.getCorrect_img())
                                            .into(im_question_lan);
                                    goToNextPage();

                                }
                            })
                            .start();
                }

                // 当动画播放阶段取消时调用
                @Override
                public void onAnimationCancel(Animator animator) {

                }

                // 当高级动画重复播放时调用
                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
    }



       /**
        * Waits 1000 ms after the image swap, then tells the activity this page is done through
        * setNextOK, skipping the call if the fragment has been detached by then.
        */
       private void goToNextPage(){
           try{
               ll_title.postDelayed(new Runnable() {
                   @Override
                   public void run() {
                       if((SmallReportLanActivity) getActivity() != null){
                           ((SmallReportLanActivity)getActivity()).setNextOK(currentPos);
                       }
                   }
               },1000);
           }catch (Exception e){

           }

       }



    /**
     * 计算线之间的夹角
     */
    public int  getRotationBetweenLines(float centerX, float centerY, float xInView, float yInView) {
        // Turns the line from the centre to a point into a clockwise heading where 0 points
        // straight up, 90 right, 180 down and 270 left, in screen coordinates where y grows
        // downward. k1 works out to 0 for any non-zero centerX, so tmpDegree is the line's angle
        // from horizontal. Example: centre (100, 100) and point (200, 0) give k2 = (0 - 100) /
        // (200 - 100) = -1 and tmpDegree = atan(1) = 45. The point is right and above, so the
        // result is 90 - 45 = 45.
        double rotation = 0;
        double k1 = (double) (centerY - centerY) / (centerX * 2 - centerX);
        double k2 = (double) (yInView - centerY) / (xInView - centerX);
        double tmpDegree = Math.atan((Math.abs(k1 - k2)) / (1 + k1 * k2)) / Math.PI * 180;

        // Each quadrant branch turns the angle from horizontal into the heading: right-above is 90
        // - t, right-below 90 + t, left-below 270 - t and left-above 270 + t.
        if ((xInView > centerX) && (yInView < centerY)) {
            //第一象限
            rotation = 90 - tmpDegree;
        } else if ((xInView > centerX) && (yInView > centerY)) {
            //第二象限
            rotation =  tmpDegree+90;
        } else if ((xInView < centerX) && (yInView > centerY)) {
            //第三象限
            rotation = 270 - tmpDegree;
        } else if ((xInView < centerX) && (yInView < centerY)) {
            //第四象限
            rotation = tmpDegree+270;
        } else if ((xInView == centerX)
                && (yInView < centerY)) {
            rotation = 0;
        } else if ((xInView == centerX)
                && (yInView > centerY) ) {
            rotation = 180;
        } else if ((xInView > centerX) && (yInView == centerY)) {
            rotation = 90;
        } else if ((xInView < centerX) && (yInView == centerY)) {
            rotation = 270;
        }
        // A point equal to the center matches no branch and returns 0. A point straight above,
        // below or beside skips the slope and gets a fixed 0, 180, 90 or 270.
        return (int) rotation;
    }

}
