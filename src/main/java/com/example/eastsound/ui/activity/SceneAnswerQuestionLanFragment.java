/*
 * Shows one picture-based quiz question with up to three answer pictures, each with its own audio
 * button, and reports the result to the hosting SceneAnswerQuestionLanActivity. The host calls
 * setData with the question and the cards already answered; initData then fills the header and
 * loads the answers from the server, and setItemView draws them. Tapping a picture locks the
 * question, marks the choice, and after a short delay leaves only the correct answer, plays its
 * audio and tells the host whether the choice was right. All audio goes through the shared
 * VoiceManager. The isPlaying flags, the current animation and the record fields tie the click
 * handlers, the auto-play chain and pause or resume together.
 */
package com.example.eastsound.ui.activity;

import android.app.Service;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.CardQuestionBean;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.QuestionAnswerBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SceneAnswerQuestionLanFragment extends Fragment implements View.OnClickListener{
    private View mBaseView;

    /**
     * Answers for the current question in display order. Index 0 to 2 maps to picture and audio
     * button 1 to 3. After an answer is chosen it is cut down to just the correct item.
     */
    private List<QuestionAnswerBean.MapQuestionAnswerBean> answerBeans = new ArrayList<>();
    private TextView tv_question_lan;
    private ImageView im_question_lan;
    private TextView tv_page_num_lan;
    private ImageView im_pic1;
    private ImageView im_pic2;
    private ImageView im_pic3;
    private ImageView im_audio_play1;
    private ImageView im_audio_play2;
    private ImageView im_audio_play3;
    /**
     * Speaker button for the question's own audio, as opposed to the three answer speakers.
     */
    private ImageView im_audio_play_one_lan;
    private RelativeLayout rl_center_lan;
    private CardQuestionBean mapCardQuestionBean;
    /**
     * Zero-based index of this question in the host's sequence, passed back to the host in
     * setNextOK, answerSuccess and answerFail.
     */
    private int currentPos=0;
    private int totalSize=0;
    private RelativeLayout rl_pic1;
    private RelativeLayout rl_pic2;
    private RelativeLayout rl_pic3;
    private RelativeLayout rl_item1;
    private RelativeLayout rl_item2;
    private RelativeLayout rl_item3;
    /**
     * Cached answer picture size in pixels, computed once while it is still zero.
     */
    private int itemWidth=0;
    /**
     * isPlaying tracks the question speaker and isPlaying1 to isPlaying3 track the answer
     * speakers; tapping a speaker whose flag is set stops playback instead of restarting it.
     */
    private boolean isPlaying=false;
    private boolean isPlaying1;
    private boolean isPlaying2;
    private boolean isPlaying3;
    /**
     * Animation of whichever speaker icon is playing now, so notifyAnim can stop it.
     */
    private AnimationDrawable drawableAnim;
    /**
     * URL last handed to VoiceManager, used to stop that stream in stopPlay, clickStop and onStop.
     */
    private String currentUrl="";
    /**
     * Set by clickStop to halt the auto-play chain in onFinishPlay until clickResume clears it.
     */
    private boolean isClickStop=false;

    /**
     * Result of the last chosen answer, read by showResult.
     */
    private boolean isSuccess;
    /**
     * True once the question is answered, either by a tap here or because the card list already
     * holds it. It blocks further picture taps and auto-play, and keeps notifyAnim from resetting
     * the answer margins.
     */
    private boolean isClicked;
    /**
     * Arguments of the last playVoice call, kept so clickResume can replay the same clip after a
     * pause.
     */
    private boolean recordIsNext;
    private ImageView recordCurrentPlayIm;
    private String recordAudioUrl;
    private boolean recordIsAuto;
    private int recordPlayCurrentCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance across configuration changes, so the loaded answers, flags and
        // position stay in place when the view is rebuilt.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the views first; if setData already ran, initView goes on to fill them, because
        // mapCardQuestionBean is then non-null.
        mBaseView=inflater.inflate(R.layout.fragment_answer_lan_question, container, false);
        initView();
        return mBaseView;
    }
    /**
     * Cards already answered; initData checks the current question id against it to decide whether
     * the question starts locked.
     */
    private List<CardVOBean> cardVOBeanList =new ArrayList<>();

    /**
     * Side of one square answer picture: (screen height pixels minus 88dp) divided by 3. For
     * example, at 1080 pixels with 88dp converting to 264 pixels, the side is (1080-264)/3 = 272.
     */
    private int getWidth(){
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.heightPixels;
        int itemWidth=(width-SizeUtil.dp2px(getContext(),88))/3;
        return itemWidth;
    }

    /**
     * Binds views and click listeners and sizes the three picture frames. It only fills data when
     * a question is already set, so it is safe to call before setData.
     */
    private void initView(){
        // setData can call this before onCreateView has inflated the layout; returning here defers
        // the work until onCreateView calls it again.
        if(mBaseView==null){
            return;
        }

        im_audio_play_one_lan=mBaseView.findViewById(R.id.im_audio_play_one_lan);
        im_audio_play_one_lan.setOnClickListener(this);

        rl_center_lan=mBaseView.findViewById(R.id.rl_center_lan);
        rl_center_lan.setOnClickListener(this);

        im_pic1=mBaseView.findViewById(R.id.im_pic1);
        im_pic1.setOnClickListener(this);
        im_pic2=mBaseView.findViewById(R.id.im_pic2);
        im_pic2.setOnClickListener(this);
        im_pic3=mBaseView.findViewById(R.id.im_pic3);
        im_pic3.setOnClickListener(this);

        rl_item1=mBaseView.findViewById(R.id.rl_item1);
        rl_item2=mBaseView.findViewById(R.id.rl_item2);
        rl_item3=mBaseView.findViewById(R.id.rl_item3);
        rl_pic1=mBaseView.findViewById(R.id.rl_pic1);
        rl_pic2=mBaseView.findViewById(R.id.rl_pic2);
        rl_pic3=mBaseView.findViewById(R.id.rl_pic3);

        im_audio_play1=mBaseView.findViewById(R.id.im_audio_play1);
        im_audio_play1.setOnClickListener(this);
        im_audio_play2=mBaseView.findViewById(R.id.im_audio_play2);
        im_audio_play2.setOnClickListener(this);
        im_audio_play3=mBaseView.findViewById(R.id.im_audio_play3);
        im_audio_play3.setOnClickListener(this);

        // answer pictures are square, sized from the screen height
        int itemWidth=getWidth();
        RelativeLayout.LayoutParams linearParams3 =(RelativeLayout.LayoutParams) rl_pic1.getLayoutParams();
        linearParams3.width =itemWidth;
        linearParams3.height=itemWidth;
        rl_pic1.setLayoutParams(linearParams3);

        RelativeLayout.LayoutParams linearParams4 =(RelativeLayout.LayoutParams) rl_pic2.getLayoutParams();
        linearParams4.width =itemWidth;
        linearParams4.height=itemWidth;
        rl_pic2.setLayoutParams(linearParams4);

        RelativeLayout.LayoutParams linearParams5 =(RelativeLayout.LayoutParams) rl_pic3.getLayoutParams();
        linearParams5.width =itemWidth;
        linearParams5.height=itemWidth;
        rl_pic3.setLayoutParams(linearParams5);


        tv_question_lan=mBaseView.findViewById(R.id.tv_question_lan);
        im_question_lan=mBaseView.findViewById(R.id.im_question_lan);
        tv_page_num_lan=mBaseView.findViewById(R.id.tv_page_num_lan);
        // The local itemWidth above shadows this field; the field is filled only on first use.
        if(this.itemWidth==0){
            this.itemWidth=getWidth();
        }
        if(mapCardQuestionBean!=null){
            initData();
        }

    }

    /**
     * Registers a VoiceManager listener for this clip and starts it. When the clip finishes, all
     * play flags are cleared and the icons reset, and then one of three things happens: the host
     * is told to allow the next question, the auto chain moves on, or nothing happens.
     */
    private void playSuccessVoice(String currentUrl, boolean isNext, boolean isAuto, int playCurrentCount){
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String url) {
                isPlaying=false;
                isPlaying1=false;
                isPlaying2=false;
                isPlaying3=false;

                notifyAnim();
                // isNext is only true for the correct answer's clip after a choice, so finishing
                // it lets the host move past currentPos.
                if(isNext && ((SceneAnswerQuestionLanActivity)getActivity())!=null){
                    ((SceneAnswerQuestionLanActivity)getActivity()).setNextOK(currentPos);
                }else if(isAuto){

                    // A pause from clickStop ends the chain here; clickResume restarts it from the
                    // recorded clip.
                    if(isClickStop){
                        return;
                    }
                    // auto mode: after the question, play each answer in turn
                    if(playCurrentCount==0){
                        if(answerBeans.size()>0){
                            isPlaying=false;
                            isPlaying2=false;
                            isPlaying3=false;
                            if(isPlaying1){
                                stopPlay();
                            }else{
                                notifyAnim();
                                playVoice(false,im_audio_play1,answerBeans.get(0).getAnswer_audio(),isAuto,1);

                            }
                            isPlaying1=true;

                        }

                    }else if(playCurrentCount==1){
                        if(answerBeans.size()>1){
                            isPlaying=false;
                            isPlaying1=false;
                            isPlaying3=false;
                            if(isPlaying1){
                                stopPlay();
                            }else{
                                notifyAnim();
                                playVoice(false,im_audio_play2,answerBeans.get(1).getAnswer_audio(),isAuto,2);
                            }
                            isPlaying2=true;
                        }

                    }else if(playCurrentCount==2){
                        if(answerBeans.size()>2){
                            isPlaying=false;
                            isPlaying1=false;
                            isPlaying2=false;

                            if(isPlaying1){
                                stopPlay();
                            }else{
                                notifyAnim();
                                playVoice(false,im_audio_play3,answerBeans.get(2).getAnswer_audio(),isAuto,3);
                            }

                            isPlaying3=true;
                        }
                    }

                }
            }

            @Override
            public void onStopPlay(String url) {

            }

            @Override
            public void onErrorPlay() {
                isPlaying=false;
                notifyAnim();
            }
        });
        // Remembered before playing so stopPlay and onStop can target this stream.
        this.currentUrl=currentUrl;
        VoiceManager.instance().play(currentUrl,true);

    }
    /**
     * Resets the speaker visuals: it stops the running animation and puts the static trumpet back
     * on all four speakers. Picture margins go back to 1dp only while the question is unanswered,
     * since after an answer setItemView's 2dp margins mark the chosen picture.
     */
    private void notifyAnim(){
        if (drawableAnim!=null && drawableAnim.isRunning()) {
            drawableAnim.stop();
        }
        if(im_audio_play_one_lan!=null){
            im_audio_play_one_lan.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if(im_audio_play1!=null){
            im_audio_play1.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if(im_audio_play2!=null){
            im_audio_play2.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if(im_audio_play3!=null){
            im_audio_play3.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if(!isClicked){
            setNormalMargin();
        }


    }
    /**
     * Posted to the view's message queue, so the host callback runs after the current UI work
     * instead of inside it.
     */
    private void showResult(){
        if(isSuccess){
            tv_question_lan.post(new Runnable() {
                @Override
                public void run() {
                    ((SceneAnswerQuestionLanActivity)getActivity()).answerSuccess(currentPos);
                }
            });

        }else{
            tv_question_lan.post(new Runnable() {
                @Override
                public void run() {
                    ((SceneAnswerQuestionLanActivity)getActivity()).answerFail(currentPos);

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
     * Full stop: clears every play flag, stops the current stream and resets the icons. A later
     * tap on any speaker therefore starts playback fresh.
     */
    public void stopPlay(){
        isPlaying=false;
        isPlaying1=false;
        isPlaying2=false;
        isPlaying3=false;
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }

    /**
     * Pause used by the host. Unlike stopPlay it leaves the play flags alone and sets isClickStop
     * so the auto chain does not go on.
     */
    public void clickStop(){
        isClickStop=true;
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }
    /**
     * Only an auto-play clip is replayed; a manual clip stopped by clickStop stays stopped.
     */
    public void clickResume(){
        isClickStop=false;
        if(recordIsAuto){
            playVoice(recordIsNext,recordCurrentPlayIm,recordAudioUrl,recordIsAuto,recordPlayCurrentCount);
        }

    }
    /**
     * Saves its arguments for clickResume, animates the given speaker and starts the clip. In auto
     * mode the answer being read is highlighted with a 2dp picture margin after the others are
     * reset to 1dp; count 0 (the question) highlights nothing.
     */
    private void playVoice(boolean isNext, ImageView currentPlayIm, String url, boolean isAuto, int playCurrentCount){
        recordIsNext=isNext;
        recordCurrentPlayIm=currentPlayIm;
        recordAudioUrl=url;
        recordIsAuto=isAuto;
        recordPlayCurrentCount=playCurrentCount;
        // The background must be the trumpet_anim animation list for the cast to AnimationDrawable
        // on the next line to hold.
        currentPlayIm.setBackgroundResource(R.drawable.trumpet_anim);
        drawableAnim=(AnimationDrawable)currentPlayIm.getBackground();
        drawableAnim.start();
        if(isAuto){
            setNormalMargin();
            if(playCurrentCount==1){
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            }else if(playCurrentCount==2){
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),2));
            }else if(playCurrentCount==3){
                setPicMargin(im_pic3,SizeUtil.dp2px(getContext(),2));
            }

        }
        playSuccessVoice(url,isNext,isAuto,playCurrentCount);

    }

    private void setNormalMargin(){
        if(im_pic1!=null&&getContext()!=null){
            setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),1));
        }
        if(im_pic2!=null&&getContext()!=null){
            setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),1));
        }
        if(im_pic3!=null&&getContext()!=null){
            setPicMargin(im_pic3,SizeUtil.dp2px(getContext(),1));
        }
    }
    private void setPicMargin(ImageView imageView,int dp){

        if(imageView==null){
            return;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(imageView.getLayoutParams());
        layoutParams.setMargins(dp, dp, dp, dp);
        imageView.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // Speaker buttons toggle: each clears the other flags, then stops if its own flag is set,
        // or else starts its clip with count 0 and auto off, so no chain follows a manual tap.
        switch (v.getId()){
            case R.id.im_audio_play_one_lan:
                isPlaying1=false;
                isPlaying2=false;
                isPlaying3=false;
                if(isPlaying){
                    stopPlay();
                }else{
                    isPlaying=true;
                    notifyAnim();
                    playVoice(false,im_audio_play_one_lan,mapCardQuestionBean.getAudio(),false,0);

                }
                break;
            case R.id.im_pic1:
                // Only the first picture tap per question counts. Playback is stopped before the
                // choice is handled so the result audio is not mixed with the current clip.
                if(isClicked){
                    return;
                }
                stopPlay();
                isClicked=true;
                // Pictures for missing answers are hidden by setItemView, so the index used here
                // exists whenever its picture can be tapped.
                itemClick(answerBeans.get(0));
                break;
            case R.id.im_pic2:
                if(isClicked){
                    return;
                }
                stopPlay();
                isClicked=true;
                itemClick(answerBeans.get(1));
                break;
            case R.id.im_pic3:
                if(isClicked){
                    return;
                }
                stopPlay();
                isClicked=true;
                itemClick(answerBeans.get(2));
                break;
            case R.id.im_audio_play1:
                isPlaying=false;
                isPlaying2=false;
                isPlaying3=false;

                if(isPlaying1){
                    stopPlay();
                }else{
                    isPlaying1=true;
                    notifyAnim();
                    playVoice(false,im_audio_play1,answerBeans.get(0).getAnswer_audio(),false,0);

                }
                break;
            case R.id.im_audio_play2:
                isPlaying=false;
                isPlaying1=false;
                isPlaying3=false;
                if(isPlaying2){
                    stopPlay();
                }else{
                    isPlaying2=true;
                    notifyAnim();
                    playVoice(false,im_audio_play2,answerBeans.get(1).getAnswer_audio(),false,0);
                }
                break;
            case R.id.im_audio_play3:
                isPlaying=false;
                isPlaying1=false;
                isPlaying2=false;
                if(isPlaying3){
                    stopPlay();
                }else{
                    isPlaying3=true;
                    notifyAnim();
                    playVoice(false,im_audio_play3,answerBeans.get(2).getAnswer_audio(),false,0);
                }
                break;
            case R.id.rl_center_lan:

                // Opens the question image in an enlarged dialog.
                DialogUtils.showBigScenceLanDialog(getContext(),mapCardQuestionBean.getCard_img());

                break;
        }

    }

    /**
     * Marks only the chosen answer as selected, matched by id, redraws the pictures, and gives
     * feedback. The code treats is_correct 0 as the right answer; a wrong choice shows the error
     * toast and vibrates for 500 ms.
     */
    private void itemClick(QuestionAnswerBean.MapQuestionAnswerBean answerBean ){
        for (QuestionAnswerBean.MapQuestionAnswerBean item:answerBeans){
            if(item.getId()==answerBean.getId()){
                item.setSelect(true);
            }else{
                item.setSelect(false);
            }
        }

        setItemView();
        if(answerBean.getIs_correct()==0){
            ToastNewUtils.getInstance(getActivity()).showSuccessFragmentPicLanToast(getResources().getString(R.string.txt_answer_true));

            isSuccess=true;
        }else{
            ToastNewUtils.getInstance(getActivity()).showErrorFragmentPicLanToast(getResources().getString(R.string.txt_answer_error));
            Vibrator vibrator = (Vibrator) getContext().getSystemService(Service.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
            isSuccess=false;
        }


        // after a short delay keep only the correct answer and play its audio
        tv_question_lan.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(getActivity()==null){
                    return;
                }
                // The first item with is_correct 0 becomes the only entry, so setItemView then
                // shows just picture 1. If no item is correct, the list stays as it was and index
                // 0 is played.
                for (QuestionAnswerBean.MapQuestionAnswerBean item:answerBeans){
                    if(item.getIs_correct()==0){
                        answerBeans.clear();
                        item.setSelect(true);
                        answerBeans.add(item);
                        break;
                    }
                }
                notifyAnim();
                setItemView();

                isPlaying=false;
                isPlaying2=false;
                isPlaying3=false;
                notifyAnim();
                // isNext true makes onFinishPlay call setNextOK once this clip ends. showResult
                // below reports success or failure at once, without waiting for the clip.
                playVoice(true,im_audio_play1,answerBeans.get(0).getAnswer_audio(),false,0);

                isPlaying1=true;

                showResult();
            }
        },500);

    }

    /**
     * Entry point for the host. It stores the question, its position and the answered cards. If
     * the views exist it fills them now; otherwise initView (called here or later from
     * onCreateView) does it once the layout is inflated.
     */
    public void setData(int currentPos, int totalSize, CardQuestionBean card_question, List<CardVOBean> cardVOList){
        this.currentPos=currentPos;
        this.mapCardQuestionBean=card_question;
        this.totalSize=totalSize;
        // A null list keeps the previous card list rather than clearing it.
        if(cardVOList!=null){
            cardVOBeanList=cardVOList;
        }
        if(tv_question_lan==null){

            initView();
        }else{
            initData();
        }

    }

    /**
     * Starts the auto chain from the question audio (auto on, count 0), but only while the
     * question is unanswered.
     */
    public void clickNext(){
        if(!isClicked){
            playVoice(false,im_audio_play_one_lan,mapCardQuestionBean.getAudio(),true,0);
            isPlaying=true;
        }

    }
    /**
     * Fills the header, for example "1/5" for currentPos 0 of 5. It locks the question if it
     * appears in the answered card list, then requests the answers.
     */
    private void initData(){
        tv_question_lan.setText(mapCardQuestionBean.getQuestion_name());
        tv_page_num_lan.setText((currentPos+1)+"/"+totalSize);
        Glide.with(getContext()).asBitmap().load(mapCardQuestionBean.getCard_img()).into(im_question_lan);

        // a question already present in the card list counts as answered
        for (CardVOBean item:cardVOBeanList){
            if(item.getQuestion_id().equals(mapCardQuestionBean.getId())){
                isClicked=true;
                break;
            }
        }

        getQuestionAnswer();
    }
    private void getQuestionAnswer(){
        // The server expects the question id under card_question_id. The request runs on the IO
        // scheduler and the result is delivered on the main thread, where the views are touched.
        Map<String, String> map = new HashMap<>();

        map.put("card_question_id", mapCardQuestionBean.getId());
        ApiEngine.getInstance().getQuestionAnswer(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<QuestionAnswerBean>(getActivity(),true) {
                    @Override
                    public void onSuccess(QuestionAnswerBean bean) {

                        List<QuestionAnswerBean.MapQuestionAnswerBean> list=bean.getMapQuestionAnswerList();
                        answerBeans.clear();
                        answerBeans.addAll(list);


                        // An already answered question shows only its correct answer, selected,
                        // which matches the state itemClick leaves after a choice.
                        if(isClicked){
                            for (QuestionAnswerBean.MapQuestionAnswerBean item:answerBeans){
                                if(item.getIs_correct()==0){
                                    answerBeans.clear();
                                    item.setSelect(true);
                                    answerBeans.add(item);
                                    break;
                                }
                            }
                            setItemView();
                        }else{
                            setItemView();
                        }
                    }

                    @Override
                    public void onError(String message, String code) {
                        // Only code -105 gets a dialog, shown on whatever activity is current;
                        // other errors leave the answer list as it was.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Shows one frame per answer, for at most three answers, and gives each a border and margin.
     * Selected and correct gets the first border with a 2dp margin, selected and wrong gets the
     * second with 2dp, and unselected gets the plain border with 1dp. Answers beyond the third are
     * not shown, and frames without an answer are set GONE.
     */
    private void setItemView(){
        if(answerBeans.size()>=3){
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.VISIBLE);
            rl_item3.setVisibility(View.VISIBLE);
            if(answerBeans.get(0).isSelect()&&answerBeans.get(0).getIs_correct()==0){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(0).isSelect()){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),1));
            }

            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);
            if(answerBeans.get(1).isSelect()&&answerBeans.get(1).getIs_correct()==0){
                rl_pic2.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(1).isSelect()){
                rl_pic2.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic2.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),1));
            }

            Glide.with(getContext()).asBitmap().load(answerBeans.get(1).getAnswer_img()).into(im_pic2);

            if(answerBeans.get(2).isSelect()&&answerBeans.get(2).getIs_correct()==0){
                rl_pic3.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic3,SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(2).isSelect()){
                rl_pic3.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic3,SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic3.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic3,SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(2).getAnswer_img()).into(im_pic3);
        }else if(answerBeans.size()==2){
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.VISIBLE);
            rl_item3.setVisibility(View.GONE);

            if(answerBeans.get(0).isSelect()&&answerBeans.get(0).getIs_correct()==0){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(0).isSelect()){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),1));
            }

            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);
            if(answerBeans.get(1).isSelect()&&answerBeans.get(1).getIs_correct()==0){
                rl_pic2.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(1).isSelect()){
                rl_pic2.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic2.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic2,SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(1).getAnswer_img()).into(im_pic2);
        }else if(answerBeans.size()==1){
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);

            if(answerBeans.get(0).isSelect()&&answerBeans.get(0).getIs_correct()==0){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(0).isSelect()){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1,SizeUtil.dp2px(getContext(),1));
            }

            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);
        }else if(answerBeans.size()==0){
            rl_item1.setVisibility(View.GONE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops sound and animation when the fragment leaves the screen; the play flags are left
        // set, unlike in stopPlay.
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }
}
