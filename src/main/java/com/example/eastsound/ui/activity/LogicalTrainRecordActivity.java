/*
 * Shows the detail of one finished training record. It reads a record id and a training mode from
 * the launching intent, fetches the record once on an IO thread and, back on the main thread,
 * fills a card list and the date, name and score labels. The share button opens a bottom popup,
 * and each of its three targets starts a web-card share. The share SDK reports back through
 * onActivityResult and umShareListener. A successful share only sets a flag, which onResume turns
 * into a toast.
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
import com.example.eastsound.adapter.LogicalTrainRecordAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LogicalDetailsBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.ToastNewUtils;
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

public class LogicalTrainRecordActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_time;
    private TextView tv_card_name;
    private TextView tv_score;
    private RecyclerView recycler_view;
    /**
     * Sent as the only request parameter in getLogicalDetails.
     */
    private String report_train_id;
    /**
     * Compared against "3" in initView to decide whether the share button stays visible.
     */
    private String train_model;

    /**
     * This same list instance is handed to the adapter, so rows appear by adding to it and calling
     * notifyDataSetChanged; reassigning the field would detach it from the adapter.
     */
    private List<LogicalDetailsBean.CardVoBean> dataList=new ArrayList<>();
    private LogicalTrainRecordAdapter logicalTrainRecordAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logical_train_record);
        // Both extras must be read before initView, which uses train_model directly and starts the
        // request that sends report_train_id.
        report_train_id = getIntent().getStringExtra("report_train_id");
        train_model = getIntent().getStringExtra("train_model");
        initView();
    }

    @Override
    public Resources getResources() {
        // Re-applies the adapted density to the global resources on every call, so all sizes and
        // strings read through getResources use the scaled metrics.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_record_detail);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_share);
        tv_right.setOnClickListener(this);
        if (train_model.equals("3")){//3：逻辑排序训练，不显示分享
            tv_right.setVisibility(View.GONE);
        }

        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_card_name = (TextView) findViewById(R.id.tv_card_name);
        tv_score = (TextView) findViewById(R.id.tv_score);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        recycler_view.setLayoutManager(linearLayoutManager);
        logicalTrainRecordAdapter = new LogicalTrainRecordAdapter(dataList);
        recycler_view.setAdapter(logicalTrainRecordAdapter);

        // The record is requested only here, once per creation, so returning to this screen does
        // not reload it.
        getLogicalDetails();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                showsharePop();
                break;
        }

    }

    private void getLogicalDetails(){
        Map<String,String> params=new HashMap<>();
        params.put("report_train_id",report_train_id);
        ApiEngine.getInstance().getLogicalDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LogicalDetailsBean>(LogicalTrainRecordActivity.this,true) {
                    @Override
                    public void onSuccess(LogicalDetailsBean baseEntity) {

                        List<LogicalDetailsBean.CardVoBean> detailsBeanList = baseEntity.getCardVO();
                        // No clear is needed because the request runs only once, from initView,
                        // while the list is still empty.
                        dataList.addAll(detailsBeanList);
                        logicalTrainRecordAdapter.notifyDataSetChanged();
                        setDataView(baseEntity);


                    }

                    @Override
                    public void onError(String msg, String errorCode) {
                        // Only error code "-105" opens the network error dialog, on whichever
                        // activity MyActivityManager reports as current; any other error leaves
                        // the screen empty without a message.
                        if (errorCode.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });


    }

    private void setDataView(LogicalDetailsBean logicalDetailsBean) {
        // Keeps the text before the first space, so a "date time" value shows only its date part;
        // a value without a space is shown whole.
        String[] strings = logicalDetailsBean.getCreate_time().split(" ");
        tv_time.setText(strings[0]);
        // The level is prefixed only when it is non-empty and not the literal text "null"; for
        // example, level "L2" and name "Park" give "L2 Park", while level "null" gives just
        // "Park".
        if (!TextUtils.isEmpty(logicalDetailsBean.getLevel()) &&!logicalDetailsBean.getLevel().equals("null")){
            String s = logicalDetailsBean.getLevel() + " " + logicalDetailsBean.getTrain_name();
            tv_card_name.setText(s);
        }else {
            tv_card_name.setText(logicalDetailsBean.getTrain_name());
        }
        tv_score.setText(logicalDetailsBean.getTotal_score());
    }

    //设置pop展示
    private void showsharePop() {
        //加载布局文件
        View shareView = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);

        // The popup layout is inflated anew on every press of the share button, so these views and
        // their listeners belong to that one popup.
        TextView tv_cancel = (TextView) shareView.findViewById(R.id.tv_cancel);
        ImageView im_circle = (ImageView) shareView.findViewById(R.id.im_circle);
        ImageView im_weixin = (ImageView) shareView.findViewById(R.id.im_weixin);
        ImageView im_qq = (ImageView) shareView.findViewById(R.id.im_qq);

        //要显示的view
        PopWindows popWindows = new PopWindows(this, this, shareView);
        //在底部显示
        popWindows.showPopWindowBottom();

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });

        // Each share target calls goShare first and then cleanPopAlpha, the same call the cancel
        // button makes.
        im_circle.setOnClickListener(new View.OnClickListener() {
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

        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.QQ);
                popWindows.cleanPopAlpha();
            }
        });


    }

    //友盟分享回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish a share that went through another app
        // and deliver the outcome to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    //友盟分享
    private void goShare(SHARE_MEDIA platForm) {

        // The thumbnail comes from a local mipmap, not from the record.
        UMImage image = new UMImage(this, R.mipmap.icon_share_logo);//本地分享图标

        // The link, title and description are fixed, so every platform receives the same card
        // whatever record is open.
        UMWeb web = new UMWeb("https://m.speech-app.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=speech&utm_content=share");//链接地址
        web.setTitle("\u5b9d\u5b9d\u53d1\u97f3\u5b66\u4e60\u8bad\u7ec3\u3002");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("\u5b9d\u5b9d\u6b63\u5728\u5b66\u8bf4\u8bdd\uff1f\u53d1\u97f3\u4e0d\u6e05\u6670\uff1f\u5feb\u6765\u8bd5\u8bd5\u53d1\u97f3\u8bad\u7ec3\u3002");//描述
        // umShareListener receives start, result, error and cancel for this share.
        new ShareAction(this)
                .setPlatform(platForm)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 分享的回调接口
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA media) {

        }

        // Success only sets a flag; the green toast is shown in onResume, when the user comes back
        // from the target app.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            isSharedSucced = true;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

            // Failure and cancel are reported at once with a red toast, unlike success.
            ToastNewUtils.getInstance(LogicalTrainRecordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            ToastNewUtils.getInstance(LogicalTrainRecordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
        }
    };

    /**
     * Written by umShareListener.onResult and read then reset in onResume.
     */
    private boolean isSharedSucced =false;
    @Override
    protected void onResume() {
        super.onResume();
        if (isSharedSucced){
            ToastNewUtils.getInstance(this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success),R.mipmap.icon_good);
        }
        // Resetting after the check shows the success toast once per share; a later resume without
        // a new share shows nothing.
        isSharedSucced = false;
    }
}
