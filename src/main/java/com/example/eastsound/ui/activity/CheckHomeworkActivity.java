/*
 * Shows the homework items of one task, whose work_task_id comes from the launching Intent, and
 * sends a tapped item to a training screen or a result screen. Each onResume posts message 0 to
 * mHandler, which calls getHomeworkList 200 ms later. The server reply replaces the contents of
 * dataList, the same list the adapter was built on. A full-screen loading overlay with an
 * endlessly bouncing logo covers the first load. animatorSet is shared by startLoadingAnim, both
 * response callbacks and onDestroy, and each of the last three may cancel it.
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
import com.example.eastsound.adapter.CheckWorkListAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.CheckHomeworkBean;
import com.example.eastsound.bean.LoginUserBean;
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

public class CheckHomeworkActivity extends BaseActivity implements View.OnClickListener{

    //显示返回图片的按钮
    private RelativeLayout rl_back;
    //用于显示标题的文本框
    private TextView tv_title;

    private RecyclerView recycler_view;

    private CheckWorkListAdapter checkWorkListAdapter;

    private String work_task_id;

    private LoginUserBean dataBean;
    /**
     * Handed to the adapter as its backing list, so it must be changed in place with clear and
     * addAll; assigning a new list here would leave the adapter showing the old one.
     */
    private List<CheckHomeworkBean> dataList = new ArrayList<>();

    private View include_page_loading;
    AnimatorSet animatorSet;
    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * runs handleMessage on the main looper. Only what == 0 does anything; other message codes are
     * ignored.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Reads the field when the message is delivered. initView has already set it,
                // because onCreate finishes before the first onResume posts the message.
                getHomeworkList(work_task_id);
            }
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_check_homework);
        initView();
    }

    /**
     * Builds three animations that share one 1500 ms cycle. The logo moves up 100 px and back
     * while the shadow shrinks to 70% width and 85% height and back, so the shadow is smallest
     * when the logo is highest. The resulting set is stored in animatorSet so other methods can
     * cancel it.
     */
    private void startLoadingAnim(ImageView im_bottom_shadow, ImageView im_top_logo) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(im_top_logo, "translationY",0f, -100f,0f);
        animator2.setDuration(1500);
        // -1 repeats forever. Only the cancel in onSuccess, onError or onDestroy stops it, so every path that
        // hides the overlay must also cancel animatorSet.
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
        // An interpolator set on an AnimatorSet is applied to every child animation, so all three
        // move at constant speed instead of easing in and out.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();

    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_check_homework);

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);

        // The overlay's visibility doubles as a flag: getHomeworkList checks it to decide which
        // loading indicator a request should use.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow, im_top_logo);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        checkWorkListAdapter = new CheckWorkListAdapter(dataList);
        recycler_view.setAdapter(checkWorkListAdapter);

        String userString = SharedPreferencesUtil.getInstance().getString("user");
        // With no saved "user" string, dataBean stays null and Gson is not called.
        if (!TextUtils.isEmpty(userString)){
            dataBean = new Gson().fromJson(userString, LoginUserBean.class);
        }
        // Routing depends on two string fields. When is_complete is "0", the item opens for
        // training with its work_task_id; any other value opens a result view, where for types 0
        // to 3 the same id is sent as "reportId". Types 4 to 9 open the same screen in both
        // branches, and a work_type outside 0 to 9 does nothing. Example: is_complete "0" and
        // work_type "3" start AircraftNewActivity with work_task_id and its type label.
        checkWorkListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CheckHomeworkBean checkHomeworkBean = (CheckHomeworkBean)adapter.getItem(position);
                if (checkHomeworkBean.getIs_complete().equals("0")){
                    // Types 0 and 1 share one training screen and differ only in the "type" label
                    // extra.
                    if (checkHomeworkBean.getWork_type().equals("0") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, WorkVocabularyTrainActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        intent.putExtra("type", "音节");
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("1") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, WorkVocabularyTrainActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        intent.putExtra("type", "词类");
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("2") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, BalloonNewActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        intent.putExtra("type", "气息训练");
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("3") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, AircraftNewActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        intent.putExtra("type", "音量训练");
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("4") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, LogicalWorkListActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("5") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, SceneWorkListActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("6") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, DetectiveWorkListActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("7") ||checkHomeworkBean.getWork_type().equals("8") ||checkHomeworkBean.getWork_type().equals("9") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, CheckPerceiveHomeworkActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        intent.putExtra("workType", checkHomeworkBean.getWork_type());
                        startActivity(intent);
                    }
                }else{
                    if (checkHomeworkBean.getWork_type().equals("0") ) {
                        // Completed types 0 and 1 share one detail screen, told apart by the
                        // "work_type" extra.
                        Intent intent = new Intent(CheckHomeworkActivity.this, WorkTrainRecordDetailActivity.class);
                        intent.putExtra("reportId", checkHomeworkBean.getWork_task_id());
                        intent.putExtra("work_type", checkHomeworkBean.getWork_type());
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("1") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, WorkTrainRecordDetailActivity.class);
                        intent.putExtra("reportId", checkHomeworkBean.getWork_task_id());
                        intent.putExtra("work_type", checkHomeworkBean.getWork_type());
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("2") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, WorkBreathRecordDetailActivity.class);
                        intent.putExtra("reportId", checkHomeworkBean.getWork_task_id());
                        intent.putExtra("work_type", checkHomeworkBean.getWork_type());
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("3") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, WorkAircraftRecordDetailActivity.class);
                        intent.putExtra("reportId", checkHomeworkBean.getWork_task_id());
                        intent.putExtra("work_type", checkHomeworkBean.getWork_type());
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("4") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, LogicalWorkListActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("5") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, SceneWorkListActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("6") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, DetectiveWorkListActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        startActivity(intent);
                    }else if (checkHomeworkBean.getWork_type().equals("7") ||checkHomeworkBean.getWork_type().equals("8") ||checkHomeworkBean.getWork_type().equals("9") ) {
                        Intent intent = new Intent(CheckHomeworkActivity.this, CheckPerceiveHomeworkActivity.class);
                        intent.putExtra("work_task_id", checkHomeworkBean.getWork_task_id());
                        intent.putExtra("workType", checkHomeworkBean.getWork_type());
                        startActivity(intent);
                    }
                }
            }
        });

        // Read here, still inside onCreate, so it is in place before any reload message is
        // handled.
        work_task_id = getIntent().getStringExtra("work_task_id");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from a training or detail screen, so completion
        // states are fetched again each time; the request itself starts 200 ms later.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending message, so a reload queued by a recent onResume
        // cannot run after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        // The set repeats forever, so it is cancelled here in case no response arrived before
        // destruction.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
    }

    //获取训练列表数据
    private void getHomeworkList(String work_task_id) {
        // The parameter shadows the field of the same name; the request carries only this one key.
        Map<String, String> map = new HashMap<>();
        map.put("work_task_id", work_task_id);

        // The overlay stays visible until the first response hides it, so the first request passes
        // false and relies on the overlay, while later reloads pass true to BaseObserver. Example:
        // on the first resume the overlay is visible and the flag is false; after returning from a
        // training screen the overlay is gone and the flag is true.
        boolean isShowLoading = false;
        if (include_page_loading.getVisibility() != View.VISIBLE){
            isShowLoading = true;
        }
        // The call runs on an IO thread and its callbacks arrive on the main thread, where the
        // views and adapter may be touched.
        ApiEngine.getInstance()
                .getTaskList(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<CheckHomeworkBean>>(this, isShowLoading) {
                    @Override
                    public void onSuccess(List<CheckHomeworkBean> dataBeans) {
                        // Hiding the overlay here also makes every later request pass true for
                        // isShowLoading.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // The list is replaced whole, and notifyDataSetChanged redraws every row.
                        dataList.clear();
                        dataList.addAll(dataBeans);
                        checkWorkListAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String errorMessage, String error_code) {
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // Only code "-105" shows the network dialog, on whichever activity
                        // MyActivityManager reports as current. For other codes this method shows
                        // nothing and keeps the previous list.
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
