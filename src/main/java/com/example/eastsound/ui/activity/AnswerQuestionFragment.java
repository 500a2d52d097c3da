/*
 * Shows one picture-choice question with its audio: a question image and text, plus up to three
 * answer pictures, each with a speaker button. The host activity hands in the question through
 * setData, the fragment fetches the answers, and a tap on a picture marks it right or wrong. After
 * half a second only the correct answer is left on screen and its audio plays, and the host is
 * told through answerSuccess/answerFail and later setNextOK. Playback goes through the shared
 * VoiceManager. A group of flags tracks which speaker is animating, whether the user has answered,
 * and whether auto-play is paused. clickNext starts auto-play, which plays the question audio and
 * then each answer in turn.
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

public class AnswerQuestionFragment extends Fragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initView does nothing while it is null, so setData can
     * arrive before the view exists.
     */
    private View mBaseView;
    private RelativeLayout rl_center, rl_pic1, rl_pic2, rl_pic3;
    private ImageView im_audio_play_one, im_question;
    private ImageView im_pic1, im_pic2, im_pic3, im_audio_play1, im_audio_play2, im_audio_play3;
    private RelativeLayout rl_item1, rl_item2, rl_item3;
    private ShadowLayout sl_audio1, sl_audio2, sl_audio3;
    private LinearLayout ll_result;
    private ImageView im_result;
    private TextView tv_question, tv_result, tv_page_num;
    /**
     * Answers for the current question in display order; index 0..2 maps to im_pic1..3. After an
     * answer it is cut down to the single correct entry.
     */
    private List<QuestionAnswerBean.MapQuestionAnswerBean> answerBeans = new ArrayList<>();

    /**
     * Animation of whichever speaker is playing now; notifyAnim stops it before resetting every
     * speaker icon.
     */
    private AnimationDrawable drawableAnim;
    /**
     * Zero-based index of this question in the host's sequence; shown as currentPos + 1 and passed
     * back to the host callbacks.
     */
    private int currentPos = 0;
    /**
     * True once the question is answered, either by a tap here or because cardVOBeanList already
     * holds this question's id; it blocks more picture taps and auto-play.
     */
    private boolean isClicked;
    private int totalSize = 0;
    /**
     * Result of the last tap; read by showResult to pick answerSuccess or answerFail.
     */
    private boolean isSuccess;
    /**
     * Toggle state of the speakers: isPlaying is the question speaker and isPlaying1..3 are the
     * three answer speakers. A tap on a speaker whose flag is set stops playback instead of
     * starting it again.
     */
    private boolean isPlaying = false, isPlaying1 = false, isPlaying2 = false, isPlaying3 = false;
    /**
     * Last URL handed to VoiceManager.play; the stop paths pass it to onDestory.
     */
    private String currentUrl = "";
    /**
     * Set by clickStop; while true, a finished auto-play clip does not chain to the next one.
     */
    private boolean isClickStop = false;
    private CardQuestionBean mapCardQuestionBean;
    /**
     * Questions already answered; initData matches their question_id against this question's id.
     */
    private List<CardVOBean> cardVOBeanList = new ArrayList<>();

    // last playVoice arguments, replayed by clickResume
    private boolean recordIsNext;
    private ImageView recordCurrentPlayIm;
    private String recordAudioUrl;
    private boolean recordIsAuto;
    private int recordPlayCurrentCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_answer_question, container, false);
        initView();
        return mBaseView;
    }


    /**
     * Side length of each square answer picture. If SizeUtil.dp2px(88) returns 264 on a
     * 1080-pixel-wide screen, the result is (1080 - 264) / 3 = 272 px.
     */
    private int getWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return (metrics.widthPixels - SizeUtil.dp2px(getContext(), 88)) / 3;
    }

    /**
     * Side length of the square question area: full screen width minus the dp2px(94) inset.
     */
    private int getCenterWidth() {
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels - SizeUtil.dp2px(getContext(), 94);
    }

    /**
     * Finds views, wires click listeners and sizes the question area and the three picture frames
     * as squares. It loads data only when a question has already been set, so calls from both
     * onCreateView and setData reach initData once the view exists.
     */
    private void initView() {
        if (mBaseView == null) {
            return;
        }
        im_audio_play_one = mBaseView.findViewById(R.id.im_audio_play_one);
        im_audio_play_one.setOnClickListener(this);
        rl_center = mBaseView.findViewById(R.id.rl_center);
        // The cast needs rl_center's parent in the layout to be a LinearLayout, and the pictures'
        // frames below need RelativeLayout parents.
        LinearLayout.LayoutParams centerParams = (LinearLayout.LayoutParams) rl_center.getLayoutParams();
        centerParams.height = centerParams.width = getCenterWidth();
        rl_center.setLayoutParams(centerParams);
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
        int width = getWidth();

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_pic1.getLayoutParams();
        params.width = width;
        params.height = width;
        rl_pic1.setLayoutParams(params);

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
        if (mapCardQuestionBean != null) {
            initData();
        }
    }

    /**
     * Starts audioUrl on VoiceManager and registers a listener that resets all speaker icons when
     * the clip ends or fails. On finish, if isNext is set, it tells the host the answered question
     * can advance; otherwise, if this is auto-play, it starts the next clip in the chain.
     */
    private void playSuccessVoice(String audioUrl, boolean isNext, boolean auto, int startPostion) {
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String url) {
                isPlaying = false;
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                notifyAnim();
                // isNext is only true for the correct-answer clip played after a tap, so setNextOK
                // comes after that clip finishes.
                if (isNext && ((AnswerQuestionActivity) getActivity()) != null) {
                    ((AnswerQuestionActivity) getActivity()).setNextOK(currentPos);
                } else if (auto) {
                    if (isClickStop) {
                        return;
                    }
                    // auto play: question audio first, then each answer in turn
                    if (startPostion == 0) {
                        if (answerBeans.size() > 0) {
                            isPlaying = false;
                            isPlaying2 = false;
                            isPlaying3 = false;
                            if (isPlaying1) {
                                stopPlay();
                            } else {
                                notifyAnim();
                                playVoice(false, im_audio_play1, answerBeans.get(0).getAnswer_audio(), auto, 1);
                            }
                            isPlaying1 = true;
                        }
                    } else if (startPostion == 1) {
                        if (answerBeans.size() > 1) {
                            isPlaying = false;
                            isPlaying1 = false;
                            isPlaying3 = false;
                            if (isPlaying1) {
                                stopPlay();
                            } else {
                                notifyAnim();
                                playVoice(false, im_audio_play2, answerBeans.get(1).getAnswer_audio(), auto, 2);
                            }
                            isPlaying2 = true;
                        }
                    } else if (startPostion == 2) {
                        if (answerBeans.size() > 2) {
                            isPlaying = false;
                            isPlaying1 = false;
                            isPlaying2 = false;
                            if (isPlaying1) {
                                stopPlay();
                            } else {
                                notifyAnim();
                                playVoice(false, im_audio_play3, answerBeans.get(2).getAnswer_audio(), auto, 3);
                            }
                            isPlaying3 = true;
                        }
                    } else if (startPostion == 3) {
                        recordIsAuto = false;
                    }
                }
            }

            @Override
            public void onStopPlay(String url) {
            }

            @Override
            public void onErrorPlay() {
                isPlaying = false;
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                notifyAnim();
            }
        });
        currentUrl = audioUrl;
        VoiceManager.instance().play(audioUrl, true);
    }

    /**
     * Stops the running speaker animation and sets all four speaker icons back to the static
     * image. Before an answer it also resets the picture margins, clearing the 2dp highlight that
     * auto-play places on the answer being read.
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
        // After an answer the selected and correct borders use 2dp margins from setItemView;
        // skipping the reset keeps them.
        if (!isClicked) {
            setNormalMargin();
        }
    }

    /**
     * Tells the host the outcome for currentPos. The calls are posted to tv_result so they run on
     * a later UI pass. The host activity must be an AnswerQuestionActivity or the cast throws.
     */
    private void showResult() {
        if (isSuccess) {
            tv_result.post(new Runnable() {
                @Override
                public void run() {
                    ((AnswerQuestionActivity) getActivity()).answerSuccess(currentPos);
                }
            });
        } else {
            tv_result.post(new Runnable() {
                @Override
                public void run() {
                    ((AnswerQuestionActivity) getActivity()).answerFail(currentPos);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlay();
    }

    /**
     * Full stop: clears every speaker flag, releases the current clip and resets icons. Unlike
     * clickStop it leaves isClickStop untouched.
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
     * Pauses from outside: releases the current clip and sets isClickStop so a chained auto-play
     * does not continue. The speaker flags stay as they are.
     */
    public void clickStop() {
        isClickStop = true;
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }

    /**
     * Replays the last recorded clip only if it was part of auto-play, so the chain picks up where
     * it stopped. Manual and post-answer clips are not resumed.
     */
    public void clickResume() {
        isClickStop = false;
        if (recordIsAuto) {
            playVoice(recordIsNext, recordCurrentPlayIm, recordAudioUrl, recordIsAuto, recordPlayCurrentCount);
        }
    }

    /**
     * Records its arguments for clickResume, starts the speaker animation on imageView and, for
     * auto-play, highlights the picture being read (position 1..3 maps to im_pic1..3). It then
     * hands off to playSuccessVoice. Position 0 means the question audio or a manual tap, so no
     * picture is highlighted.
     */
    private void playVoice(boolean isNext, ImageView imageView, String audioUrl, boolean auto, int position) {
        recordIsNext = isNext;
        recordCurrentPlayIm = imageView;
        recordAudioUrl = audioUrl;
        recordIsAuto = auto;
        recordPlayCurrentCount = position;
        imageView.setBackgroundResource(R.drawable.trumpet_anim);
        // The cast expects the trumpet_anim drawable to be an animation-list.
        drawableAnim = (AnimationDrawable) imageView.getBackground();
        drawableAnim.start();
        if (auto) {
            setNormalMargin();
            if (position == 1) {
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 2));
            } else if (position == 2) {
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(), 2));
            } else if (position == 3) {
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(), 2));
            }
        }
        playSuccessVoice(audioUrl, isNext, auto, position);
    }

    /**
     * Sets 1dp margins on all three pictures, the unhighlighted state. A picture is skipped when
     * its view is null or the fragment has no context.
     */
    private void setNormalMargin() {
        if (im_pic1 != null && getContext() != null) {
            setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 1));
        }
        if (im_pic2 != null && getContext() != null) {
            setPicMargin(im_pic2, SizeUtil.dp2px(getContext(), 1));
        }
        if (im_pic3 != null && getContext() != null) {
            setPicMargin(im_pic3, SizeUtil.dp2px(getContext(), 1));
        }
    }

    /**
     * Margin changes go through a new RelativeLayout.LayoutParams built from the current params,
     * then set on all four sides.
     */
    private void setPicMargin(ImageView imageView, int margin) {
        if (imageView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getLayoutParams());
        layoutParams.setMargins(margin, margin, margin, margin);
        imageView.setLayoutParams(layoutParams);
    }

    /**
     * Speaker taps toggle: tapping the speaker already playing stops it, and tapping another
     * clears the other flags and plays its clip with auto false, so nothing chains. Picture taps
     * are accepted once per question and stop any audio before judging the answer.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_audio_play_one:
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                if (isPlaying) {
                    stopPlay();
                } else {
                    isPlaying = true;
                    notifyAnim();
                    // Uses mapCardQuestionBean without a null check, so the question must be set
                    // before the speaker can be tapped.
                    playVoice(false, im_audio_play_one, mapCardQuestionBean.getAudio(), false, 0);
                }
                break;
            case R.id.im_pic1: {
                if (isClicked) {
                    return;
                }
                stopPlay();
                isClicked = true;
                // Picture index maps straight to answerBeans; a tap on a picture whose entry is
                // absent would throw, so setItemView hides frames beyond the list size.
                itemClick(answerBeans.get(0));
                break;
            }
            case R.id.im_pic2: {
                if (isClicked) {
                    return;
                }
                stopPlay();
                isClicked = true;
                itemClick(answerBeans.get(1));
                break;
            }
            case R.id.im_pic3: {
                if (isClicked) {
                    return;
                }
                stopPlay();
                isClicked = true;
                itemClick(answerBeans.get(2));
                break;
            }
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
        }
    }

    /**
     * Marks only the tapped answer as selected by matching ids, redraws the borders, hides the
     * speakers and shows the right/wrong banner. A getIs_correct() of 0 counts as right; any other
     * value counts as wrong and vibrates for 500 ms.
     */
    private void itemClick(QuestionAnswerBean.MapQuestionAnswerBean mapQuestionAnswerBean) {
        for (QuestionAnswerBean.MapQuestionAnswerBean answerBean : answerBeans) {
            if (answerBean.getId() == mapQuestionAnswerBean.getId()) {
                answerBean.setSelect(true);
            } else {
                answerBean.setSelect(false);
            }
        }
        setItemView();
        sl_audio1.setVisibility(View.GONE);
        sl_audio2.setVisibility(View.GONE);
        sl_audio3.setVisibility(View.GONE);
        ll_result.setVisibility(View.VISIBLE);
        if (mapQuestionAnswerBean.getIs_correct() == 0) {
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
        // after a short delay keep only the correct answer and play it
        tv_result.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment may have been detached during the delay; without an activity the UI
                // work and host callbacks are skipped.
                if (getActivity() == null) {
                    return;
                }
                // If no answer has getIs_correct() == 0, the list is left whole and answer 0 is
                // played as the answer clip.
                for (QuestionAnswerBean.MapQuestionAnswerBean answerBean : answerBeans) {
                    if (answerBean.getIs_correct() == 0) {
                        answerBeans.clear();
                        answerBean.setSelect(true);
                        answerBeans.add(answerBean);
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
                // isNext is true, so when this clip ends the host gets setNextOK(currentPos); the
                // result callback is sent at once through showResult.
                playVoice(true, im_audio_play1, answerBeans.get(0).getAnswer_audio(), false, 0);
                isPlaying1 = true;
                showResult();
            }
        }, 500);
    }

    /**
     * Entry point from the host. It stores the question and position and, when given, the list of
     * answered cards. If the views are not bound yet it goes through initView, which loads data
     * only once the root view exists. Otherwise it reloads straight away. A null cardVOBeans keeps
     * the earlier list.
     */
    public void setData(int currentPos, int totalSize, CardQuestionBean mapCardQuestionBean, List<CardVOBean> cardVOBeans) {
        this.currentPos = currentPos;
        this.mapCardQuestionBean = mapCardQuestionBean;
        this.totalSize = totalSize;
        if (cardVOBeans != null) {
            this.cardVOBeanList = cardVOBeans;
        }
        if (tv_question == null) {
            initView();
        } else {
            initData();
        }
    }


    /**
     * Starts the auto-play chain from the question audio (position 0) unless the question is
     * already answered. isPlaying is set after the call, so the question speaker toggles off on
     * its next tap.
     */
    public void clickNext() {
        if (!isClicked) {
            playVoice(false, im_audio_play_one, mapCardQuestionBean.getAudio(), true, 0);
            isPlaying = true;
        }
    }

    /**
     * Fills in question text, page label and image, and checks whether the question was answered
     * before, then asks for the answers. For currentPos 2 and totalSize 10 the label reads "3/10".
     */
    private void initData() {
        tv_question.setText(mapCardQuestionBean.getQuestion_name());
        tv_page_num.setText((currentPos + 1) + "/" + totalSize);
        Glide.with(getContext()).asBitmap().load(mapCardQuestionBean.getCard_img()).into(im_question);
        for (CardVOBean cardVOBean : this.cardVOBeanList) {
            // getQuestion_id() must not be null, as equals is called on it.
            if (cardVOBean.getQuestion_id().equals(mapCardQuestionBean.getId())) {
                isClicked = true;
                break;
            }
        }
        getQuestionAnswer();
    }

    /**
     * Loads the answers for this question, with the request on the io scheduler and callbacks on
     * the main thread. The BaseObserver is built with the current activity and true.
     */
    private void getQuestionAnswer() {
        Map<String, String> map = new HashMap<>();
        map.put("card_question_id", mapCardQuestionBean.getId());
        ApiEngine.getInstance().getQuestionAnswer(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<QuestionAnswerBean>(getActivity(), true) {
            @Override
            public void onError(String msg, String code) {
                // Only code "-105" gets a user-facing dialog, shown on whatever activity
                // MyActivityManager reports as current; other errors leave the list as it was.
                if (code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onSuccess(QuestionAnswerBean answerBean) {
                // The list is replaced instead of appended, so repeated setData calls do not pile
                // up answers.
                List<QuestionAnswerBean.MapQuestionAnswerBean> beans = answerBean.getMapQuestionAnswerList();
                answerBeans.clear();
                answerBeans.addAll(beans);
                // For a question answered before, only the correct answer is kept, marked
                // selected, and the speakers are shown with no banner, as after the post-answer
                // delay in itemClick.
                if (isClicked) {
                    for (QuestionAnswerBean.MapQuestionAnswerBean answer : answerBeans) {
                        if (answer.getIs_correct() == 0) {
                            answerBeans.clear();
                            answer.setSelect(true);
                            answerBeans.add(answer);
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
            public void onCompleted() {
            }

        });
    }


    /**
     * Shows one frame per answer, up to three, and hides the rest; entries past the third are not
     * shown. Each shown frame gets a border: bg_border_92ca3c with a 2dp margin when selected and
     * correct, bg_border_ff5454 with 2dp when selected but not correct, otherwise bg_border_66330b
     * with 1dp. Its picture is then loaded with Glide.
     */
    private void setItemView() {
        if (answerBeans.size() >= 3) {
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.VISIBLE);
            rl_item3.setVisibility(View.VISIBLE);
            if (answerBeans.get(0).isSelect() && answerBeans.get(0).getIs_correct() == 0) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 2));
            } else if (answerBeans.get(0).isSelect()) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 2));
            } else {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);
            if (answerBeans.get(1).isSelect() && answerBeans.get(1).getIs_correct() == 0) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(), 2));
            } else if (answerBeans.get(1).isSelect()) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(), 2));
            } else {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(), 1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(1).getAnswer_img()).into(im_pic2);
            if (answerBeans.get(2).isSelect() && answerBeans.get(2).getIs_correct() == 0) {
                rl_pic3.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(), 2));
            } else if (answerBeans.get(2).isSelect()) {
                rl_pic3.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(), 2));
            } else {
                rl_pic3.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(), 1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(2).getAnswer_img()).into(im_pic3);
        } else if (answerBeans.size() == 2) {
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.VISIBLE);
            rl_item3.setVisibility(View.GONE);
            if (answerBeans.get(0).isSelect() && answerBeans.get(0).getIs_correct() == 0) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 2));
            } else if (answerBeans.get(0).isSelect()) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 2));
            } else {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);
            if (answerBeans.get(1).isSelect() && answerBeans.get(1).getIs_correct() == 0) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(), 2));
            } else if (answerBeans.get(1).isSelect()) {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(), 2));
            } else {
                rl_pic2.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(), 1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(1).getAnswer_img()).into(im_pic2);
        } else if (answerBeans.size() == 1) {
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);
            if (answerBeans.get(0).isSelect() && answerBeans.get(0).getIs_correct() == 0) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 2));
            } else if (answerBeans.get(0).isSelect()) {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 2));
            } else {
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(), 1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);
        } else if (answerBeans.size() == 0) {
            rl_item1.setVisibility(View.GONE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);
        }
    }


    /**
     * Leaving the screen ends playback and resets the icons the same way stopPlay does.
     */
    @Override
    public void onStop() {
        super.onStop();
        isPlaying = isPlaying1 = isPlaying2 = isPlaying3 = false;
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }

}
