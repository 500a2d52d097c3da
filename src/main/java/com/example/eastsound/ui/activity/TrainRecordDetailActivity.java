/*
 * Shows the detail of one training report. Each onResume fetches it by the "reportId" extra, fills
 * a RecyclerView with its items and fills a header with the time, word count and a score out of 5.
 * The title bar's share action opens a bottom popup whose icons start a UMeng web-link share. The
 * share listener only records success, and the next onResume shows the success toast. Leaving by
 * the back key or the title button finishes the screen, first opening RoadNewActivity when the
 * "istestFirst" extra was true.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.R;
import com.example.eastsound.adapter.TrainDetailAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.TrainRecordDetailBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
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

public class TrainRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_time,tv_total_train_words,tv_score;
    private LoginUserBean dataBean;
    private RecyclerView recycler_view;
    /**
     * Handed to TrainDetailAdapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged instead of being replaced.
     */
    private List<TrainRecordDetailBean.TrainDetailItem> dataList = new ArrayList<>();
    private TrainDetailAdapter trainDetailAdapter;
    /**
     * Read once from the launching intent in initView and false when the extra is absent; it
     * decides whether leaving goes on to RoadNewActivity.
     */
    private boolean istestFirst;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_record_detail);
        initView();


    }

    @Override
    public Resources getResources() {
        // Recomputes the AutoSize density on every resource lookup, so sizes stay scaled whenever
        // resources are read.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    private void initView() {
        rl_back =  findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title =  findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_record_detail);

        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_share);
        tv_right.setOnClickListener(this);

        tv_time = findViewById(R.id.tv_time);
        tv_total_train_words = findViewById(R.id.tv_total_train_words);
        tv_score = findViewById(R.id.tv_score);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL,false));

        trainDetailAdapter = new TrainDetailAdapter(dataList);
        recycler_view.setAdapter(trainDetailAdapter);

        // The logged-in user is kept as JSON under the "user" key; an empty or missing value
        // leaves dataBean null.
        String dataBeanStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(dataBeanStr)){
            Gson gson = new Gson();
            dataBean = gson.fromJson(dataBeanStr, LoginUserBean.class);
        }
        istestFirst = getIntent().getBooleanExtra("istestFirst",false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The share listener only sets this flag, and the success toast appears here when this
        // screen comes back to the front. Clearing the flag right after makes the toast show once.
        if (isSharedSucced){
            ToastNewUtils.getInstance(this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success),R.mipmap.icon_good);
        }
        isSharedSucced = false;
        // Runs on every resume, so returning from sharing or from another screen reloads the
        // detail; a missing "reportId" extra makes the call a no-op.
        getTrainHistoryDetail(getIntent().getStringExtra("reportId"));
    }

    /**
     * 拦截返回键的点击事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not run after this
        // finish; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (istestFirst){
                Intent resultIntent = new Intent(this, RoadNewActivity.class);
                resultIntent.putExtra("istestFirst",istestFirst);
                startActivity(resultIntent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                // Same exit path as the back key: RoadNewActivity is started before finish so it
                // is in place when this screen closes.
                if (istestFirst){
                    Intent resultIntent = new Intent(this, RoadNewActivity.class);
                    resultIntent.putExtra("istestFirst",istestFirst);
                    startActivity(resultIntent);
                }
                finish();
                break;
            case R.id.tv_right:
                showsharePop();
                break;
            default:
                break;
        }
    }

    private void getTrainHistoryDetail(String reportId) {
        // Without a report id no request is made, and the list and header keep whatever they
        // already showed.
        if (reportId==null){
            return;
        }
        Map map = new HashMap();
        map.put("reportId", reportId);

        // The request runs on the IO scheduler and its callbacks on the main thread, which the
        // adapter and TextView updates below need.
        ApiEngine.getInstance().getTrainHistoryDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TrainRecordDetailBean>(this,true) {
                    @Override
                    public void onSuccess(TrainRecordDetailBean recordDetailBean) {
                        // Clearing before adding stops repeated onResume loads from stacking
                        // duplicate items.
                        dataList.clear();
                        dataList.addAll(recordDetailBean.getList());
                        trainDetailAdapter.notifyDataSetChanged();
                        setData(recordDetailBean);
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only code "-105" gets a visible reaction, a network error dialog on
                        // whichever activity is current; other failures leave the screen
                        // unchanged.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                });
    }

    private void setData(TrainRecordDetailBean recordDetailBean) {
        tv_time.setText(recordDetailBean.getCreate_time());
        tv_total_train_words.setText(getString(R.string.txt_total_train_words,recordDetailBean.getTrain_total()));

        // Maps the total score to a 0 to 5 scale with one decimal, rounding half up. The
        // BigDecimal is built from the float's string form, so 87 / 20 gives "4.35", which rounds
        // to 4.4, and 100 gives 5.0.
        BigDecimal bigDecimal = new BigDecimal(""+(recordDetailBean.getTotal_score() / 20F)).setScale(1, BigDecimal.ROUND_HALF_UP);
        tv_score.setText(""+bigDecimal);
    }

    private void showsharePop(){
        View pop = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = pop.findViewById(R.id.tv_cancel);
        ImageView im_circle = pop.findViewById(R.id.im_circle);
        ImageView im_weixin = pop.findViewById(R.id.im_weixin);
        ImageView im_qq = pop.findViewById(R.id.im_qq);

        // PopWindows shows the inflated layout at the bottom. Every icon handler below shares this
        // popup and calls cleanPopAlpha after starting its share, as cancel does.
        PopWindows popList = new PopWindows(this,this,pop);
        popList.showPopWindowBottom();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popList.cleanPopAlpha();
            }
        });
        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popList.cleanPopAlpha();
            }
        });
        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN);
                popList.cleanPopAlpha();
            }
        });
        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.QQ);
                popList.cleanPopAlpha();
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result to the UMeng SDK so the callbacks set on ShareAction can be
        // delivered after the platform app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Builds a web-link share with the logo as thumbnail and a fixed title and description, then
     * sends it to the chosen platform with umShareListener reporting the outcome.
     */
    private void goShare(SHARE_MEDIA share){
        //宝宝logo图片分享时用
        UMImage image = new UMImage(this, R.mipmap.icon_share_logo);
        //创建bean对象  url是分享的网址，title是分享的标题，description是分享内容的描述
        UMWeb web = new UMWeb("https://m.share-app.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=app&utm_content=app");
        web.setTitle("宝宝发音学习训练。");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");//描述
        //绑定umShareListener来创建分享实例
        new ShareAction(this)
                .setPlatform(share)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }
    /**
     * Set only by umShareListener.onResult, and read and reset in onResume.
     */
    private boolean isSharedSucced = false;
    /**
     * Success only sets isSharedSucced, while failure and cancel each show their red toast at
     * once.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            //弹出“分享成功”提示框
            isSharedSucced = true;
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //弹出“分享失败”提示框
            ToastNewUtils.getInstance(TrainRecordDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //弹出“取消分享”提示框
            ToastNewUtils.getInstance(TrainRecordDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any playback from the shared VoiceManager when the screen leaves the foreground.
        VoiceManager.instance().stop();
    }

    /**
     * Converts a score to stars in bands of 20: 0 gives 0, 1 to 20 gives 1, 21 to 40 gives 2, and
     * anything above 80 gives 5. Negative values fall into the first band and give 1.
     */
    private int getScoreStar(int score){
        if (score == 0){
            return 0;
        }else if (score <= 20){
            return 1;
        }else if (score <= 40){
            return 2;
        }else if (score <= 60){
            return 3;
        }else if (score <= 80){
            return 4;
        }else{
            return 5;
        }
    }
}
