/*
 * Lists the scene training items of one work task. initView shows a looping loading animation and
 * wires the list. Every onResume refetches the list and first unsubscribes any request still
 * running. The first response, success or failure, hides the loading view and stops the animation.
 * A completed item opens its record detail; any other item opens portrait or landscape training,
 * tagged train_model "3" with its work task id.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.LogicalWorkListAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.WorkLogicalBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SceneWorkListActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private RecyclerView recycler_view;

    private LogicalWorkListAdapter logicalWorkListAdapter;
    private List<WorkLogicalBean> dataList = new ArrayList<>();
    private String work_task_id;
    private View include_page_loading;
    /**
     * Set to null once cancelled, so the success, error and destroy paths can each check it
     * without repeating the cancel.
     */
    AnimatorSet animatorSet;
    /**
     * Kept so a new load or onDestroy can unsubscribe the previous request.
     */
    private Subscription listSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logical_work_list);
        initView();
    }


    /**
     * Plays three 1500ms animators together, forever. The logo moves up 100 pixels and back, while
     * the shadow shrinks to 0.7 wide and 0.85 tall and back. Because they repeat infinitely, they
     * stop only through the explicit cancel calls.
     */
    private void startLoadingAnim(ImageView view, ImageView im_top_logo) {
        List<Animator> animatorList = new ArrayList<>();


        //上下跳动
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0, -100, 0);


        animatorScaleY.setDuration(1500);
        animatorScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(animatorScaleY);

        //放大缩小
        ObjectAnimator animatorDScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.7f, 1f);
        animatorDScaleX.setDuration(1500);
        animatorDScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(animatorDScaleX);
        ObjectAnimator animatorDScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.85f, 1f);
        animatorDScaleY.setDuration(1500);
        animatorDScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        animatorList.add(animatorDScaleY);

        animatorSet = new AnimatorSet();
        // An interpolator set on the AnimatorSet is applied to every child animation, giving each
        // an even speed.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_scene_express_train);
        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);
        // The loading view must be visible before the first fetch, because getDataList reads its
        // visibility to choose the observer flag.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow, im_top_logo);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(SceneWorkListActivity.this, LinearLayoutManager.VERTICAL, false));
        logicalWorkListAdapter = new LogicalWorkListAdapter(dataList);
        recycler_view.setAdapter(logicalWorkListAdapter);
        work_task_id = getIntent().getStringExtra("work_task_id");
        logicalWorkListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                WorkLogicalBean item = (WorkLogicalBean) adapter.getItem(position);
                // The null check comes before equals, so an item without a completion flag counts
                // as not complete and opens training.
                if (item.getIs_complete()!=null && item.getIs_complete().equals("1")) {
                    Intent intent = new Intent(SceneWorkListActivity.this, SceneRecordDetailActivity.class);
                    intent.putExtra("report_train_id", item.getReport_train_id());
                    intent.putExtra("train_model", "3");
                    startActivity(intent);
                } else {
                    Intent intent;
                    item.getMapStoryDetails().getCard_direction();
                    // Card direction 1 opens the portrait training screen; any other value opens
                    // the landscape one.
                    if(item.getMapStoryDetails().getCard_direction() ==1){
                        intent = new Intent(SceneWorkListActivity.this, SceneTrainActivity.class);
                    }else{
                        intent = new Intent(SceneWorkListActivity.this, SceneTrainLanActivity.class);
                    }
                    intent.putExtra("train_scene_id", item.getMapStoryDetails().getId());
                    intent.putExtra("train_name", item.getMapStoryDetails().getScene_name());
                    intent.putExtra("level", item.getLevelname());
                    // An empty levelId is sent, while the level name comes from the item.
                    intent.putExtra("levelId", "");
                    intent.putExtra("train_model", "3");
                    intent.putExtra("work_task_id", item.getWork_task_id());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Refetching on every resume shows updated completion states when returning from training
        // or detail screens.
        super.onResume();
        getDataList();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing here stops a late response from touching views after the activity is
        // destroyed.
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    private void getDataList() {
        Map<String, String> params = new HashMap<>();
        params.put("work_task_id", work_task_id);
        // Sends the work task id from the intent together with a fixed type "5".
        params.put("type", "5");

        //include_page_loading.getVisibility()如果不等于View.VISIBLE说明是进度条是不可见的，是没有显示的，
        //一开始进度条是显示的，进入页面默认显示
        boolean isShow = include_page_loading.getVisibility() != View.VISIBLE;
        // Dropping a request still running keeps two overlapping loads from both writing to
        // dataList.
        if (listSubscription != null && !listSubscription.isUnsubscribed()) {
            listSubscription.unsubscribe();
        }
        // isShow, passed to BaseObserver, is false only while the in-page loading view is still
        // shown, that is, until the first response arrives.
        listSubscription = ApiEngine.getInstance().getWorkLogiCalList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<List<WorkLogicalBean>>(this, isShow) {
            @Override
            public void onSuccess(List<WorkLogicalBean> logicalWorkData) {
                include_page_loading.setVisibility(View.GONE);
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }

                // The list is replaced in place, because the adapter was built on this same
                // instance.
                dataList.clear();
                dataList.addAll(logicalWorkData);
                logicalWorkListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String message, String statuse) {
                if (statuse.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
                // The loading view and animation are also cleared on failure, so any error ends
                // the loading state.
                include_page_loading.setVisibility(View.GONE);
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }
}
