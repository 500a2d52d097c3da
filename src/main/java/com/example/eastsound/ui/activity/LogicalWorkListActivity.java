/*
 * Lists the logical-sequencing sub-trainings of one work task and opens either a finished record
 * or the training screen for the tapped item. On creation a full-page loading view with a looping
 * bounce animation is shown. Each onResume requests the list for the task id from the intent, with
 * type "4". The first response, success or error, hides that view and stops the animation, and
 * later responses replace the list contents in place.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LogicalWorkListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created by startLoadingAnim; set to null once cancelled, so the null checks in the callbacks
     * and onDestroy cancel it at most once.
     */
    AnimatorSet animatorSet;//自动放大 缩小重复动画

    private RelativeLayout rl_back;
    private TextView tv_title;

    private RecyclerView recycler_view;
    private List<WorkLogicalBean> dataList = new ArrayList<>();
    private LogicalWorkListAdapter logicalWorkListAdapter;
    private String work_task_id;

    /**
     * Its visibility also marks the first load: it is visible only until the first response
     * arrives.
     */
    private View include_page_loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logical_work_list);
        initView();
    }


    //动画配置函数
    private void startLoadingAnim(ImageView shadowImage, ImageView logoImage) {
        // All three animators run 1500 ms and repeat forever, so they stay in step. The logo rises
        // 100 px and returns while the shadow narrows to 70% width and 85% height and grows back,
        // shrinking as the logo rises.
        List<Animator> animatorList = new ArrayList<>();
        //创建ObjectAnimator对象
        ObjectAnimator moveIn = ObjectAnimator.ofFloat(logoImage, "translationY", 0f, -100f, 0f);
        moveIn.setDuration(1500);
        moveIn.setRepeatCount(ValueAnimator.INFINITE);
        //设置为无限循环
        animatorList.add(moveIn);
        //创建ObjectAnimator对象
        moveIn = ObjectAnimator.ofFloat(shadowImage, "scaleX", 1f, .7f, 1f);
        moveIn.setDuration(1500);
        moveIn.setRepeatCount(ValueAnimator.INFINITE);
        //设置为无限循环
        animatorList.add(moveIn);
        //创建ObjectAnimator对象
        moveIn = ObjectAnimator.ofFloat(shadowImage, "scaleY", 1f, .85f, 1f);
        moveIn.setDuration(1500);
        moveIn.setRepeatCount(ValueAnimator.INFINITE);
        //设置为无限循环
        animatorList.add(moveIn);//添加到集合中
        animatorSet = new AnimatorSet();//重新创建一个AnimatorSet对象
        // An interpolator set on the AnimatorSet is applied to every child animator.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);//将集合中准备好的动画元素配置
        animatorSet.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first request happens here, after onCreate, and the list is fetched again on every
        // return from a training or record screen, so completion states are refreshed.
        getDataList();
    }

    @Override
    protected void onDestroy() {
        // The animation repeats infinitely, so it must be cancelled here if no response ever
        // stopped it.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_logical_sequencing_train);

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = (ImageView) findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = (ImageView) findViewById(R.id.im_top_logo);
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow,im_top_logo);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, RecyclerView.VERTICAL,false);
        recycler_view.setLayoutManager(linearLayoutManager);
        logicalWorkListAdapter = new LogicalWorkListAdapter(dataList);

        recycler_view.setAdapter(logicalWorkListAdapter);
        // Read before onResume triggers the first getDataList.
        work_task_id = getIntent().getStringExtra("work_task_id");


        //item点击监听
        logicalWorkListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Only is_complete equal to "1" opens the record screen; any other value,
                // including null, opens training.
                WorkLogicalBean bean = (WorkLogicalBean) adapter.getItem(position);
                //是否完成 是否需要进入完成页面
                if (bean.getIs_complete()!=null && bean.getIs_complete().equals("1")){
                    Intent intent = new Intent(LogicalWorkListActivity.this, LogicalTrainRecordActivity.class);
                    intent.putExtra("report_train_id", bean.getReport_train_id());
                    // Mode "3" makes the record screen hide its share button.
                    intent.putExtra("train_model", "3");//逻辑排序
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(LogicalWorkListActivity.this, LogicalTrainActivity.class);
                    intent.putExtra("train_scene_id", bean.getMapStoryDetails().getId());
                    intent.putExtra("train_name", bean.getMapStoryDetails().getScene_name());
                    intent.putExtra("level", bean.getLevelname());
                    // The training screen receives the scene id and name, the level name, an empty
                    // levelId, mode "3" and the task id.
                    intent.putExtra("levelId", "");
                    intent.putExtra("train_model", "3");//逻辑排序训练模式
                    intent.putExtra("work_task_id", bean.getWork_task_id());
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:

                finish();
                break;
        }
    }


    private void getDataList(){
        Map<String,String> params= new HashMap<>();
        params.put("work_task_id",work_task_id);
        params.put("type","4");//4：逻辑子训练
        //page是否是初始状态的判断，初始状态有一个全屏的动画loading
        //动画时显示 下层加载loading 不显示，第一次 加载或停留在当前页面显示
        boolean b = include_page_loading.getVisibility() != View.VISIBLE;
        ApiEngine.getInstance().getWorkLogiCalList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<WorkLogicalBean>>(LogicalWorkListActivity.this, b) {
                    @Override
                    public void onSuccess(List<WorkLogicalBean> baseEntity) {
                        // Hiding the page here makes b true for every later request.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet!=null){//结束动画
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // Clearing first keeps repeated onResume calls from duplicating items.
                        dataList.clear();
                        dataList.addAll(baseEntity);
                        logicalWorkListAdapter.notifyDataSetChanged();



                    }

                    @Override
                    public void onError(String msg, String errorCode) {

                        if (errorCode.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        // The error path also hides the loading page and stops the animation; the
                        // list keeps whatever it showed before.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet!=null){//结束动画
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
