/*
 * Runs a landscape, full-screen settings screen for a card-elimination game, where the player
 * picks a card count (1 to 10), one or more card categories loaded from the server, and a
 * countdown (none, or 10s to 300s in steps of 10). The three choices live as text in three
 * TextViews, with defaults taken from SharedPreferences. Bottom popups change that text only when
 * their confirm button is pressed. onCreate reads the intent extras, builds the views, and posts a
 * delayed message that fetches the categories. Pressing enter parses the TextViews back into
 * values, saves them, and either returns them to the caller or starts EliminateCardActivity. The
 * category id "000" is a local "random" entry that is never sent on.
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
import android.view.Window;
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
 * 消灭卡牌设置
 */
public class EliminateSettingActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    /**
     * Read from the "isHasBack" extra, defaulting to false; at enter it decides between setResult
     * and starting the game screen.
     */
    private boolean isHasBack = false; //是否将设置结果返回给上一界面
    private ImageView im_exit_game;
    private TextView tv_default_setting, tv_enter_game, tv_card_number, tv_card_type, tv_count_time;
    private RelativeLayout rl_card_number, rl_card_type, rl_count_time;
    /**
     * Comma-separated category ids such as "12,15"; empty or null means random. It is only used
     * once the category list arrives in getTypeCategory.
     */
    private String intentvocabularyStr = ""; //传递过来的卡牌类型id
    /**
     * The no-argument Handler binds to the looper of the creating thread, so the fetch is started
     * on the main thread. Only message 0 is handled.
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
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_eliminate_setting);

        isHasBack = getIntent().getBooleanExtra("isHasBack", false);

        //没有传递卡牌类型id时使用存储中的卡牌类型id
        intentvocabularyStr = getIntent().getStringExtra("selectCardType");
        // getStringExtra returns null when the extra is absent, and isEmpty treats null and ""
        // alike, so both fall back to the stored ids.
        if (TextUtils.isEmpty(intentvocabularyStr)) { //没有传递
            intentvocabularyStr = SharedPreferencesUtil.getInstance().getString("eliminate_setting_type");
        }

        initView();
        // Categories are fetched 200 ms later, so listType stays empty until the response arrives;
        // opening the type popup before then shows an empty grid.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    private void initView() {
        im_exit_game = findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);
        tv_default_setting = findViewById(R.id.tv_default_setting);
        tv_default_setting.setOnClickListener(this);
        tv_enter_game = findViewById(R.id.tv_enter_game);
        tv_enter_game.setOnClickListener(this);

        //点击弹出底部PopupWindow
        rl_card_number = findViewById(R.id.rl_card_number);
        rl_card_number.setOnClickListener(this);
        rl_card_type = findViewById(R.id.rl_card_type);
        rl_card_type.setOnClickListener(this);
        rl_count_time = findViewById(R.id.rl_count_time);
        rl_count_time.setOnClickListener(this);
        tv_card_number = findViewById(R.id.tv_card_number);
        tv_card_type = findViewById(R.id.tv_card_type);
        tv_count_time = findViewById(R.id.tv_count_time);

        //显示存储的卡牌个数，倒计时时间
        //卡片个数
        String cardNumberValue = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number", "5");
        // Falls back to "5" when no count has been stored yet.
        tv_card_number.setText(cardNumberValue);
        //倒计时时间
        String countTimeValue = SharedPreferencesUtil.getInstance().getString("eliminate_setting_time", "180");
        // A stored "0" means no countdown and is shown as text; anything else gets an "s" suffix,
        // e.g. "180" becomes "180s". onClick strips this suffix back off.
        if (countTimeValue.equals("0")) {
            tv_count_time.setText("无倒计时");
        } else {
            tv_count_time.setText(countTimeValue + "s");
        }
    }

    /**
     * 设置界面为全屏显示
     */
    private void cancelView() {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public Resources getResources() {
        // Recomputes density on every resources lookup so AutoSize scaling holds; 375 with false
        // scales against the screen height, matching getSizeInDp and isBaseOnWidth.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    /**
     * 适配横竖屏，这里设为横屏
     */
    @Override
    protected void onResume() {
        // Forces landscape on every resume before the superclass resumes; the check avoids
        // re-requesting an orientation that is already set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    /**
     * 屏幕常亮
     */
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onClick(View v) {
        // Dispatches all six clickable views registered in initView.
        switch (v.getId()) {
            case R.id.im_exit_game:
                finish();
                break;
            case R.id.tv_default_setting: //恢复默认数据，重置
                resetSetting();
                break;
            case R.id.tv_enter_game: //进入游戏
                //设置完成后将所选数据传递出去，控制是否有倒计时
                //1.数据传递
                if (isHasBack) { //将设置结果返回给上一界面
                    // Result branch: the chosen values go back to the launching activity instead
                    // of starting the game.
                    Intent selectMode = new Intent();
                    //选中的卡片个数
                    int currentTypeCount = Integer.parseInt(tv_card_number.getText().toString().trim());
                    selectMode.putExtra("currentTypeCount", currentTypeCount);
                    //倒计时时间
                    String count_time = tv_count_time.getText().toString().trim();
                    // Maps the countdown label to seconds: "180s" loses its "s" and gives "180",
                    // the no-countdown text keeps "0", and any other text passes through
                    // unchanged.
                    String countTime = "0";
                    if (count_time.contains("s")) {
                        count_time = count_time.replaceAll("s", "");
                        countTime = count_time;
                    } else if (!count_time.equals("无倒计时")) {
                        countTime = count_time;
                    }
                    selectMode.putExtra("countDownTime", Integer.parseInt(countTime));
                    selectMode.putExtra("finishType", 0);
                    //卡牌类型id
                    String selectCardTypeString = "";
                    // Joins the selected ids and skips the "000" sentinel. For example, ids 12 and
                    // 15 give "12,15," before trimming; a random-only selection gives "".
                    for (CardTypeBean typeBean : selectCardType) {
                        if (!typeBean.getVocabulary_id().equals("000")) {
                            selectCardTypeString += (typeBean.getVocabulary_id() + ",");
                        }
                    }
                    // The comma check keeps substring from running on an empty string, which would
                    // fail with length -1.
                    if (selectCardTypeString.contains(",")) {
                        selectCardTypeString = selectCardTypeString.substring(0, selectCardTypeString.length() - 1);
                    }
                    selectMode.putExtra("selectCardType", selectCardTypeString);
                    //存储
                    SharedPreferencesUtil.getInstance().put("eliminate_setting_type", selectCardTypeString);
                    SharedPreferencesUtil.getInstance().put("eliminate_setting_number", tv_card_number.getText().toString().trim());
                    SharedPreferencesUtil.getInstance().put("eliminate_setting_time", countTime);
                    setResult(RESULT_OK, selectMode);
                    finish();
                } else {
                    //向EliminateCardActivity中传递数据
                    Intent intent = new Intent(EliminateSettingActivity.this, EliminateCardActivity.class);
                    //1)选中的卡片个数
                    int currentTypeCount = Integer.parseInt(tv_card_number.getText().toString().trim());
                    intent.putExtra("currentTypeCount", currentTypeCount);
                    //2)倒计时时间
                    String count_time = tv_count_time.getText().toString().trim();
                    String countTime = "0";
                    // Same label-to-seconds mapping as the result branch, with the no-countdown
                    // text mapped explicitly to "0".
                    if (count_time.contains("s")) {
                        count_time = count_time.replaceAll("s", "");
                        countTime = count_time;
                    } else if (count_time.equals("无倒计时")) {
                        count_time = "0";
                        countTime = count_time;
                    } else {
                        countTime = count_time;
                    }
                    intent.putExtra("countDownTime", Integer.parseInt(countTime));
                    intent.putExtra("finishType", 0);
                    //3)卡牌类型id
                    String selectCardTypeString = "";
                    for (CardTypeBean typeBean : selectCardType) {
                        if (!typeBean.getVocabulary_id().equals("000")) {
                            selectCardTypeString += (typeBean.getVocabulary_id() + ",");
                        }
                    }
                    if (selectCardTypeString.contains(",")) {
                        selectCardTypeString = selectCardTypeString.substring(0, selectCardTypeString.length() - 1);
                    }
                    intent.putExtra("selectCardType", selectCardTypeString);
                    intent.putExtra("train_model", "0");
                    //存储
                    SharedPreferencesUtil.getInstance().put("eliminate_setting_type", selectCardTypeString);
                    SharedPreferencesUtil.getInstance().put("eliminate_setting_number", tv_card_number.getText().toString().trim());
                    SharedPreferencesUtil.getInstance().put("eliminate_setting_time", countTime);
                    // Finishing after the start takes the settings screen off the back stack.
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.rl_card_number: //弹出底部PopupWindow
                //卡牌数量弹窗
                setCardNumber(tv_card_number.getText().toString().trim());
                break;
            case R.id.rl_card_type:
                //卡牌类型弹窗
                setCardType(listType);
                break;
            case R.id.rl_count_time:
                //倒计时弹窗
                setCountTime(tv_count_time.getText().toString().trim());
                break;
        }

    }

    //重置所有数据
    private void resetSetting() {
        //卡牌个数
        cardNumberSelect = "5";
        // Resets the labels and backing fields to 5 cards, random and 180s. Nothing is written to
        // preferences until enter is pressed.
        tv_card_number.setText("5");
        //卡牌类型
        selectCardType.clear();
        tv_card_type.setText("随机");
        //卡牌时间
        selectCountTime = "180s";
        tv_count_time.setText("180s");
        //默认
        CardTypeBean cardTypeBean = new CardTypeBean();
        cardTypeBean.setSyllable_name("随机");
        cardTypeBean.setVocabulary_id("000");
        selectCardType.add(cardTypeBean);
    }

    //卡片数量
    private String cardNumberSelect = "5";

    /**
     * Shows a 1 to 10 count picker in a bottom popup; the label changes only on confirm.
     */
    private void setCardNumber(String currentNum) {
        // Seeded with the current value so confirming without scrolling keeps the same count.
        cardNumberSelect = currentNum;
        //popWindow数据
        List<String> mlistData = new ArrayList<>();
        // Builds the entries "1" to "10", matching the label format so setSelected can find the
        // current value.
        for (int i = 1; i <= 10; i++) {
            mlistData.add(i + "");
        }
        // 加载布局
        View view = LayoutInflater.from(this).inflate(R.layout.pop_count_time_pocker, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final DatePickerView pickerView = (DatePickerView) view.findViewById(R.id.data_pv);
        pickerView.setData(mlistData);
        pickerView.setIsLoop(false); //是否循环
        pickerView.setSelected(currentNum);
        PopWindows popWindows = new PopWindows(this, EliminateSettingActivity.this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String noSelect = currentNum;
                tv_cancel.setText(noSelect);
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the last value reported by the picker's select listener; cancel leaves
                // tv_card_number untouched.
                tv_card_number.setText(cardNumberSelect);
                popWindows.cleanPopAlpha();
            }
        });
        pickerView.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Tracks the picker as it scrolls; the value is only applied on confirm.
                cardNumberSelect = text;
            }
        });
    }

    //卡牌种类
    private List<CardTypeBean> selectCardType = new ArrayList<>();

    /**
     * Opens a four-column grid of categories in a popup, with selection flags kept on the list's
     * own beans.
     */
    private void setCardType(final List<CardTypeBean> mlistData) {
        // Clears every flag, then marks the beans whose id matches a confirmed selection. This
        // throws away taps made in an earlier popup that was cancelled.
        for (CardTypeBean bean : mlistData) {
            bean.setSelect(false);
        }
        for (CardTypeBean typeBean : selectCardType) {
            for (CardTypeBean bean : mlistData) {
                if (bean.getVocabulary_id().equals(typeBean.getVocabulary_id())) {
                    bean.setSelect(true);
                }
            }
        }
        // 加载布局
        View view = LayoutInflater.from(this).inflate(R.layout.pop_card_type, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        RecyclerView rv_card_type = view.findViewById(R.id.rv_card_type);
        rv_card_type.setLayoutManager(new GridLayoutManager(this, 4));
        final CardTypeAdapter cardTypeAdapter = new CardTypeAdapter(mlistData);
        rv_card_type.setAdapter(cardTypeAdapter);
        PopWindows popWindows = new PopWindows(this, EliminateSettingActivity.this, view);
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
                // Rebuilds the selection from the flags and joins the names with spaces, e.g. two
                // picked types give "A B " before trimming.
                selectCardType.clear();
                String selectTypeStr = "";
                for (CardTypeBean bean : mlistData) {
                    if (bean.isSelect()) {
                        selectTypeStr = selectTypeStr + bean.getSyllable_name() + " ";
                        selectCardType.add(bean);
                    }
                }
                // If nothing is picked, the selection falls back to a new "000" sentinel and the
                // label reads random, so selectCardType is never empty after a confirm.
                if (TextUtils.isEmpty(selectTypeStr.trim())) {
                    selectTypeStr = "随机";
                    //默认
                    CardTypeBean cardTypeBean = new CardTypeBean();
                    cardTypeBean.setSyllable_name("随机");
                    cardTypeBean.setVocabulary_id("000");
                    selectCardType.add(cardTypeBean);
                }
                tv_card_type.setText(selectTypeStr.trim());
                popWindows.cleanPopAlpha();
            }
        });
        cardTypeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Picking a specific type turns off the "000" entry, and picking "000" turns off
                // every specific type; the tapped bean is then toggled. For example, with random
                // on, tapping id 12 leaves only 12 on; tapping 12 again leaves nothing, and
                // confirm falls back to random.
                CardTypeBean bean = (CardTypeBean) adapter.getItem(position);
                if (!bean.getVocabulary_id().equals("000")) {
                    //选中具体类型时取消第一个“随机”项
                    for (CardTypeBean typeBean : mlistData) {
                        if (typeBean.getVocabulary_id().equals("000")) {
                            typeBean.setSelect(false);
                            break;
                        }
                    }
                } else {
                    for (CardTypeBean typeBean : mlistData) {
                        if (!typeBean.getVocabulary_id().equals("000")) {
                            typeBean.setSelect(false);
                        }
                    }
                }
                bean.setSelect(!bean.isSelect());
                // Redraws the whole grid, because the tap can change flags on beans other than the
                // tapped one.
                cardTypeAdapter.notifyDataSetChanged();
            }
        });
    }

    //卡片倒计时
    private String selectCountTime = "180s";

    /**
     * Shows the countdown picker in a bottom popup; the label changes only on confirm.
     */
    private void setCountTime(String mSelectCountTime) {
        // Seeded with the shown label so confirming without scrolling keeps it.
        selectCountTime = mSelectCountTime;
        //popWindow数据
        List<String> mlistData = new ArrayList<>(Arrays.asList("无倒计时"));
        for (int i = 1; i < 31; i++) {
            mlistData.add((i * 10) + "s");
        }
        // 加载布局
        View view = LayoutInflater.from(this).inflate(R.layout.pop_count_time_pocker, null);
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        final DatePickerView pickerView = (DatePickerView) view.findViewById(R.id.data_pv);
        pickerView.setData(mlistData);
        pickerView.setIsLoop(false); //是否循环
        pickerView.setSelected(mSelectCountTime);
        PopWindows popWindows = new PopWindows(this, EliminateSettingActivity.this, view);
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
                // Writes the last picked entry, e.g. "60s"; onClick later turns it into seconds.
                tv_count_time.setText(selectCountTime);
                popWindows.cleanPopAlpha();
            }
        });
        pickerView.setOnSelectListener(new DatePickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                selectCountTime = text;
            }
        });
    }

    @Override
    public float getSizeInDp() {
        // AutoSize design size of 375, measured against the height because isBaseOnWidth returns
        // false.
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    /*  卡牌类型数据获取  */
    private List<CardTypeBean> listType = new ArrayList<>();

    /**
     * Requests category type "0" on the io scheduler and handles the reply on the main thread,
     * where the views and selection lists are updated.
     */
    private void getTypeCategory() {
        Map<String, String> map = new HashMap<>();
        map.put("type", "0");
        ApiEngine.getInstance().getTypeCategory(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CardTypeBean>>(EliminateSettingActivity.this, true) {
                    @Override
                    public void onSuccess(List<CardTypeBean> data) {
                        // A null or empty reply leaves listType empty and the type label
                        // unchanged.
                        if (data != null && data.size() > 0) {
                            // listType now refers to the returned list itself, and a "000"
                            // sentinel is put at index 0 so random shows first in the grid.
                            listType = data;
                            if (TextUtils.isEmpty(intentvocabularyStr)) {
                                tv_card_type.setText("随机");
                                CardTypeBean cardTypeBean = new CardTypeBean();
                                cardTypeBean.setSyllable_name("随机");
                                cardTypeBean.setVocabulary_id("000");
                                // The sentinel is selected and added only if nothing is selected
                                // yet. If resetSetting ran before the reply, its own sentinel
                                // stays and this one is only listed.
                                if (selectCardType.size() == 0) {
                                    cardTypeBean.setSelect(true);
                                    selectCardType.add(cardTypeBean);
                                }
                                listType.add(0, cardTypeBean);
                            } else {
                                //传递过来的id不是默认的“随机”状态
                                String[] split;
                                // Turns the passed or stored ids into an array; a single id
                                // without a comma becomes a one-element array.
                                if (intentvocabularyStr.contains(",")) {
                                    split = intentvocabularyStr.split(",");
                                } else {
                                    split = new String[]{intentvocabularyStr};
                                }
                                String selectTypeStr = "";
                                // Selects the returned beans whose id is in the array and builds
                                // the label from their names; the selection holds these list beans
                                // themselves. For example, "12,15" selects both beans if present,
                                // and ids missing from the reply are ignored.
                                for (CardTypeBean bean : data) {
                                    for (String st : split) {
                                        if (st.equals(bean.getVocabulary_id())) {
                                            selectTypeStr = selectTypeStr + bean.getSyllable_name() + " ";
                                            selectCardType.add(bean);
                                        }
                                    }
                                }
                                tv_card_type.setText(TextUtils.isEmpty(selectTypeStr.trim()) ? "随机" : selectTypeStr.trim());
                                CardTypeBean cardTypeBean = new CardTypeBean();
                                cardTypeBean.setSyllable_name("随机");
                                cardTypeBean.setVocabulary_id("000");
                                // When none of the ids matched, the selection falls back to a
                                // selected sentinel, matching the random label set just above.
                                if (selectCardType.size() == 0) {
                                    cardTypeBean.setSelect(true);
                                    selectCardType.add(cardTypeBean);
                                }
                                listType.add(0, cardTypeBean);
                            }
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(String code, String msg) {
                        String errorMsg = msg;
                        // The network dialog is shown only when the message equals "-105"; any
                        // other error is not handled here.
                        if (errorMsg.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }
}
