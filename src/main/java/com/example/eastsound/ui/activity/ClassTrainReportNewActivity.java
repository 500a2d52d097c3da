/*
 * Shows the signed-in user's training reports in two tabs, a daily list and a weekly list, each
 * filled page by page from the API through RxJava calls observed on the main thread. initView
 * builds both lists, starts the full-page loading animation and fires the first week and day
 * requests; the day request's callbacks hide that overlay. Paging state lives in two counters,
 * weekStart and start, which the success callbacks advance and which the today-report button
 * resets so the day list reloads from page 1. Clicking a row opens a day or week detail screen.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.CustomLoadMoreView;
import com.example.eastsound.adapter.ReportDayAdapter;
import com.example.eastsound.adapter.ReportWeekAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.TrainReportBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassTrainReportNewActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView rv_day, rv_week;
    private TextView tv_day, tv_week, tv_get_today_report;
    private View view_day, view_week;
    private RelativeLayout rl_back, rl_day, rl_week;
    private TextView tv_title;
    /**
     * Day rows, changed in place and then announced with notifyDataSetChanged; page 1 clears it,
     * later pages append to it.
     */
    private List<TrainReportBean.TrainReportItemBean> listDay = new ArrayList<>();
    /**
     * Week periods as strings, each later passed to the detail screen as "period"; every page is
     * appended.
     */
    private List<String> listWeek = new ArrayList<>();
    private ReportDayAdapter reportDayAdapter;
    private ReportWeekAdapter reportWeekAdapter;
    /**
     * Next page index for the weekly endpoint, counted from 0 and raised by one on every non-null
     * reply.
     */
    private int weekStart = 0;
    /**
     * Next page index for the daily endpoint, counted from 1; it also marks which reply is
     * current, since a reply whose page differs from it is dropped.
     */
    private int start = 1;
    private LoginUserBean dataBean;
    private View include_page_loading;
    /**
     * Held so the callbacks and onDestroy can cancel the endless loading animation; nulling it
     * afterwards turns later cancel checks into no-ops.
     */
    AnimatorSet animatorSet;//组合动画

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_report_new);
        // Without a stored user, dataBean stays null and every request method returns early; the
        // day list hides the loading overlay before it returns.
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(userStr, LoginUserBean.class);
        }
        initView();

    }

    @Override
    protected void onDestroy() {
        // The set repeats forever, so it must be stopped here if no day reply has stopped it yet.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    /**
     * Three 1500 ms animators run together and repeat forever. The top logo moves 0 → -100 → 0 px
     * on Y while the bottom shadow scales to 70% width and 85% height and back. They keep running
     * until a day-report callback, a missing user or onDestroy cancels the set.
     */
    private void startLoadingAnim(ImageView iv_loading_bottom, ImageView iv_loading_top) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(iv_loading_top, "translationY", 0f, -100f, 0f);
        moveIn.setDuration(1500);
        moveIn.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(moveIn);

        ObjectAnimator scaleIv_loading_bottomX = ObjectAnimator.ofFloat(iv_loading_bottom, "scaleX", 1f, 0.7f, 1f);
        scaleIv_loading_bottomX.setDuration(1500);
        scaleIv_loading_bottomX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(scaleIv_loading_bottomX);

        ObjectAnimator scaleIv_loading_bottomY = ObjectAnimator.ofFloat(iv_loading_bottom, "scaleY", 1f, 0.85f, 1f);
        scaleIv_loading_bottomY.setDuration(1500);
        scaleIv_loading_bottomY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(scaleIv_loading_bottomY);

        animatorSet = new AnimatorSet();//组合动画
        animatorSet.setInterpolator(new LinearInterpolator());//设置插值器
        animatorSet.playTogether(animatorList);//设置动画
        animatorSet.start();//启动
    }

    /**
     * Binds views and click handlers, sets up both lists and their load-more hooks, opens on the
     * daily tab and issues the first week and day requests.
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_my_training_report);
        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView iv_loading_bottom = (ImageView) findViewById(R.id.im_bottom_shadow);
        ImageView iv_loading_top = (ImageView) findViewById(R.id.im_top_logo);
        // Overlay is shown before any request; getDateTrainReport reads its visibility to choose
        // the observer flag.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(iv_loading_bottom, iv_loading_top);
        include_page_loading.setOnClickListener(this);

        rl_day = (RelativeLayout) findViewById(R.id.rl_day);
        rl_day.setOnClickListener(this);
        tv_day = (TextView) findViewById(R.id.tv_day);
        view_day = findViewById(R.id.view_day);

        rl_week = (RelativeLayout) findViewById(R.id.rl_week);
        rl_week.setOnClickListener(this);
        tv_week = (TextView) findViewById(R.id.tv_week);
        view_week = findViewById(R.id.view_week);

        tv_get_today_report = (TextView) findViewById(R.id.tv_get_today_report);
        tv_get_today_report.setOnClickListener(this);

        LayoutInflater minflaer = LayoutInflater.from(this);
        // Each adapter gets its own inflated empty view because an Android view can have only one
        // parent.
        View empty_view = minflaer.inflate(R.layout.include_empty_report,null);
        rv_day = (RecyclerView) findViewById(R.id.rv_day);
        rv_day.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reportDayAdapter = new ReportDayAdapter(listDay);
        reportDayAdapter.setEmptyView(empty_view);
        rv_day.setAdapter(reportDayAdapter);
        reportDayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TrainReportBean.TrainReportItemBean reportBean = (TrainReportBean.TrainReportItemBean) adapter.getItem(position);
                Intent intent = new Intent(ClassTrainReportNewActivity.this, ReportDetailDayActivity.class);
                // Forwards the flag this screen was started with, false if it is absent.
                intent.putExtra("isHasTeacher", getIntent().getBooleanExtra("isHasTeacher", false));
                // Concatenation turns the id into the string extra the detail screen receives.
                intent.putExtra("reportId", reportBean.getId() + "");
                startActivity(intent);
            }
        });

        // Reaching the end of the list requests the page currently held in start.
        reportDayAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getDateTrainReport();
            }
        });

        rv_week = (RecyclerView) findViewById(R.id.rv_week);
        rv_week.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reportWeekAdapter = new ReportWeekAdapter(listWeek);
        View empty_view_week = minflaer.inflate(R.layout.include_empty_report,null);
        reportWeekAdapter.setEmptyView(empty_view_week);
        rv_week.setAdapter(reportWeekAdapter);
        reportWeekAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String period = (String) adapter.getItem(position);
                Intent intent = new Intent(ClassTrainReportNewActivity.this, ReportDetailWeekActivity.class);
                intent.putExtra("period", period);
                startActivity(intent);
            }
        });
        // Only the weekly list uses the custom load-more footer.
        reportWeekAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        reportWeekAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getWeekData();
            }
        });
        // Same steps as a click on the daily tab, so the screen opens with that tab selected.
        hintView();
        tv_get_today_report.setVisibility(View.VISIBLE);
        tv_day.setTextColor(Color.parseColor("#42270C"));
        view_day.setVisibility(View.VISIBLE);
        rv_day.setVisibility(View.VISIBLE);
        getWeekData();
        start = 1;
        getDateTrainReport();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Requests up to 10 week periods from page weekStart. Example: the first call sends start=0; a
     * reply of 10 items keeps load-more on and moves weekStart to 1; a later reply of 4 items
     * turns load-more off.
     */
    private void getWeekData() {
        if (dataBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("start", weekStart + "");
        params.put("limit", "10");
        params.put("userId", dataBean.getUser_id());
        ApiEngine.getInstance().getNatureweek(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<List<String>>(this, false) {
                    @Override
                    public void onSuccess(List<String> bean) {
                        // A null reply leaves both the list and weekStart unchanged.
                        if (bean != null) {
                            // Only load-more pages (weekStart above 0) have a footer spinner to
                            // finish.
                            if (weekStart != 0) {
                                reportWeekAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            if(bean.size() <10){
                                reportWeekAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            }else{
                                reportWeekAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            }

                            weekStart = weekStart + 1;
                            listWeek.addAll(bean);
                            reportWeekAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        if (weekStart != 0) {
                            reportWeekAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // Code -105 opens the network error dialog on whichever activity is
                        // current; other errors show nothing here.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Fetches daily reports for page start, 10 per page. Trace: initView sends page 1, success
     * clears the list, appends, and sets start to 2; scrolling then sends page 2. If the
     * today-report button resets start to 1 while page 2 is in flight, the page-2 reply fails the
     * page check and only closes its footer.
     */
    private void getDateTrainReport() {
        if (dataBean == null) {
            include_page_loading.setVisibility(View.GONE);
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Captures the requested page so the callbacks can compare it with start when the reply
        // comes back.
        final int page = start;
        params.put("start", page + "");
        params.put("limit", "10");
        params.put("user_id", dataBean.getUser_id());
        params.put("user_type", "0");
        // False on the first load while the full-page overlay is up, true for later pages and
        // reloads.
        boolean showLoading = !(include_page_loading.getVisibility() == View.VISIBLE);
        ApiEngine.getInstance().getDateTrainReportPage(params).
                subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<TrainReportBean>(this, showLoading) {
                    @Override
                    public void onSuccess(TrainReportBean bean) {
                        // Any reply, outdated or not, ends the first-load overlay.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // A reply for a page other than the one now expected is outdated.
                        if (page != start) {
                            if (page != 1) {
                                reportDayAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            return;
                        }
                        // Page 1 replaces the list; later pages finish their footer spinner first.
                        if (page == 1) {
                            listDay.clear();
                        } else {
                            reportDayAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // The server's hasNext flag, not the item count, decides whether more
                        // pages can be requested.
                        if (bean.isHasNext()) {
                            reportDayAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        } else {
                            reportDayAdapter.getLoadMoreModule().setEnableLoadMore(false);
                        }
                        // start advances only on an accepted reply, so a failed page is asked for
                        // again with the same index.
                        start = start + 1;
                        listDay.addAll(bean.getResult());
                        reportDayAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Page 1 has no footer spinner; an error leaves start unchanged.
                        if (page != 1) {
                            reportDayAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Sends the user id to the today-report endpoint. Apart from the -105 network error, every
     * outcome restarts the day list at page 1 so the result shows up; code 40005 also shows a red
     * toast saying there has been no practice today.
     */
    private void getTodayReport() {
        if (dataBean == null) {
            return;
        }
        Map<String, String> params = new HashMap();
        params.put("user_id", dataBean.getUser_id());
        ApiEngine.getInstance().getTodayReport(params).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).
                subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object bean) {
                        start = 1;
                        getDateTrainReport();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else if (code.equals("40005")) {
                            ToastNewUtils.getInstance(ClassTrainReportNewActivity.this).showRedTextVerToast("今日还没有练习哦");
                            start = 1;
                            getDateTrainReport();
                        } else {
                            start = 1;
                            getDateTrainReport();
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            // Tab switch: hintView grays both tabs and hides everything, then the chosen tab's
            // label, underline and list are shown; the today-report button belongs to the daily
            // tab only.
            case R.id.rl_day://每日
                hintView();
                tv_get_today_report.setVisibility(View.VISIBLE);
                tv_day.setTextColor(Color.parseColor("#42270C"));
                view_day.setVisibility(View.VISIBLE);
                rv_day.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_week://每周
                hintView();
                tv_week.setTextColor(Color.parseColor("#42270C"));
                view_week.setVisibility(View.VISIBLE);
                rv_week.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_get_today_report:
                // Set again inside getTodayReport's callbacks; setting it here also makes any day
                // page already in flight outdated at once.
                start = 1;//重新从第一页加载
                getTodayReport();
                break;
        }
    }

    /**
     * Resets both tabs to the unselected look: gray labels, and hidden underlines, lists and
     * today-report button.
     */
    private void hintView() {
        tv_day.setTextColor(Color.parseColor("#999999"));
        tv_week.setTextColor(Color.parseColor("#999999"));
        view_day.setVisibility(View.GONE);
        view_week.setVisibility(View.GONE);
        rv_day.setVisibility(View.GONE);
        rv_week.setVisibility(View.GONE);
        tv_get_today_report.setVisibility(View.GONE);

    }
}
