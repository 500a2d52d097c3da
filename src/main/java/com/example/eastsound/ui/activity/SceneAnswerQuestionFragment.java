/*
 * Shows one picture question with up to three picture answers, plays question and answer audio
 * through the shared VoiceManager, and grades the pick. The host activity calls setData, which
 * either builds the views or refreshes them, and initData then fetches the answers for the
 * question id through ApiEngine; setItemView draws however many answers came back. Tapping a
 * picture marks it selected and shows a right or wrong banner. After 500 ms the list shrinks to
 * the correct answer, its audio plays, and the outcome goes to SceneAnswerQuestionActivity. The
 * isPlaying flags, currentUrl and the record fields are shared playback state that onClick, the
 * play-finished callback, clickStop, clickResume and the lifecycle methods all read and reset.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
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
import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.CardQuestionBean;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.QuestionAnswerBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Registered as the click listener on every tappable view in initView, so all taps arrive in
 * onClick.
 */
public class SceneAnswerQuestionFragment extends Fragment implements View.OnClickListener {

    private View mBaseView;
    /**
     * Answers for the current question in server order; indices 0, 1 and 2 feed picture slots 1, 2
     * and 3. After a pick, or for a question already answered, it is cut down to the single
     * correct answer, so only slot 1 stays visible.
     */
    private List<QuestionAnswerBean.MapQuestionAnswerBean> answerBeans = new ArrayList<>();
    /**
     * Question being shown, set by setData and read for its id, text, card image and audio.
     * initView only renders data once this is non-null.
     */
    private CardQuestionBean mapCardQuestionBean;
    /**
     * Zero-based position, shown as currentPos + 1 and passed back to the activity's setNextOK,
     * answerSuccess and answerFail.
     */
    private int currentPos = 0;
    private int totalSize = 0;

    private TextView tv_question;
    private ImageView im_question;
    private TextView tv_page_num;

    private LinearLayout ll_result;
    private ImageView im_result;
    private TextView tv_result;

    /**
     * Filled from getWidth on the first initView only; later calls keep the first value.
     */
    private int itemWidth = 0;

    private RelativeLayout rl_item1;
    private RelativeLayout rl_item2;
    private RelativeLayout rl_item3;

    private ImageView im_pic1;
    private ImageView im_pic2;
    private ImageView im_pic3;

    private RelativeLayout rl_pic1;
    private RelativeLayout rl_pic2;
    private RelativeLayout rl_pic3;

    private ImageView im_audio_play1;
    private ImageView im_audio_play2;
    private ImageView im_audio_play3;
    private ShadowLayout sl_audio1;
    private ShadowLayout sl_audio2;
    private ShadowLayout sl_audio3;
    private ImageView im_audio_play_one;
    private RelativeLayout rl_center;

    /**
     * Which speaker is animating: isPlaying for the question speaker, isPlaying1 to isPlaying3 for
     * answer slots 1 to 3. A tap on a speaker whose flag is set stops playback instead of
     * restarting it.
     */
    private boolean isPlaying = false;
    private boolean isPlaying1 = false;
    private boolean isPlaying2 = false;
    private boolean isPlaying3 = false;

    /**
     * Outcome of the last pick, read by showResult to choose between answerSuccess and answerFail.
     */
    private boolean isSuccess;

    /**
     * URL last given to VoiceManager.play; stopPlay, clickStop and onStop pass it to
     * VoiceManager.onDestory to end that clip.
     */
    private String currentUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields (answers, flags, position) when the activity is
        // recreated; only the view is rebuilt through onCreateView.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_scene_answer_question, container, false);
        // initView reads mBaseView, so the layout must be inflated first.
        initView();
        return mBaseView;
    }

    /**
     * Side length in pixels of each square answer tile: screen width minus 88 dp, split three
     * ways. If 88 dp comes to 264 px on a 1080 px wide screen, each tile is (1080 - 264) / 3 = 272
     * px; integer division drops any remainder.
     */
    private int getWidth() {
        WindowManager manager = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return (outMetrics.widthPixels - SizeUtil.dp2px(getContext(),88)) / 3;
    }

    /**
     * Screen width in pixels minus 144 dp, read from the same display metrics as getWidth.
     */
    private int getCenterWidth() {
        WindowManager manager = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels - SizeUtil.dp2px(getContext(),144);
    }

    /**
     * Binds the views and makes this fragment the click listener for the question speaker, the
     * center image area, the three pictures and the three answer speakers. Returns at once when no
     * view has been inflated yet. If setData stored a question before the view existed, it
     * finishes by rendering that question through initData.
     */
    private void initView() {
        if (mBaseView == null) {
            return;
        }

        im_audio_play_one = mBaseView.findViewById(R.id.im_audio_play_one);
        im_audio_play_one.setOnClickListener(this);

        rl_center = mBaseView.findViewById(R.id.rl_center);
        rl_center.setOnClickListener(this);

        im_pic1 = mBaseView.findViewById(R.id.im_pic1);
        im_pic1.setOnClickListener(this);
        im_pic2 = mBaseView.findViewById(R.id.im_pic2);
        im_pic2.setOnClickListener(this);
        im_pic3 = mBaseView.findViewById(R.id.im_pic3);
        im_pic3.setOnClickListener(this);

        rl_item1 = mBaseView.findViewById(R.id.rl_item1);
        rl_item2 = mBaseView.findViewById(R.id.rl_item2);
        rl_item3 = mBaseView.findViewById(R.id.rl_item3);

        rl_pic1 = mBaseView.findViewById(R.id.rl_pic1);
        rl_pic2 = mBaseView.findViewById(R.id.rl_pic2);
        rl_pic3 = mBaseView.findViewById(R.id.rl_pic3);

        im_audio_play1 = mBaseView.findViewById(R.id.im_audio_play1);
        im_audio_play1.setOnClickListener(this);
        im_audio_play2 = mBaseView.findViewById(R.id.im_audio_play2);
        im_audio_play2.setOnClickListener(this);
        im_audio_play3 = mBaseView.findViewById(R.id.im_audio_play3);
        im_audio_play3.setOnClickListener(this);
        sl_audio1 = mBaseView.findViewById(R.id.sl_audio1);
        sl_audio2 = mBaseView.findViewById(R.id.sl_audio2);
        sl_audio3 = mBaseView.findViewById(R.id.sl_audio3);

        // Each picture frame gets width and height equal to one tile width, so the three sit side
        // by side as squares.
        int width = getWidth();
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) rl_pic1.getLayoutParams();
        params1.width = width;
        params1.height = width;
        rl_pic1.setLayoutParams(params1);
        RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) rl_pic2.getLayoutParams();
        params2.width = width;
        params2.height = width;
        rl_pic2.setLayoutParams(params2);
        RelativeLayout.LayoutParams params3 = (RelativeLayout.LayoutParams) rl_pic3.getLayoutParams();
        params3.width = width;
        params3.height = width;
        rl_pic3.setLayoutParams(params3);

        tv_question = mBaseView.findViewById(R.id.tv_question);

        im_question = mBaseView.findViewById(R.id.im_question);

        ll_result = mBaseView.findViewById(R.id.ll_result);
        im_result = mBaseView.findViewById(R.id.im_result);
        tv_result = mBaseView.findViewById(R.id.tv_result);

        tv_page_num = mBaseView.findViewById(R.id.tv_page_num);

        if (itemWidth == 0) {
            itemWidth = getWidth();
        }

        // setData may run before onCreateView; the question it stored is rendered here once the
        // views exist.
        if (mapCardQuestionBean != null) {
            initData();
        }

    }

    /**
     * Adds a listener to VoiceManager and starts audioUrl. When a clip finishes, all speaker flags
     * and animations reset. Then, with isNext, the activity is told to advance; otherwise, in auto
     * mode, recordPlayCurrentCount picks the next clip. Count 0 (question just ended) plays answer
     * 1 with count 1, count 1 plays answer 2 with count 2, count 2 plays answer 3 with count 3,
     * and count 3 matches no branch, ending the chain.
     */
    private void playSuccessVoice(String audioUrl,boolean isNext,boolean isAuto,int recordPlayCurrentCount) {
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onStopPlay(String url) {

            }

            @Override
            public void onFinishPlay(String url) {
                isPlaying = false;
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                notifyAnim();
                // isNext is true on the replay of the correct answer that itemClick starts, so the
                // activity advances only after that clip ends.
                if (isNext && (SceneAnswerQuestionActivity) getActivity() != null) {
                    ((SceneAnswerQuestionActivity) getActivity()).setNextOK(currentPos);
                } else if(isAuto){
                    // A pause from clickStop breaks the chain here; clickResume replays the last
                    // recorded clip to carry on.
                    if (isClickStop) {
                        return;
                    }
                    // auto mode: after the question audio, play each answer's audio in turn
                    if (recordPlayCurrentCount == 0) {
                        // The size checks end the chain early when fewer answers exist. With two
                        // answers, count 2 finds a size of 2 and plays nothing.
                        if (answerBeans.size() > 0) {
                            isPlaying = false;
                            isPlaying2 = false;
                            isPlaying3 = false;
                            if (isPlaying1) {
                                stopPlay();
                            } else {
                                notifyAnim();
                                // Passing count 1 makes playVoice highlight picture 1, and when
                                // this clip finishes the listener moves on to answer 2.
                                playVoice(false, im_audio_play1, answerBeans.get(0).getAnswer_audio(), isAuto, 1);
                            }
                            isPlaying1 = true;
                        }
                    } else if (recordPlayCurrentCount == 1) {
                        if (answerBeans.size() > 1) {
                            isPlaying = false;
                            isPlaying1 = false;
                            isPlaying3 = false;
                            if (isPlaying1) {
                                stopPlay();
                            } else {
                                notifyAnim();
                                playVoice(false, im_audio_play2, answerBeans.get(1).getAnswer_audio(), isAuto, 2);
                            }
                            isPlaying2 = true;
                        }
                    }else if (recordPlayCurrentCount == 2) {
                        if (answerBeans.size() > 2) {
                            isPlaying = false;
                            isPlaying1 = false;
                            isPlaying2 = false;
                            if (isPlaying1) {
                                stopPlay();
                            } else {
                                notifyAnim();
                                playVoice(false, im_audio_play3, answerBeans.get(2).getAnswer_audio(), isAuto, 3);
                            }
                            isPlaying3 = true;
                        }
                    }
                }
            }

            @Override
            public void onErrorPlay() {
                // Only the question-speaker flag is cleared here, while notifyAnim stops every
                // animation.
                isPlaying = false;
                notifyAnim();
            }
        });
        // currentUrl is set before play so that a later stop targets this clip.
        currentUrl = audioUrl;
        VoiceManager.instance().play(audioUrl,true);
    }

    /**
     * Frame animation of the speaker last started by playVoice; notifyAnim stops it.
     */
    private AnimationDrawable drawableAnim;
    /**
     * Returns every speaker icon to the still trumpet image and stops the running animation. The
     * null checks cover calls made before initView has bound the views. While no answer is picked,
     * it also puts the picture margins back to 1 dp, which clears the auto-mode highlight. After a
     * pick, the margins stay as setItemView drew them.
     */
    private void notifyAnim() {
        if (drawableAnim != null && drawableAnim.isRunning()) {
            drawableAnim.stop();
        }
        if (im_audio_play_one != null) {
            im_audio_play_one.setBackgroundResource(R.mipmap.icon_trumpet_three);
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
        if (!isClicked) {
            setNormalMargin();
        }

    }

    /**
     * Sends the outcome to the host on tv_question's message queue, so it runs after the current
     * UI pass. The host is cast to SceneAnswerQuestionActivity.
     */
    private void showResult() {
        if (isSuccess) {
            tv_question.post(new Runnable() {
                @Override
                public void run() {
                    ((SceneAnswerQuestionActivity) getActivity()).answerSuccess(currentPos);
                }
            });
        } else {
            tv_question.post(new Runnable() {
                @Override
                public void run() {
                    ((SceneAnswerQuestionActivity) getActivity()).answerFail(currentPos);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends audio and clears the flags when the fragment is destroyed.
        stopPlay();
    }

    /**
     * Public so the host can silence this page. It clears all four flags, ends the clip at
     * currentUrl and resets the icons. Unlike clickStop, it leaves isClickStop unchanged.
     */
    public void stopPlay() {
        isPlaying = false;
        isPlaying1 = false;
        isPlaying2 = false;
        isPlaying3 = false;
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }

    /**
     * Set by clickStop and cleared by clickResume. While it is set, a clip that finishes in auto
     * mode does not start the next one.
     */
    private boolean isClickStop = false;

    /**
     * Pauses from outside: ends the current audio and sets isClickStop so the auto chain halts.
     * The record fields keep the clip for clickResume.
     */
    public void clickStop() {
        isClickStop = true;
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }

    /**
     * Replays the last recorded clip only when it belonged to the auto chain; a clip started by a
     * manual tap is not resumed. Because the count is restored as well, the chain continues from
     * that clip.
     */
    public void clickResume() {
        isClickStop = false;
        if (recordIsAuto) {
            playVoice(recordIsNext, recordCurrentPlayIm, recordAudioUrl, recordIsAuto, recordPlayCurrentCount);
        }
    }

    /**
     * Arguments of the latest playVoice call, kept so clickResume can replay it.
     */
    private boolean recordIsNext = false;
    private ImageView recordCurrentPlayIm;
    private String recordAudioUrl;
    private boolean recordIsAuto = false;
    private int recordPlayCurrentCount = 0;
    /**
     * Records its arguments, swaps the speaker background for the trumpet_anim drawable, starts
     * that animation and hands off to playSuccessVoice. recordPlayCurrentCount is 0 for the
     * question or a manual tap, and 1 to 3 for answers played in auto mode. In auto mode all
     * pictures first reset to 1 dp, then the matching one gets 2 dp.
     */
    private void playVoice(boolean isNext, ImageView currentPlayIm, String audioUrl, boolean isAuto, int recordPlayCurrentCount) {
        recordIsNext = isNext;
        recordCurrentPlayIm = currentPlayIm;
        recordAudioUrl = audioUrl;
        recordIsAuto = isAuto;
        this.recordPlayCurrentCount = recordPlayCurrentCount;
        currentPlayIm.setBackgroundResource(R.drawable.trumpet_anim);
        // The cast requires trumpet_anim to inflate as an AnimationDrawable.
        drawableAnim = (AnimationDrawable) currentPlayIm.getBackground();
        drawableAnim.start();
        if (isAuto) {
            setNormalMargin();
            if (recordPlayCurrentCount == 1) {
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            } else if(recordPlayCurrentCount ==2) {
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),2));
            } else if (recordPlayCurrentCount == 3) {
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(),2));
            }
        }
        playSuccessVoice(audioUrl, isNext,isAuto,recordPlayCurrentCount);
    }

    /**
     * The null and context checks let this run from notifyAnim during onStop or onDestroy, when
     * the views or the context may be gone.
     */
    private void setNormalMargin() {
        if (im_pic1 != null && getContext() != null) {
            setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),1));
        }
        if (im_pic2 != null && getContext() != null) {
            setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),1));
        }
        if (im_pic3 != null && getContext() != null) {
            setPicMargin(im_pic3, SizeUtil.dp2px(getContext(),1));
        }
    }

    /**
     * Despite its name, dp takes pixels, because callers convert through SizeUtil.dp2px first; the
     * value goes on all four sides. The new RelativeLayout.LayoutParams is built from the current
     * params, so the width and height carry over.
     */
    private void setPicMargin(ImageView im,int dp) {
        if (im == null) {
            return;
        }
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(im.getLayoutParams());
        params1.setMargins(
                dp, dp, dp, dp
        );
        im.setLayoutParams(params1);
    }

    /**
     * Picture taps grade an answer once per question, because isClicked blocks later taps. Speaker
     * taps toggle: a second tap on a playing speaker stops it. A tap on another speaker clears the
     * other flags and starts its own clip with isAuto false, so no chain follows.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_pic1:
                if (isClicked) {
                    return;
                }
                // Audio is stopped before grading, so the later replay of the correct answer
                // starts from silence.
                stopPlay();
                isClicked = true;
                // Index 0 feeds slot 1; setItemView hides the slots beyond the list size, so only
                // slots with an answer can be tapped.
                itemClick(answerBeans.get(0));
                break;
            case R.id.im_pic2:
                if (isClicked) {
                    return;
                }
                stopPlay();
                isClicked = true;
                itemClick(answerBeans.get(1));
                break;
            case R.id.im_pic3:
                if (isClicked) {
                    return;
                }
                stopPlay();
                isClicked = true;
                itemClick(answerBeans.get(2));
                break;
            case R.id.rl_center:
                // Opens the question's card image in a larger dialog.
                DialogUtils.showBigScenceDialog(getContext(),mapCardQuestionBean.getCard_img());
                break;
            case R.id.im_audio_play1:
                isPlaying = false;
                isPlaying2 = false;
                isPlaying3 = false;
                if (isPlaying1) {
                    stopPlay();
                } else {
                    isPlaying1 = true;
                    // notifyAnim runs before playVoice so the previous speaker stops animating
                    // before this one starts.
                    notifyAnim();
                    playVoice(false, im_audio_play1, answerBeans.get(0).getAnswer_audio(), false,0);
                }
                break;
            case R.id.im_audio_play2:
                isPlaying = false;
                isPlaying1 = false;
                isPlaying3 = false;
                if (isPlaying2) {
                    stopPlay();
                } else {
                    isPlaying2 = true;
                    notifyAnim();
                    playVoice(false, im_audio_play2, answerBeans.get(1).getAnswer_audio(), false,0);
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
                    playVoice(false, im_audio_play3, answerBeans.get(2).getAnswer_audio(), false,0);
                }
                break;
            case R.id.im_audio_play_one:
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                if (isPlaying) {
                    stopPlay();
                } else {
                    isPlaying = true;
                    notifyAnim();
                    playVoice(false, im_audio_play_one, mapCardQuestionBean.getAudio(), false,0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * True once this question has an answer, either picked here or found in cardVOBeanList by
     * initData. It blocks further picks, keeps clickNext from starting the chain, and stops
     * notifyAnim from resetting margins.
     */
    private boolean isClicked;

    /**
     * Marks only the tapped answer as selected, matched by id, and redraws so it gets its border.
     * It then hides the speakers and shows the result banner. An is_correct of 0 counts as right;
     * any other value shows the error text and vibrates for 500 ms.
     */
    private void itemClick(QuestionAnswerBean.MapQuestionAnswerBean itemBean) {

        for (QuestionAnswerBean.MapQuestionAnswerBean checkBean : answerBeans) {
            if (checkBean.getId() == itemBean.getId()) {
                checkBean.setSelect(true);
            } else {
                checkBean.setSelect(false);
            }
        }

        setItemView();
        sl_audio1.setVisibility(View.GONE);
        sl_audio2.setVisibility(View.GONE);
        sl_audio3.setVisibility(View.GONE);
        ll_result.setVisibility(View.VISIBLE);

        if (itemBean.getIs_correct() == 0) {
            im_result.setBackgroundResource(R.mipmap.icon_true);
            tv_result.setTextColor(Color.parseColor("#92CA3C"));
            tv_result.setText(R.string.txt_answer_true);
            isSuccess = true;
        } else {
            im_result.setBackgroundResource(R.mipmap.icon_error);
            tv_result.setTextColor(Color.parseColor("#FF5454"));
            tv_result.setText(R.string.txt_answer_error);
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
            isSuccess = false;
        }

        // After 500 ms, provided the fragment still has an activity, the list keeps only the first
        // answer whose is_correct is 0, marked selected. The speakers return, slot 1 alone is
        // redrawn with the correct picture, its audio plays with isNext true, and the result is
        // reported. If no answer has is_correct 0, the list stays whole and the audio of slot 1
        // plays.
        tv_question.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) {
                    return;
                }
                for (QuestionAnswerBean.MapQuestionAnswerBean bean : answerBeans) {
                    if (bean.getIs_correct() == 0) {
                        // The list is cleared inside the loop but break follows at once, so
                        // iteration stops before walking the changed list.
                        answerBeans.clear();
                        bean.setSelect(true);
                        answerBeans.add(bean);
                        break;
                    }
                }
                sl_audio1.setVisibility(View.VISIBLE);
                sl_audio2.setVisibility(View.VISIBLE);
                sl_audio3.setVisibility(View.VISIBLE);
                ll_result.setVisibility(View.GONE);

                notifyAnim();

                setItemView();

                isPlaying = false;
                isPlaying2 = false;
                isPlaying3 = false;
                notifyAnim();
                playVoice(true, im_audio_play1, answerBeans.get(0).getAnswer_audio(), false,0);

                // Marks the slot-1 speaker as playing, so tapping it stops the replay.
                isPlaying1 = true;

                // The outcome is reported while the replay is still running; setNextOK comes only
                // when that clip finishes.
                showResult();
            }
        }, 500);

    }

    /**
     * Entry point for the host: stores the position, total and question, and replaces the answered
     * list when resultList is non-null (null keeps the previous list). With no views bound, it
     * calls initView, which renders if the layout is inflated and otherwise returns, leaving
     * onCreateView to render later. With views bound, it refreshes directly.
     */
    public void setData(int pt, int total, CardQuestionBean bean,List<CardVOBean> resultList) {
        currentPos = pt;
        mapCardQuestionBean = bean;
        totalSize = total;
        if (resultList != null) {
            cardVOBeanList = resultList;
        }
        if (tv_question == null) {
            initView();
        } else {
            initData();
        }
    }

    /**
     * Starts the auto chain: the question audio plays with count 0, then each answer plays in
     * turn. Does nothing once the question is answered.
     */
    public void clickNext() {
        if (!isClicked) {
            playVoice(false, im_audio_play_one, mapCardQuestionBean.getAudio(), true,0);
            isPlaying = true;
        }
    }

    /**
     * Shows the question text, a page label such as 3/10 for currentPos 2 of 10, and the card
     * image. It sets isClicked when cardVOBeanList already holds this question id. The check must
     * come before getQuestionAnswer, whose callback reads isClicked to decide whether to show only
     * the correct answer.
     */
    private void initData() {
        tv_question.setText(mapCardQuestionBean.getQuestion_name());
        tv_page_num.setText((currentPos + 1) + "/" + totalSize);
        Glide.with(getContext()).asBitmap()
                .load(mapCardQuestionBean.getCard_img())
                .into(im_question);
        for (CardVOBean cardVoBean : cardVOBeanList) {
            if (cardVoBean.getQuestion_id().equals(mapCardQuestionBean.getId())) {
                isClicked = true;
                break;
            }
        }
        getQuestionAnswer();
    }

    /**
     * Records of answered questions supplied through setData; only question_id is read here.
     */
    private List<CardVOBean> cardVOBeanList = new ArrayList<>();
    /**
     * Requests the answers for this question id on the io scheduler and handles the result on the
     * main thread. On success the list is replaced. For an already answered question it is reduced
     * to the correct answer, marked selected, with the speakers shown and the banner hidden,
     * matching what itemClick leaves. An error whose msg equals -105 opens the network error
     * dialog on the current activity; other errors do nothing here.
     */
    private void getQuestionAnswer() {

        Map<String,String> params = new HashMap<>();
        params.put("card_question_id",mapCardQuestionBean.getId());

        ApiEngine.getInstance().getQuestionAnswer(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QuestionAnswerBean>(getActivity(),true) {
                    @Override
                    public void onSuccess(QuestionAnswerBean bean) {
                        List<QuestionAnswerBean.MapQuestionAnswerBean> list = bean.getMapQuestionAnswerList();
                        answerBeans.clear();
                        answerBeans.addAll(list);
                        if (isClicked) {
                            for (QuestionAnswerBean.MapQuestionAnswerBean checkBean : answerBeans) {
                                if (checkBean.getIs_correct() == 0) {
                                    answerBeans.clear();
                                    checkBean.setSelect(true);
                                    answerBeans.add(checkBean);
                                    break;
                                }
                            }
                            sl_audio1.setVisibility(View.VISIBLE);
                            sl_audio2.setVisibility(View.VISIBLE);
                            sl_audio3.setVisibility(View.VISIBLE);
                            ll_result.setVisibility(View.GONE);
                        }
                        setItemView();
                    }

                    @Override
                    public void onError(String code, String msg) {
                        if (msg.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Shows one slot per answer, up to three, and hides the rest; with more than three answers
     * only the first three are drawn. Each shown frame gets a border named after a banner colour:
     * the right-answer colour for a selected answer with is_correct 0, the error colour for a
     * selected wrong one, and a third drawable otherwise. Selected pictures get a 2 dp margin and
     * others 1 dp. Images load through Glide as bitmaps.
     */
    private void setItemView() {
        if (answerBeans.size() >= 3) {
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.VISIBLE);
            rl_item3.setVisibility(View.VISIBLE);

            if (answerBeans.get(0).isSelect() && answerBeans.get(0).getIs_correct() == 0) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(0).isSelect()) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap()
                    .load(answerBeans.get(0).getAnswer_img())
                    .into(im_pic1);
            if (answerBeans.get(1).isSelect() && answerBeans.get(1).getIs_correct() == 0) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(1).isSelect()) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap()
                    .load(answerBeans.get(1).getAnswer_img())
                    .into(im_pic2);
            if (answerBeans.get(2).isSelect() && answerBeans.get(2).getIs_correct() == 0) {
                rl_pic3.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(2).isSelect()) {
                rl_pic3.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic3.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap()
                    .load(answerBeans.get(2).getAnswer_img())
                    .into(im_pic3);
        } else if (answerBeans.size() == 2) {
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.VISIBLE);
            rl_item3.setVisibility(View.GONE);
            if (answerBeans.get(0).isSelect() && answerBeans.get(0).getIs_correct() == 0) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(0).isSelect()) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap()
                    .load(answerBeans.get(0).getAnswer_img())
                    .into(im_pic1);
            if (answerBeans.get(1).isSelect() && answerBeans.get(1).getIs_correct() == 0) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(1).isSelect()) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap()
                    .load(answerBeans.get(1).getAnswer_img())
                    .into(im_pic2);
        } else if (answerBeans.size() == 1) {
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);
            if (answerBeans.get(0).isSelect() && answerBeans.get(0).getIs_correct() == 0) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            } else if (answerBeans.get(0).isSelect()) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            } else {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap()
                    .load(answerBeans.get(0).getAnswer_img())
                    .into(im_pic1);
        } else if (answerBeans.size() == 0) {
            rl_item1.setVisibility(View.GONE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);
        }
    }

    /**
     * Ends the audio and animation when the page is no longer visible. Unlike stopPlay, it leaves
     * the isPlaying flags as they are.
     */
    @Override
    public void onStop() {
        super.onStop();
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }
}
