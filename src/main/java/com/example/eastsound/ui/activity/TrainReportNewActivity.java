/*
 * Shows a user's training reports in two tabs: a paged list of daily reports and a paged list of
 * week periods, each opening its own detail screen on tap. Opening the screen starts a looping
 * loading animation over the page, requests the first week page and asks for today's report.
 * Unless that answer is "-105", the first day page is requested next, and its arrival removes the
 * overlay. Each list pages with its own counter, weekStart from 0 and start from 1, advanced only
 * after a successful page. The "isWeek" extra picks the first tab, and switching tabs never
 * reloads.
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

public class TrainReportNewActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private View include_page_loading;
    private RelativeLayout rl_day;
    private TextView tv_day;
    private View view_day;
    private RelativeLayout rl_week;
    private TextView tv_week;
    private View view_week;
    private RecyclerView rv_day;
    private RecyclerView rv_week;
    private List<TrainReportBean.TrainReportItemBean> listDay = new ArrayList<>();
    private List<String> listWeek = new ArrayList<>();
    private ReportDayAdapter reportDayAdapter;
    private ReportWeekAdapter reportWeekAdapter;
    private LoginUserBean dataBean;
    /**
     * Index of the next week page; it starts at 0 and goes up after each non-null response.
     */
    private int weekStart = 0;
    /**
     * Number of the next day page, counted from 1. getTodayReport sets it back to 1 so the next
     * day response replaces the list instead of appending to it.
     */
    private int start = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_report_new);
        // Read before initView because initView fires the first requests, which all need dataBean
        // and return early without it.
        String dataBeanStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(dataBeanStr)){
            Gson gson = new Gson();
            dataBean = gson.fromJson(dataBeanStr, LoginUserBean.class);
        }
        initView();
    }

    /**
     * The running loading animation. It is cancelled and set to null once the overlay is hidden or
     * the screen is destroyed, and the null checks stop a second cancel.
     */
    AnimatorSet animatorSet;
    /**
     * 开启动画
     */
    private void startLoadingAnim(ImageView im_bottom_shadow,ImageView im_top_logo) {
        //属性动画集合
        List<Animator> animators = new ArrayList<>();
        //logo上下移动
        ObjectAnimator logoUpAnimator = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0, -100, 0);
        // One 1.5 s cycle takes the logo 100 px up and back. All three animators share this
        // duration and repeat forever, so logo and shadow stay in step.
        logoUpAnimator.setDuration(1500);
        logoUpAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(logoUpAnimator);

        //阴影缩放动画
        ObjectAnimator bottomXAnimator = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleX", 1, 0.7f, 1);
        // The shadow reaches 70% width here and 85% height below at the same moment the logo is
        // highest, and both return together.
        bottomXAnimator.setDuration(1500);
        bottomXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(bottomXAnimator);

        ObjectAnimator bottomYAnimator = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleY", 1, 0.85f, 1);
        bottomYAnimator.setDuration(1500);
        bottomYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        animators.add(bottomYAnimator);

        //动画集合
        animatorSet = new AnimatorSet();
        // The linear interpolator gives every child the same even pace.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_my_training_report);

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = (ImageView) findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = (ImageView) findViewById(R.id.im_top_logo);
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow,im_top_logo);

        // The overlay gets this listener, which has no branch for its id, so taps on it are taken
        // without effect instead of reaching the tabs and lists below.
        include_page_loading.setOnClickListener(this);
        rl_day = findViewById(R.id.rl_day);
        rl_day.setOnClickListener(this);
        tv_day = findViewById(R.id.tv_day);
        view_day = findViewById(R.id.view_day);

        rl_week = findViewById(R.id.rl_week);
        rl_week.setOnClickListener(this);
        tv_week = findViewById(R.id.tv_week);
        view_week = findViewById(R.id.view_week);

        // Each adapter gets its own inflated empty layout, since one view cannot have two parents.
        View emptyDayView = LayoutInflater.from(this).inflate(R.layout.include_empty_report, null);
        rv_day = findViewById(R.id.rv_day);
        rv_day.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        reportDayAdapter = new ReportDayAdapter(listDay);
        reportDayAdapter.setEmptyView(emptyDayView);
        rv_day.setAdapter(reportDayAdapter);
        reportDayAdapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The day item's numeric id is passed as a string under "reportId".
                TrainReportBean.TrainReportItemBean trainReportItemBean = (TrainReportBean.TrainReportItemBean) adapter.getItem(position);
                Intent intent = new Intent(TrainReportNewActivity.this,ReportDetailDayActivity.class);
                intent.putExtra("reportId",""+trainReportItemBean.getId());
                startActivity(intent);
            }
        });
        reportDayAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Scrolling to the end of the day list requests the page numbered by start; the load-more
        // view then waits for loadMoreComplete from that response.
        reportDayAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                getDateTrainReport();
            }
        });


        rv_week = findViewById(R.id.rv_week);
        rv_week.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        reportWeekAdapter = new ReportWeekAdapter(listWeek);
        View emptyWeekView = LayoutInflater.from(this).inflate(R.layout.include_empty_report, null);
        reportWeekAdapter.setEmptyView(emptyWeekView);
        rv_week.setAdapter(reportWeekAdapter);
        reportWeekAdapter.setOnItemClickListener(new OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Week items are plain period strings, passed unchanged as the "period" extra.
                String period = (String) adapter.getItem(position);
                Intent intent = new Intent(TrainReportNewActivity.this, ReportDetailWeekActivity.class);
                intent.putExtra("period",period);
                startActivity(intent);
            }
        });
        reportWeekAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        reportWeekAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener(){
            @Override
            public void onLoadMore() {
                getWeekData();
            }
        });
        // hintView first resets both tabs, then only the chosen one is highlighted and shown. Both
        // lists are still loaded whichever tab is chosen.
        boolean isWeek = getIntent().getBooleanExtra("isWeek", false);
        hintView();
        if (isWeek) {
            tv_week.setTextColor(Color.parseColor("#42270C"));
            view_week.setVisibility(View.VISIBLE);
            rv_week.setVisibility(View.VISIBLE);

        } else {
            tv_day.setTextColor(Color.parseColor("#42270C"));
            view_day.setVisibility(View.VISIBLE);
            rv_day.setVisibility(View.VISIBLE);
        }
        // The week list loads on its own, while the day list waits for the today response, whose
        // callback starts the first day page.
        getWeekData();
        getTodayReport();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // Stops the endless animation if the screen closes before any day response has hidden the
        // overlay.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    /**
     * Used where no day request will follow, since only a day response would otherwise remove the
     * overlay and stop its animation.
     */
    private void hidePageLoading() {
        include_page_loading.setVisibility(View.GONE);
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    /**
     * 获取周训练数据
     */
    private void getWeekData(){
        // Without a logged-in user no request is sent, and the week tab keeps its empty view.
        if (dataBean == null) {
            return;
        }
        Map map = new HashMap();
        // The week endpoint is paged by index and takes "userId", while the day endpoint below
        // takes "user_id".
        map.put("start", weekStart + "");
        map.put("limit", "10");
        map.put("userId", dataBean.getUser_id());

        ApiEngine.getInstance().getNatureweek(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<String>>(this, false) {
                    @Override
                    public void onSuccess(List<String> data) {
                        if (data != null) {
                            // loadMoreComplete is only for requests started by load-more; the
                            // first page, at weekStart 0, comes from initView.
                            if (weekStart != 0){
                                reportWeekAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // A page shorter than the limit of 10 ends paging. For example, 10
                            // items keep load-more on and move weekStart to 1, then 4 items turn
                            // it off with weekStart at 2. Null data changes nothing, so the same
                            // index is asked for again.
                            if (data.size() < 10){
                                reportWeekAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            }else{
                                reportWeekAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            }
                            weekStart++;
                            // Pages are only appended; nothing in this class clears listWeek.
                            listWeek.addAll(data);
                            reportWeekAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // A failed load-more is closed so the list can be scrolled to again.
                        // weekStart is unchanged, so the retry asks for the same page.
                        if (weekStart != 0){
                            reportWeekAdapter.getLoadMoreModule().loadMoreComplete();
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
     * 日训练数据
     */
    private void getDateTrainReport(){
        if (dataBean == null) {
            return;
        }
        Map map = new HashMap();
        map.put("start", start + "");
        map.put("limit", "10");
        map.put("user_id", dataBean.getUser_id());
        map.put("user_type", "0");

        // While the full-page overlay is visible it already shows progress, so the observer's flag
        // is true only once the overlay is gone, as on load-more.
        boolean showLoading = (include_page_loading.getVisibility() != View.VISIBLE);
        ApiEngine.getInstance().getDateTrainReportPage(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TrainReportBean>(this, showLoading) {
                    @Override
                    public void onSuccess(TrainReportBean trainReportBean) {
                        // Same steps as hidePageLoading; the first day page is the response that
                        // ends the initial overlay.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet!=null){
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // Page 1 replaces the list, which matters when getTodayReport resets
                        // start. Later pages come from load-more and must close its progress view.
                        if (start == 1){
                            listDay.clear();
                        }else{
                            reportDayAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // The server's hasNext, not the page size, decides whether more day pages
                        // can be loaded.
                        if (trainReportBean.isHasNext()){
                            reportDayAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        }else{
                            reportDayAdapter.getLoadMoreModule().setEnableLoadMore(false);
                        }
                        // For example, start 1 loads, clears, appends and moves to 2, and the next
                        // load-more sends "2".
                        start++;
                        listDay.addAll(trainReportBean.getResult());
                        reportDayAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // start is not advanced on failure, so scrolling again retries the same
                        // page. The overlay is still removed, so a failed first load does not
                        // cover the screen.
                        if (start != 1){
                            reportDayAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet!=null){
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
     * 获取今日数据
     */
    private void getTodayReport() {
        // With no user, getDateTrainReport would also return early, so the overlay is removed here
        // instead of waiting for a day response.
        if (dataBean == null) {
            hidePageLoading();
            return;
        }
        Map map = new HashMap();
        map.put("user_id", dataBean.getUser_id());

        ApiEngine.getInstance().getTodayReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object o) {
                        // The body of the today response is ignored. Success, "40005" and any
                        // other code except "-105" all reset start to 1 and load the first day
                        // page. "40005" also shows a toast saying there is no practice today yet.
                        // On "-105" the loading view is hidden, the network dialog is shown and
                        // the day list is not requested.
                        start = 1;
                        getDateTrainReport();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        if (code.equals("-105")) {
                            hidePageLoading();
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else if (code.equals("40005")) {
                            ToastNewUtils.getInstance(TrainReportNewActivity.this)
                                    .showRedTextVerToast("今日还没有练习哦");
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
        // Each tab branch calls hintView before giving the tapped tab the active colour, underline
        // and list, so only one tab is shown at a time.
        int id = view.getId();
        if (id == R.id.rl_back) {
            finish();
        } else if (id == R.id.rl_day) {
            hintView();
            tv_day.setTextColor(Color.parseColor("#42270C"));
            view_day.setVisibility(View.VISIBLE);
            rv_day.setVisibility(View.VISIBLE);
        } else if (id == R.id.rl_week) {
            hintView();
            tv_week.setTextColor(Color.parseColor("#42270C"));
            view_week.setVisibility(View.VISIBLE);
            rv_week.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts both tabs in the inactive state (grey text, hidden underline, hidden list), which
     * callers then undo for a single tab.
     */
    private void hintView(){
        tv_day.setTextColor(Color.parseColor("#999999"));
        tv_week.setTextColor(Color.parseColor("#999999"));
        view_day.setVisibility(View.GONE);
        view_week.setVisibility(View.GONE);
        rv_day.setVisibility(View.GONE);
        rv_week.setVisibility(View.GONE);
    }
}
