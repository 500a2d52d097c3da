/*
 * Shows the detail of one training record and lets the user share a promotional web link. onCreate
 * reads the train_model, type and report_train_id extras, and initView binds the header and a
 * vertical list backed by dataList, which FindCardDetailAdapter was also given. Each onResume
 * posts message 0 with a 200 ms delay, and the handler calls getTrainHistoryDetail. That method
 * requests the record on the io scheduler, then on the main thread refills dataList, notifies the
 * adapter and fills the summary texts. Sharing goes through a bottom popup and the UMeng
 * ShareAction, and a successful share is reported on the next onResume through isSharedSucced.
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
import com.example.eastsound.adapter.FindCardDetailAdapter;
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

public class FindCardDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private TextView tv_title;
    private RecyclerView recycler_view;

    private TextView tv_time;
    private TextView tv_total_train_words;
    private TextView tv_score;

    private String train_model;
    private String type;
    /**
     * Comes from the report_train_id extra; while it is null getTrainHistoryDetail returns before
     * any request, so the list and summary stay empty.
     */
    private String reportId;

    /**
     * Refilled in place rather than reassigned, because this instance is the one passed to
     * FindCardDetailAdapter in initView.
     */
    private List<PerceiveRecordDetailBean.DataClassifyBean> dataList=new ArrayList<>();

    private FindCardDetailAdapter trainDetailAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_record_detail);

        this.train_model=getIntent().getStringExtra("train_model");
        this.type=getIntent().getStringExtra("type");
        this.reportId=getIntent().getStringExtra("report_train_id");

        initView();
    }

    @Override
    public Resources getResources() {
        // Applies the AutoSize global density conversion on every lookup, so layout and dimension
        // values are read with the adapted density.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        return super.getResources();
    }

    private void initView() {
        rl_back=findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_record_detail);
        tv_right=findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_share);
        tv_right.setOnClickListener(this);
        // Model "3" hides the share action; equals is called on train_model, so the extra must be
        // present.
        if (train_model.equals("3")){
            tv_right.setVisibility(View.GONE);
        }
        tv_time=findViewById(R.id.tv_time);
        tv_total_train_words=findViewById(R.id.tv_total_train_words);
        tv_score=findViewById(R.id.tv_score);
        recycler_view=findViewById(R.id.recycler_view);

        recycler_view.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        trainDetailAdapter =new FindCardDetailAdapter(dataList,type);
        recycler_view.setAdapter(trainDetailAdapter);

    }

    /**
     * Message 0 is the only one handled: it reloads the record detail, which lets onResume
     * schedule the request with a delay.
     */
    Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==0){
                getTrainHistoryDetail();
            }
        }
    };

    /**
     * Set only by umShareListener.onResult and consumed by the next onResume, which runs when the
     * user comes back from the share target.
     */
    private boolean isSharedSucced=false;

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the success toast once, then clears the flag so later resumes do not repeat it.
        if (isSharedSucced){
            //检测到成功分享，显示分享成功图标和文字
            ToastNewUtils.getInstance(FindCardDetailActivity.this)
                    .showGreenPicVerToast(getResources().getString(R.string.txt_share_success),
                            R.mipmap.icon_good);
        }
        isSharedSucced=false;
        // Runs on every resume, including the first one after onCreate and the return from
        // sharing, so the record is fetched again each time.
        mHandler.sendEmptyMessageDelayed(0,200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending reload so it cannot fire after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                //分享功能
                showsharePop();
                break;
        }
    }

    private void getTrainHistoryDetail() {
        if (reportId==null){return;}
        Map<String,String> map=new HashMap<>();
        map.put("reportId", this.reportId);
        ApiEngine.getInstance().getGameDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PerceiveRecordDetailBean>(this,true) {
                    @Override
                    public void onSuccess(PerceiveRecordDetailBean perceiveRecordDetailBean) {
                        // Clearing before addAll keeps repeated resumes from stacking duplicate
                        // rows.
                        dataList.clear();
                        dataList.addAll(perceiveRecordDetailBean.getDataClassifyList());
                        trainDetailAdapter.notifyDataSetChanged();
                        setData(perceiveRecordDetailBean);
                    }

                    @Override
                    public void onError(String errorMsg, String errorCode) {
                        // Only error code "-105" shows the network dialog, on the activity
                        // MyActivityManager reports as current; every other error is ignored here.
                        if(errorCode.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void setData(PerceiveRecordDetailBean perceiveRecordDetailBean) {
        //展示time
        String createTime=perceiveRecordDetailBean.getCreate_time();
        // Keeps only the text before the first space, so a value "x y" shows "x"; a value with no
        // space is shown whole.
        if (createTime.contains(" ")){
            String[] split = createTime.split(" ");
            tv_time.setText(split[0]);
        }else {
            tv_time.setText(createTime);
        }
        //使用了多少时间
        long trainHourLong = perceiveRecordDetailBean.getTrain_hour_long();
        // Type "7" shows only the duration; other types also show the count, e.g. frequency 3 and
        // 45 give the practised-3-times, 45 s text.
        if (type.equals("7")){
            tv_total_train_words.setText("完成用时" + trainHourLong + "s");
        }else {
            tv_total_train_words.setText("已练习" + perceiveRecordDetailBean.getTrain_frequency()+"次"+"，用时" + trainHourLong + "s");
        }
        //星星数设置
        String star_num = perceiveRecordDetailBean.getStar_num();
        tv_score.setText(star_num);
    }




    /**
     * 显示分享弹框
     */
    private void showsharePop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        ImageView im_circle = view.findViewById(R.id.im_circle);
        ImageView im_weixin = view.findViewById(R.id.im_weixin);
        ImageView im_qq = view.findViewById(R.id.im_qq);
        // The popup is shown before the listeners are attached; each platform icon starts its
        // share and then calls cleanPopAlpha, while cancel only calls cleanPopAlpha.
        final PopWindows popWindowBottom = new PopWindows(this, FindCardDetailActivity.this, view);
        popWindowBottom.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindowBottom.cleanPopAlpha();
            }
        });
        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popWindowBottom.cleanPopAlpha();
            }
        });
        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goShare(SHARE_MEDIA.WEIXIN);
                popWindowBottom.cleanPopAlpha();
            }
        });
        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goShare(SHARE_MEDIA.QQ);
                popWindowBottom.cleanPopAlpha();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to UMShareAPI so the share SDK receives the outcome of the platform
        // screen it opened and can call umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    private void goShare(SHARE_MEDIA share_media) {
        // Every platform gets the same web card: fixed link, title, description and the share logo
        // as thumbnail; only the target platform varies.
        UMImage image = new UMImage(FindCardDetailActivity.this, R.mipmap.icon_share_logo);
        UMWeb web = new UMWeb("https://m.speech-app.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=speech&utm_content=share");
        web.setTitle("宝宝发音学习训练。");
        web.setThumb(image);
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");
        new ShareAction(FindCardDetailActivity.this).setPlatform(share_media).withMedia(web)
                .setCallback(umShareListener).share();
    }

    /**
     * onResult does not toast directly, it sets the flag for onResume; error and cancel show a red
     * toast at once.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            isSharedSucced=true;
        }
        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            ToastNewUtils.getInstance(FindCardDetailActivity.this).showRedTextVerToast( getResources().getString(R.string.txt_share_fail));
        }
        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            ToastNewUtils.getInstance(FindCardDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice playback when the screen leaves the foreground.
        VoiceManager.instance().stop();
    }
}
