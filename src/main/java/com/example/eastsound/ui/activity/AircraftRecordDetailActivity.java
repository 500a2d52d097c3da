/*
 * Shows one breath-training report and lets the user share a link to the app. The logged-in user
 * is parsed once in initView, and each onResume requests the report named by the "reportId" intent
 * extra, then setData fills in the text fields and two progress bars. The volume bar uses a 0–100
 * dB scale and the duration bar a 0–30 s scale. Normal-range markers are placed after layout by
 * posted runnables. A successful share only sets a flag, and the next onResume shows the success
 * toast and clears the flag.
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

public class AircraftRecordDetailActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_right;

    private TextView tv_train_title;
    private TextView tv_date;
    private TextView tv_complete_train_times;
    private TextView tv_height;
    private TextView tv_train_times;
    private ImageView im_rase;

    private TextView tv_volume_start;
    private TextView tv_volume_end;
    private TextView tv_times_start;
    private TextView tv_times_end;

    private ProductProgressBar productProgressBar;
    private LinearLayout ll_times_one;
    private LinearLayout ll_times_two;

    private ProductProgressBar pb_volume_progressbar;
    private LinearLayout ll_volume_one;
    private LinearLayout ll_volume_two;

    /**
     * Logged-in user parsed from the "user" preference; it stays null when that preference is
     * empty, and then getBreathReport sends no request.
     */
    private LoginUserBean dataBean;
    /**
     * Set by umShareListener.onResult and read in onResume, which runs when the user comes back
     * from the share target; clearing it there makes the toast show once per share.
     */
    private boolean isSharedSucced = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aircraft_record_detail);
        initView();
    }

    @Override
    public Resources getResources() {
        // Reapplies the screen-adaptation density before every resource lookup, so dimensions stay
        // scaled even if the global density was changed elsewhere.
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

        tv_train_title = findViewById(R.id.tv_train_title);
        tv_train_title.setText(R.string.txt_skill_volume);
        tv_date = findViewById(R.id.tv_date);
        tv_complete_train_times = findViewById(R.id.tv_complete_train_times);
        tv_height = findViewById(R.id.tv_height);
        tv_train_times = findViewById(R.id.tv_train_times);
        im_rase = findViewById(R.id.im_rase);

        tv_volume_start = findViewById(R.id.tv_volume_start);
        tv_volume_end = findViewById(R.id.tv_volume_end);
        tv_times_start = findViewById(R.id.tv_times_start);
        tv_times_end = findViewById(R.id.tv_times_end);

        productProgressBar = findViewById(R.id.product_progress_view);
        ll_times_one = findViewById(R.id.ll_times_one);
        ll_times_two = findViewById(R.id.ll_times_two);

        pb_volume_progressbar = findViewById(R.id.pb_volume_progressbar);
        ll_volume_one = findViewById(R.id.ll_volume_one);
        ll_volume_two = findViewById(R.id.ll_volume_two);


        // The user is stored as JSON under the "user" key and is turned back into a LoginUserBean
        // with Gson.
        String sharedStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(sharedStr)) {
            dataBean = new Gson().fromJson(sharedStr, LoginUserBean.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isSharedSucced) {
            ToastNewUtils.getInstance(this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
        }
        isSharedSucced = false;
        // The report is fetched on every resume, not only on create, so it is reloaded after
        // returning from sharing or from another screen.
        getBreathReport(getIntent().getStringExtra("reportId"));
    }

    /**
     * Does nothing when the report id or the user is missing. Otherwise it sends report_train_id
     * and user_id, runs the request on the io scheduler and delivers the result on the main
     * thread, so setData can touch views.
     */
    private void getBreathReport(String report_train_id) {
        if (report_train_id == null) {
            return;
        }
        if (dataBean == null) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("report_train_id", report_train_id);
        map.put("user_id", dataBean.getUser_id());

        ApiEngine.getInstance().getBreathReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BreathReportBean>(this, true) {
                    @Override
                    public void onSuccess(BreathReportBean breathReportBean) {
                        setData(breathReportBean);
                    }

                    @Override
                    public void onError(String code, String msg) {

                        // Only the "-105" message opens the network error dialog, on whichever
                        // activity is current; any other error shows nothing here.
                        if (msg.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Binds one report to the views. getNormal_volume and getNormal_duration are used without null
     * checks, so the report must carry both ranges.
     */
    private void setData(final BreathReportBean data) {
        tv_date.setText(data.getCreate_time());
        tv_complete_train_times.setText(getString(R.string.txt_complete_train_times, data.getTrained_count()));
        // Appending an empty string turns the numeric value into text for setText.
        tv_height.setText(data.getVoice_max_big() + "");
        tv_train_times.setText(getString(R.string.txt_train_times, changeTime(data.getTrain_hour_long())));
        // An hour_rise of 1 shows the green up arrow; any other value, including 0, shows the red
        // down arrow.
        if (data.getHour_rise() == 1) {
            im_rase.setBackgroundResource(R.mipmap.icon_green_up);
        } else {
            im_rase.setBackgroundResource(R.mipmap.icon_red_down);
        }


        // The tip depends on where the volume falls against the normal range, and both ends are
        // inclusive. For example, with a range of 40–70: 39 gives skill_one, 75 gives skill_two,
        // and 40 or 70 gives skill_three.
        if (data.getVoice_big() < data.getNormal_volume().getVolume_start()) {
            pb_volume_progressbar.setTextTip(getString(R.string.txt_skill_one));
        } else if (data.getVoice_big() > data.getNormal_volume().getVolume_end()) {
            pb_volume_progressbar.setTextTip(getString(R.string.txt_skill_two));
        } else {
            pb_volume_progressbar.setTextTip(getString(R.string.txt_skill_three));
        }

        // The colour is green at or above the range start, even above the end, so 75 in a 40–70
        // range is green; it is pink only below the start.
        if (data.getVoice_big() >= data.getNormal_volume().getVolume_start()) {
            pb_volume_progressbar.setProgressColor(0xFF92CA3C);
        } else {
            pb_volume_progressbar.setProgressColor(0xFFFF879D);
        }
        // A max of 100 makes the progress value read directly in dB; the marker positions below
        // divide by the same 100.
        pb_volume_progressbar.setMaxProgress(100);
        pb_volume_progressbar.setUnitStr("dB");
        pb_volume_progressbar.setProgress(data.getVoice_big());

        tv_volume_start.setText(data.getNormal_volume().getVolume_start() + "dB");
        tv_volume_end.setText(data.getNormal_volume().getVolume_end() + "dB");
        // Posted so it runs after layout, when getMeasuredWidth returns a real width instead of 0.
        // The volume markers are positioned from the width of productProgressBar.
        ll_volume_one.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_volume_one.getLayoutParams();
                // Left margin = start/100 × bar width − 1 dp. For example, a start of 40 on a 500
                // px bar with 1 dp = 3 px gives 200 − 3 = 197 px.
                params.leftMargin = (int) ((data.getNormal_volume().getVolume_start() / 100.00) * productProgressBar.getMeasuredWidth() - SizeUtil.dp2px(ll_volume_one.getContext(), 1));
                ll_volume_one.setLayoutParams(params);
            }
        });
        ll_volume_two.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_volume_two.getLayoutParams();
                params.leftMargin = (int) ((data.getNormal_volume().getVolume_end() / 100.00) * productProgressBar.getMeasuredWidth() - SizeUtil.dp2px(ll_volume_two.getContext(), 1));
                ll_volume_two.setLayoutParams(params);
            }
        });


        // Same inclusive range test as for volume, but applied to duration, and a duration above
        // the range end gives skill_four.
        if (data.getVoice_long() < data.getNormal_duration().getVolume_start()) {
            productProgressBar.setTextTip(getString(R.string.txt_skill_one));
        } else if (data.getVoice_long() > data.getNormal_duration().getVolume_end()) {
            productProgressBar.setTextTip(getString(R.string.txt_skill_four));
        } else {
            productProgressBar.setTextTip(getString(R.string.txt_skill_three));
        }

        if (data.getVoice_long() >= data.getNormal_duration().getVolume_start()) {
            productProgressBar.setProgressColor(0xFF92CA3C);
        } else {
            productProgressBar.setProgressColor(0xFFFF879D);
        }
        // Duration uses a 0–30 s scale; the marker positions below divide by 30.00 to match.
        productProgressBar.setMaxProgress(30);
        productProgressBar.setUnitStr("s");
        productProgressBar.setProgress(data.getVoice_long());

        tv_times_start.setText(data.getNormal_duration().getVolume_start() + "s");
        tv_times_end.setText(data.getNormal_duration().getVolume_end() + "s");
        ll_times_one.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ll_times_one.getLayoutParams();
                // For example, a start of 10 s on a 600 px bar with 1 dp = 2 px gives 10/30 × 600
                // − 2 = 198 px.
                params1.leftMargin = (int) ((data.getNormal_duration().getVolume_start() / 30.00) * productProgressBar.getMeasuredWidth() - SizeUtil.dp2px(ll_times_one.getContext(), 1));
                ll_times_one.setLayoutParams(params1);
            }
        });
        ll_times_two.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) ll_times_two.getLayoutParams();
                params2.leftMargin = (int) ((data.getNormal_duration().getVolume_end() / 30.00) * productProgressBar.getMeasuredWidth() - SizeUtil.dp2px(ll_times_two.getContext(), 1));
                ll_times_two.setLayoutParams(params2);
            }
        });
    }

    /**
     * Formats seconds as minutes'seconds", padding each part to two digits. For example, 125 gives
     * 2 minutes and 5 seconds, so "02'05\"". Minutes are not capped at 59, so 3700 gives
     * "61'40\"".
     */
    private String changeTime(int second) {
        int temp = second % 60;
        String sec = "";
        if (temp > 9) {
            sec += temp;
        } else {
            sec = "0" + temp;
        }

        temp = second / 60;
        String min = "";
        if (temp > 9) {
            min += temp;
        } else {
            min = "0" + temp;
        }
        return min + "'" + sec + "\"";
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                showsharePop();
                break;
        }
    }


    /**
     * Builds a new share popup each time the action is tapped and shows it at the bottom. Each
     * platform icon starts a share and then dismisses the popup with cleanPopAlpha.
     */
    private void showsharePop() {
        View pop_view = LayoutInflater.from(AircraftRecordDetailActivity.this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = pop_view.findViewById(R.id.tv_cancel);
        ImageView im_circle = pop_view.findViewById(R.id.im_circle);
        ImageView im_weixin = pop_view.findViewById(R.id.im_weixin);
        ImageView im_qq = pop_view.findViewById(R.id.im_qq);
        final PopWindows popWindows = new PopWindows(AircraftRecordDetailActivity.this, AircraftRecordDetailActivity.this, pop_view);
        popWindows.showPopWindowBottom();

        // Cancel only dismisses the popup, without sharing.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
                popWindows.cleanPopAlpha();
            }
        });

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result on to the share SDK, which needs it to finish callbacks from platforms
        // that return through an activity result.
        UMShareAPI.get(AircraftRecordDetailActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    //分享内容
    private void goShare(SHARE_MEDIA platform) {
        // Builds a web-link card with the app logo as thumbnail, a fixed link, title and
        // description, and sends it to the chosen platform; umShareListener reports the outcome.
        UMImage thumb = new UMImage(AircraftRecordDetailActivity.this, R.mipmap.icon_share_logo);
        String url = "https://m.share.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=app&utm_content=share";
        UMWeb web = new UMWeb(url);
        web.setTitle("\u5b9d\u5b9d\u53d1\u97f3\u5b66\u4e60\u8bad\u7ec3\u3002");
        web.setThumb(thumb);
        web.setDescription("\u5b9d\u5b9d\u6b63\u5728\u5b66\u8bf4\u8bdd\uff1f\u53d1\u97f3\u4e0d\u6e05\u6670\uff1f\u5feb\u6765\u8bd5\u8bd5\u53d1\u97f3\u8bad\u7ec3\u3002");

        new ShareAction(AircraftRecordDetailActivity.this).setPlatform(platform).withMedia(web).setCallback(umShareListener).share();

    }


    //社交分享监听器
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {


        }

        // Only records success; the toast waits for onResume, when this activity is in front
        // again.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            isSharedSucced = true;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // Failure and cancel are reported at once with a red toast, unlike success.
            ToastNewUtils.getInstance(AircraftRecordDetailActivity.this).showRedTextVerToast(AircraftRecordDetailActivity.this.getResources().getString(R.string.txt_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastNewUtils.getInstance(AircraftRecordDetailActivity.this).showRedTextVerToast(AircraftRecordDetailActivity.this.getResources().getString(R.string.txt_share_cancel));
        }
    };

}
