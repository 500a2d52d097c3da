/*
 * Shows a paged list of a student's homework for one teacher, loading ten items per page from the
 * server. onCreate reads the teacher id and an isComplete flag from the intent and wires up the
 * views. onResume and pull-to-refresh reset the page counter to 1 and fetch, and load-more fetches
 * the next page. Each response is checked against the shared page counter, so only the answer for
 * the current page changes the list the adapter shows. A full-screen loading view with a bouncing
 * logo stays up until the first response is handled, whether it succeeds or fails.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.CustomLoadMoreView;
import com.example.eastsound.adapter.HomeWorkListAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.HomeworkItemBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.widget.CustomSwipeRefreshLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//新的作业列表
public class HomeworkListNewActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private View include_page_loading;
    private CustomSwipeRefreshLayout swipe_view;
    private RecyclerView recycler_view;
    /**
     * Rows shown by the adapter, which receives this list when it is built. A page-1 success
     * clears it, and every accepted success appends to it and then calls notifyDataSetChanged.
     */
    private List<HomeworkItemBean.DataItemBean> dataList = new ArrayList<>();
    /**
     * Read from the intent, and false when absent. It is passed to the adapter, and when true,
     * tapping a row whose is_complete is "0" shows a toast instead of opening the homework.
     */
    private boolean isComplete;
    private String teacherId = "";
    /**
     * Next 1-based page to request. It is reset to 1 on resume and on pull-to-refresh, and goes up
     * by one only after a success for the page it named, so a failed page is requested again on
     * the next load-more.
     */
    private int start = 1;
    private HomeWorkListAdapter homeWorkListAdapter;
    /**
     * Logged-in user parsed from the "user" JSON in shared preferences. It stays null when nothing
     * is stored, and then getHomeworkList sends no request.
     */
    private LoginUserBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homework_list_new);
        teacherId = getIntent().getStringExtra("teacherId");
        isComplete = getIntent().getBooleanExtra("isComplete", false);
        initView();
    }

    /**
     * The running loading animation. It is cancelled and cleared when the first response is
     * handled or in onDestroy, and the null checks let both paths run in either order.
     */
    AnimatorSet animatorSet;

    //启动加载loading动画
    private void startLoadingAnim(ImageView im_bottom_shadow, ImageView im_top_logo) {
        //加载动画
        List<Animator> animatorList = new ArrayList<>();
        //1. logo上下跳动动画
        // Moves the logo up 100 px and back every 1500 ms; a repeat count of -1 makes it loop
        // until cancelled.
        ObjectAnimator rotationAni = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0, -100, 0);
        rotationAni.setDuration(1500);
        rotationAni.setRepeatCount(-1);
        animatorList.add(rotationAni);

        //2. 阴影缩放动画
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleX", 1.0f, 0.7f, 1.0f);
        scaleXAnim.setDuration(1500);
        scaleXAnim.setRepeatCount(-1);
        animatorList.add(scaleXAnim);

        //x轴缩小到0.7，y轴缩小到0.85
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleY", 1.0f, 0.85f, 1.0f);
        scaleYAnim.setDuration(1500);
        scaleYAnim.setRepeatCount(-1);
        animatorList.add(scaleYAnim);

        // Playing all three together under one linear interpolator keeps the logo and shadow in
        // step. Each animator repeats forever, so the set runs until cancel is called.
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_homework);

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);
        // The loading view is shown before the first fetch. getHomeworkList later reads its
        // visibility to decide the second argument it passes to the observer.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow, im_top_logo);


        swipe_view = findViewById(R.id.swipe_view);

        recycler_view = findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycler_view.setLayoutManager(linearLayoutManager);
        homeWorkListAdapter = new HomeWorkListAdapter(dataList);
        // Inflated without a parent and handed to the adapter as the view for an empty list.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_homework, null);
        homeWorkListAdapter.setEmptyView(emptyView);
        homeWorkListAdapter.setComplete(isComplete);
        recycler_view.setAdapter(homeWorkListAdapter);


        // Must run before the first getHomeworkList from onResume, which needs dataBean for the
        // studentId parameter.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            dataBean = new Gson().fromJson(user, LoginUserBean.class);
        }

        swipe_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Going back to page 1 makes the next accepted success clear the list rather than
                // append to it.
                start = 1;
                getHomeworkList();
            }
        });

        homeWorkListAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        homeWorkListAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // start already holds the next page here, because each success advanced it.
                getHomeworkList();
            }
        });

        homeWorkListAdapter.setAllClickListener(new HomeWorkListAdapter.AllClickListener() {
            @Override
            public void doClick(HomeworkItemBean.DataItemBean bean) {
                // In a completed list, items with is_complete "0" are blocked with an expiry
                // toast. Every other item opens CheckHomeworkActivity with its work_task_id, and
                // the row click listener below applies the same rule.
                if (isComplete && bean.getIs_complete().equals("0")) {
                    ToastNewUtils.getInstance(HomeworkListNewActivity.this)
                            .showRedTextVerToast("作业已经过期了，无法查看");
                } else {
                    Intent intent = new Intent(HomeworkListNewActivity.this, CheckHomeworkActivity.class);
                    intent.putExtra("work_task_id", bean.getWork_task_id());
                    startActivity(intent);
                }
            }
        });
        homeWorkListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item at the clicked position is taken from the adapter and cast to the
                // homework row type.
                HomeworkItemBean.DataItemBean bean = (HomeworkItemBean.DataItemBean) adapter.getItem(position);
                if (isComplete && bean.getIs_complete().equals("0")) {
                    ToastNewUtils.getInstance(HomeworkListNewActivity.this)
                            .showRedTextVerToast("作业已经过期了，无法查看");
                } else {
                    Intent intent = new Intent(HomeworkListNewActivity.this, CheckHomeworkActivity.class);
                    intent.putExtra("work_task_id", bean.getWork_task_id());
                    startActivity(intent);
                }
            }
        });


        //解决滑动冲突问题
        swipe_view.setEnabled(true);
        initSwipConflict();
    }

    private void initSwipConflict() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Top of the first visible child in pixels, measured from the list's top edge, or
                // 0 when there are no children. For example, after scrolling 40 px into the first
                // row its top is -40, so pull-to-refresh is off until the row's top is back at 0
                // or below the edge.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                // Keeps the refresh gesture from starting while the user is only scrolling back up
                // through the list.
                swipe_view.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground reloads from page 1, including coming back from
        // CheckHomeworkActivity.
        start = 1;
        getHomeworkList();
    }

    @Override
    protected void onDestroy() {
        // Stops the endless animation if the screen closes before any response arrived.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    private void getHomeworkList() {
        // With no logged-in user there is no student id, so no request is made.
        if (dataBean == null)
            return;
        Map<String, String> params = new HashMap<>();
        // The page number is captured so the callbacks can tell whether start moved while the
        // request was in flight.
        final int page = start;
        params.put("start", start + "");
        params.put("limit", "10");
        params.put("teacherId", teacherId);
        params.put("studentId", dataBean.getUser_id());


        ApiEngine.getInstance().getStudentWorkPage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<HomeworkItemBean>(HomeworkListNewActivity.this, include_page_loading.getVisibility() != View.VISIBLE) {
                    @Override
                    public void onSuccess(HomeworkItemBean bean) {
                        // A stale answer, because start changed after the request went out.
                        // Example: load-more asks for page 3, the user pulls to refresh so start
                        // becomes 1, and then page 3 returns; since 3 != 1, only the load-more
                        // footer is closed and the data is dropped. If two page-1 requests
                        // overlap, such as resume plus refresh, the first success raises start to
                        // 2 and the second is dropped without touching anything.
                        if (page != start) {
                            if (page != 1) {
                                homeWorkListAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            return;
                        }
                        // Hidden on any accepted success, and the animation is cancelled with it
                        // because it repeats forever.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // Page 1 replaces the list and ends the refresh spinner, while later pages
                        // only close the load-more footer.
                        if (start == 1) {
                            dataList.clear();
                            swipe_view.setRefreshing(false);
                        } else {
                            homeWorkListAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // The server's hasNext decides whether reaching the end of the list may
                        // trigger another load-more.
                        if (bean.isHasNext()) {
                            homeWorkListAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        } else {
                            homeWorkListAdapter.getLoadMoreModule().setEnableLoadMore(false);
                        }
                        // Advanced before appending, so the next load-more asks for the following
                        // page.
                        start++;
                        dataList.addAll(bean.getResult());
                        homeWorkListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Applies the same stale-response rule as onSuccess; start is not advanced
                        // on error.
                        if (page != start) {
                            if (page != 1) {
                                homeWorkListAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            return;
                        }
                        if (start == 1) {
                            swipe_view.setRefreshing(false);
                        } else {
                            homeWorkListAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // Code "-105" shows the network error dialog on whichever activity
                        // MyActivityManager reports as current. Other errors only clear the
                        // loading indicators.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

}
