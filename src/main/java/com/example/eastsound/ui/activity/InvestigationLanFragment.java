/*
 * A landscape quiz page that shows one question with a scene picture and up to three picture
 * answers, each with a voice button, and reports the outcome to the hosting
 * InvestigationLanActivity. setData stores the question, then initView or initData fills the views
 * and getQuestionAnswer loads the answers, which setItemView draws into slots one to three. Audio
 * goes through playVoice and playSuccessVoice, whose finish callback can chain the next clip in
 * auto mode. A picture tap runs itemClick, which marks the choice, plays the correct answer's
 * voice after a delay and calls answerSuccess or answerFail. The isPlaying flags, isClicked and
 * isClickStop fields are shared state that these paths read and reset.
 */
package com.example.eastsound.ui.activity;

import android.content.res.AssetFileDescriptor;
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
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.CardVOBean;
import com.example.eastsound.bean.InvestigationQuestionBean;
import com.example.eastsound.bean.QuestionAnswerBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/*
Class:调查提问横屏
*/
public class InvestigationLanFragment extends Fragment implements View.OnClickListener {


    private View mBaseView;

    private LinearLayout ll_title;
    private TextView tv_question_lan;
    private TextView tv_page_num_lan;
    private ImageView im_audio_play_one_lan;
    private ImageView im_audio_play1;
    private ImageView im_audio_play2;
    private ImageView im_audio_play3;
    private ImageView im_question_lan;
    private RelativeLayout rl_center_lan;

    /**
     * Question shown on this page; set only through setData and read for its text, picture, audio
     * and id.
     */
    private InvestigationQuestionBean mapCardQuestionBean;
    /**
     * Answer options from the server; after an answer is chosen, or if it was answered before, it
     * holds only the correct option.
     */
    private List<QuestionAnswerBean.MapQuestionAnswerBean> answerBeans =new ArrayList<>();
    /**
     * Zero-based index of this page, passed back to the activity in setNextOK, answerSuccess and
     * answerFail.
     */
    private int currentPos=0;
    private int totalSize=0;
    private AnimationDrawable drawableAnim;

    private RelativeLayout rl_pic1;
    private RelativeLayout rl_pic2;
    private RelativeLayout rl_pic3;

    private RelativeLayout rl_item1;
    private RelativeLayout rl_item2;
    private RelativeLayout rl_item3;

    private ImageView im_pic1;
    private ImageView im_pic2;
    private ImageView im_pic3;


    private int itemWidth=0;
    /**
     * Per-button play flags: isPlaying is the question voice, isPlaying1 to isPlaying3 are the
     * three answer slots; a button tap stops playback when its own flag is already set.
     */
    private boolean isPlaying =false;
    private boolean isPlaying1 =false;
    private boolean isPlaying2 =false;
    private boolean isPlaying3 =false;
    private String currentUrl="";

    /**
     * Result of the last picture tap; showResult reads it to pick answerSuccess or answerFail.
     */
    private boolean isSuccess;
    /**
     * Set by clickStop so an auto-play finish callback does not start the next clip until
     * clickResume clears it.
     */
    private boolean isClickStop =false;
    /**
     * True once an answer has been picked on this page or a matching card is in cardVOBeanList; it
     * blocks further picture taps and auto replay of the question.
     */
    private boolean isClicked;

    /**
     * Cards passed in through setData; a card whose question id equals this question's id marks
     * the page as already answered.
     */
    private List<CardVOBean> cardVOBeanList=new ArrayList<>();

    /**
     * Arguments of the most recent playVoice call, kept so clickResume can replay the same clip
     * with the same mode.
     */
    private String recordAudioUrl;
    private ImageView recordCurrentPlayIm;
    private boolean recordIsNext;
    private boolean recordIsAuto;
    private int recordPlayCurrentCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //解决fragment横竖屏切换重执行生命周期
        setRetainInstance(true);
    }

    /**
     * Because the instance is retained, this runs again after rotation with the old fields, so
     * initView rebinds the new views and reloads data when a question is already set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_answer_lan_incestigation_question, container, false);
        initView();
        return mBaseView;
    }

    /**
     * Side of each square answer picture: screen height less 88dp, split in three; for a 1080 px
     * height where 88dp converts to 264 px this gives (1080 - 264) / 3 = 272 px.
     */
    private int getWidth(){
        WindowManager wm = (WindowManager) getActivity().getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return (displayMetrics.heightPixels- SizeUtil.dp2px(getContext(),88))/3;
    }

    /**
     * Returns early when the layout is not yet inflated, which is the case when setData arrives
     * before onCreateView.
     */
    private void initView() {
        if (mBaseView == null )
            return;

        im_audio_play_one_lan =  mBaseView.findViewById(R.id.im_audio_play_one_lan);
        rl_center_lan =  mBaseView.findViewById(R.id.rl_center_lan);
        ll_title =  mBaseView.findViewById(R.id.ll_title);

        im_audio_play_one_lan.setOnClickListener(this);
        rl_center_lan.setOnClickListener(this);

        im_pic1=mBaseView.findViewById(R.id.im_pic1);
        im_pic2=mBaseView.findViewById(R.id.im_pic2);
        im_pic3=mBaseView.findViewById(R.id.im_pic3);

        im_pic1.setOnClickListener(this);
        im_pic2.setOnClickListener(this);
        im_pic3.setOnClickListener(this);

        rl_item1=mBaseView.findViewById(R.id.rl_item1);
        rl_item2=mBaseView.findViewById(R.id.rl_item2);
        rl_item3=mBaseView.findViewById(R.id.rl_item3);

        rl_pic1=mBaseView.findViewById(R.id.rl_pic1);
        rl_pic2=mBaseView.findViewById(R.id.rl_pic2);
        rl_pic3=mBaseView.findViewById(R.id.rl_pic3);

        im_audio_play1=mBaseView.findViewById(R.id.im_audio_play1);
        im_audio_play2=mBaseView.findViewById(R.id.im_audio_play2);
        im_audio_play3=mBaseView.findViewById(R.id.im_audio_play3);

        im_audio_play1.setOnClickListener(this);
        im_audio_play2.setOnClickListener(this);
        im_audio_play3.setOnClickListener(this);

        // All three picture frames get the same square size so the three answers fit the height
        // side by side.
        int width=getWidth();

        RelativeLayout.LayoutParams layoutParams1=(RelativeLayout.LayoutParams)rl_pic1.getLayoutParams();
        layoutParams1.width=width;
        layoutParams1.height=width;
        rl_pic1.setLayoutParams(layoutParams1);

        RelativeLayout.LayoutParams layoutParams2=(RelativeLayout.LayoutParams)rl_pic2.getLayoutParams();
        layoutParams2.width=width;
        layoutParams2.height=width;
        rl_pic2.setLayoutParams(layoutParams2);

        RelativeLayout.LayoutParams layoutParams3=(RelativeLayout.LayoutParams)rl_pic3.getLayoutParams();
        layoutParams3.width=width;
        layoutParams3.height=width;
        rl_pic3.setLayoutParams(layoutParams3);


        tv_question_lan= mBaseView.findViewById(R.id.tv_question_lan);
        im_question_lan= mBaseView.findViewById(R.id.im_question_lan);
        tv_page_num_lan= mBaseView.findViewById(R.id.tv_page_num_lan);

        if (itemWidth==0){
            itemWidth=getWidth();
        }

        // Data is drawn only when setData has already supplied a question; otherwise setData calls
        // initData later.
        if (null != mapCardQuestionBean) {
            initData();
        }

    }

    /**
     * @param url 播放需要的地址
     */
    private void playSuccessVoice(String url, boolean isNext, boolean isAuto, int currentCount) {
        // Registers a finish listener before starting playback: in next mode a finish tells the
        // activity this page may advance, and in auto mode it starts the next clip in the
        // sequence.
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String finishPlayUrl) {
                isPlaying =false;
                notifyAnim();
                // The cast result is null when the fragment is detached, so setNextOK is skipped
                // then.
                if(isNext && ((InvestigationLanActivity)getActivity()) !=null){
                    ((InvestigationLanActivity)getActivity()).setNextOK(currentPos);
                }else if(isAuto){
                    // A pause from clickStop ends the chain here; clickResume restarts it from the
                    // recorded clip.
                    if(isClickStop){
                        return;
                    }
                    // Auto sequence by count: -1 is the tip music, which leads to the question
                    // voice (0), then answer one (1), answer two (2), answer three (3); a finish
                    // with count 3 matches no branch and the chain ends.
                    if( currentCount ==-1){
                        clickNext();
                    } else if(currentCount == 0){
                        // Question voice finished: play answer one if it exists and tag it with
                        // count 1 so its finish moves on to answer two.
                        if(answerBeans.size() >0){
                            isPlaying = false;
                            isPlaying2 = false;
                            isPlaying3 = false;
                            if(isPlaying1){
                                stopPlay();
                            }else{
                                notifyAnim();
                                playVoice(false,im_audio_play1,answerBeans.get(0).getAnswer_audio(),isAuto,1);
                            }
                            isPlaying1 =true;
                        }
                    } else if(currentCount == 1){
                        // Answer one finished: play answer two with count 2 when at least two
                        // answers are loaded.
                        if(answerBeans.size() >1){
                            isPlaying = false;
                            isPlaying1 = false;
                            isPlaying3 = false;
                            if(isPlaying1){
                                stopPlay();
                            }else{
                                notifyAnim();
                                playVoice(false,im_audio_play2,answerBeans.get(1).getAnswer_audio(),isAuto,2);
                            }
                            isPlaying2 =true;
                        }
                    }else if(currentCount == 2){
                        // Answer two finished: play answer three with count 3, the last step of
                        // the chain.
                        if(answerBeans.size() >2){
                            isPlaying = false;
                            isPlaying1 = false;
                            isPlaying2 = false;
                            if(isPlaying1){
                                stopPlay();
                            }else{
                                notifyAnim();
                                playVoice(false,im_audio_play3,answerBeans.get(2).getAnswer_audio(),isAuto,3);
                            }
                            isPlaying3 =true;
                        }
                    }

                }
            }

            @Override
            public void onStopPlay(String url) {

            }

            @Override
            public void onErrorPlay() {
                // A playback error only clears the question flag and resets the icons; no next
                // clip is started.
                isPlaying =false;
                notifyAnim();
            }
        });
        // Remembered so stopPlay, clickStop and onStop can tell VoiceManager which clip to
        // release.
        currentUrl=url;

        // The tip music key is played from the app assets; any other value is treated as a remote
        // audio address.
        if (url.equals("investigation_music")) {
            //播放本地的音频

            try {
                AssetFileDescriptor fileDescriptor = getContext().getAssets().openFd("investigation_music.mp3");
                VoiceManager.instance().play(fileDescriptor,"investigation_music");
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            VoiceManager.instance().play(url, true);
        }
    }

    /**
     * Stops the trumpet animation and sets every voice button back to its still icon; picture
     * margins reset too unless an answer has been chosen, so the chosen answer's 2dp highlight
     * stays.
     */
    private void notifyAnim(){
        if (drawableAnim!= null &&drawableAnim.isRunning()) {
            drawableAnim.stop();
        }
        if(im_audio_play_one_lan != null){
            im_audio_play_one_lan.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if(im_audio_play1!= null){
            im_audio_play1.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if(im_audio_play2!= null){
            im_audio_play2.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if(im_audio_play3!= null){
            im_audio_play3.setBackgroundResource(R.mipmap.icon_trumpet_three);
        }
        if(!isClicked){
            setNormalMargin();
        }
    }

    /**
     * Reports the result to the activity by posting to the view's message queue, so the call runs
     * after the current UI work finishes.
     */
    private void showResult(){

        if(isSuccess){
            ll_title.post(new Runnable() {
                @Override
                public void run() {
                    ((InvestigationLanActivity)getActivity()).answerSuccess(currentPos);
                }
            });
        }else{
            ll_title.post(new Runnable() {
                @Override
                public void run() {
                    ((InvestigationLanActivity)getActivity()).answerFail(currentPos);
                }
            });
        }
    }

    /**
     * Releases the current clip when the fragment is destroyed so audio does not outlive the page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlay();
    }

    /**
     * Full stop: clears all four play flags, releases the clip and resets the icons, so the next
     * button tap starts playback again.
     */
    public void stopPlay() {
        isPlaying =false;
        isPlaying1 =false;
        isPlaying2 =false;
        isPlaying3 =false;
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }

    /**
     * Pause for the auto chain: releases the clip but keeps the play flags and the recorded
     * arguments for clickResume.
     */
    public void clickStop(){
        isClickStop =true;
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }

    /**
     * Replays the clip recorded by the last playVoice only when that clip was part of the auto
     * chain; manual taps are not resumed.
     */
    public void clickResume(){
        isClickStop=false;
        if(recordIsAuto){
             playVoice(recordIsNext,recordCurrentPlayIm,recordAudioUrl,recordIsAuto,recordPlayCurrentCount);
        }
    }

    /**
     * Records its arguments for clickResume, animates the given trumpet, in auto mode moves the
     * 2dp highlight to the picture being read, then starts the audio.
     */
    private void playVoice(final boolean isNext, ImageView im_audio_play, String audioUrl,final boolean isAuto,final int currentCount) {

        recordIsNext=isNext;
        recordCurrentPlayIm=im_audio_play;
        recordAudioUrl=audioUrl;
        recordIsAuto=isAuto;
        recordPlayCurrentCount=currentCount;

        im_audio_play.setBackgroundResource(R.drawable.trumpet_anim);
        drawableAnim = (AnimationDrawable) im_audio_play.getBackground();
        drawableAnim.start();

        // Count 1 to 3 matches picture one to three; count 0 is the question voice and leaves all
        // pictures at 1dp.
        if(isAuto){
            setNormalMargin();
            if(currentCount ==1){
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            } else  if(currentCount ==2){
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),2));
            }else  if(currentCount ==3){
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(),2));
            }
        }

        playSuccessVoice(audioUrl,isNext,isAuto,currentCount);
    }

    /**
     * Puts all three pictures back to a 1dp margin; skipped while detached because getContext is
     * then null.
     */
    private void setNormalMargin() {
        if(im_pic1 !=null&&getContext()!=null){
            setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),1));
        }
        if(im_pic2 !=null&&getContext()!=null){
            setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),1));
        }
        if(im_pic3 !=null&&getContext()!=null){
            setPicMargin(im_pic3, SizeUtil.dp2px(getContext(),1));
        }
    }

    /**
     * The new RelativeLayout params are built from the current width and height and then given the
     * same margin on all four sides.
     */
    private void setPicMargin(ImageView iv,int value){

        if(iv == null){
            return;
        }
        ViewGroup.LayoutParams layoutParams=iv.getLayoutParams();
        RelativeLayout.LayoutParams margin=new RelativeLayout.LayoutParams(layoutParams);
        margin.setMargins(value,value,value,value);
        iv.setLayoutParams(margin);

    }

    /**
     * Voice buttons toggle: tapping the button whose flag is set stops playback, otherwise the
     * other flags are cleared and that clip plays in manual mode, which does nothing further on
     * finish.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Index 0 is used here; setItemView hides slots with no answer, so only shown slots
            // can be tapped.
            case R.id.im_audio_play1:
                isPlaying = false;
                isPlaying2 = false;
                isPlaying3 = false;
                if(isPlaying1){
                    stopPlay();
                }else{
                    isPlaying1=true;
                    notifyAnim();
                    playVoice(false,im_audio_play1,answerBeans.get(0).getAnswer_audio(),false,0);
                }

                break;

            case R.id.im_audio_play2:
                isPlaying = false;
                isPlaying1 = false;
                isPlaying3 = false;
                if(isPlaying2){
                    stopPlay();
                }else{
                    isPlaying2=true;
                    notifyAnim();
                    playVoice(false,im_audio_play2,answerBeans.get(1).getAnswer_audio(),false,0);
                }

                break;

            case R.id.im_audio_play3:
                isPlaying = false;
                isPlaying1 = false;
                isPlaying2 = false;
                if(isPlaying3){
                    stopPlay();
                }else{
                    isPlaying3=true;
                    notifyAnim();
                    playVoice(false,im_audio_play3,answerBeans.get(2).getAnswer_audio(),false,0);
                }

                break;

            // Same toggle for the question voice, using the question's own audio.
            case R.id.im_audio_play_one_lan:
                isPlaying1 = false;
                isPlaying2 = false;
                isPlaying3 = false;
                if(isPlaying){
                    stopPlay();
                }else{
                    isPlaying=true;
                    notifyAnim();
                    playVoice(false,im_audio_play_one_lan,mapCardQuestionBean.getAudio(),false,0);
                }

                break;

            // A picture tap is taken once per page: audio stops, isClicked is set and itemClick
            // judges the answer.
            case R.id.im_pic1:
                if(isClicked)
                    return;

                stopPlay();
                isClicked=true;
                itemClick(answerBeans.get(0));
                break;
            case R.id.im_pic2:
                if(isClicked)
                    return;
                stopPlay();
                isClicked=true;
                itemClick(answerBeans.get(1));
                break;
            case R.id.im_pic3:
                if(isClicked)
                    return;
                stopPlay();
                isClicked=true;
                itemClick(answerBeans.get(2));
                break;


            // Opens the scene picture in a larger dialog.
            case R.id.rl_center_lan:

                DialogUtils.showBigScenceLanDialog(getContext(),mapCardQuestionBean.getScene_img());
                break;
            default:
                break;
        }

    }

    /**
     * Marks only the tapped answer as selected by id and redraws, so it gets a green border if
     * right or red if wrong.
     */
    private void itemClick(QuestionAnswerBean.MapQuestionAnswerBean answerBean) {
        for (QuestionAnswerBean.MapQuestionAnswerBean answerBean1 :answerBeans) {
            if (answerBean1.getId() == answerBean.getId()) {
                answerBean1.setSelect(true);
            }else{
                answerBean1.setSelect(false);
            }
        }
        setItemView();
        ll_title.setVisibility(View.INVISIBLE);

        // An is_correct value of 0 counts as right; any other value is wrong and also vibrates for
        // 500 ms.
        if(answerBean.getIs_correct()==0){
            ToastNewUtils.getInstance(getActivity()).showSuccessFragmentPicLanToast(getResources().getString(R.string.txt_answer_true));
            isSuccess=true;
        }else{
            ToastNewUtils.getInstance(getActivity()).showErrorFragmentPicLanToast(getResources().getString(R.string.txt_answer_error));
            Vibrator vibrator = (Vibrator) getContext().getSystemService(getContext().VIBRATOR_SERVICE);
            vibrator.vibrate(500);
            isSuccess=false;
        }


        // After 500 ms the list is cut down to the correct option, shown alone in slot one, its
        // voice is played in next mode and the result goes to the activity.
        ll_title.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay can outlast the page; a null activity means it was detached, so
                // nothing is done.
                if(getActivity()==null){
                    return;
                }
                // If no option has is_correct 0 the list is left as it was and slot one's answer
                // is played.
                for (QuestionAnswerBean.MapQuestionAnswerBean answerBean1 :answerBeans) {
                    if (answerBean1.getIs_correct() == 0) {
                        answerBeans.clear();
                        answerBean1.setSelect(true);
                        answerBeans.add(answerBean1);
                        break;
                    }
                }
                ll_title.setVisibility(View.VISIBLE);
                notifyAnim();
                setItemView();
                isPlaying =false;
                isPlaying2 =false;
                isPlaying3 =false;
                notifyAnim();
                // Next mode means the finish of this clip calls setNextOK on the activity.
                playVoice(true,im_audio_play1,answerBeans.get(0).getAnswer_audio(),false,0);
                isPlaying1 =true;
                showResult();
            }
        },500);

    }

    /**
     * Can be called before or after the view exists: with no bound views it tries initView,
     * otherwise it redraws at once with initData; a null card list keeps the previous one.
     */
    public void setData(int currentPos, int totalSize, InvestigationQuestionBean mapCardQuestionBean, List<CardVOBean> cardVOBeans) {
        this.currentPos=currentPos;
        this.mapCardQuestionBean=mapCardQuestionBean;
        this.totalSize=totalSize;
        if(cardVOBeans !=null){
            cardVOBeanList=cardVOBeans;
        }
        if(tv_question_lan==null){
            initView();
        }else{
            initData();
        }
    }

    /**
     * Starts the auto chain with the tip music; count -1 makes its finish call clickNext.
     */
    public void playTipVoice() {

        playSuccessVoice("investigation_music",false,true,-1);
    }

    /**
     * Plays the question voice in auto mode with count 0, so the answers follow; skipped once the
     * page is answered.
     */
    public void clickNext() {
        if(!isClicked){
            playVoice(false,im_audio_play_one_lan,mapCardQuestionBean.getAudio(),true,0);
            isPlaying =true;
        }

    }

    /**
     * Fills question text, page number and scene picture, checks whether this question was already
     * answered, then requests the answers.
     */
    private void initData(){
        tv_question_lan.setText(mapCardQuestionBean.getQuestion_name());
        // Page label is one-based: currentPos 0 of totalSize 5 shows 1/5.
        tv_page_num_lan.setText((currentPos+1)+"/"+totalSize);
        Glide.with(getContext()).asBitmap().load(mapCardQuestionBean.getScene_img()).into(im_question_lan);
        // A match sets isClicked before the answers arrive, so onSuccess keeps only the correct
        // option.
        for (CardVOBean cardVOBean:cardVOBeanList) {
            if(cardVOBean.getQuestion_id().equals(mapCardQuestionBean.getId())){
                isClicked=true;
                break;
            }
        }
        getQuestionAnswer();
    }

    /**
     *   获取问题回答选项
     */
    private void getQuestionAnswer() {

        Map<String, String> parameter = new HashMap<>();
        parameter.put("card_question_id",mapCardQuestionBean.getId());

        // The request runs on the IO scheduler and the result is delivered on the main thread,
        // where the views are changed.
        ApiEngine.getInstance().getQuestionAnswer(parameter).subscribeOn(Schedulers.io()) .
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<QuestionAnswerBean>(getActivity(), true) {

            @Override
            public void onCompleted() {
            }

            @Override
            public void onSuccess(QuestionAnswerBean bean) {

                List<QuestionAnswerBean.MapQuestionAnswerBean> mapQuestionAnswerList = bean.getMapQuestionAnswerList();
                // Replaces any previous list so a reload after rotation does not duplicate
                // options.
                answerBeans.clear();
                answerBeans.addAll(mapQuestionAnswerList);

                // For an answered page only the correct option is kept and the title row is made
                // visible.
                if(isClicked){
                    for (QuestionAnswerBean.MapQuestionAnswerBean answerBean1 :answerBeans) {
                        if (answerBean1.getIs_correct() == 0) {
                            answerBeans.clear();
                            answerBean1.setSelect(true);
                            answerBeans.add(answerBean1);
                            break;
                        }
                    }
                    ll_title.setVisibility(View.VISIBLE);
                }

                setItemView();
            }

            @Override
            public void onError(String msg, String code) {
                // Only error code -105 shows the network dialog, on whatever activity is current;
                // other errors are ignored here.
                if (code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }
        });
    }

    /**
     * Shows one slot per answer, up to three, and hides the rest; each shown slot gets a green
     * border if selected and right, red if selected and wrong, or the plain border with a 1dp
     * margin, then loads its picture.
     */
    private void setItemView() {

        if(answerBeans.size()>=3){
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.VISIBLE);
            rl_item3.setVisibility(View.VISIBLE);

            // Selected borders use a 2dp margin so the picture sits inside the thicker frame.
            if(answerBeans.get(0).isSelect()&&answerBeans.get(0).getIs_correct()==0){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(0).isSelect()){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);

            if(answerBeans.get(1).isSelect()&&answerBeans.get(1).getIs_correct()==0){
                rl_pic2.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(1).isSelect()){
                rl_pic2.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic2.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(1).getAnswer_img()).into(im_pic2);

            if(answerBeans.get(2).isSelect()&&answerBeans.get(2).getIs_correct()==0){
                rl_pic3.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(2).isSelect()){
                rl_pic3.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic3.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic3, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(2).getAnswer_img()).into(im_pic3);

        }else if(answerBeans.size()==2){
            // With two answers the third slot is removed from the layout and only slots one and
            // two are drawn.
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.VISIBLE);
            rl_item3.setVisibility(View.GONE);

            if(answerBeans.get(0).isSelect()&&answerBeans.get(0).getIs_correct()==0){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(0).isSelect()){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);

            if(answerBeans.get(1).isSelect()&&answerBeans.get(1).getIs_correct()==0){
                rl_pic2.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(1).isSelect()){
                rl_pic2.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic2.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic2, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(1).getAnswer_img()).into(im_pic2);
        }else if(answerBeans.size()==1){
            // With one answer, which is the case after a pick or for an answered page, only slot
            // one is shown.
            rl_item1.setVisibility(View.VISIBLE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);
            if(answerBeans.get(0).isSelect()&&answerBeans.get(0).getIs_correct()==0){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_92ca3c);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            }else if(answerBeans.get(0).isSelect()){
                rl_pic1.setBackgroundResource(R.drawable.bg_border_ff5454);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),2));
            }else{
                rl_pic1.setBackgroundResource(R.drawable.bg_border_66330b);
                setPicMargin(im_pic1, SizeUtil.dp2px(getContext(),1));
            }
            Glide.with(getContext()).asBitmap().load(answerBeans.get(0).getAnswer_img()).into(im_pic1);
        }else if(answerBeans.size()==0){
            // With no answers, before the request returns or when it fails, all slots are hidden.
            rl_item1.setVisibility(View.GONE);
            rl_item2.setVisibility(View.GONE);
            rl_item3.setVisibility(View.GONE);
        }

    }

    /**
     * Releases the current clip and resets the icons when the page stops being visible; the play
     * flags are left as they are.
     */
    @Override
    public void onStop() {
        super.onStop();
        VoiceManager.instance().onDestory(currentUrl);
        notifyAnim();
    }
}
