/*
 * Shows the checkpoint list for one work task: a bouncing-logo loading overlay runs until the
 * first server response, and each resume re-requests the list through ApiEngine and swaps the
 * results into the list the adapter already holds. The request runs on the IO scheduler and its
 * callbacks run on the main thread, so they can touch views directly. Tapping a row opens a record
 * screen if the checkpoint is complete, or a training screen if it is not. The screen is picked by
 * checkpoint name, and train_model is always "3". The looping animation lives in one shared field;
 * the success callback, the error callback and onDestroy each cancel it and set it to null.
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
import com.example.eastsound.adapter.DetectiveWorkListAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.WorkDetectiveBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DetectiveWorkListActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private RecyclerView recycler_view;
    private DetectiveWorkListAdapter detectiveWorkListAdapter;
    /**
     * This same list instance is handed to the adapter, so it must be changed in place (clear,
     * then addAll); assigning a new list here would leave the adapter showing the old one.
     */
    private List<WorkDetectiveBean> dataList = new ArrayList<>();
    /**
     * Taken from the launching intent's extras; if the extra is absent it stays null and is still
     * put into the request map.
     */
    private String work_task_id;
    private View include_page_loading;
    /**
     * Created by startLoadingAnim. Every place that stops it checks for null first and then nulls
     * it, so a second cancel, for example error followed by destroy, does nothing.
     */
    AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detective_work_list);
        initView();
    }

    /**
     * The three animators share a 1500 ms duration and infinite repeat, so they stay in step: the
     * logo rises 100 px and drops back while its shadow shrinks to 70% width and 85% height and
     * grows back. The linear interpolator set on the AnimatorSet is applied to all three children.
     */
    private void startLoadingAnim(ImageView im_bottom_shadow, ImageView im_top_logo){
        List<Animator> animatorList=new ArrayList<>();
        ObjectAnimator ObjectAnimatoranim;
        ObjectAnimatoranim = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0f, -100f, 0f);
        ObjectAnimatoranim.setDuration(1500);
        ObjectAnimatoranim.setRepeatCount(-1);//无限重复
        animatorList.add(ObjectAnimatoranim);

        ObjectAnimatoranim = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleX", 1, 0.7f, 1);
        ObjectAnimatoranim.setDuration(1500);
        ObjectAnimatoranim.setRepeatCount(-1);//无限重复
        animatorList.add(ObjectAnimatoranim);
        ObjectAnimatoranim = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleY", 1, 0.85f,1);
        ObjectAnimatoranim.setDuration(1500);
        ObjectAnimatoranim.setRepeatCount(-1);//无限重复
        animatorList.add(ObjectAnimatoranim);
        // Kept in a field because the animators repeat forever; only an explicit cancel from a
        // callback or onDestroy stops them.
        animatorSet= new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("我是小侦探");

        include_page_loading=findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow=findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo=findViewById(R.id.im_top_logo);
        // The overlay is visible only until the first response arrives, and getDataList reads this
        // visibility to decide whether to also show a loading dialog.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow, im_top_logo);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        detectiveWorkListAdapter = new DetectiveWorkListAdapter(dataList);
        recycler_view.setAdapter(detectiveWorkListAdapter);

        // Read here in onCreate, which runs before the first onResume, so the first getDataList
        // call already has the id.
        work_task_id=getIntent().getStringExtra("work_task_id");

        detectiveWorkListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter returns the bean at the tapped position; its completion flag and
                // checkpoint name decide the target screen.
                WorkDetectiveBean workDetectiveBean = (WorkDetectiveBean) adapter.getItem(position);
                // 已完成的关卡打开记录页，未完成的进入训练页
                if(workDetectiveBean.getIs_complete()!=null&&workDetectiveBean.getIs_complete().equals("1")){
                    // These first three names all open the same record screen and pass the id
                    // under the key "reportId".
                    if(workDetectiveBean.getCheckpoint_name().equals("来侦查")){
                        Intent intent =new Intent(DetectiveWorkListActivity.this, InvestigationRecordActivity.class);
                        intent.putExtra("reportId",workDetectiveBean.getReport_train_id());
                        intent.putExtra("train_model","3");
                        startActivity(intent);
                    }else if(workDetectiveBean.getCheckpoint_name().equals("找错误")){
                        Intent intent =new Intent(DetectiveWorkListActivity.this,InvestigationRecordActivity.class);
                        intent.putExtra("reportId",workDetectiveBean.getReport_train_id());
                        intent.putExtra("train_model","3");
                        startActivity(intent);
                    }else if(workDetectiveBean.getCheckpoint_name().equals("小报告")){
                        Intent intent =new Intent(DetectiveWorkListActivity.this,InvestigationRecordActivity.class);
                        intent.putExtra("reportId",workDetectiveBean.getReport_train_id());
                        intent.putExtra("train_model","3");
                        startActivity(intent);
                    }else if(workDetectiveBean.getCheckpoint_name().equals("新发现")){
                        // The next two record screens receive the same id under the key
                        // "report_train_id" instead of "reportId".
                        Intent intent =new Intent(DetectiveWorkListActivity.this, NewDiscoveryRecordActivity.class);
                        intent.putExtra("report_train_id",workDetectiveBean.getReport_train_id());
                        intent.putExtra("train_model","3");
                        startActivity(intent);
                    }else if(workDetectiveBean.getCheckpoint_name().equals("画一画")){
                        Intent intent =new Intent(DetectiveWorkListActivity.this, DrawRecordActivity.class);
                        intent.putExtra("report_train_id",workDetectiveBean.getReport_train_id());
                        intent.putExtra("train_model","3");
                        startActivity(intent);
                    }
                }else{
                    // Each training screen receives the same four bundle entries. work_task_id
                    // comes from the tapped bean, not from this activity's field, and train_name
                    // is filled from the scene name.
                    if(workDetectiveBean.getCheckpoint_name().equals("来侦查")){
                        Intent intent =new Intent(DetectiveWorkListActivity.this, InvestigationLanActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("sceneId",workDetectiveBean.getScene_id());
                        bundle.putString("train_name",workDetectiveBean.getScene_name());
                        bundle.putString("train_model","3");
                        bundle.putString("work_task_id",workDetectiveBean.getWork_task_id());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(workDetectiveBean.getCheckpoint_name().equals("找错误")){
                        Intent intent =new Intent(DetectiveWorkListActivity.this, FindErrorLanActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("sceneId",workDetectiveBean.getScene_id());
                        bundle.putString("train_name",workDetectiveBean.getScene_name());
                        bundle.putString("train_model","3");
                        bundle.putString("work_task_id",workDetectiveBean.getWork_task_id());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(workDetectiveBean.getCheckpoint_name().equals("小报告")){
                        Intent intent =new Intent(DetectiveWorkListActivity.this, SmallReportLanActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("sceneId",workDetectiveBean.getScene_id());
                        bundle.putString("train_name",workDetectiveBean.getScene_name());
                        bundle.putString("train_model","3");
                        bundle.putString("work_task_id",workDetectiveBean.getWork_task_id());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(workDetectiveBean.getCheckpoint_name().equals("新发现")){
                        Intent intent =new Intent(DetectiveWorkListActivity.this, NewDiscoveryActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("sceneId",workDetectiveBean.getScene_id());
                        bundle.putString("train_name",workDetectiveBean.getScene_name());
                        bundle.putString("train_model","3");
                        bundle.putString("work_task_id",workDetectiveBean.getWork_task_id());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if(workDetectiveBean.getCheckpoint_name().equals("画一画")){
                        Intent intent =new Intent(DetectiveWorkListActivity.this, DrawLanActivity.class);
                        Bundle bundle=new Bundle();
                        bundle.putString("sceneId",workDetectiveBean.getScene_id());
                        bundle.putString("train_name",workDetectiveBean.getScene_name());
                        bundle.putString("train_model","3");
                        bundle.putString("work_task_id",workDetectiveBean.getWork_task_id());
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } }
            }
        });
    }

    /**
     * The list is fetched on every resume, so after returning from a checkpoint the completion
     * flags and report ids are reloaded.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getDataList();
    }

    @Override
    protected void onDestroy() {
        // Stops the infinite animation if no response arrived before the screen closed.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    /**
     * Posts work_task_id to the sorting-list endpoint. On success it rebuilds the list; on error
     * it only hides the loading state.
     */
    private void getDataList() {
        Map<String, String> map = new HashMap<>();
        map.put("work_task_id", work_task_id);
        // 页面加载动画显示时不再弹出加载框
        boolean isShowLoading = include_page_loading.getVisibility() != View.VISIBLE;
        ApiEngine.getInstance()
                .getWorkDetectiveSortingList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<WorkDetectiveBean>>(this, isShowLoading) {
                    @Override
                    public void onSuccess(List<WorkDetectiveBean> data) {
                        // The overlay is hidden and the animation cancelled on the first success,
                        // so later successful loads find it already gone and a null field.
                        include_page_loading.setVisibility(View.GONE);

                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // The old rows are cleared before the new ones are added, so a resume
                        // never leaves duplicate rows, and an empty response leaves an empty list.
                        dataList.clear();
                        dataList.addAll(data);
                        detectiveWorkListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String message, String code) {
                        // Code "-105" additionally opens the network error dialog on whatever
                        // MyActivityManager reports as the current activity. The overlay is hidden
                        // on any error, and the existing rows are left as they were.
                        if(code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                    }

                    // Empty: all completion handling is done in onSuccess and onError.
                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
