/*
 * Shows one saved training report whose title is the skill-volume string. initView binds the
 * views, reads the logged-in user that was saved as JSON, and requests the report named by the
 * reportId and work_type extras. The response arrives on the main thread, where setData fills the
 * labels and two ProductProgressBar gauges: loudness on a 0–100 dB scale and duration on a 0–30 s
 * scale. Each gauge gets a tip and a colour from where its value falls against a normal range. Two
 * small layouts per gauge mark the ends of that range and are moved into place once the views have
 * been measured.
 */
package com.example.eastsound.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.WorkBreathReportBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.widget.ProductProgressBar;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

    public class WorkAircraftRecordDetailActivity extends BaseActivity implements View.OnClickListener {
        /**
         * Holds the logged-in user parsed in initView. It stays null when nothing is stored under
         * "user", and in that case no report is requested.
         */
        private LoginUserBean dataBean;

        private RelativeLayout rl_back;
        private TextView tv_title;

        private TextView tv_train_title;
        private TextView tv_date;        //日期时间
        private TextView tv_height;       //训练高度
        private TextView tv_train_times;       //训练时长
        private TextView tv_volume_start;
        private TextView tv_volume_end;
        private LinearLayout ll_volume_one;
        private LinearLayout ll_volume_two;
        private TextView tv_times_start;
        private TextView tv_times_end;
        private LinearLayout ll_times_one;
        private LinearLayout ll_times_two;

        /**
         * pb_volume_progressbar shows loudness with a max of 100 and the unit dB.
         * product_progress_view shows duration with a max of 30 and the unit s, and its measured
         * width is used to place every range marker, including the volume ones.
         */
        private ProductProgressBar pb_volume_progressbar;
        private ProductProgressBar product_progress_view;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_work_aircraft_record_detail);
            initView();
        }

        /**
         * 初始化view
         */
        private void initView() {
            rl_back = (RelativeLayout) findViewById(R.id.rl_back);
            rl_back.setOnClickListener(this);
            tv_title = (TextView) findViewById(R.id.tv_title);
            tv_title.setText(R.string.txt_record_detail);
            tv_train_title = (TextView) findViewById(R.id.tv_train_title);
            tv_train_title.setText(R.string.txt_skill_volume);
            tv_date = (TextView) findViewById(R.id.tv_date);
            tv_height = (TextView) findViewById(R.id.tv_height);
            tv_train_times = (TextView) findViewById(R.id.tv_train_times);
            tv_volume_start = (TextView) findViewById(R.id.tv_volume_start);
            tv_volume_end = (TextView) findViewById(R.id.tv_volume_end);
            tv_times_start = (TextView) findViewById(R.id.tv_times_start);
            tv_times_end = (TextView) findViewById(R.id.tv_times_end);
            product_progress_view = (ProductProgressBar) findViewById(R.id.product_progress_view);
            ll_times_one = (LinearLayout) findViewById(R.id.ll_times_one);
            ll_times_two = (LinearLayout) findViewById(R.id.ll_times_two);

            pb_volume_progressbar = (ProductProgressBar) findViewById(R.id.pb_volume_progressbar);
            ll_volume_one = (LinearLayout) findViewById(R.id.ll_volume_one);
            ll_volume_two = (LinearLayout) findViewById(R.id.ll_volume_two);

            // The user is stored as a JSON string. Gson maps it to LoginUserBean only when that
            // string is non-empty.
            String userStr = SharedPreferencesUtil.getInstance().getString("user");
            if (!TextUtils.isEmpty(userStr)) {
                Gson gson = new Gson();
                dataBean = gson.fromJson(userStr, LoginUserBean.class);
            }
            // Both extras are read from the launching Intent and either may be null. A null
            // reportId skips the request, so the views keep their layout defaults.
            getBreathReport(getIntent().getStringExtra("reportId"), getIntent().getStringExtra("work_type"));
        }


        /**
         * 获取任务报告数据
         */
        private void getBreathReport(String reportId, String workType) {
            // The report id and the user are both required because work_task_id and user_id are
            // sent together. work_type is put into the map even when it is null.
            if (reportId != null && dataBean != null) {
                Map<String, String> params = new HashMap<>();
                params.put("work_task_id", reportId);//参数
                params.put("work_type", workType);//参数
                params.put("user_id", dataBean.getUser_id());//参数
                // The request runs on the IO scheduler and its callbacks run on the main thread,
                // so setData can touch views directly.
                ApiEngine.getInstance().getWorkBreathReport(params)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<WorkBreathReportBean>(this, true) {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onSuccess(final WorkBreathReportBean data) {
                                setData(data);
                            }

                            // Only code -105 gives any feedback: a dialog on whichever activity
                            // MyActivityManager reports as current. Every other error is ignored
                            // and the screen stays unfilled.
                            @Override
                            public void onError(String msg, String code) {
                                if (code.equals("-105")) {//网络错误
                                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                                }
                            }
                        });
            }
        }

        /**
         * 设置界面数据
         *
         * @param data
         */
        private void setData(final WorkBreathReportBean data) {
            //显示界面
            tv_date.setText(data.getCreate_time());
            // The label shows voice_big multiplied by ten, so a voice_big of 5 reads as 50. The
            // gauge below uses the raw value.
            tv_height.setText(data.getVoice_big() * 10 + "");
            // train_long is a string of whole seconds, and Integer.parseInt throws
            // NumberFormatException if it is not numeric. changeTime then turns 75 into 01'15" for
            // the txt_train_times format.
            tv_train_times.setText(getString(R.string.txt_train_times, (changeTime(Integer.parseInt(data.getTrain_long())) + "")));

            // The tip compares raw voice_big with the normal range, which is inclusive at both
            // ends. With a range of 40 to 70, a value of 39 gets the low tip, 71 gets the high
            // tip, and 40 or 70 gets the keep-going tip.
            if (data.getVoice_big() < data.getNormal_volume().getVolume_start()) {
                pb_volume_progressbar.setTextTip("加把劲~");
            } else if (data.getVoice_big() > data.getNormal_volume().getVolume_end()) {
                pb_volume_progressbar.setTextTip("小声点~");
            } else {
                pb_volume_progressbar.setTextTip("继续保持哦!");
            }
            // The colour depends only on the lower bound. A value above the range end gets the
            // same colour as an in-range value; only values below the start get the second colour.
            if (data.getVoice_big() >= data.getNormal_volume().getVolume_start()) {
                pb_volume_progressbar.setProgressColor(-7157188);
            } else {
                pb_volume_progressbar.setProgressColor(-30819);
            }
            // A max of 100 matches the division by 100.0 used when placing the volume markers, so
            // each marker lines up with the progress it stands for.
            pb_volume_progressbar.setMaxProgress(100);
            pb_volume_progressbar.setUnitStr("dB");
            pb_volume_progressbar.setProgress(data.getVoice_big());

            tv_volume_start.setText(data.getNormal_volume().getVolume_start() + "dB");
            tv_volume_end.setText(data.getNormal_volume().getVolume_end() + "dB");
            // Deferred with post so that it runs after the pending layout pass, when the duration
            // gauge has a measured width. Read earlier, getMeasuredWidth returns 0 and the marker
            // would sit near the left edge.
            ll_volume_one.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) ll_volume_one.getLayoutParams();
                    // The left margin is the range start as a fraction of 100, times the duration
                    // gauge width, minus SizeUtil.dp2px of 1, then cast down to int. For example,
                    // a start of 40 on a 500 px bar gives 200 minus that offset.
                    params.leftMargin = (int) ((data.getNormal_volume().getVolume_start() / 100.0)
                            * product_progress_view.getMeasuredWidth() - SizeUtil.dp2px(ll_volume_one.getContext(), 1));
                    ll_volume_one.setLayoutParams(params);
                }
            });
            ll_volume_two.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) ll_volume_two.getLayoutParams();
                    params.leftMargin = (int) ((data.getNormal_volume().getVolume_end() / 100.0)
                            * product_progress_view.getMeasuredWidth() - SizeUtil.dp2px(ll_volume_two.getContext(), 1));
                    ll_volume_two.setLayoutParams(params);
                }
            });

            // train_long is parsed again for each comparison. The duration tip uses the same
            // three-way split against normal_duration, whose bounds are read through
            // getVolume_start and getVolume_end.
            if (Integer.parseInt(data.getTrain_long()) < data.getNormal_duration().getVolume_start()) {
                product_progress_view.setTextTip("加把劲~");
            } else if (Integer.parseInt(data.getTrain_long()) > data.getNormal_duration().getVolume_end()) {
                product_progress_view.setTextTip("不错！");
            } else {
                product_progress_view.setTextTip("继续保持!");
            }
            // As with volume, only reaching the range start switches to the first colour.
            if (Integer.parseInt(data.getTrain_long()) >= data.getNormal_duration().getVolume_start()) {
                product_progress_view.setProgressColor(-7157188);
            } else {
                product_progress_view.setProgressColor(-30819);
            }
            // The max is 30 seconds. A longer training still passes its full value to setProgress,
            // and how anything past the max is drawn is left to ProductProgressBar.
            product_progress_view.setMaxProgress(30);
            product_progress_view.setUnitStr("s");
            product_progress_view.setProgress(Integer.parseInt(data.getTrain_long()));

            tv_times_start.setText(data.getNormal_duration().getVolume_start() + "s");
            tv_times_end.setText(data.getNormal_duration().getVolume_end() + "s");
            // Duration markers divide by 30.0 to match the gauge max. A range end of 20 on a 600
            // px bar lands at 400 px minus the offset.
            ll_times_one.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) ll_times_one.getLayoutParams();
                    params.leftMargin = (int) ((data.getNormal_duration().getVolume_start() / 30.0)
                            * product_progress_view.getMeasuredWidth() - SizeUtil.dp2px(ll_times_one.getContext(), 1));
                    ll_times_one.setLayoutParams(params);
                }
            });
            ll_times_two.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams params =
                            (RelativeLayout.LayoutParams) ll_times_two.getLayoutParams();
                    params.leftMargin = (int) ((data.getNormal_duration().getVolume_end()/30.0)
                            * product_progress_view.getMeasuredWidth() - SizeUtil.dp2px(ll_times_two.getContext(), 1));
                    ll_times_two.setLayoutParams(params);
                }
            });

        }

        /**
         * Formats whole seconds as minutes'seconds" with each part padded to two digits. 5 gives
         * 00'05" and 605 gives 10'05". Minutes are not capped, so 6000 gives 100'00".
         */
        private String changeTime(int time) {
            int s = time % 60;
            int f = time / 60;
            String ss, ff;
            if (s > 9) {
                ss = "" + s;
            } else {
                ss = "0" + s;
            }
            if (f > 9) {
                ff = "" + f;
            } else {
                ff = "0" + f;
            }
            return ff + "'" + ss + "\"";
        }

        @Override
        public void onClick(View view) {
            // Only the back bar is handled, and it simply closes this screen.
            switch (view.getId()) {
                case R.id.rl_back:
                    finish();
                    break;
            }
        }
    }
