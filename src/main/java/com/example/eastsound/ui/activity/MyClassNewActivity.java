/*
 * Shows the signed-in student's courses in two tabs: one for courses in progress and one for
 * finished courses. Each tab has its own adapter and list, and both load ten rows at a time from
 * the same course-page endpoint, with isEnd set to 0 or 1. onCreate parses the stored user JSON
 * into dataBean, then initView wires the tabs, adapters and load-more listeners and sends the
 * first request for each list. The in-progress list owns the full-screen loading overlay: its
 * first reply or error hides the overlay and cancels the bounce animation. While the overlay is
 * up, its requests skip the observer's own progress indicator. Tapping a row in either list opens
 * the detail screen with that row's bean as an extra.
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
import com.example.eastsound.adapter.MyClassNewAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.MyTeacherBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyClassNewActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_back;
    private TextView tv_title;

    /**
     * Each tab has a header row, a label whose color marks the selected tab, an underline view and
     * its own RecyclerView; hintView and onClick switch between these pairs.
     */
    private RelativeLayout rl_reading,rl_complete;
    private TextView tv_reading,tv_complete;
    private View view_reading,view_complete;
    private RecyclerView rv_reading,rv_complete;
    private MyClassNewAdapter myReadingAdapter,completeAdapter;
    /**
     * These are the backing lists given to the adapters when they are built. The paging callbacks
     * clear or append to these same lists and then notify the adapter, so the lists must not be
     * reassigned.
     */
    private List<MyTeacherBean.MyTeacherItemBean> listReading = new ArrayList<>(), listComplete = new ArrayList<>();

    /**
     * Stays null when no user JSON is stored, and both request methods then return without calling
     * the server.
     */
    private LoginUserBean dataBean;

    // 数据初始化加载动画
    private View include_page_loading;
    /**
     * Non-null only while the loading animation runs; every place that stops it cancels and then
     * nulls it, and the null checks rely on that.
     */
    AnimatorSet animatorSet;

    /**
     * Page counters for the two lists. The finished list starts at 0 and the in-progress list at
     * 1. Each is sent as the start parameter and advanced after every successful page, so
     * completeStart 0 also marks the finished list's first request.
     */
    private int completeStart = 0,start = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_new);
        // The user record is stored as JSON. It is parsed before initView because initView sends
        // the requests that read dataBean.
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userStr)) {
            dataBean = new Gson().fromJson(userStr, LoginUserBean.class);
        }
        initView();
    }

    /**
     * Moves the logo up 100 px and back while squashing its shadow to 70% width and 85% height and
     * back. All three run in 1500 ms cycles that repeat until the set is cancelled, and the linear
     * interpolator gives each property a constant rate between its keyframes.
     */
    private void startLoadingAnim(ImageView imBottomShadow, ImageView imTopLogo){
        List<Animator> animatorList = new ArrayList<>();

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

    private void initView(){
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我的课程");

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);
        // The overlay is made visible before any request, so the first getDateTrainReport call
        // sees it and runs without the observer's progress indicator.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow,im_top_logo);
        include_page_loading.setOnClickListener(this);

        rl_reading = findViewById(R.id.rl_reading);
        rl_reading.setOnClickListener(this);
        tv_reading = findViewById(R.id.tv_reading);
        view_reading = findViewById(R.id.view_reading);

        rl_complete = findViewById(R.id.rl_complete);
        rl_complete.setOnClickListener(this);
        tv_complete = findViewById(R.id.tv_complete);
        view_complete = findViewById(R.id.view_complete);

        LayoutInflater mInflater = LayoutInflater.from(this);
        // Inflated with no parent and given to the adapter, which shows it in place of rows while
        // the in-progress list is empty.
        View noDataView = mInflater.inflate(R.layout.include_empty_reading_class,null);

        rv_reading = findViewById(R.id.rv_reading);
        rv_reading.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myReadingAdapter = new MyClassNewAdapter(listReading);
        myReadingAdapter.setEmptyView(noDataView);
        rv_reading.setAdapter(myReadingAdapter);
        // Load-more on the in-progress list fetches the page numbered by start; the reply
        // callbacks then close or disable load-more.
        myReadingAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getDateTrainReport();
            }
        });
        myReadingAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row at the tapped position is passed to the detail screen under the key
                // MyTeacherItemBean; the finished list below does the same.
                MyTeacherBean.MyTeacherItemBean itemBean = (MyTeacherBean.MyTeacherItemBean) adapter.getItem(position);
                Intent intent = new Intent(MyClassNewActivity.this, MyClassDetailNewActivity.class);
                intent.putExtra("MyTeacherItemBean",itemBean);
                startActivity(intent);
            }
        });

        rv_complete = findViewById(R.id.rv_complete);
        rv_complete.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        completeAdapter = new MyClassNewAdapter(listComplete);
        View noDataView2 = mInflater.inflate(R.layout.include_empty_complete_class,null);
        completeAdapter.setEmptyView(noDataView2);
        rv_complete.setAdapter(completeAdapter);
        completeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyTeacherBean.MyTeacherItemBean itemBean = (MyTeacherBean.MyTeacherItemBean) adapter.getItem(position);
                Intent intent = new Intent(MyClassNewActivity.this, MyClassDetailNewActivity.class);
                intent.putExtra("MyTeacherItemBean",itemBean);
                startActivity(intent);
            }
        });

        // Only the finished list uses CustomLoadMoreView; the in-progress list keeps the adapter's
        // default footer.
        completeAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        completeAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getMineCoursePage();
            }
        });

        // isFinish true opens the screen on the finished tab, and an absent or false value opens
        // the in-progress tab. hintView first greys both labels and hides both lists, so only the
        // chosen tab is left highlighted.
        boolean isFinish = getIntent().getBooleanExtra("isFinish", false);
        hintView();
        if (isFinish) {
            tv_complete.setTextColor(Color.parseColor("#42270C"));
            view_complete.setVisibility(View.VISIBLE);
            rv_complete.setVisibility(View.VISIBLE);
        } else {
            tv_reading.setTextColor(Color.parseColor("#42270C"));
            view_reading.setVisibility(View.VISIBLE);
            rv_reading.setVisibility(View.VISIBLE);
        }

        // Both lists load at once, whichever tab is shown; only the in-progress request touches
        // the loading overlay.
        getMineCoursePage();
        // Puts the in-progress list on page 1 so its first reply clears the list before adding
        // rows.
        start = 1;
        getDateTrainReport();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating animation if no reply arrived before the screen closed.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the finished courses (isEnd 1) at page completeStart and appends them. It runs
     * without a progress indicator and never touches the loading overlay, so the screen's
     * first-load state depends on getDateTrainReport alone.
     */
    private void getMineCoursePage() {
        if (dataBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("start", completeStart + "");
        params.put("limit", "10");
        params.put("studentId", dataBean.getUser_id());
        params.put("isEnd", "1");

        ApiEngine.getInstance()
                .getMineCoursePage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MyTeacherBean>(this, false) {
                    @Override
                    public void onSuccess(MyTeacherBean result) {
                        // A null result leaves completeStart and the list unchanged.
                        if (result != null) {

                            // No load-more is pending on the first request, so completion is
                            // signalled only for later pages.
                            if (completeStart != 0) {
                                completeAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            // A short page ends paging. A reply of 7 rows turns load-more off,
                            // while exactly 10 rows keeps it on, so a total that is a multiple of
                            // 10 costs one more request before paging stops.
                            if (result.getResult().size() < 10) {
                                completeAdapter.getLoadMoreModule().setEnableLoadMore(false);
                            } else {
                                completeAdapter.getLoadMoreModule().setEnableLoadMore(true);
                            }

                            // Advanced only on success; for example, after pages 0 and 1 arrive it
                            // is 2, which the next load-more sends as start.
                            completeStart++;
                            listComplete.addAll(result.getResult());
                            completeAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Closes the pending load-more footer. completeStart is not advanced, so a
                        // retry asks for the same page.
                        if (completeStart != 0) {
                            completeAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // Error code -105 opens the network-error dialog on whatever activity is
                        // current when the error arrives.
                        if (code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Fetches the in-progress courses (isEnd 0) at page start. With no stored user it still hides
     * the overlay and stops the animation, so the screen is not left covered.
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
        params.put("start", start + "");
        params.put("limit", "10");
        params.put("studentId", dataBean.getUser_id());
        params.put("isEnd", "0");

        // While the overlay is showing it already signals loading, so the observer's progress
        // indicator is requested only for later calls such as load-more.
        boolean showProgress = include_page_loading.getVisibility() != View.VISIBLE;

        ApiEngine.getInstance()
                .getMineCoursePage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MyTeacherBean>(this, showProgress) {
                    @Override
                    public void onSuccess(MyTeacherBean response) {

                        // The first reply ends the first-load state; later replies find the
                        // animation already null.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null){
                            animatorSet.cancel();
                            animatorSet = null;
                        }

                        // Page 1 replaces the list's contents; later pages append and close the
                        // load-more footer.
                        if (start == 1) {
                            listReading.clear();
                        } else {
                            myReadingAdapter.getLoadMoreModule().loadMoreComplete();
                        }

                        // Unlike the finished list, paging here follows the server's hasNext flag
                        // rather than the row count.
                        if (response.isHasNext()) {
                            myReadingAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        } else {
                            myReadingAdapter.getLoadMoreModule().setEnableLoadMore(false);
                        }

                        // Advanced only on success: after the first reply start is 2, so the next
                        // load-more asks for page 2.
                        start++;

                        listReading.addAll(response.getResult());
                        myReadingAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String msg, String code) {
                        // No load-more is pending on page 1. For later pages the footer is closed
                        // and start is left as is, so a retry asks for the same page.
                        if (start != 1) {
                            myReadingAdapter.getLoadMoreModule().loadMoreComplete();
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

    @Override
    public void onClick(View v) {
        // Tab taps reset both tabs through hintView and then highlight the chosen one; neither
        // list is reloaded.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_reading:
                hintView();
                tv_reading.setTextColor(Color.parseColor("#42270C"));
                view_reading.setVisibility(View.VISIBLE);
                rv_reading.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_complete:
                hintView();
                tv_complete.setTextColor(Color.parseColor("#42270C"));
                view_complete.setVisibility(View.VISIBLE);
                rv_complete.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Greys both labels and hides both underlines and lists; callers must then show one tab, as
     * initView and onClick do.
     */
    private void hintView(){
        tv_reading.setTextColor(Color.parseColor("#999999"));
        tv_complete.setTextColor(Color.parseColor("#999999"));
        view_reading.setVisibility(View.GONE);
        view_complete.setVisibility(View.GONE);
        rv_reading.setVisibility(View.GONE);
        rv_complete.setVisibility(View.GONE);
    }
}
