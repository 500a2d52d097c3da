/*
 * Shows one breath-training report fetched from the server and lets the user share a promotional
 * link from it. Each onResume reads the "reportId" intent extra and, using the user id parsed from
 * stored JSON in initView, requests the report; setData then fills the date, count and duration
 * texts and configures two progress bars, one for loudness on a 0–100 dB scale and one for
 * duration on a 0–30 s scale, with markers placed at each normal range's bounds. Sharing goes
 * through a bottom popup and the share SDK, whose listener sets isSharedSucced so that the next
 * onResume shows a success toast.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.BreathReportBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.widget.ProductProgressBar;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BreathRecordDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private ImageView im_rase;
    private TextView tv_title,tv_right,tv_train_title,tv_date,tv_complete_train_times,tv_height,tv_train_times,tv_volume_start,tv_volume_end,tv_times_start,tv_times_end;
    /**
     * Set only by umShareListener.onResult; onResume reads it to show the success toast once and
     * then clears it.
     */
    private boolean isSharedSucced=false;
    /**
     * productProgressBar shows duration (max 30, unit "s") and pb_volume_progressbar shows
     * loudness (max 100, unit "dB"); both are configured in setData.
     */
    private ProductProgressBar productProgressBar,pb_volume_progressbar;

    /**
     * Marker rows placed at the normal range bounds: the *_one views mark the range start and the
     * *_two views mark the range end, positioned by left margin in setData.
     */
    private LinearLayout  ll_times_one, ll_times_two, ll_volume_one, ll_volume_two;
    /**
     * Stays null when no "user" JSON is stored, and getBreathReport then does nothing.
     */
    private LoginUserBean dataBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_breath_record_detail);
        initView();
    }

    @Override
    public Resources getResources() {
        // Applies the global density adaptation each time resources are requested, so every string
        // and dimension looked up here uses the adapted density.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));//如果没有自定义需求用这个方法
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
        tv_train_title=findViewById(R.id.tv_train_title);
        tv_train_title.setText(R.string.txt_skill_breath);
        tv_date=findViewById(R.id.tv_date);
        tv_complete_train_times=findViewById(R.id.tv_complete_train_times);
        tv_height=findViewById(R.id.tv_height);
        tv_train_times=findViewById(R.id.tv_train_times);
        im_rase=findViewById(R.id.im_rase);
        tv_volume_start=findViewById(R.id.tv_volume_start);
        tv_volume_end = findViewById(R.id.tv_volume_end);
        tv_times_start=findViewById(R.id.tv_times_start);
        tv_times_end = findViewById(R.id.tv_times_end);

        //时间进度
        productProgressBar=findViewById(R.id.product_progress_view);
        ll_times_one=findViewById(R.id.ll_times_one);
        ll_times_two=findViewById(R.id.ll_times_two);
        //音量进度
        pb_volume_progressbar=findViewById(R.id.pb_volume_progressbar);
        ll_volume_one=findViewById(R.id.ll_volume_one);
        ll_volume_two=findViewById(R.id.ll_volume_two);
        // The logged-in user is kept as JSON under "user"; only its user id is used here, as a
        // request parameter.
        String jsonuser = SharedPreferencesUtil.getInstance().getString("user");
        if(!TextUtils.isEmpty(jsonuser)) {
            dataBean = new Gson().fromJson(jsonuser, LoginUserBean.class);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set by the share callback while another app is in front, so the toast
        // appears once when this screen comes back, and the reset below keeps it from repeating on
        // later resumes.
        if(isSharedSucced){
            ToastNewUtils.getInstance(this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success),R.mipmap.icon_good);
        }
        isSharedSucced=false;
        // The report is requested again on every resume, including the return from a share, so the
        // views are refilled each time.
        getBreathReport(getIntent().getStringExtra("reportId"));
    }

    private void getBreathReport(String reportTrainId) {
        // Without a report id there is nothing to request, so the screen keeps whatever it already
        // shows.
        if(reportTrainId==null){
            return;
        }
        if(dataBean==null){
            return;
        }
        Map<String, String> request = new HashMap<>();
        request.put("report_train_id", reportTrainId);
        request.put("user_id", dataBean.getUser_id());
        ApiEngine.getInstance().getBreathReport(request)
                .subscribeOn(Schedulers.io()) //请求在新的线程中执行
                .observeOn(AndroidSchedulers.mainThread())  //请求完成后在主线程中执行
                .subscribe(new BaseObserver<BreathReportBean>(this, true) {
                    @Override
                    public void onSuccess(BreathReportBean data) {
                        setData(data);
                    }
                    @Override
                    public void onError(String msg,String code) {
                        // Only code "-105" gets a reaction here: a network-error dialog on
                        // whichever activity is current; other error codes are ignored.
                        if(code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }
    private void setData(BreathReportBean data){
        tv_date.setText(data.getCreate_time());
        tv_complete_train_times.setText(getString(R.string.txt_complete_train_times,data.getTrained_count()));
        // The "+ \"\"" turns the number into text so it is not treated as a string resource id.
        tv_height.setText(data.getTrain_total()+"");

        // changeTime turns the seconds count into minutes and seconds before it goes into the
        // formatted string.
        tv_train_times.setText(getString(R.string.txt_train_times,changeTime(data.getTrain_hour_long())));
        // Only a value of 1 shows the green up arrow; any other value shows the red down arrow.
        if(data.getHour_rise()==1){
            im_rase.setBackgroundResource(R.mipmap.icon_green_up);
        }else{
            im_rase.setBackgroundResource(R.mipmap.icon_red_down);
        }
        //音量进度数据赋值----start
        if(data.getVoice_big()<data.getNormal_volume().getVolume_start()){
            // The tip depends on where getVoice_big falls against the normal range: below the
            // start it says try harder, above the end it says quieter, and inside the range, with
            // both bounds included, it says keep it up.
            pb_volume_progressbar.setTextTip("加把劲~");
        }else if(data.getVoice_big()>data.getNormal_volume().getVolume_end()){
            pb_volume_progressbar.setTextTip("小声点~");
        }else{
            pb_volume_progressbar.setTextTip("继续保持哦!");
        }
        // The bar is green whenever the value reaches the range start, even above the end; only
        // values below the start turn it pink.
        if(data.getVoice_big()>=data.getNormal_volume().getVolume_start()){
            pb_volume_progressbar.setProgressColor(0xff92ca3c);
        }else{
            pb_volume_progressbar.setProgressColor(0xffff879d);
        }
        // The max of 100 matches the divisor of 100 used for the marker positions below, so
        // markers and progress share one scale.
        pb_volume_progressbar.setMaxProgress(100);//设置最大值
        pb_volume_progressbar.setUnitStr("dB");
        pb_volume_progressbar.setProgress(data.getVoice_big());//设置当前值
        tv_volume_start.setText(data.getNormal_volume().getVolume_start()+"dB");
        tv_volume_end.setText(data.getNormal_volume().getVolume_end()+"dB");
        // Posted so the code runs after layout, when getMeasuredWidth returns a real width instead
        // of 0.
        ll_volume_one.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_volume_one.getLayoutParams();
                // Margin = start/100 × productProgressBar's measured width − 1 dp; for example, a
                // start of 40 on a 500 px bar gives 200 px minus 1 dp in pixels, which places the
                // marker at the 40 dB point.
                layoutParams.leftMargin = (int) (data.getNormal_volume().getVolume_start()/100d *productProgressBar.getMeasuredWidth()- SizeUtil.dp2px(ll_volume_one.getContext(),1.0f));
                ll_volume_one.setLayoutParams(layoutParams);
            }
        });
        ll_volume_two.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_volume_two.getLayoutParams();
                layoutParams.leftMargin = (int) (data.getNormal_volume().getVolume_end()/100d*productProgressBar.getMeasuredWidth()-SizeUtil.dp2px(ll_volume_two.getContext(),1.0f));
                ll_volume_two.setLayoutParams(layoutParams);
            }
        });
        //音量进度数据赋值----end

        //时间进度数据赋值----start
        if(data.getVoice_long()<data.getNormal_duration().getVolume_start()){
            // The tip here uses the same three ranges as the volume bar, but a value above the
            // normal end is praised instead of corrected.
            productProgressBar.setTextTip("加把劲~");
        }else if(data.getVoice_long()>data.getNormal_duration().getVolume_end()){
            productProgressBar.setTextTip("不错！");
        }else{
            productProgressBar.setTextTip("继续保持!");
        }
        if(data.getVoice_long()>=data.getNormal_duration().getVolume_start()){
            productProgressBar.setProgressColor(0xff92ca3c);
        }else{
            productProgressBar.setProgressColor(0xffff879d);
        }
        // Duration is drawn on a 0–30 s scale; the marker code below divides by 30d to match.
        productProgressBar.setMaxProgress(30);//设置最大值
        productProgressBar.setUnitStr("s");
        productProgressBar.setProgress(data.getVoice_long());//设置当前值
        tv_times_start.setText(data.getNormal_duration().getVolume_start()+"s");
        tv_times_end.setText(data.getNormal_duration().getVolume_end()+"s");
        ll_times_one.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_times_one.getLayoutParams();
                // For example, a normal start of 10 s on a 600 px bar gives 10/30 × 600 = 200 px,
                // minus 1 dp.
                layoutParams.leftMargin = (int) (data.getNormal_duration().getVolume_start()/30d *productProgressBar.getMeasuredWidth()- SizeUtil.dp2px(ll_times_one.getContext(),1.0f));
                ll_times_one.setLayoutParams(layoutParams);
            }
        });
        ll_times_two.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_times_two.getLayoutParams();
                layoutParams.leftMargin = (int) (data.getNormal_duration().getVolume_end()/30d *productProgressBar.getMeasuredWidth()-SizeUtil.dp2px(ll_times_two.getContext(),1.0f));
                ll_times_two.setLayoutParams(layoutParams);
            }
        });
        //时间进度数据赋值----end
    }
    /**
     * Formats a count of seconds as minutes'seconds" with each part zero-padded to two digits; 125
     * gives 2 and 5, so the result is 02'05".
     */
    private String changeTime(int trian_hour_long) {
        int minute=trian_hour_long/60;
        // The remainder, not the quotient, is the seconds part despite the variable name, so it is
        // always 0–59 for non-negative input.
        int hour=trian_hour_long%60;
        String s1="";
        String s2="";
        if(hour>9){
            s1+=hour;
        }else{
            s1+="0"+hour;
        }
        // Minutes are not capped, so 6000 seconds gives 100'00" with three digits.
        if(minute>9){
            s2+=minute;
        }else{
            s2+="0"+minute;
        }
        return s2+"'"+s1+"\"";
    }

    @Override
    public void onClick(View view) {
        // Clicks on the back area finish the screen, and clicks on the right title text open the
        // share popup; other ids do nothing.
        switch (view.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                showsharePop();
                break;
        }
    }
    private void showsharePop() {
        // The popup view is inflated fresh on every click, so each popup gets its own listeners.
        View popmView = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = (TextView) popmView.findViewById(R.id.tv_cancel);
        ImageView im_circle= (ImageView) popmView.findViewById(R.id.im_circle);
        ImageView im_weixin= (ImageView) popmView.findViewById(R.id.im_weixin);
        ImageView im_qq= (ImageView) popmView.findViewById(R.id.im_qq);
        // PopWindows is given this activity and the inflated view; showPopWindowBottom displays it
        // at the bottom.
        PopWindows popWindows = new PopWindows(this, this,popmView);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only dismisses the popup through cleanPopAlpha, without sharing.
                popWindows.cleanPopAlpha();
            }
        });
        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share starts before the popup is dismissed; its result comes back later
                // through umShareListener.
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popWindows.cleanPopAlpha();
            }
        });
        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goShare(SHARE_MEDIA.WEIXIN);
                popWindows.cleanPopAlpha();
            }
        });
        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goShare(SHARE_MEDIA.QQ);
                popWindows.cleanPopAlpha();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to the share SDK lets it deliver platform results to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享
     *
     */
    private void goShare(SHARE_MEDIA platformeDia) {
        // Every platform receives the same link card with a fixed title, description and app-logo
        // thumbnail; nothing from the report is included.
        UMImage image = new UMImage(this, R.mipmap.icon_share_logo);
        String url = "https://m.speech-app.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=app&utm_content=app";
        UMWeb web = new UMWeb(url);
        web.setTitle("宝宝发音学习训练。");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");//描述

        // The share runs asynchronously, and umShareListener receives its outcome.
        new ShareAction(this).setPlatform(platformeDia)
                .withMedia(web)
                .setCallback(umShareListener).share();
    }
    /**
     * Success only sets a flag so the toast appears in onResume, while failure and cancellation
     * show a red toast right away.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            // No toast is shown here; onResume shows it after the user returns to this screen.
            isSharedSucced=true;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastNewUtils.getInstance(BreathRecordDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastNewUtils.getInstance(BreathRecordDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
        }
    };
}
