/*
 * Collects the settings for a training round (cards per round, card types, countdown, practice
 * count and prompt voice), then either returns them to the caller or starts MatchTrainActivity
 * with them. initView fills the labels from the saved match_setting_* preferences, and a delayed
 * handler message then fetches the card types, which sets up the shared selectCardType list and
 * listType. Each setting row opens a bottom popup picker. The picker keeps its choice in a *Select
 * field and writes it to the row's TextView only on confirm. On enter, the TextView texts are
 * parsed into intent extras and written back to the same preference keys, so the next visit starts
 * from them.
 */
package com.example.eastsound.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.CardTypeAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.CardTypeBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.timepicker.DatePickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing CustomAdapt makes AutoSize use getSizeInDp and isBaseOnWidth for this screen, and
 * implementing View.OnClickListener lets one onClick switch serve the exit button, the reset and
 * enter buttons, and every setting row.
 */
public class MatchSettingActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    private ImageView im_exit_game;
    private TextView tv_default_setting;
    private TextView tv_enter_game;
    private RelativeLayout rl_card_number;
    private RelativeLayout rl_card_type;
    private RelativeLayout rl_count_time;
    /**
     * These value TextViews are the only store of the confirmed settings: the pickers seed from
     * their text and the enter button parses them, so their text formats ("4", "60s", 无倒计时, 有)
     * must stay parseable by onClick.
     */
    private TextView tv_card_number;
    private TextView tv_card_type;
    private TextView tv_count_time;
    private RelativeLayout rl_practice_number;
    private TextView tv_practice_number;
    private RelativeLayout rl_question_voice;
    private TextView tv_question_voice;
    /**
     * When true, enter hands the settings back through setResult; when false, enter starts
     * MatchTrainActivity itself.
     */
    private boolean isHasBack = false;
    /**
     * Comma-separated vocabulary ids used to preselect card types once the type list arrives, and
     * sent as-is on enter if no selection was ever built.
     */
    private String intentvocabularyStr = "";

    /**
     * Message what 0 starts the card-type fetch. It is posted from onCreate after initView, so the
     * views the fetch callback writes to already exist.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                getTypeCategory();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window flags are set before setContentView, so the layout is first shown fullscreen
        // with the screen held on.
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_match_setting);
        // Defaults to false when the caller sends no extra, which makes enter open the training
        // screen directly.
        isHasBack = getIntent().getBooleanExtra("isHasBack",false);
        intentvocabularyStr = getIntent().getStringExtra("selectCardType");
        // A null or empty extra falls back to the ids saved by the last enter, so reopening the
        // screen restores the previous card types.
        if (TextUtils.isEmpty(intentvocabularyStr)){
            intentvocabularyStr = SharedPreferencesUtil.getInstance().getString("match_setting_type");
        }
        initView();
        // The type fetch runs 200 ms after creation instead of inline.
        mHandler.sendEmptyMessageDelayed(0,200);
    }

    /**
     * Binds every view and registers this activity as the click listener, then shows the saved
     * values with defaults of 4 cards, 60 s, 10 practices and prompt voice 有. The card-type label
     * is left for the fetch callback to fill.
     */
    private void initView() {
        im_exit_game = findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);
        tv_default_setting = findViewById(R.id.tv_default_setting);
        tv_default_setting.setOnClickListener(this);
        tv_enter_game = findViewById(R.id.tv_enter_game);
        tv_enter_game.setOnClickListener(this);
        rl_card_number = findViewById(R.id.rl_card_number);
        rl_card_number.setOnClickListener(this);
        rl_card_type = findViewById(R.id.rl_card_type);
        rl_card_type.setOnClickListener(this);
        rl_count_time = findViewById(R.id.rl_count_time);
        rl_count_time.setOnClickListener(this);
        tv_card_number = findViewById(R.id.tv_card_number);
        tv_card_type = findViewById(R.id.tv_card_type);
        tv_count_time = findViewById(R.id.tv_count_time);
        rl_practice_number = findViewById(R.id.rl_practice_number);
        rl_practice_number.setOnClickListener(this);
        tv_practice_number = findViewById(R.id.tv_practice_number);
        rl_question_voice = findViewById(R.id.rl_question_voice);
        rl_question_voice.setOnClickListener(this);
        tv_question_voice = findViewById(R.id.tv_question_voice);

        // The second argument is the value shown when nothing was saved for that key yet.
        String cardNumberStr = SharedPreferencesUtil.getInstance().getString("match_setting_number","4");
        tv_card_number.setText(cardNumberStr);
        String countTimeStr = SharedPreferencesUtil.getInstance().getString("match_setting_time","60");
        // Enter saves the countdown as plain seconds, with "0" for none, so the label has to be
        // rebuilt here: "0" becomes 无倒计时 and "60" becomes "60s".
        if (countTimeStr.equals("0")){
            tv_count_time.setText("无倒计时");
        }else {
            tv_count_time.setText(countTimeStr + "s");
        }
        String practiceNumberStr = SharedPreferencesUtil.getInstance().getString("match_setting_practice","10");
        tv_practice_number.setText(practiceNumberStr);
        String questionVoiceStr = SharedPreferencesUtil.getInstance().getString("match_setting_tip_voice","有");
        tv_question_voice.setText(questionVoiceStr);

    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public Resources getResources() {
        // Recomputes the density on every resource lookup, using 375 and false to match
        // getSizeInDp and isBaseOnWidth below.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375f, false);
        return super.getResources();
    }

    /**
     * 横屏
     */
    @Override
    protected void onResume() {
        // Requests landscape only when some other orientation is requested, so a resume that is
        // already landscape does not issue the request again.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    /**
     * 屏幕常亮
     */
    private void keepScreenOn() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        );
    }

    @Override
    public float getSizeInDp() {
        // Together with isBaseOnWidth returning false, AutoSize scales this screen to a design
        // height of 375 dp rather than a width.
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // The two enter branches build the same extras and save the same preferences; they differ
        // only in where the intent goes and in the extra train_model.
        switch (view.getId()){
            case R.id.im_exit_game:
                finish();
                break;
            case R.id.tv_default_setting:
                resetSetting();
                break;
            case R.id.tv_enter_game:
                // Returning through setResult lets a caller that is already training apply the new
                // settings. Otherwise a new MatchTrainActivity is started.
                if (isHasBack) {
                    Intent intent = new Intent();
                    //当前题型数量

                    intent.putExtra("currentTypeCount",Integer.parseInt(tv_card_number.getText().toString().trim()));
                    //倒计时事件
                    String  time1 = tv_count_time.getText().toString().trim();
                    // Turns the countdown label back into seconds: "60s" loses its "s" to give
                    // "60", and 无倒计时 or 无 becomes "0". The result is both the countDownTime extra
                    // and the saved value.
                    if(time1.contains("s")){
                        time1 = time1.replaceAll("s","");
                    }else if(time1.equals("无倒计时") || time1.equals("无")){
                        time1 = "0";
                    }
                    intent.putExtra("countDownTime",Integer.parseInt(time1));
                    //练习数量
                    intent.putExtra("practiceCount",Integer.parseInt(tv_practice_number.getText().toString().trim()));
                    //提示音
                    String  time2 = tv_question_voice.getText().toString().trim();
                    // Only the label 无 turns the prompt voice off; any other text turns it on. The
                    // raw label is what gets saved.
                    if(time2.equals("无")){
                        intent.putExtra("isQuestionVoiceTrim",false);
                    }else {
                        intent.putExtra("isQuestionVoiceTrim",true);
                    }

                    intent.putExtra("finishType",0);
                    // Joins the selected ids, leaving out the "000" random entry. For example, ids
                    // 12, 000 and 15 give "12,15," here, and the trim below makes that "12,15". A
                    // selection holding only random gives "".
                    String vocabulary_idStr = "";
                    for (CardTypeBean bean : selectCardType){
                        if (!bean.getVocabulary_id().equals("000")){
                            vocabulary_idStr += bean.getVocabulary_id()+",";
                        }
                    }
                    // Drops only the final comma. A string without a comma is either empty or
                    // cannot occur, because every appended id ends with one.
                    if (vocabulary_idStr.contains(",")){
                        vocabulary_idStr = vocabulary_idStr.substring(0,vocabulary_idStr.length() - 1);
                    }
                    // The list is empty only if the fetch never filled it, for example when it
                    // failed or returned no types. In that case the ids the screen was opened with
                    // are passed on unchanged.
                    if (selectCardType.isEmpty() && intentvocabularyStr != null){
                        vocabulary_idStr = intentvocabularyStr;
                    }
                    intent.putExtra("selectCardType",vocabulary_idStr);

                    //保存设置信息
                    SharedPreferencesUtil.getInstance().put("match_setting_type",vocabulary_idStr);
                    // Together with match_setting_type, these are the keys initView reads on the
                    // next visit. The countdown is saved as seconds, not as its label.
                    SharedPreferencesUtil.getInstance().put("match_setting_number",tv_card_number.getText().toString().trim());
                    SharedPreferencesUtil.getInstance().put("match_setting_time",time1);
                    SharedPreferencesUtil.getInstance().put("match_setting_practice",tv_practice_number.getText().toString().trim());
                    SharedPreferencesUtil.getInstance().put("match_setting_tip_voice",time2);
                    // The result must be set before finish so the caller receives RESULT_OK with
                    // these extras.
                    setResult(RESULT_OK,intent);
                    finish();
                }else {
                    Intent intent = new Intent(MatchSettingActivity.this, MatchTrainActivity.class);
                    //当前题型数量
                    intent.putExtra("currentTypeCount",Integer.parseInt(tv_card_number.getText().toString().trim()));
                    //倒计时事件
                    String  time1 = tv_count_time.getText().toString().trim();
                    // Same label-to-seconds conversion as in the result branch.
                    if(time1.contains("s")){
                        time1 = time1.replaceAll("s","");
                    }else if(time1.equals("无") || time1.equals("无倒计时")){
                        time1 = "0";
                    }
                    intent.putExtra("countDownTime",Integer.parseInt(time1));
                    //练习数量
                    intent.putExtra("practiceCount",Integer.parseInt(tv_practice_number.getText().toString().trim()));
                    //提示音
                    String  time2 = tv_question_voice.getText().toString().trim();
                    if(time2.equals("无")){
                        intent.putExtra("isQuestionVoiceTrim",false);
                    }else {
                        intent.putExtra("isQuestionVoiceTrim",true);
                    }
                    //练习完成
                    intent.putExtra("finishType",0);
                    // Same id join as in the result branch: random is left out and the trailing
                    // comma removed.
                    String vocabulary_idStr = "";
                    for (CardTypeBean bean : selectCardType){
                        if (!bean.getVocabulary_id().equals("000")){
                            vocabulary_idStr += bean.getVocabulary_id()+",";
                        }
                    }
                    if (vocabulary_idStr.contains(",")){
                        vocabulary_idStr = vocabulary_idStr.substring(0,vocabulary_idStr.length() - 1);
                    }
                    if (selectCardType.isEmpty() && intentvocabularyStr != null){
                        vocabulary_idStr = intentvocabularyStr;
                    }
                    intent.putExtra("selectCardType",vocabulary_idStr);
                    // Sent only when this screen starts training itself; the result branch has no
                    // train_model extra.
                    intent.putExtra("train_model","0");

                    //保存设置信息
                    SharedPreferencesUtil.getInstance().put("match_setting_type",vocabulary_idStr);
                    SharedPreferencesUtil.getInstance().put("match_setting_number",tv_card_number.getText().toString().trim());
                    SharedPreferencesUtil.getInstance().put("match_setting_time",time1);
                    SharedPreferencesUtil.getInstance().put("match_setting_practice",tv_practice_number.getText().toString().trim());
                    SharedPreferencesUtil.getInstance().put("match_setting_tip_voice",time2);
                    // Finishing after the start removes the settings screen from the back stack,
                    // so back from training does not return here.
                    startActivity(intent);
                    finish();
                }


                break;
            case R.id.rl_card_number:
                // Each picker is seeded with the row's current label, so it opens on the value now
                // shown.
                setCardNumber(tv_card_number.getText().toString().trim());
                break;
            case R.id.rl_card_type:
                // Passes the fetched list. Before the fetch succeeds this list is empty and the
                // popup grid has no items.
                setCardType(listType);
                break;
            case R.id.rl_count_time:
                setCountTime(tv_count_time.getText().toString().trim());
                break;
            case R.id.rl_practice_number:
                setPracticeNumber(tv_practice_number.getText().toString().trim());
                break;
            case R.id.rl_question_voice:
                setQuestionVoice(tv_question_voice.getText().toString().trim());
                break;
        }
    }

    /**
     * Restores the default values in both the labels and the buffered picker fields, and sets the
     * selection to the single random entry. Nothing is saved until enter is pressed.
     */
    private void resetSetting() {
        cardNumberSelect = "4";
        tv_card_number.setText("4");
        practiceNumberSelect = "10";
        tv_practice_number.setText("10");
        selectCardType.clear();
        tv_card_type.setText("随机");
        selectCountTime = "60s";
        tv_count_time.setText("60s");
        selectQuestionVoice = "有";
        tv_question_voice.setText("有");
        CardTypeBean cardTypeBean = new CardTypeBean();
        cardTypeBean.setSyllable_name("随机");
        cardTypeBean.setVocabulary_id("000");
        selectCardType.add(cardTypeBean);
    }

    /**
     * Buffered picker choices. Each is reset to the current label when its picker opens, updated
     * on scroll, and copied to the label only on confirm, so cancel leaves the label as it was.
     */
    private String cardNumberSelect = "";
    private String practiceNumberSelect = "";
    /**
     * The chosen card types. An entry with id "000" named 随机 stands for random. The list starts
     * empty and is filled by the fetch callback, a reset or the type picker's confirm.
     */
    private List<CardTypeBean> selectCardType = new ArrayList<>();
    private String  selectCountTime = "";
    private String  selectQuestionVoice= "";
    /**
     * Offers 1 to 18 cards. Confirming without scrolling writes back the value that was passed in,
     * because the buffer starts as selectData.
     */
    private void setCardNumber(String selectData) {
        cardNumberSelect = selectData;
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 1; i <= 18; i++) {
            arrayList.add(i+"");
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pop_count_time_pocker, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        DatePickerView pv_date = view.findViewById(R.id.data_pv);
        pv_date.setData(arrayList);

        pv_date.setIsLoop(false);
        pv_date.setSelected(selectData);
        PopWindows popWindows = new PopWindows(this,this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_card_number.setText(cardNumberSelect);
                popWindows.cleanPopAlpha();
            }
        });
        pv_date.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                cardNumberSelect = text;
            }
        });

    }

    /**
     * Offers practice counts 1 to 50 (i runs up to 50). Otherwise it works the same way as the
     * card-number picker.
     */
    private void setPracticeNumber(String selectData) {
        practiceNumberSelect = selectData;
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList());
        for (int i = 1; i < 51; i++) {
            arrayList.add(i+"");
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pop_count_time_pocker, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        DatePickerView pv_date = view.findViewById(R.id.data_pv);
        pv_date.setData(arrayList);

        pv_date.setIsLoop(false);
        pv_date.setSelected(selectData);
        PopWindows popWindows = new PopWindows(this,this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_practice_number.setText(practiceNumberSelect);
                popWindows.cleanPopAlpha();
            }
        });
        pv_date.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                practiceNumberSelect = text;
            }
        });

    }

    /**
     * The popup reuses the same bean objects from listType each time, and a cancelled edit can
     * leave their flags toggled. So the flags are first cleared and then set again from
     * selectCardType, matched by vocabulary id.
     */
    private void setCardType(List<CardTypeBean> dataList) {
        for (CardTypeBean bean : dataList){
            bean.setSelect(false);
        }
        for (CardTypeBean select :  selectCardType){
            for (CardTypeBean bean : dataList){
                if (bean.getVocabulary_id().equals(select.getVocabulary_id())){
                    bean.setSelect(true);
                }
            }
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pop_card_type, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        RecyclerView rv_card_type = view.findViewById(R.id.rv_card_type);
        // Shows the types in a four-column grid; the adapter toggles the flags of listType's beans
        // directly.
        rv_card_type.setLayoutManager(new GridLayoutManager(this,4));
        CardTypeAdapter cardTypeAdapter = new CardTypeAdapter(dataList);
        rv_card_type.setAdapter(cardTypeAdapter);

        PopWindows popWindows = new PopWindows(this,this, view);

        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindows.cleanPopAlpha();
            }
        });
        // Rebuilds the selection from the flagged beans in list order, with their names joined by
        // spaces as the label. If nothing is flagged, a new random entry becomes the selection and
        // the label reads 随机.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectCardType.clear();
                String cardTypeStr = "";
                for (CardTypeBean bean : dataList){
                    if (bean.isSelect()){
                        cardTypeStr += bean.getSyllable_name()+" ";
                        selectCardType.add(bean);
                    }
                }
                if (TextUtils.isEmpty(cardTypeStr.trim())){
                    CardTypeBean cardTypeBean = new CardTypeBean();
                    cardTypeBean.setSyllable_name("随机");
                    cardTypeBean.setVocabulary_id("000");
                    selectCardType.add(cardTypeBean);
                    cardTypeStr = "随机";
                }
                tv_card_type.setText(cardTypeStr.trim());
                popWindows.cleanPopAlpha();
            }
        });

        // Keeps random and the real types mutually exclusive before toggling the tapped item.
        // Tapping a type clears the first "000" entry, and tapping random clears every real type.
        // For example, with 随机 on, tapping type A leaves only A on. Tapping A again leaves nothing
        // on, which the confirm handler turns back into random.
        cardTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CardTypeBean itemCard = (CardTypeBean) adapter.getItem(position);
                if (!itemCard.getVocabulary_id().equals("000")){
                    for (CardTypeBean bean : dataList){
                        if (bean.getVocabulary_id().equals("000")){
                            bean.setSelect(false);
                            break;
                        }
                    }
                }else {
                    for (CardTypeBean bean : dataList){
                        if (!bean.getVocabulary_id().equals("000")){
                            bean.setSelect(false);
                        }
                    }
                }
                itemCard.setSelect(!itemCard.isSelect());
                cardTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Options are 无 followed by 10s to 300s in steps of 10 (i times 10 for i = 1 to 30). These are
     * the same label forms that enter converts to seconds.
     */
    private void setCountTime(String selectData) {
        selectCountTime = selectData;
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList("无"));
        for (int i = 1; i < 31; i++) {
            arrayList.add(i*10+"s");
        }
        View view = LayoutInflater.from(this).inflate(R.layout.pop_count_time_pocker, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        DatePickerView pv_date = view.findViewById(R.id.data_pv);
        pv_date.setData(arrayList);

        pv_date.setIsLoop(false);
        pv_date.setSelected(selectData);
        PopWindows popWindows = new PopWindows(this,this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_count_time.setText(selectCountTime);
                popWindows.cleanPopAlpha();
            }
        });
        pv_date.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectCountTime = text;
            }
        });

    }

    /**
     * Only two choices, 有 and 无. Enter treats 无 as off and anything else as on.
     */
    private void setQuestionVoice(String selectData) {
        selectQuestionVoice = selectData;
        ArrayList<String> arrayList = new ArrayList<>(Arrays.asList("有","无"));

        View view = LayoutInflater.from(this).inflate(R.layout.pop_count_time_pocker, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        DatePickerView pv_date = view.findViewById(R.id.data_pv);
        pv_date.setData(arrayList);

        pv_date.setIsLoop(false);
        pv_date.setSelected(selectData);
        PopWindows popWindows = new PopWindows(this,this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_question_voice.setText(selectQuestionVoice);
                popWindows.cleanPopAlpha();
            }
        });
        pv_date.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectQuestionVoice = text;
            }
        });

    }

    /**
     * Server card types with the random entry inserted at index 0 once the fetch succeeds. Until
     * then the list is empty.
     */
    private List<CardTypeBean> listType = new ArrayList<>();
    /**
     * Requests the types with parameter type "1". The request runs on the io scheduler and the
     * callbacks run on the main thread, which is needed because they touch tv_card_type.
     */
    private void  getTypeCategory(){
        Map<String,String> map = new HashMap<>();
        map.put("type","1");
        ApiEngine.getInstance().getTypeCategory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CardTypeBean>>(MatchSettingActivity.this,true) {
                    @Override
                    public void onSuccess(List<CardTypeBean> response) {
                        // A null or empty response leaves listType, the label and the selection
                        // unchanged.
                        if (response != null && response.size() > 0){
                            // listType now refers to the response list itself, so the later add(0,
                            // ...) also changes response.
                            listType = response;
                            if (TextUtils.isEmpty(intentvocabularyStr)){
                                String cardTypeStr = "随机";  //"4","随机","60s","10","有"
                                tv_card_type.setText(cardTypeStr);
                                CardTypeBean cardTypeBean = new CardTypeBean();
                                cardTypeBean.setSyllable_name("随机");
                                cardTypeBean.setVocabulary_id("000");
                                // Something may already be selected, for example a reset done
                                // before the response arrived. In that case that selection is kept
                                // and the random entry is only added to the grid.
                                if (selectCardType.size() == 0){
                                    cardTypeBean.setSelect(true);
                                    selectCardType.add(cardTypeBean);
                                }
                                // Random is always the first cell of the grid, whether or not it
                                // is selected.
                                listType.add(0,cardTypeBean);
                            }else {
                                // A single id without a comma is wrapped in a one-element array.
                                // For example, "12,15" gives ["12","15"] and "12" gives ["12"].
                                String[] intentArray = null;
                                if (intentvocabularyStr.contains(",")){
                                    intentArray = intentvocabularyStr.split(",");
                                }else {
                                    intentArray = new String[]{intentvocabularyStr};
                                }
                                String cardTypeStr = "";  //"4","随机","60s","10","有"
                                // The outer loop is over the response, so the label and the
                                // selection follow the server's order, not the saved order. This
                                // loop runs before the random entry is inserted, so it never
                                // matches "000".
                                for (CardTypeBean bean : response){
                                    for (String id : intentArray){
                                        if (id.equals(bean.getVocabulary_id())){
                                            cardTypeStr += bean.getSyllable_name()+" ";
                                            selectCardType.add(bean);
                                        }
                                    }
                                }
                                tv_card_type.setText(TextUtils.isEmpty(cardTypeStr.trim()) ? "随机" : cardTypeStr.trim());
                                CardTypeBean cardTypeBean = new CardTypeBean();
                                cardTypeBean.setSyllable_name("随机");
                                cardTypeBean.setVocabulary_id("000");
                                // If none of the saved ids match a returned type, selection falls
                                // back to random, and the label shows the random name.
                                if (selectCardType.size() == 0){
                                    cardTypeBean.setSelect(true);
                                    selectCardType.add(cardTypeBean);
                                }
                                // The random entry is inserted after matching, so it is in the
                                // grid but stays unselected whenever a saved id matched.
                                listType.add(0,cardTypeBean);
                            }

                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // Only an error whose message is "-105" gets a reaction: a network error
                        // dialog shown on the activity MyActivityManager reports as current. Any
                        // other error is ignored, and the type list stays empty.
                        if(msg.equals("-105")){
                            Activity activity = MyActivityManager.getInstance().getCurrentActivity();
                            NetWorkShowDialog.showNetworkErrorDialog(activity);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
