/*
 * Runs the settings screen for the card-finding game: it loads saved choices from
 * SharedPreferences into on-screen labels, lets the user change each one in a bottom pop window,
 * and fetches the card-type list from the server 200 ms after creation. The label texts are the
 * values used when the game starts, and each picker keeps a pending value in a field that is
 * copied to its label only on confirm. The card-type choice is kept separately in selectCardType,
 * and a local "随机" bean with id "000" stands for "no specific type". Tapping enter either returns
 * the settings to the caller or starts FinderCardActivity, and it saves them to SharedPreferences
 * in both cases.
 */
package com.example.eastsound.ui.activity;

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
 * 找找看设置
 */

public class FinderSettingActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {
    private ImageView im_exit_game;
    private TextView tv_default_setting;    //默认设置
    private TextView tv_enter_game;     //进入游戏
    private RelativeLayout rl_card_number;      //卡牌数量
    private RelativeLayout rl_card_type;    //卡牌类型
    private RelativeLayout rl_count_time;   //限制时间
    private RelativeLayout rl_practice_number;  //练习次数
    private TextView tv_card_number;    //卡牌数量
    private TextView tv_card_type;      //卡牌类型
    private TextView tv_count_time;     //限制时间
    private TextView tv_practice_number;    //练习次数
    private RelativeLayout rl_question_voice;   //是否播放问题语音
    private TextView tv_question_voice; //是否播问题语音

    /**
     * When true, enter hands the settings back through setResult instead of starting a new
     * FinderCardActivity; it comes from the "isHasBack" extra and defaults to false.
     */
    private boolean isHasBack = false;
    /**
     * Comma-separated vocabulary ids to preselect, taken from the intent or from saved
     * preferences; getTypeCategory reads it once the server list arrives.
     */
    private String intentvocabularyStr = "";
    /**
     * Message 0 is posted 200 ms after onCreate and starts the card-type fetch; any other message
     * is ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getTypeCategory();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 保持屏幕常亮
        keepScreenOn();
        //设置全屏
        cancelView();
        setContentView(R.layout.activity_finder_setting);
        // A missing extra reads as false, so a plain launch takes the start-new-game path.
        isHasBack = getIntent().getBooleanExtra("isHasBack", false); //是否返回重新选择
        intentvocabularyStr = getIntent().getStringExtra("selectCardType");
        // Falls back to the last saved selection when the extra is absent or empty, so a direct
        // launch shows the previous card types.
        if (TextUtils.isEmpty(intentvocabularyStr)) {
            intentvocabularyStr = SharedPreferencesUtil.getInstance().getString("finder_setting_type");
        }
        // Views must be bound before the delayed fetch, because its callback writes to
        // tv_card_type and reads selectCardType.
        initView();

        //延迟获取卡牌类型
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    /**
     * Binds every view and routes row and button clicks to onClick, then fills the labels from
     * preferences with defaults 4 cards, 60 s, 10 practices and "有". The card-type label is not
     * set here; getTypeCategory sets it after the server reply.
     */
    private void initView() {
        im_exit_game = (ImageView) findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);
        tv_default_setting = (TextView) findViewById(R.id.tv_default_setting);
        tv_default_setting.setOnClickListener(this);
        tv_enter_game = (TextView) findViewById(R.id.tv_enter_game);
        tv_enter_game.setOnClickListener(this);
        rl_card_number = (RelativeLayout) findViewById(R.id.rl_card_number);
        rl_card_number.setOnClickListener(this);
        rl_card_type = (RelativeLayout) findViewById(R.id.rl_card_type);
        rl_card_type.setOnClickListener(this);
        rl_count_time = (RelativeLayout) findViewById(R.id.rl_count_time);
        rl_count_time.setOnClickListener(this);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        tv_card_type = (TextView) findViewById(R.id.tv_card_type);
        tv_count_time = (TextView) findViewById(R.id.tv_count_time);
        rl_practice_number = (RelativeLayout) findViewById(R.id.rl_practice_number);
        rl_practice_number.setOnClickListener(this);
        tv_practice_number = (TextView) findViewById(R.id.tv_practice_number);
        rl_question_voice = (RelativeLayout) findViewById(R.id.rl_question_voice);
        rl_question_voice.setOnClickListener(this);
        tv_question_voice = (TextView) findViewById(R.id.tv_question_voice);

        //设置游戏设置
        String cardCount = SharedPreferencesUtil.getInstance().getString("finder_setting_number", "4");
        tv_card_number.setText(cardCount);

        String countTime = SharedPreferencesUtil.getInstance().getString("finder_setting_time", "60");
        // Time is stored as bare seconds, and "0" means no limit and is shown as "无". Otherwise
        // the stored "60" becomes "60s", the same form the time picker offers, and onClick strips
        // the suffix again.
        if (countTime.equals("0")) {
            tv_count_time.setText("无");
        } else {
            tv_count_time.setText(countTime + "s");
        }

        String practice = SharedPreferencesUtil.getInstance().getString("finder_setting_practice", "10");
        tv_practice_number.setText(practice);

        // The voice setting is stored as the display text itself, so the label and the picker
        // compare against the same strings.
        String tipVoice = SharedPreferencesUtil.getInstance().getString("finder_setting_tip_voice", "有");
        tv_question_voice.setText(tipVoice);

    }

    /**
     * 设置全屏显示
     */
    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Rescales density to a 375 dp design on each call, using height because isBaseOnWidth returns
     * false, so every resource lookup sees the adapted metrics.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    /**
     * Returning false makes AutoSize fit the 375 dp design size in getSizeInDp to screen height
     * instead of width.
     */
    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    /**
     * Forces landscape before super.onResume, and only requests the change when the current
     * request differs, so a screen already in landscape is not asked to change again.
     */
    @Override
    protected void onResume() {
        //强制横屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    /**
     * 保持屏幕常亮
     */
    private void keepScreenOn() {
        // Keeps the display awake while this screen is in the foreground.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Each row opens a picker seeded with its current label text, and the card-type row gets the
     * fetched listType, which stays empty until getTypeCategory succeeds.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_question_voice:
                setQuestionVoice(tv_question_voice.getText().toString().trim());
                break;
            case R.id.im_exit_game:
                //退出游戏
                finish();
                break;
            case R.id.tv_default_setting:
                //默认设置
                resetSetting();
                break;
            // Both branches below build identical game extras and save identical preferences; they
            // differ only in how the game is reached.
            case R.id.tv_enter_game:
                // Returning path: the caller gets the extras through setResult, and no new game
                // activity is created here.
                if (isHasBack) {
                    //返回上一页，不再创建新的游戏
                    Intent intent = new Intent();
                    //游戏设置
                    intent.putExtra("currentTypeCount", Integer.parseInt(tv_card_number.getText().toString().trim()));
                    // Turns the time label back into seconds: "60s" becomes "60" by removing the
                    // "s", "无" becomes "0", and the result is parsed into countDownTime.
                    String useTime = tv_count_time.getText().toString().trim();
                    if (useTime.contains("s")) {
                        useTime = useTime.replaceAll("s", "");
                    } else if (useTime.equals("无")) {
                        useTime = "0";
                    }
                    intent.putExtra("countDownTime", Integer.parseInt(useTime));
                    intent.putExtra("practiceCount", Integer.parseInt(tv_practice_number.getText().toString().trim()));
                    //是否播放问题语音
                    String voiceStr = tv_question_voice.getText().toString().trim();
                    // Only the exact label "无" turns question voice off; any other text turns it
                    // on.
                    if (voiceStr.equals("无")) {
                        intent.putExtra("isQuestionVoiceTrim", false);
                    } else {
                        intent.putExtra("isQuestionVoiceTrim", true);
                    }
                    intent.putExtra("finishType", 0);

                    // Joins the chosen vocabulary ids and skips the "000" random bean. For
                    // example, ids 12 and 15 build "12,15," and then "12,15". If only random is
                    // chosen, or nothing was loaded yet, the result is "", which reloads later as
                    // random.
                    String vocabularyIntValue = "";
                    for (CardTypeBean cardTypeBean : selectCardType) {
                        if (!cardTypeBean.getVocabulary_id().equals("000")) {
                            vocabularyIntValue += cardTypeBean.getVocabulary_id() + ",";
                        }
                    }
                    // The trailing comma is cut only when at least one id was appended, so an
                    // empty string is left as it is.
                    if (vocabularyIntValue.contains(",")) {
                        vocabularyIntValue = vocabularyIntValue.substring(0, vocabularyIntValue.length() - 1);
                    }
                    intent.putExtra("selectCardType", vocabularyIntValue);
                    //游戏设置结束，保存到本地
                    SharedPreferencesUtil.getInstance().put("finder_setting_type", vocabularyIntValue);
                    // The saved time is the bare number from useTime, the form initView expects
                    // when it rebuilds the label.
                    SharedPreferencesUtil.getInstance().put("finder_setting_number", tv_card_number.getText().toString().trim());
                    SharedPreferencesUtil.getInstance().put("finder_setting_time", useTime);
                    SharedPreferencesUtil.getInstance().put("finder_setting_practice", tv_practice_number.getText().toString().trim());
                    SharedPreferencesUtil.getInstance().put("finder_setting_tip_voice", voiceStr);
                    // The result must be set before finish so the caller receives it with
                    // RESULT_OK.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // New-game path: the same extras plus train_model "0" go to
                    // FinderCardActivity.
                    Intent intent = new Intent(FinderSettingActivity.this, FinderCardActivity.class);
                    //游戏设置
                    intent.putExtra("currentTypeCount", Integer.parseInt(tv_card_number.getText().toString().trim()));
                    // Same conversion as the returning path: "120s" becomes 120, and "无" becomes
                    // 0.
                    String useTime = tv_count_time.getText().toString().trim();
                    if (useTime.contains("s")) {
                        useTime = useTime.replaceAll("s", "");
                    } else if (useTime.equals("无")) {
                        useTime = "0";
                    }
                    intent.putExtra("countDownTime", Integer.parseInt(useTime));
                    intent.putExtra("practiceCount", Integer.parseInt(tv_practice_number.getText().toString().trim()));
                    //是否播放问题语音
                    String voiceStr = tv_question_voice.getText().toString().trim();
                    if (voiceStr.equals("无")) {
                        intent.putExtra("isQuestionVoiceTrim", false);
                    } else {
                        intent.putExtra("isQuestionVoiceTrim", true);
                    }
                    intent.putExtra("finishType", 0);

                    // Same id join as above: the "000" random bean is skipped and the trailing
                    // comma is removed.
                    String vocabularyIntValue = "";
                    for (CardTypeBean cardTypeBean : selectCardType) {
                        if (!cardTypeBean.getVocabulary_id().equals("000")) {
                            vocabularyIntValue += cardTypeBean.getVocabulary_id() + ",";
                        }
                    }
                    if (vocabularyIntValue.contains(",")) {
                        vocabularyIntValue = vocabularyIntValue.substring(0, vocabularyIntValue.length() - 1);
                    }
                    intent.putExtra("selectCardType", vocabularyIntValue);
                    intent.putExtra("train_model", "0");
                    //游戏设置结束，保存到本地
                    SharedPreferencesUtil.getInstance().put("finder_setting_type", vocabularyIntValue);
                    SharedPreferencesUtil.getInstance().put("finder_setting_number", tv_card_number.getText().toString().trim());
                    SharedPreferencesUtil.getInstance().put("finder_setting_time", useTime);
                    SharedPreferencesUtil.getInstance().put("finder_setting_practice", tv_practice_number.getText().toString().trim());
                    SharedPreferencesUtil.getInstance().put("finder_setting_tip_voice", voiceStr);
                    // Finishing right after the start takes this screen off the back stack, so
                    // leaving the game does not return here.
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.rl_card_number:
                //卡牌数量
                setCardNumber(tv_card_number.getText().toString().trim());
                break;
            case R.id.rl_card_type:
                //卡牌类型
                setCardType(listType);
                break;
            case R.id.rl_count_time:
                //倒计时时间
                setCountTime(tv_count_time.getText().toString().trim());
                break;
            case R.id.rl_practice_number:
                //练习次数
                setPracticeNumber(tv_practice_number.getText().toString().trim());
                break;
        }
    }

    /**
     * Restores the defaults on screen and in the pending fields only; nothing is written to
     * preferences until enter is tapped. The card-type selection becomes a single new random bean,
     * and setCardType later matches it to the list's own random entry by its "000" id.
     */
    private void resetSetting() {
//卡牌数量
        cardNumberSelect = "4";
        tv_card_number.setText("4");
//练习次数
        practiceNumberSelect = "10";
        tv_practice_number.setText("10");
        //卡牌类型
        selectCardType.clear();
        tv_card_type.setText("随机");
        //倒计时
        selectCountTime = "60s";
        tv_count_time.setText("60s");
        //问题语音
        selectQuestionVoice = "有";
        tv_question_voice.setText("有");

        CardTypeBean cardTypeBean = new CardTypeBean();
        cardTypeBean.setSyllable_name("随机");
        cardTypeBean.setVocabulary_id("000");
        selectCardType.add(cardTypeBean);
    }

    //设置卡牌数量
    private String cardNumberSelect = "";

    /**
     * Opens a wheel of "1" to "18" positioned on the current label value. Scrolling updates
     * cardNumberSelect, and confirm writes it to tv_card_number. Each call inflates a fresh view
     * and PopWindows, so listeners from earlier opens do not carry over.
     */
    private void setCardNumber(String cardNumber) {
        // Seeding the pending value with the current label means a confirm without scrolling keeps
        // the old count.
        cardNumberSelect = cardNumber;
        List<String> dataList = new ArrayList<>();
        for (int i = 1; i <= 18; i++) {
            dataList.add(i + "");
        }
        View view = LayoutInflater.from(FinderSettingActivity.this).inflate(R.layout.pop_count_time_pocker, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        DatePickerView dataPv = view.findViewById(R.id.data_pv);
        dataPv.setData(dataList);
        dataPv.setIsLoop(false);
        dataPv.setSelected(cardNumber);
        PopWindows popWindows = new PopWindows(FinderSettingActivity.this, FinderSettingActivity.this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_card_number.setText(cardNumberSelect);
                popWindows.cleanPopAlpha();
            }
        });
        dataPv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                cardNumberSelect = text;
            }
        });
    }

    //设置练习次数
    private String practiceNumberSelect = "";

    /**
     * Same picker pattern as setCardNumber, with choices "1" to "50", because the loop runs i from
     * 1 while i < 51.
     */
    private void setPracticeNumber(String practice) {
        practiceNumberSelect = practice;
        // Starts from an empty list; all fifty entries come from the loop.
        List<String> dataList = new ArrayList<>(Arrays.asList());
        for (int i = 1; i < 51; i++) {
            dataList.add(i + "");
        }
        View view = LayoutInflater.from(FinderSettingActivity.this).inflate(R.layout.pop_count_time_pocker, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        DatePickerView dataPv = view.findViewById(R.id.data_pv);
        dataPv.setData(dataList);
        dataPv.setIsLoop(false);
        // The wheel opens on the current label, for example "10".
        dataPv.setSelected(practice);
        PopWindows popWindows = new PopWindows(FinderSettingActivity.this, FinderSettingActivity.this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_practice_number.setText(practiceNumberSelect);
                popWindows.cleanPopAlpha();
            }
        });
        dataPv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                practiceNumberSelect = text;
            }
        });
    }

    //设置卡牌类型
    private List<CardTypeBean> selectCardType = new ArrayList<>();

    /**
     * Clears every select flag on dataList and then re-marks the beans whose ids appear in
     * selectCardType. Toggles left from a cancelled earlier open are dropped this way, and the
     * grid reopens on the last confirmed choice. Matching is by id, so a random bean created in
     * resetSetting or on confirm still marks the list's own "000" entry.
     */
    private void setCardType(List<CardTypeBean> dataList) {
        for (CardTypeBean cardTypeBean : dataList) {
            cardTypeBean.setSelect(false);
        }
        for (CardTypeBean cardType : this.selectCardType) {
            for (CardTypeBean cardTypeBean : dataList) {
                if (cardTypeBean.getVocabulary_id().equals(cardType.getVocabulary_id())) {
                    cardTypeBean.setSelect(true);
                }
            }
        }
        View view = LayoutInflater.from(FinderSettingActivity.this).inflate(R.layout.pop_card_type, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        RecyclerView recyclerCardType = view.findViewById(R.id.rv_card_type);
        //布局
        recyclerCardType.setLayoutManager(new GridLayoutManager(FinderSettingActivity.this, 4));
        CardTypeAdapter cardTypeAdapter = new CardTypeAdapter(dataList);
        recyclerCardType.setAdapter(cardTypeAdapter);
        PopWindows popWindows = new PopWindows(FinderSettingActivity.this, FinderSettingActivity.this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
        // Rebuilds selectCardType from the flagged beans in list order, and the label becomes
        // their names joined by spaces, for example "A B" for two picks.
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinderSettingActivity.this.selectCardType.clear();
                String cardType = "";
                for (CardTypeBean typeBean : dataList) {
                    if (typeBean.isSelect()) {
                        cardType += typeBean.getSyllable_name() + " ";
                        FinderSettingActivity.this.selectCardType.add(typeBean);
                    }
                }
                // If nothing is flagged, the choice falls back to a new random bean and the label
                // reads "随机".
                if (TextUtils.isEmpty(cardType.trim())) {
                    cardType = "随机";
                    CardTypeBean cardTypeBean = new CardTypeBean();
                    cardTypeBean.setSyllable_name("随机");
                    cardTypeBean.setVocabulary_id("000");
                    FinderSettingActivity.this.selectCardType.add(cardTypeBean);
                }
                tv_card_type.setText(cardType.trim());
                popWindows.cleanPopAlpha();
            }
        });
        // Keeps random and specific types mutually exclusive, then toggles the tapped item. With
        // random selected, tapping type X clears random and selects X. With X and Y selected,
        // tapping random clears both and selects random.
        cardTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
                CardTypeBean cardTypeBean = (CardTypeBean) baseQuickAdapter.getItem(i);
                // Neither clearing loop touches the tapped item itself. A specific tap clears only
                // the first "000" entry, and a random tap clears only non-"000" entries, so the
                // toggle below acts on the item's own earlier state.
                if (!cardTypeBean.getVocabulary_id().equals("000")) {
                    //选择其他类型，取消选中随机
                    for (CardTypeBean typeBean : dataList) {
                        if (typeBean.getVocabulary_id().equals("000")) {
                            typeBean.setSelect(false);
                            break;
                        }
                    }
                } else {
                    //选择随机，取消选中其他类型
                    for (CardTypeBean typeBean : dataList) {
                        if (!typeBean.getVocabulary_id().equals("000")) {
                            typeBean.setSelect(false);
                        }
                    }
                }
                // Tapping an already selected random bean deselects it and leaves nothing flagged,
                // which confirm still treats as random.
                cardTypeBean.setSelect(!cardTypeBean.isSelect());
                // A full refresh is needed because one tap can change several items.
                cardTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    //设置倒计时时间
    private String selectCountTime = "";

    /**
     * Offers "无" followed by "10s" to "300s" in steps of 10, because i runs from 1 to 30 and each
     * value is i * 10. The wheel opens on the current label, and confirm copies the pending text
     * to tv_count_time.
     */
    private void setCountTime(String countTime) {
        selectCountTime = countTime;
        List<String> dataList = new ArrayList<>(Arrays.asList("无"));
        for (int i = 1; i < 31; i++) {
            dataList.add(i * 10 + "s");
        }
        View view = LayoutInflater.from(FinderSettingActivity.this).inflate(R.layout.pop_count_time_pocker, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        DatePickerView dataPv = view.findViewById(R.id.data_pv);
        dataPv.setData(dataList);
        dataPv.setIsLoop(false);
        dataPv.setSelected(countTime);
        PopWindows popWindows = new PopWindows(FinderSettingActivity.this, FinderSettingActivity.this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label gets display text; onClick converts it back to seconds later.
                tv_count_time.setText(selectCountTime);
                popWindows.cleanPopAlpha();
            }
        });
        dataPv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectCountTime = text;
            }
        });
    }

    //设置问题语音
    private String selectQuestionVoice = "";

    /**
     * Two-choice picker that follows the same seed, scroll and confirm pattern as the other
     * pickers.
     */
    private void setQuestionVoice(String voice) {
        selectQuestionVoice = voice;
        List<String> dataList = new ArrayList<>(Arrays.asList("有", "无"));
        View view = LayoutInflater.from(FinderSettingActivity.this).inflate(R.layout.pop_count_time_pocker, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        DatePickerView dataPv = view.findViewById(R.id.data_pv);
        dataPv.setData(dataList);
        dataPv.setIsLoop(false);
        dataPv.setSelected(voice);
        PopWindows popWindows = new PopWindows(FinderSettingActivity.this, FinderSettingActivity.this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_question_voice.setText(selectQuestionVoice);
                popWindows.cleanPopAlpha();
            }
        });
        dataPv.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectQuestionVoice = text;
            }
        });
    }

    /**
     * Server card types with a local random bean inserted at index 0. The beans' select flags hold
     * the grid state between pop-ups.
     */
    private List<CardTypeBean> listType = new ArrayList<>();

    /**
     * 获取卡牌类型
     */
    private void getTypeCategory() {
        // Requests the card types with "type" "2", runs the call on the io scheduler and delivers
        // the result on the main thread, so the callback can update views directly.
        Map<String, String> map = new HashMap<>();
        map.put("type", "2");
        ApiEngine.getInstance().getTypeCategory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CardTypeBean>>(FinderSettingActivity.this, true) {
                    @Override
                    public void onSuccess(List<CardTypeBean> beanList) {
                        // A null or empty reply leaves listType empty, so the card-type pop-up has
                        // nothing to show.
                        if (beanList == null || beanList.size() <= 0) {
                            return;
                        }
                        // listType refers to the reply list itself, so the random bean inserted
                        // below goes into that same list.
                        listType = beanList;
                        // With nothing to preselect, the label shows random. The new random bean
                        // joins the selection only if the selection is still empty, for example
                        // when resetSetting has not already added one.
                        if (TextUtils.isEmpty(intentvocabularyStr)) {
                            tv_card_type.setText("随机");
                            CardTypeBean cardTypeBean = new CardTypeBean();
                            cardTypeBean.setSyllable_name("随机");
                            cardTypeBean.setVocabulary_id("000");
                            if (FinderSettingActivity.this.selectCardType.size() == 0) {
                                cardTypeBean.setSelect(true);
                                FinderSettingActivity.this.selectCardType.add(cardTypeBean);
                            }
                            // Inserting at index 0 puts random first in the grid in both paths.
                            listType.add(0, cardTypeBean);
                            return;
                        }

                        String[] vocabularyArray;
                        // Builds the id array: "12,15" gives ["12","15"], and "12" gives ["12"].
                        if (intentvocabularyStr.contains(",")) {
                            vocabularyArray = intentvocabularyStr.split(",");
                        } else {
                            vocabularyArray = new String[]{intentvocabularyStr};
                        }
                        String cardType = "";
                        // The outer loop walks the server list, so the label and selectCardType
                        // follow server order rather than the saved order. Beans are appended to
                        // whatever selectCardType already holds.
                        for (CardTypeBean cardTypeBean : beanList) {
                            for (String value : vocabularyArray) {
                                if (value.equals(cardTypeBean.getVocabulary_id())) {
                                    cardType += cardTypeBean.getSyllable_name() + " ";
                                    selectCardType.add(cardTypeBean);
                                }
                            }
                        }
                        // If no saved id matches a server id, the label shows random.
                        tv_card_type.setText(TextUtils.isEmpty(cardType.trim()) ? "随机" : cardType.trim());
                        CardTypeBean cardTypeBean = new CardTypeBean();
                        cardTypeBean.setSyllable_name("随机");
                        cardTypeBean.setVocabulary_id("000");
                        // The random bean becomes the selection only when no saved id matched, so
                        // the choice is never left empty.
                        if (FinderSettingActivity.this.selectCardType.size() == 0) {
                            cardTypeBean.setSelect(true);
                            FinderSettingActivity.this.selectCardType.add(cardTypeBean);
                        }
                        listType.add(0, cardTypeBean);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Shows the network error dialog on the current activity only when
                        // errorMsg equals "-105"; other errors are ignored here.
                        if (errorMsg.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }
}
