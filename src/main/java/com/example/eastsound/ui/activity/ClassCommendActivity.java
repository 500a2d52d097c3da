/*
 * Loads course categories, then pages of courses for the selected category, into two
 * RecyclerViews. Startup runs initView, which shows the loading overlay with its animation, wires
 * both adapters and then calls getCourseTypeList. That handler selects the first category and
 * calls getCoursePage. getCoursePage is also driven by tab clicks and by the load-more listener,
 * and all three share start, currentId and pageRequestSerial. Tab clicks and the category handler
 * reset start to 1 and set currentId before calling it, while load-more relies on the start value
 * advanced by the previous successful page. Each handler that hides include_page_loading also
 * cancels and clears animatorSet, as onDestroy does.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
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
import com.example.eastsound.adapter.ClassCommendAdapter;
import com.example.eastsound.adapter.ClassCommendTitleAdapter;
import com.example.eastsound.adapter.CustomLoadMoreView;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.ClassCommendBean;
import com.example.eastsound.bean.CourseTitleBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows course categories as horizontal tabs above a paged list of courses for the selected tab. A
 * full-screen loading overlay stays up until the first page answers, whether it succeeds or fails,
 * or until the category request ends without requesting a page.
 */
public class ClassCommendActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;

    //课程列表数据
    private List<ClassCommendBean.ResultBean> listData = new ArrayList<>();

    //课程标题数据源
    private List<CourseTitleBean> titles = new ArrayList<>();
    private RecyclerView rv_title;
    private ClassCommendTitleAdapter classCommendTitleAdapter;

    /**
     * Full-screen loading overlay; its visibility also decides the flag getCoursePage passes to
     * BaseObserver.
     */
    private View include_page_loading;
    private RecyclerView rv_recyclerview;
    private ClassCommendAdapter classCommendAdapter;

    //分页页码
    private int start = 1;
    // Incremented per course page request; only the latest request's result is applied.
    private int pageRequestSerial;
    /**
     * Category id sent as course_type_id; null until a category list with at least one entry
     * arrives, and replaced on each tab change.
     */
    private String currentId;
    private TextView tv_go_learning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_commend);
        initView();
    }

    /**
     * The animators repeat forever, so they are cancelled here if still running rather than left
     * animating views of a finished activity.
     */
    @Override
    protected void onDestroy() {
        if(animatorSet != null){
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }
    /**
     * Running loading animation, or null once the overlay has been hidden or the activity
     * destroyed; the null checks let several handlers stop it without cancelling it twice.
     */
    AnimatorSet animatorSet;
    /**
     * Bobs the logo and squeezes its shadow in step: all three animators run 1500 ms and repeat
     * forever, so as the logo rises 100 px at mid-cycle the shadow shrinks to 70% width and 85%
     * height, then both return to rest.
     */
    private void startLoadingAnim(ImageView im_bottom_shadow, ImageView im_top_logo) {
        List<Animator> animatorList = new ArrayList<>();

        ObjectAnimator mAnimator50 = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0, -100, 0);
        mAnimator50.setDuration(1500);
        mAnimator50.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(mAnimator50);

        ObjectAnimator mAnimator100 = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleX", 1, 0.7f, 1);
        mAnimator100.setDuration(1500);
        mAnimator100.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(mAnimator100);

        ObjectAnimator mAnimator200 = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleY", 1, 0.85f, 1);
        mAnimator200.setDuration(1500);
        mAnimator200.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(mAnimator200);

        animatorSet = new AnimatorSet();
        // An interpolator set on the AnimatorSet is passed to its child animators, so every cycle
        // moves at constant speed.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * Order matters: the overlay and animation start before getCourseTypeList is called at the
     * end, and classCommendAdapter is created before any tab can be clicked because the tab click
     * handler uses it.
     */
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("课程推荐");

        //加载页面
        include_page_loading = findViewById(R.id.include_page_loading);
        //加载页面动画
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow,im_top_logo);

        //1.课程标题
        rv_title = findViewById(R.id.rv_title);
        rv_title.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        classCommendTitleAdapter = new ClassCommendTitleAdapter(titles);
        rv_title.setAdapter(classCommendTitleAdapter);
        classCommendTitleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CourseTitleBean courseTitleBean = (CourseTitleBean) adapter.getItem(position);
                // Clicking the tab that is already selected does nothing, so the list is not
                // reloaded.
                if(!courseTitleBean.isSelect()){

                    // Selection is matched by id, so every title sharing the clicked id is marked
                    // and all others are cleared.
                    for (CourseTitleBean s : titles) {
                        if(s.getId().equals(courseTitleBean.getId())){
                            s.setSelect(true);
                        }else{
                            s.setSelect(false);
                        }
                    }
                    // Reset to page 1 so the response replaces the list instead of appending to
                    // the previous category. A load-more still in flight is dropped, so its footer
                    // is ended here.
                    classCommendAdapter.getLoadMoreModule().loadMoreComplete();
                    start = 1;

                    currentId = courseTitleBean.getId();

                    // This increments pageRequestSerial, so a reply still pending for the previous
                    // category is ignored when it arrives.
                    getCoursePage();

                    // The tabs redraw at once; the course list itself only changes when the new
                    // page answers.
                    classCommendTitleAdapter.notifyDataSetChanged();

                }
            }
        });


        //2.课程列表
        rv_recyclerview = findViewById(R.id.rv_recyclerview);
        rv_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        /******************3.设置adapter******************/
        classCommendAdapter = new ClassCommendAdapter(listData);
        // Inflated without a parent and handed to the adapter as its empty view; its
        // tv_go_learning button closes the screen.
        View noDataView = LayoutInflater.from(this).inflate(R.layout.include_empty_class_commend, null);
        tv_go_learning = noDataView.findViewById(R.id.tv_go_learning);
        tv_go_learning.setOnClickListener(this);
        classCommendAdapter.setEmptyView(noDataView);
        rv_recyclerview.setAdapter(classCommendAdapter);

        //4.加载更多
        classCommendAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());

        // start already points at the next page here, because each successful page that carries
        // results increments it.
        classCommendAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getCoursePage();
            }
        });

        //5.item点击
        classCommendAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ClassCommendBean.ResultBean resultBean = (ClassCommendBean.ResultBean) adapter.getItem(position);
                Intent intent = new Intent(ClassCommendActivity.this, ClassCommendDetailActivity.class);
                // The detail screen reads this value with getStringExtra("id") and sends it as
                // course_id.
                intent.putExtra("id", resultBean.getId());
                startActivity(intent);
            }
        });


        getCourseTypeList();

    }

    /**
     * The back button and the empty-view button both just finish the activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_go_learning:
                finish();
                break;

        }
    }

    /**************************API********************************/

    /**
     * 1.课程标题
     */
    private void getCourseTypeList(){
        // Empty parameter map: the category request sends no arguments.
        HashMap<String, String> params = new HashMap<>();

        ApiEngine.getInstance()
                .getCourseTypeList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CourseTitleBean>>(this,false) {
                    @Override
                    public void onSuccess(List<CourseTitleBean> beans) {

                        // A null list ends startup here: no page is requested, so the else branch
                        // hides the overlay itself.
                        if(beans != null){

                            titles.clear();
                            titles.addAll(beans);

                            // Example: with three titles the first becomes selected and its id is
                            // requested; with an empty list no tab is selected, currentId keeps
                            // its previous value and a page is still requested.
                            if(titles.size() > 0){
                                titles.get(0).setSelect(true);
                            }

                            classCommendTitleAdapter.notifyDataSetChanged();

                            // Resetting start makes the page reply replace listData rather than
                            // append to it.
                            start = 1;
                            if(titles.size() > 0){
                                currentId = titles.get(0).getId();
                            }
                            getCoursePage();

                        }else{
                            include_page_loading.setVisibility(View.GONE);
                            if(animatorSet != null){
                                animatorSet.cancel();
                                animatorSet = null;
                            }
                        }
                    }

                    @Override
                    public void onError(String message, String code) {
                        // A failed category request never reaches getCoursePage, so the overlay
                        // has to be dropped here.
                        include_page_loading.setVisibility(View.GONE);
                        if(animatorSet != null){
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // Only code "-105" opens the network error dialog, shown on the activity
                        // MyActivityManager reports as current.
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
     * 2.课程列表
     */
    private void getCoursePage(){
        // Example: the second page of a category with id "7" sends start=2, limit=10,
        // course_type_id=7.
        Map<String, String> params = new HashMap<>();
        params.put("start", start+"");//加载数据的页码
        params.put("limit", 10+"");//加载数据的条数
        params.put("course_type_id", currentId);

        // False while the overlay is visible and true once it is gone, so BaseObserver receives
        // true only for requests made after the first page has answered.
        boolean loading = include_page_loading.getVisibility() == View.VISIBLE ?false:true;
        // Captured per request; both handlers compare it with pageRequestSerial and drop the reply
        // if another request has started since.
        final int serial = ++pageRequestSerial;

        ApiEngine.getInstance()
                .getCoursePage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ClassCommendBean>(this,loading) {
                    @Override
                    public void onSuccess(ClassCommendBean bean) {
                        if (serial != pageRequestSerial) {
                            return;
                        }

                        include_page_loading.setVisibility(View.GONE);
                        if(animatorSet != null){
                            animatorSet.cancel();
                            animatorSet = null;
                        }

                        // start is still the page number that was sent, so 1 means a fresh list
                        // for the current category and anything higher means a load-more whose
                        // footer must be ended.
                        if (start == 1) {
                            listData.clear();
                        } else {
                            classCommendAdapter.getLoadMoreModule().loadMoreComplete();
                        }

                        //判断是否是最后一页.
                        if (bean != null && bean.isHasNext()) {
                            //还有页数
                            classCommendAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        } else {
                            //加载完了
                            classCommendAdapter.getLoadMoreModule().setEnableLoadMore(false);
                        }

                        // start advances only when results arrive, so a reply without a result
                        // list leaves the next request on the same page. Example: page 1 with 10
                        // items and hasNext true leaves 10 rows, load-more enabled and start at 2.
                        if(bean != null && bean.getResult() != null){
                            listData.addAll(bean.getResult());

                            start++;

                        }

                        classCommendAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String message, String code) {

                        if (serial != pageRequestSerial) {
                            return;
                        }
                        // A failed first page removes the previous category's rows so they are not
                        // shown under the new tab; a failed load-more keeps the rows and leaves
                        // start unchanged, so a later load-more asks for the same page again.
                        if (start == 1) {
                            listData.clear();
                        } else {
                            classCommendAdapter.getLoadMoreModule().loadMoreComplete();
                        }

                        classCommendAdapter.notifyDataSetChanged();

                        include_page_loading.setVisibility(View.GONE);
                        if(animatorSet != null){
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

}
