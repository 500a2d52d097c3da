/*
 * Shows the signed-in user's training history as a paged list, filled from the server ten rows at
 * a time. initView builds the list, the loading overlay and the listeners, and reads the saved
 * user. onResume, pull-to-refresh and the adapter's load-more hook all call getHistoryRecord,
 * which shares the page counter start with its callbacks. A page-1 result replaces the rows, a
 * later page is appended, start then advances, and a reply whose page no longer matches start is
 * dropped. Tapping a row opens a report screen chosen from the row's type and name.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.CustomLoadMoreView;
import com.example.eastsound.adapter.TrainRecordAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.HistoryRecordBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.widget.CustomSwipeRefreshLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private List<HistoryRecordBean.HistoryItemBean> dataList = new ArrayList<>();
    private TrainRecordAdapter trainRecordAdapter;
    private CustomSwipeRefreshLayout swipe_view;
    private RecyclerView recycler_view;
    /**
     * 1-based page number for the next request. Refresh and onResume set it back to 1, and only an
     * accepted success raises it, so after a failed request the same page is asked for again.
     */
    private int start = 1;
    /**
     * Signed-in user parsed from saved JSON in initView; while it is null, getHistoryRecord sends
     * nothing.
     */
    private LoginUserBean dataBean;
    /**
     * Full-screen loading overlay, shown from creation until the first reply (success or error)
     * hides it. Its visibility also decides the needLoading flag for each request.
     */
    private View include_page_loading;
    /**
     * Holds the running overlay animation so the request callbacks and onDestroy can cancel it. It
     * is set to null after cancel so later callbacks skip it.
     */
    AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        initView();
    }

    /**
     * All three animators run together, each lasting 1500 ms and going from start value to middle
     * value and back with no end. The logo moves 0 → -100 → 0 px while the shadow scales to 0.7
     * wide and 0.85 tall and back, so with equal durations and a linear interpolator both reach
     * their middle values at the same moment.
     */
    private void startLoadingAnim(ImageView bottomShadowIv, ImageView topImage) {
        List<Animator> animators = new ArrayList<>();

        ObjectAnimator upDownAnim = ObjectAnimator.ofFloat(topImage, "translationY", 0f, -100f, 0f);//顶部图标先上移100像素，再回到原位
        upDownAnim.setDuration(1500);
        //设置动画重复次数，这里-1代表无限
        upDownAnim.setRepeatCount(-1);
        animators.add(upDownAnim);


        //底部阴影x轴缩小
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(bottomShadowIv, "scaleX", 1f, 0.7f, 1f);
        alphaAnim.setDuration(1500);
        alphaAnim.setRepeatCount(-1);
        animators.add(alphaAnim);
        //底部阴影y轴缩小
        ObjectAnimator alphaAnim1 = ObjectAnimator.ofFloat(bottomShadowIv, "scaleY", 1f, 0.85f, 1f);
        alphaAnim1.setDuration(1500);
        alphaAnim1.setRepeatCount(-1);
        animators.add(alphaAnim1);


        // The set is kept in a field because the repeating animators never finish on their own and
        // must be cancelled.
        animatorSet = new AnimatorSet();  //组合动画
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animators); //设置动画
        animatorSet.start(); //启动
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_train_record);

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView imBottomShadow = findViewById(R.id.im_bottom_shadow);
        ImageView imTopLogo = findViewById(R.id.im_top_logo);
        // The overlay is shown before any request, so the first call to getHistoryRecord sees it
        // visible and passes needLoading as false.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(imBottomShadow, imTopLogo);

        swipe_view = findViewById(R.id.swipe_view);
        //列表
        recycler_view = findViewById(R.id.recycler_view);
        //列表布局
        LinearLayoutManager funnyLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(funnyLayoutManager);
        //列表适配器
        trainRecordAdapter = new TrainRecordAdapter(dataList);
        // Inflated without a parent; the adapter shows it in place of rows while dataList is
        // empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_history, null);
        trainRecordAdapter.setEmptyView(emptyView);
        recycler_view.setAdapter(trainRecordAdapter);


        // The stored user is read only once, here. If it is missing or empty, dataBean stays null
        // and no page is ever requested from this screen.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(user, LoginUserBean.class);
        }

        // Pull-to-refresh starts over at page 1, and the success handler then clears the old rows
        // before adding the new ones.
        swipe_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                start = 1;
                getHistoryRecord();
            }
        });

        trainRecordAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Load-more leaves start alone, because the previous success already pointed it at the
        // next page.
        trainRecordAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getHistoryRecord();
            }
        });

        trainRecordAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                HistoryRecordBean.HistoryItemBean dataBean = (HistoryRecordBean.HistoryItemBean) adapter.getItem(position);
                // Routing by row type. "0" and "1" share one detail screen and pass the id as
                // reportId, as does the final fallback. The other branches pass it as
                // report_train_id together with train_model "0", and "7" and "8" share one screen
                // that tells them apart by the type extra.
                if (dataBean.getType().equals("0") || dataBean.getType().equals("1")) {
                    Intent intent = new Intent(HistoryRecordActivity.this, TrainRecordDetailActivity.class);
                    intent.putExtra("reportId", dataBean.getReport_train_id());
                    startActivity(intent);
                } else if (dataBean.getType().equals("4")) {//逻辑记忆
                    Intent intent = new Intent(HistoryRecordActivity.this, LogicalTrainRecordActivity.class);
                    intent.putExtra("report_train_id", dataBean.getReport_train_id());
                    intent.putExtra("train_model", "0");
                    startActivity(intent);
                } else if (dataBean.getType().equals("5")) {//场景记忆
                    Intent intent = new Intent(HistoryRecordActivity.this, SceneRecordDetailActivity.class);
                    intent.putExtra("report_train_id", dataBean.getReport_train_id());
                    intent.putExtra("train_model", "0");
                    startActivity(intent);
                } else if (dataBean.getType().equals("6")) {//按训练名称后缀区分报告页面
                    if (dataBean.getTrain_name().endsWith("-来侦查") || dataBean.getTrain_name().endsWith("-小报告") || dataBean.getTrain_name().endsWith("-找错误")) {//调查问询
                        Intent intent = new Intent(HistoryRecordActivity.this, InvestigationRecordActivity.class);
                        intent.putExtra("reportId", dataBean.getReport_train_id());
                        intent.putExtra("train_model", "0");
                        startActivity(intent);
                    } else if (dataBean.getTrain_name().endsWith("-新发现")) {
                        Intent intent = new Intent(HistoryRecordActivity.this, NewDiscoveryRecordActivity.class);
                        intent.putExtra("report_train_id", dataBean.getReport_train_id());
                        intent.putExtra("train_model", "0");
                        startActivity(intent);
                    } else if (dataBean.getTrain_name().endsWith("-画一画")) {
                        Intent intent = new Intent(HistoryRecordActivity.this, DrawRecordActivity.class);
                        intent.putExtra("report_train_id", dataBean.getReport_train_id());
                        intent.putExtra("train_model", "0");
                        startActivity(intent);
                    }
                } else if (dataBean.getType().equals("7")) {
                    Intent intent = new Intent(HistoryRecordActivity.this, PerceiveRecordDetailActivity.class);
                    intent.putExtra("report_train_id", dataBean.getReport_train_id());
                    intent.putExtra("train_model", "0");
                    intent.putExtra("type", "7");
                    startActivity(intent);
                } else if (dataBean.getType().equals("8")) {
                    Intent intent = new Intent(HistoryRecordActivity.this, PerceiveRecordDetailActivity.class);
                    intent.putExtra("report_train_id", dataBean.getReport_train_id());
                    intent.putExtra("train_model", "0");
                    intent.putExtra("type", "8");
                    startActivity(intent);
                } else if (dataBean.getType().equals("9")) {//找找那张牌
                    Intent intent = new Intent(HistoryRecordActivity.this, FindCardDetailActivity.class);
                    intent.putExtra("report_train_id", dataBean.getReport_train_id());
                    intent.putExtra("train_model", "0");
                    intent.putExtra("type", "9");
                    startActivity(intent);
                } else {
                    if (dataBean.getTrain_type().equals("1")) {//飞机驾驶训练
                        Intent intent = new Intent(HistoryRecordActivity.this, AircraftRecordDetailActivity.class);
                        intent.putExtra("reportId", dataBean.getReport_train_id());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(HistoryRecordActivity.this, BreathRecordDetailActivity.class);
                        intent.putExtra("reportId", dataBean.getReport_train_id());
                        startActivity(intent);

                    }
                }
            }
        });

        swipe_view.setEnabled(true);
        initSwipConflict();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to this screen reloads from page 1. This is also where the first load
        // happens, since onCreate only sets up views.
        start = 1;
        getHistoryRecord();
    }

    @Override
    protected void onDestroy() {
        // Stops the endless animation if no reply arrived before the screen closed.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    //列表不在顶部时禁用下拉刷新，避免滑动冲突
    private void initSwipConflict() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Top of the first attached row. A value of 0 or more means the list sits at its
                // top edge, so pull-to-refresh is allowed; a negative value means that row is
                // partly scrolled off, so refresh is turned off. An empty list counts as 0 and
                // keeps refresh on.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0)
                        ? 0 : recyclerView.getChildAt(0).getTop();
                swipe_view.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void getHistoryRecord() {
        // Without a user there is nothing to ask for, and the overlay and refresh spinner are left
        // as they are.
        if (dataBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("start", start + "");
        // Page this request was sent for, kept so the callbacks can tell whether start moved on
        // while the request was in flight.
        final int requestStart = start;
        map.put("limit", "10");
        map.put("user_id", dataBean.getUser_id());
        // This is false only while the page overlay is up, that is for the first request; after
        // that BaseObserver receives true.
        boolean needLoading = include_page_loading.getVisibility() != View.VISIBLE;
        ApiEngine.getInstance().getTrainHistoryPage(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<HistoryRecordBean>(this, needLoading) {
            @Override
            public void onSuccess(HistoryRecordBean historyRecordBean) {

                // Any reply ends the first-load state, even one that is dropped as stale below.
                include_page_loading.setVisibility(View.GONE);
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }

                // Stale reply: say a load-more is sent for page 3 and a pull-to-refresh then sets
                // start to 1. When page 3 arrives, 3 != 1, so its rows are thrown away and only
                // the load-more footer is closed; a stale page-1 reply closes nothing.
                if (requestStart != start) {
                    if (requestStart != 1) {
                        trainRecordAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                    return;
                }

                // A page-1 result replaces the list; a later page is appended after the load-more
                // footer is closed.
                if (start == 1) {
                    dataList.clear();
                    swipe_view.setRefreshing(false);
                } else {
                    trainRecordAdapter.getLoadMoreModule().loadMoreComplete();
                }
                // Whether another page exists comes from the server flag alone, not from how many
                // rows arrived.
                if (historyRecordBean.isHasNext()) {
                    trainRecordAdapter.getLoadMoreModule().setEnableLoadMore(true);
                } else {
                    trainRecordAdapter.getLoadMoreModule().setEnableLoadMore(false);

                }
                // Advanced before the rows are added, so the next load-more asks for the following
                // page: once page 1 is shown, start is 2.
                start++;

                dataList.addAll(historyRecordBean.getResult());
                trainRecordAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String errorMessage, String errorCode) {
                // Uses requestStart, not start, so the spinner or footer that this request opened
                // is the one closed. start is left unchanged, so the next load-more retries the
                // same page.
                if (requestStart == 1) {
                    swipe_view.setRefreshing(false);
                } else {
                    trainRecordAdapter.getLoadMoreModule().loadMoreComplete();
                }
                include_page_loading.setVisibility(View.GONE);
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }

                // Only this error code raises the network dialog, shown on whichever activity is
                // in front; other errors show nothing here.
                if (errorCode.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
