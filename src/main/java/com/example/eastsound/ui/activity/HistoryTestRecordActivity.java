/*
 * Shows the signed-in user's test history as a paged list, ten rows per request, through the same
 * page endpoint as the training history plus an extra trainModel parameter. initView builds the
 * list, the loading overlay and the listeners, and reads the saved user. onResume, pull-to-refresh
 * and load-more all call getHistoryRecord, which shares the page counter start with its callbacks.
 * Page 1 replaces the rows, later pages are appended, and a reply whose page no longer matches
 * start is dropped. Every row opens the test result screen, and a bus event can close this screen.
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
import com.example.eastsound.adapter.TrainTestRecordAdapter;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//测试的历史记录
public class HistoryTestRecordActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_title;
    private List<HistoryRecordBean.HistoryItemBean> dataList = new ArrayList<>();
    private TrainTestRecordAdapter trainRecordAdapter;
    private CustomSwipeRefreshLayout swipe_view;
    private RecyclerView recycler_view;
    /**
     * 1-based page for the next request. Refresh and onResume reset it to 1, and only an accepted
     * success raises it, so a failed page is asked for again.
     */
    private int start = 1;
    /**
     * Null when no user is saved, and getHistoryRecord then sends nothing.
     */
    private LoginUserBean dataBean;
    /**
     * Visible from creation until the first reply; while it is visible, requests pass needLoading
     * as false.
     */
    private View include_page_loading;
    AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_test_record);
        initView();
    }

    /**
     * Infinite 1500 ms animators. They stop when a request callback or onDestroy cancels the set.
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


        animatorSet = new AnimatorSet();  //组合动画
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animators); //设置动画
        animatorSet.start(); //启动
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("历史测试记录");
        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView imBottomShadow = findViewById(R.id.im_bottom_shadow);
        ImageView imTopLogo = findViewById(R.id.im_top_logo);
        // Shown before the first request so that request sees it visible.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(imBottomShadow, imTopLogo);

        swipe_view = findViewById(R.id.swipe_view);
        //列表
        recycler_view = findViewById(R.id.recycler_view);
        //列表布局
        LinearLayoutManager funnyLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(funnyLayoutManager);
        //列表适配器
        trainRecordAdapter = new TrainTestRecordAdapter(dataList);
        // The adapter shows this in place of rows while dataList is empty.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_test_history, null);
        trainRecordAdapter.setEmptyView(emptyView);
        recycler_view.setAdapter(trainRecordAdapter);


        // Read only once, here; a missing or empty value leaves dataBean null and the list is
        // never fetched.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(user, LoginUserBean.class);
        }

        // Starts over at page 1, and the success handler clears the old rows first.
        swipe_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                start = 1;
                getHistoryRecord();
            }
        });

        trainRecordAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Relies on start already pointing at the next page after the last success.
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

                // Every row, whatever its type, opens the same result screen keyed by
                // report_train_id.
                Intent intent = new Intent(HistoryTestRecordActivity.this, TestResultActivity.class);
                intent.putExtra("report_train_id", dataBean.getReport_train_id());
                startActivity(intent);

            }
        });

        swipe_view.setEnabled(true);
        initSwipConflict();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first load happens here, not in onCreate, and every return to the screen reloads
        // page 1.
        start = 1;
        getHistoryRecord();
    }

    @Override
    protected void onDestroy() {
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
                // If the first attached row's top is at or below the list edge, pull-to-refresh is
                // enabled; a negative value means the list is scrolled, so refresh is off. No rows
                // counts as 0.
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
        if (dataBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("start", start + "");
        // Captured so the callbacks can detect that start moved while the request was out.
        final int requestStart = start;
        map.put("limit", "10");
        map.put("user_id", dataBean.getUser_id());
        // The only parameter added on top of those the training history request sends to the same
        // endpoint.
        map.put("trainModel", "4");
        boolean needLoading = include_page_loading.getVisibility() != View.VISIBLE;
        ApiEngine.getInstance().getTrainHistoryPage(map).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<HistoryRecordBean>(this, needLoading) {
            @Override
            public void onSuccess(HistoryRecordBean historyRecordBean) {

                include_page_loading.setVisibility(View.GONE);
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }

                // Stale reply: say a load-more for page 2 is pending when a refresh sets start to
                // 1. When it arrives, 2 != 1, so its rows are discarded and only the load-more
                // footer is closed.
                if (requestStart != start) {
                    if (requestStart != 1) {
                        trainRecordAdapter.getLoadMoreModule().loadMoreComplete();
                    }
                    return;
                }

                // Page 1 replaces the list; later pages are appended after the footer is closed.
                if (start == 1) {
                    dataList.clear();
                    swipe_view.setRefreshing(false);
                } else {
                    trainRecordAdapter.getLoadMoreModule().loadMoreComplete();
                }
                if (historyRecordBean.isHasNext()) {
                    trainRecordAdapter.getLoadMoreModule().setEnableLoadMore(true);
                } else {
                    trainRecordAdapter.getLoadMoreModule().setEnableLoadMore(false);

                }
                // Raised before the rows are added: after page 1, start is 2, so the next
                // load-more asks for page 2.
                start++;

                dataList.addAll(historyRecordBean.getResult());
                trainRecordAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String errorMessage, String errorCode) {
                // Uses requestStart so the spinner or footer opened by this request is the one
                // closed; start stays where it was, so the page can be retried.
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

                // Only this code brings up the network dialog, on the activity currently in front.
                if (errorCode.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Runs on the main thread for String events on the bus. "finishTestResult" also closes this
     * screen; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadEventBus(String eventBusBean) {
        if (eventBusBean.equals("finishTestResult")) {
            finish();
        }
    }
}
