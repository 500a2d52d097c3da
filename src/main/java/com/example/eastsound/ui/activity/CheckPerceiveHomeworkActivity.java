/*
 * Shows the perception-game items of one task and starts the matching game or result screen for a
 * tapped item. work_task_id and workType come from the launching Intent and must be read before
 * initView, which picks the title from workType. Each onResume calls getDataList, which skips the
 * request when no logged-in user is stored. Otherwise it sends both values and swaps the reply
 * into dataList, the adapter's backing list. The loading overlay and its looping animation stay up
 * until the first reply, and animatorSet is cancelled by either callback or by onDestroy.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Looper;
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
import com.example.eastsound.adapter.CheckPerceiveHomeworkAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.CheckPerceiveHomeworkBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 感知训练-查看任务设定
 */

public class CheckPerceiveHomeworkActivity extends BaseActivity implements View.OnClickListener {
    //显示返回图片的按钮
    private RelativeLayout rl_back;
    //用于显示标题的文本框
    private TextView tv_title;
    private RecyclerView rv_list;
    private CheckPerceiveHomeworkAdapter checkPerceiveHomeworkAdapter;
    private String work_task_id;
    /**
     * Expected to be "7", "8" or "9"; it sets the title and is sent to the server as work_type.
     */
    private String workType;
    private View include_page_loading;

    private LoginUserBean dataBean;
    private List<CheckPerceiveHomeworkBean> dataList = new ArrayList<>();
    AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_check_perceive_homework);
        // When this is null, getDataList returns before any request, so the list stays empty and
        // the overlay keeps animating until the activity is destroyed.
        dataBean = UserUtils.getUserBean();
        work_task_id = getIntent().getStringExtra("work_task_id");
        workType = getIntent().getStringExtra("workType");
        initView();
    }

    /**
     * Same bounce as the homework list: a 1500 ms cycle with the logo rising 100 px while the
     * shadow shrinks to 70% by 85%, repeated until animatorSet is cancelled.
     */
    private void startLoadingAnim(ImageView im_bottom_shadow, ImageView im_top_logo) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(im_top_logo, "translationY",0f, -100f,0f);
        animator2.setDuration(1500);
        animator2.setRepeatCount(-1);
        animatorList.add(animator2);

        animator2 = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleX",1f, 0.7f,1f);
        animator2.setDuration(1500);
        animator2.setRepeatCount(-1);
        animatorList.add(animator2);

        animator2 = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleY",1f,0.85f,1f);
        animator2.setDuration(1500);
        animator2.setRepeatCount(-1);
        animatorList.add(animator2);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();

    }
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);

        // A workType other than the three handled leaves whatever title the layout sets.
        if (workType.equals("7")){
            tv_title.setText("卡片乐消除");
        }else if (workType.equals("8")){
            tv_title.setText("概念配对");
        }else if (workType.equals("9")){
            tv_title.setText("物品找找看");
        }

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);

        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow, im_top_logo);

        // Setting a listener makes the overlay clickable, so while it is visible it takes taps
        // instead of the list beneath; onClick ignores its id.
        include_page_loading.setOnClickListener(this);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        checkPerceiveHomeworkAdapter = new CheckPerceiveHomeworkAdapter(dataList);
        rv_list.setAdapter(checkPerceiveHomeworkAdapter);
        checkPerceiveHomeworkAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                CheckPerceiveHomeworkBean data = (CheckPerceiveHomeworkBean) adapter.getItem(position);
                if (data.getIs_complete().equals("0")){
                    // Type 7 sends no practiceCount or prompt flag, and fixes finishType at 0.
                    if (data.getWork_type().equals("7")){
                        Intent intent = new Intent(CheckPerceiveHomeworkActivity.this, EliminateCardActivity.class);
                        intent.putExtra("currentTypeCount",Integer.parseInt(data.getModuleMap().getVoice_long_count()));
                        intent.putExtra("countDownTime",Integer.parseInt(data.getModuleMap().getGame_countdown()));
                        intent.putExtra("finishType",0);
                        intent.putExtra("selectCardType",data.getModuleMap().getConcept_level());
                        intent.putExtra("train_model","3");
                        intent.putExtra("workId", data.getWork_task_id());
                        startActivity(intent);
                    }else if (data.getWork_type().equals("8")){
                        Intent intent = new Intent(CheckPerceiveHomeworkActivity.this, MatchTrainActivity.class);
                        intent.putExtra("currentTypeCount",Integer.parseInt(data.getModuleMap().getVoice_long_count()));
                        intent.putExtra("countDownTime",Integer.parseInt(data.getModuleMap().getGame_countdown()));
                        intent.putExtra("practiceCount",Integer.parseInt(data.getModuleMap().getTrain_count()));
                        // Only an is_prompt of exactly "0" gives true; null or any other value
                        // gives false.
                        if (data.getModuleMap().getIs_prompt() != null && data.getModuleMap().getIs_prompt().equals("0")) {
                            intent.putExtra("isQuestionVoiceTrim", true);
                        }else {
                            intent.putExtra("isQuestionVoiceTrim", false);
                        }
                        intent.putExtra("selectCardType",data.getModuleMap().getConcept_level());
                        intent.putExtra("train_model","3");
                        intent.putExtra("workId", data.getWork_task_id());
                        startActivity(intent);
                    }else if (data.getWork_type().equals("9")){
                        Intent intent = new Intent(CheckPerceiveHomeworkActivity.this, FinderCardActivity.class);
                        intent.putExtra("currentTypeCount",Integer.parseInt(data.getModuleMap().getVoice_long_count()));
                        intent.putExtra("countDownTime",Integer.parseInt(data.getModuleMap().getGame_countdown()));
                        intent.putExtra("practiceCount",Integer.parseInt(data.getModuleMap().getTrain_count()));
                        if (data.getModuleMap().getIs_prompt() != null && data.getModuleMap().getIs_prompt().equals("0")) {
                            intent.putExtra("isQuestionVoiceTrim", true);
                        }else {
                            intent.putExtra("isQuestionVoiceTrim", false);
                        }
                        intent.putExtra("selectCardType",data.getModuleMap().getConcept_level());
                        intent.putExtra("train_model","3");
                        intent.putExtra("workId", data.getWork_task_id());
                        startActivity(intent);
                    }
                }else {
                    // Type 9 has its own result screen; every other type, 7, 8 or unknown, goes to
                    // the shared perception record screen.
                    if (data.getWork_type().equals("9")){
                        Intent intent = new Intent(CheckPerceiveHomeworkActivity.this, FindCardDetailActivity.class);
                        intent.putExtra("report_train_id", data.getReport_train_id());
                        intent.putExtra("train_model", "3");
                        intent.putExtra("type", data.getWork_type());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(CheckPerceiveHomeworkActivity.this, PerceiveRecordDetailActivity.class);
                        intent.putExtra("report_train_id", data.getReport_train_id());
                        intent.putExtra("train_model", "3");
                        intent.putExtra("type", data.getWork_type());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * On the main thread, re-applies the AutoSize library's global density conversion before
     * returning the resources, so anything measured from them uses the adapted density. Calls from
     * other threads get the resources unchanged.
     */
    @Override
    public Resources getResources() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        }
        return super.getResources();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // There is no handler delay here. The request starts on every resume, including a return
        // from a game, so completion states refresh.
        getDataList();
    }

    @Override
    protected void onDestroy() {
        // The animation repeats forever, so it is stopped here if no response ever cancelled it,
        // such as when dataBean was null.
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

    private void getDataList(){
        // No stored user means no request at all; the overlay and the empty list stay as they are.
        if (dataBean == null){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("work_task_id", work_task_id);
        map.put("work_type", workType);

        // True only after an earlier reply has hidden the overlay. The first load therefore relies
        // on the overlay, while later reloads pass true to BaseObserver instead.
        boolean isShowLoading = false;
        if (include_page_loading.getVisibility() != View.VISIBLE){
            isShowLoading = true;
        }
        // The request runs on an IO thread; callbacks arrive on the main thread, where the views
        // are touched.
        ApiEngine.getInstance()
                .getWorkGame(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CheckPerceiveHomeworkBean>>(this, isShowLoading) {
                    @Override
                    public void onSuccess(List<CheckPerceiveHomeworkBean> dataBeans) {
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // A null reply keeps the previous rows; an empty list clears them.
                        if (dataBeans != null) {
                            dataList.clear();
                            dataList.addAll(dataBeans);
                            checkPerceiveHomeworkAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(String errorMessage, String error_code) {
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // Only code "-105" opens the network dialog, on the activity
                        // MyActivityManager reports as current; for other codes this method does
                        // nothing more.
                        if (error_code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

}
