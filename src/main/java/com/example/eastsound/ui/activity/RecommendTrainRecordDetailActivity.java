/*
 * Shows the details of one personalized training recommendation and offers a share popup. initView
 * reads the stored user and the "recommend_id" extra, then getTrainHistoryDetail fetches the
 * record off the main thread. On success it refills the list behind the RecyclerView and setData
 * fills in the date, word count and score. A successful share only sets a flag, which onResume
 * turns into a toast and then clears.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.R;
import com.example.eastsound.adapter.RecommendVoDetailAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.RecommendVoDetailBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 个性化推荐训练返回
 */
public class RecommendTrainRecordDetailActivity extends BaseActivity implements View.OnClickListener  {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_time;
    private TextView tv_total_train_words;
    private TextView tv_score;

    private RecyclerView recycler_view;
    private RecommendVoDetailAdapter trainDetailAdapter;
    private LoginUserBean dataBean;

    /**
     * The same list instance is handed to the adapter, so updates must change it in place and then
     * notify the adapter; assigning a new list would leave the adapter on the old one.
     */
    private List<RecommendVoDetailBean.TrainDetailItem> dataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_record_detail);
        initView();
    }

    @Override
    public Resources getResources() {//按 AutoSize 适配屏幕密度
        // Every call runs AutoSize's density conversion first, so layouts and strings read through
        // this activity use the adapted metrics.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_record_detail);

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_total_train_words = (TextView) findViewById(R.id.tv_total_train_words);
        tv_score = (TextView) findViewById(R.id.tv_score);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        trainDetailAdapter = new RecommendVoDetailAdapter(dataList);
        recycler_view.setAdapter(trainDetailAdapter);

        String userdata = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userdata)) {
            dataBean = new Gson().fromJson(userdata, LoginUserBean.class);
        }
        // The extra key is "recommend_id"; if it is missing, the value is null and
        // getTrainHistoryDetail sends nothing.
        String record_id = getIntent().getStringExtra("recommend_id");
        getTrainHistoryDetail(record_id);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Builds the share popup from its layout and opens it at the bottom; each platform icon starts
     * a share and then calls cleanPopAlpha on the popup.
     */
    private void showsharePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        ImageView im_circle = view.findViewById(R.id.im_circle);
        ImageView im_weixin = view.findViewById(R.id.im_weixin);
        ImageView im_qq = view.findViewById(R.id.im_qq);

        PopWindows popWindow = new PopWindows(this, RecommendTrainRecordDetailActivity.this, view);
        popWindow.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.cleanPopAlpha();
            }
        });
        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popWindow.cleanPopAlpha();
            }
        });

        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN);
                popWindow.cleanPopAlpha();
            }
        });

        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.QQ);
                popWindow.cleanPopAlpha();
            }
        });
    }

    // 分享的标志
    private boolean isSharedSucced = false;

    /**
     * A successful share only sets the flag that onResume checks, while an error or a cancel shows
     * a red toast right away.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            isSharedSucced = true;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastNewUtils.getInstance(RecommendTrainRecordDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastNewUtils.getInstance(RecommendTrainRecordDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to UMShareAPI, because the share library finishes its flow
        // through this callback and only then calls umShareListener.
        UMShareAPI.get(RecommendTrainRecordDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    private void goShare(SHARE_MEDIA type) {
        // The thumbnail comes from the app's own icon resource and is attached to a web-page share
        // with a fixed title and description.
        UMImage image = new UMImage(RecommendTrainRecordDetailActivity.this, R.mipmap.icon_share_logo);//资源文件
        UMWeb web = new UMWeb("https://m.speechtrainer.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=speech&utm_content=share");
        web.setTitle("宝宝发音学习训练。");//标题
        web.setThumb(image);
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");//描述
        new ShareAction(RecommendTrainRecordDetailActivity.this)
                .setPlatform(type)//传入平台
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the success toast once and resets the flag, so a later resume without a new share
        // shows nothing.
        if (isSharedSucced) {
            ToastNewUtils.getInstance(RecommendTrainRecordDetailActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
        }
        isSharedSucced = false;
    }

    private void getTrainHistoryDetail(String recommend_id) {
        // With no record id or no logged-in user it returns without a request, and the list stays
        // empty.
        if (recommend_id == null) return;
        if (dataBean == null) return;

        Map<String, String> map = new HashMap<>();
        map.put("recommendId", recommend_id);
        map.put("userId", dataBean.getUser_id());

        ApiEngine.getInstance().getDetailsRecommend(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RecommendVoDetailBean>(RecommendTrainRecordDetailActivity.this, true) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String resultMsg, String resultCode) {
                        if (resultCode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onSuccess(RecommendVoDetailBean data) {
                        // Clears and refills the list the adapter holds, then notifies it, before
                        // setData reads the same response.
                        dataList.clear();
                        dataList.addAll(data.getList());
                        trainDetailAdapter.notifyDataSetChanged();
                        setData(data);
                    }
                });
    }

    private void setData(RecommendVoDetailBean trainDetailBean) {
        // Keeps only the text before the first space, so a date-time value shows only its date
        // part; a value without a space is shown as it is.
        String time = trainDetailBean.getCreate_time();
        if (time.contains(" ")) {
            time = time.split(" ")[0];
        }

        tv_time.setText(time);
        // The word count is the number of items in the returned list, passed as the format
        // argument of the string resource.
        int total = trainDetailBean.getList().size();

        tv_total_train_words.setText(getString(R.string.txt_total_train_words, total));

        // Scales the total score by 1/20 and keeps one decimal, rounding half up; a total of 87
        // gives 4.35 and shows "4.4". Building the BigDecimal from the float's string form rounds
        // the printed decimal rather than the float's binary value.
        BigDecimal b = new BigDecimal(trainDetailBean.getTotal_score() / 20.0f + "");//保留一位小数
        String get_score = b.setScale(1, BigDecimal.ROUND_HALF_UP) + "";
        tv_score.setText(get_score);
    }

    /**
     * Maps a score to 0–5 stars in steps of 20: 0 gives 0, 1–20 gives 1, 21–40 gives 2, and so on,
     * with anything above 80 giving 5; a negative score falls into the first step and gives 1.
     */
    private int getScoreStar(int score) {
        if (score == 0) {
            return 0;
        } else if (score <= 20) {
            return 1;
        } else if (score <= 40) {
            return 2;
        } else if (score <= 60) {
            return 3;
        } else if (score <= 80) {
            return 4;
        } else {
            return 5;
        }
    }
}
