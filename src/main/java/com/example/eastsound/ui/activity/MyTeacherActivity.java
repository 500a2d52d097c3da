/*
 * Lists the teachers returned for the signed-in student, ten per page, with pull-to-refresh,
 * load-more, a row tap that opens a detail screen and a per-row unbind action confirmed through a
 * dialog. The list is not loaded in onCreate. Instead, every onResume posts message 0 to mHandler,
 * which after 200 ms resets start to 1 and calls getTeacherPage, so the list reloads each time the
 * screen comes back to the front. getTeacherPage is the one loader shared by the handler, swipe
 * refresh, load-more and a successful unbind; it hides the loading overlay on its first reply and
 * tracks the next page in start. A scroll listener allows pull-to-refresh only while the list's
 * first visible row sits at the top.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.eastsound.adapter.MyTeacherAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.MyTeacherBean;
import com.example.eastsound.util.DialogUtils;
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

public class MyTeacherActivity extends BaseActivity implements View.OnClickListener {

    private MyTeacherAdapter myTeacherAdapter;
    private RelativeLayout rl_back;
    private TextView tv_title,tv_right;
    private RecyclerView recycler_view;
    private CustomSwipeRefreshLayout swipe_view;

    /**
     * Backing list given to the adapter. Loads clear or append to it and unbind removes from it,
     * and each change is followed by notifyDataSetChanged.
     */
    private List<MyTeacherBean.MyTeacherItemBean> dataList = new ArrayList<>();
    /**
     * The next page to request, starting at 1. Every refresh path resets it to 1, and only a
     * successful reply for the current page advances it.
     */
    private int start = 1;
    /**
     * Null when no user JSON is stored; loading and unbinding then do not call the server.
     */
    private LoginUserBean dataBean;

    // 数据初始化加载动画
    private View include_page_loading;
    /**
     * Non-null only while the loading animation runs; each place that stops it cancels and then
     * nulls it.
     */
    AnimatorSet animatorSet;

    /**
     * Created during field setup on the main thread, so handleMessage runs there. Only message 0
     * is acted on, and it restarts the list from page 1.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                start = 1;
                getTeacherPage();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher);
        initView();
    }

    private void startLoadingAnim(ImageView imBottomShadow, ImageView imTopLogo){
        List<Animator> animatorList = new ArrayList<>();

        // The logo rises 100 px and returns while its shadow narrows to 70% and flattens to 85%,
        // in 1500 ms cycles that repeat until the set is cancelled.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(imTopLogo,"translationY",0,-100,0);
        translationY.setDuration(1500);
        translationY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(translationY);

        ObjectAnimator animScaleX = ObjectAnimator.ofFloat(imBottomShadow,"scaleX",1,0.7f,1);
        animScaleX.setDuration(1500);
        animScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(animScaleX);

        ObjectAnimator animScaleY = ObjectAnimator.ofFloat(imBottomShadow,"scaleY",1,0.85F,1);
        animScaleY.setDuration(1500);
        animScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(animScaleY);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的老师");
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText("绑定老师");
        tv_right.setOnClickListener(this);

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);
        // Shown before any request, so the first getTeacherPage call sees it visible and skips the
        // observer's progress indicator.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow,im_top_logo);

        swipe_view = findViewById(R.id.swipe_view);
        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myTeacherAdapter = new MyTeacherAdapter(dataList);
        LayoutInflater mInflater = LayoutInflater.from(this);
        // The adapter shows this view in place of rows while dataList is empty.
        View noDataView = mInflater.inflate(R.layout.include_empty_teacher,null);
        myTeacherAdapter.setEmptyView(noDataView);
        recycler_view.setAdapter(myTeacherAdapter);

        // Parsed here, before onResume schedules the first load that reads dataBean.
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userStr)) {
            dataBean = new Gson().fromJson(userStr, LoginUserBean.class);
        }

        // Pull-to-refresh restarts from page 1; getTeacherPage clears the spinner in its page-1
        // success and error branches.
        swipe_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                start = 1;
                getTeacherPage();
            }
        });

        myTeacherAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // Load-more requests the page held in start, which the previous successful reply has
        // already advanced.
        myTeacherAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getTeacherPage();
            }
        });

        myTeacherAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyTeacherBean.MyTeacherItemBean itemBean = (MyTeacherBean.MyTeacherItemBean) adapter.getItem(position);
                Intent intent = new Intent(MyTeacherActivity.this, MyTeacherDetailActivity.class);
                intent.putExtra("MyTeacherItemBean",itemBean);
                startActivity(intent);
            }
        });
        // The adapter reports the tapped row's teacher id; nothing is sent to the server until the
        // dialog is confirmed.
        myTeacherAdapter.setUnbindClickListener(new MyTeacherAdapter.UnbindClickListener() {
            @Override
            public void unBindTeacher(String teacherId) {
                showUnbindTeacherDialog(teacherId);
            }
        });

        swipe_view.setEnabled(true);
        initSwipConflict();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first show, so this delayed message triggers the initial load;
        // each later resume reloads from page 1.
        mHandler.sendEmptyMessageDelayed(0,200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending reload message so getTeacherPage does not run after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
        if (animatorSet != null){
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    // Only allow pull-to-refresh while the list is scrolled to the top
    private void initSwipConflict() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // top stays 0 for an empty list, which leaves refresh enabled. A first visible
                // child scrolled partly off screen has a negative top, which disables refresh.
                int top = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    top = recyclerView.getChildAt(0).getTop();
                }

                swipe_view.setEnabled(top >= 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                Intent intent = new Intent(this, BindTeacherActivity.class);
                intent.putExtra("isFinish",true);
                startActivity(intent);
                break;

        }
    }

    /**
     * Only the confirm button acts here; the cancel callback does nothing.
     */
    private void showUnbindTeacherDialog(String teacherUserId) {
        DialogUtils.showUnbindTeacherDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                unbindTeacher(teacherUserId);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * On success, the row is removed locally and the list is reloaded from page 1.
     */
    private void unbindTeacher(String teacherUserId) {
        if (dataBean == null) {
            return;
        }
        // Identifies the teacher by the id the adapter passed and the student by the stored user
        // id.
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", teacherUserId);
        params.put("user_id", dataBean.getUser_id());

        ApiEngine.getInstance()
                .unBindTeacher(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object response) {
                        // Removes only the first row with a matching teacher id so the list
                        // changes at once, before the page-1 reload replaces it.
                        for (int i = 0; i < dataList.size(); i++) {
                            if (dataList.get(i).getTeacher_user_id().equals(teacherUserId)) {
                                dataList.remove(i);
                                break;
                            }
                        }
                        myTeacherAdapter.notifyDataSetChanged();
                        start = 1;
                        getTeacherPage();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // On failure the list is left as is; code -105 opens the network-error
                        // dialog on the current activity.
                        if (code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void getTeacherPage() {
        if (dataBean == null) {
            include_page_loading.setVisibility(View.GONE);
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // The page is captured when the call is made so the reply can be compared with start when
        // it arrives.
        final int page = start;
        params.put("start", page + "");
        params.put("limit", "10");
        params.put("studentId", dataBean.getUser_id());

        // While the overlay is showing it stands in for a progress indicator, so the observer
        // shows its own only on later calls.
        boolean showProgress = include_page_loading.getVisibility() != View.VISIBLE;

        ApiEngine.getInstance()
                .getTeacherPage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MyTeacherBean>(this, showProgress) {
                    @Override
                    public void onSuccess(MyTeacherBean response) {

                        // Any reply, including an outdated one, ends the first-load state.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null){
                            animatorSet.cancel();
                            animatorSet = null;
                        }

                        // A reply for a page other than the one now expected is outdated.
                        if (page != start) {
                            // For example, load-more sends page 2 and a pull-to-refresh then
                            // resets start to 1. The page-2 reply finds start at 1 and is dropped,
                            // only closing its load-more footer, while the page-1 reply is
                            // applied.
                            if (page != 1) {
                                myTeacherAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            return;
                        }

                        // Page 1 replaces the list and stops the refresh spinner; later pages
                        // close the load-more footer.
                        if (page == 1) {
                            dataList.clear();
                            swipe_view.setRefreshing(false);
                        } else {
                            myTeacherAdapter.getLoadMoreModule().loadMoreComplete();
                        }

                        // Paging follows the server's hasNext flag, not the number of rows
                        // returned.
                        if (response.isHasNext()) {
                            myTeacherAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        } else {
                            myTeacherAdapter.getLoadMoreModule().setEnableLoadMore(false);
                        }

                        // After the page-1 reply start is 2, so the next load-more asks for page
                        // 2.
                        start++;

                        dataList.addAll(response.getResult());
                        myTeacherAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String msg, String code) {
                        // The branch follows the failed request's page, not the current start.
                        // start is left unchanged, so a retry asks for the same page.
                        if (page == 1) {
                            swipe_view.setRefreshing(false);
                        } else {
                            myTeacherAdapter.getLoadMoreModule().loadMoreComplete();
                        }

                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null){
                            animatorSet.cancel();
                            animatorSet = null;
                        }

                        if (code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
