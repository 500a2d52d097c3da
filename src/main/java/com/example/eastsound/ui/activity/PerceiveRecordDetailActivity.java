/*
 * Shows the detail of one listening-practice record. The report id, mode and type arrive as intent
 * extras, and the list and summary views are built once in initView. Each resume reloads the
 * record from the server after a short delay through mHandler; the fetched vocabulary fills the
 * RecyclerView while setData writes the date, practice text and score. A share popup sends a fixed
 * web card through the share SDK. Its result listener only sets a flag that the next onResume
 * turns into a toast, and onActivityResult forwards results so the SDK can deliver those
 * callbacks.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.R;
import com.example.eastsound.adapter.PerceiveRecordAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.PerceiveRecordDetailBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 听感详情
 */

public class PerceiveRecordDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_time;
    private TextView tv_total_train_words;
    private TextView tv_score;
    private RecyclerView recycler_view;

    /**
     * Holds the value of the train_model extra; equals is called on it in initView, so the
     * launching intent must supply it.
     */
    private String train_model;
    /**
     * Holds the value of the type extra; setData calls equals on it, and it is also handed to the
     * adapter.
     */
    private String type;

    private PerceiveRecordAdapter trainDetailAdapter;

    /**
     * Backing list handed to the adapter. Each successful load refills it in place rather than
     * reassigning it.
     */
    private List<PerceiveRecordDetailBean.VocabularyBean> dataList = new ArrayList<>();

    /**
     * Record id from the report_train_id extra. When it is absent, no detail request is made.
     */
    private String reportId;

    /**
     * Message 0 triggers the detail request. onResume posts it with a delay and onDestroy clears
     * it, so a load never runs after the activity is gone.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getTrainHistoryDetail();
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_record_detail);
        train_model = getIntent().getStringExtra("train_model");
        type= getIntent().getStringExtra("type");
        reportId = getIntent().getStringExtra("report_train_id");
        initView();
    }

    @Override
    public Resources getResources() {
        // Reapplies the AutoSize density adaptation on every resource lookup before returning the
        // resources, so dimensions are scaled the same way wherever they are read.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        return super.getResources();
    }
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_record_detail);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_share);
        tv_right.setOnClickListener(this);
        // The share action is hidden when train_model is "3"; any other value keeps it visible.
        if (train_model.equals("3")) {
            tv_right.setVisibility(View.GONE);
        }
        tv_time = findViewById(R.id.tv_time);
        tv_total_train_words = findViewById(R.id.tv_total_train_words);
        tv_score = findViewById(R.id.tv_score);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(PerceiveRecordDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        trainDetailAdapter = new PerceiveRecordAdapter(dataList,type);
        recycler_view.setAdapter(trainDetailAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The share listener sets isSharedSucced while the share screen is in front. Returning
        // here shows the success toast once, then the flag is cleared so later resumes stay
        // silent.
        if (isSharedSucced) {
            ToastNewUtils.getInstance(PerceiveRecordDetailActivity.this).showGreenPicVerToast(PerceiveRecordDetailActivity.this.getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
        }
        isSharedSucced = false;
        // Every resume, including the return from a share, schedules a fresh load 200 ms later
        // through mHandler.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops any pending load message so it cannot run after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                showsharePop();
                break;
        }
    }

    /**
     * 获取听感记录信息详情
     */
    private void getTrainHistoryDetail() {
        // Without a report id there is nothing to query, so the views keep their current contents.
        if (reportId==null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("reportId",reportId);
        ApiEngine.getInstance().getGameDetails(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PerceiveRecordDetailBean>(PerceiveRecordDetailActivity.this, true) {

                    @Override
                    public void onSuccess(PerceiveRecordDetailBean result) {
                        // Clearing before addAll replaces the rows, so repeated reloads on resume
                        // never duplicate them. The adapter is notified before setData fills the
                        // header.
                        dataList.clear();
                        dataList.addAll(result.getVocabularyList());
                        trainDetailAdapter.notifyDataSetChanged();
                        setData(result);
                    }

                    @Override
                    public void onError(String msg, String errcode) {
                        // Only error code "-105" is handled in this override, by showing the
                        // network error dialog on the current activity; other codes get no action
                        // here.
                        if (errcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 填充数据
     *
     */
    private void setData(PerceiveRecordDetailBean data) {

        // Keeps only the text before the first space, so a value shaped "yyyy-MM-dd HH:mm:ss"
        // shows as "yyyy-MM-dd". A value without a space is shown unchanged.
        if (data.getCreate_time().contains(" ")) {
            String[] strings = data.getCreate_time().split(" ");
            tv_time.setText(strings[0]);
        } else {
            tv_time.setText(data.getCreate_time());
        }
        // Type "7" shows only the elapsed seconds. Every other type also shows the practice count;
        // for example, frequency 3 and duration 45 give "已练习3次，用时45s".
        if (type.equals("7")) {
            tv_total_train_words.setText("完成用时"+data.getTrain_hour_long()+"s");
        }else {
            tv_total_train_words.setText("已练习" + data.getTrain_frequency() + "次，用时" + data.getTrain_hour_long() + "s");
        }
        tv_score.setText(data.getStar_num());
    }

    /**
     * Set true by umShareListener.onResult and consumed, then reset, in onResume.
     */
    private boolean isSharedSucced = false;

    /**
     * 显示分享弹窗
     */
    private void showsharePop() {
        View view = LayoutInflater.from(PerceiveRecordDetailActivity.this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        // Local names differ from the ids they are looked up by. The platform is fixed by the
        // listener on each view: the view with id im_circle shares to WEIXIN_CIRCLE, im_weixin to
        // WEIXIN and im_qq to QQ.
        ImageView im_qq = view.findViewById(R.id.im_circle);
        ImageView im_weixin = view.findViewById(R.id.im_weixin);
        ImageView im_circle = view.findViewById(R.id.im_qq);
        final PopWindows popWindows = new PopWindows(PerceiveRecordDetailActivity.this, this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popWindows.cleanPopAlpha();
            }
        });
        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN);
                popWindows.cleanPopAlpha();
            }
        });
        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.QQ);
                popWindows.cleanPopAlpha();
            }
        });
    }

    /**
     * Share SDK callbacks. Success only records a flag for onResume, while failure and cancel show
     * a red toast at once.
     */
    public UMShareListener umShareListener = new UMShareListener() {

        /**
         *
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         *
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            isSharedSucced = true;
        }

        /**
         *
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastNewUtils.getInstance(PerceiveRecordDetailActivity.this).showRedTextVerToast(PerceiveRecordDetailActivity.this.getResources().getString(R.string.txt_share_fail));
        }

        /**
         *
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastNewUtils.getInstance(PerceiveRecordDetailActivity.this).showRedTextVerToast(PerceiveRecordDetailActivity.this.getResources().getString(R.string.txt_share_cancel));
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the share SDK can finish its flow and call umShareListener.
        UMShareAPI.get(PerceiveRecordDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    private void goShare(SHARE_MEDIA platform) {
        // Builds a web-link card with a fixed title, description and logo thumbnail; none of the
        // record's own data goes into it.
        UMImage umImage = new UMImage(PerceiveRecordDetailActivity.this, R.mipmap.icon_share_logo);
        UMWeb web = new UMWeb("https://m.share.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=app&utm_content=share");
        web.setTitle("宝宝发音学习训练。");
        web.setThumb(umImage);
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");
        //开始分享操作
        new ShareAction(PerceiveRecordDetailActivity.this).setPlatform(platform)
                .withMedia(web).setCallback(umShareListener).share();
    }

    protected void onPause() {
        super.onPause();
        // Stops any VoiceManager playback when the screen leaves the foreground.
        VoiceManager.instance().stop();//关闭播放状态

    }
}
