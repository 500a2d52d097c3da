/*
 * Shows a bouncing-logo loading screen, then routes a deep-link launch to login, teacher binding
 * or the main screen. onCreate starts the animation and parses the saved "user" JSON into
 * dataBean. Only when the activity is launched with ACTION_VIEW and a data URI does it pass the
 * URI's type and teacherNo query parameters to goToMain. goToMain sends users without a stored
 * password and phone number to login. For type "trainno" it asks the server whether the user is
 * already bound to that teacher, then opens either the main screen or the binding screen.
 * onDestroy cancels the animation and the pending request.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.BindShipBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.UserUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @des  加载界面
 **/
public class SecondActivity extends FragmentActivity {

    /**
     * Parsed in onCreate, and stays null when no "user" string is stored, which goToMain treats as
     * logged out.
     */
    private LoginUserBean dataBean;//用户
    private View include_page_loading;

    /**
     * Builds three 1500 ms animators that repeat forever and run together with a linear
     * interpolator. The logo rises 100 px and falls back, while its shadow shrinks to 70% width
     * and 85% height and grows back. Because all three share the same duration and midpoint
     * keyframe, the shadow is smallest when the logo is highest. The set is stored in animatorSet
     * so onDestroy can cancel it, since infinite repeats never end on their own.
     */
    private void startLoadingAnim(ImageView im_bottom_shadow,ImageView im_top_logo) {
        List<Animator> animatorList=new ArrayList<>();
        //Y轴平移
        ObjectAnimator animation = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0.0f, -100f, 0f);
        animation.setDuration(1500);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animation);
        //X轴缩放
        ObjectAnimator scaleX=ObjectAnimator.ofFloat(im_bottom_shadow,"scaleX",1.0f,0.7f,1f);
        scaleX.setDuration(1500);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(scaleX);
        //Y轴缩放
        ObjectAnimator scaleY=ObjectAnimator.ofFloat(im_bottom_shadow,"scaleY",1.0f,0.85f,1f);
        scaleY.setDuration(1500);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(scaleY);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * Created by startLoadingAnim, and cancelled and cleared in onDestroy.
     */
    AnimatorSet animatorSet;

    /**
     * Pending bind check from getIsBind, unsubscribed in onDestroy so its callbacks do not run
     * after the activity is gone.
     */
    private Subscription bindSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);
        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow=findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo=findViewById(R.id.im_top_logo);
        // 显示加载界面
        include_page_loading.setVisibility(View.VISIBLE);

        //加载动画
        startLoadingAnim(im_bottom_shadow,im_top_logo);
        Intent intent = getIntent();
        String action = intent.getAction();

        //获取本地用户
        String xx = SharedPreferencesUtil.getInstance().getString("user");
        // A missing or empty stored string leaves dataBean null.
        if (!TextUtils.isEmpty(xx)){
            Gson gson = new Gson();
            dataBean = gson.fromJson(xx, LoginUserBean.class);
        }
        // 判断如果是通过 URI 启动的，则获取 URI 中的参数
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = intent.getData();
            if (data != null) {
                String type = data.getQueryParameter("type");
                String teacherNo = data.getQueryParameter("teacherNo");
                goToMain(type,teacherNo);
            }
        }

    }

    /**
     * A user counts as logged in only if a password and at least one of mobile or phone are
     * stored; otherwise login opens with teacherNo passed along. For example, a saved user with a
     * password but empty mobile and phone still goes to login. Any type other than "trainno",
     * including null, does nothing further.
     */
    private void goToMain(String type,String teacherNo){
        if (dataBean==null|| TextUtils.isEmpty(dataBean.getPassword()) ||
                (TextUtils.isEmpty(dataBean.getMobile()) && TextUtils.isEmpty(dataBean.getPhone()))){
            goToLogin(teacherNo);
            return;
        }
        if (!TextUtils.isEmpty(type) && type.equals("trainno")){
            //判断是否已经绑定老师
            getIsBind(teacherNo);
        }
    }

    private void goToLogin(String teacherNo){
        //跳转登录
        Intent intent=new Intent(SecondActivity.this, LoginActivity.class);
        intent.putExtra("teacherNo",teacherNo);
        startActivity(intent);
        finish();
    }

    /**
     * Sends userId and teacherNo to the bind check on an IO thread and handles the result on the
     * main thread. An is_bind of 1 takes the already-bound path, and any other value opens
     * binding.
     */
    private void getIsBind(String teacherNo) {
        if (dataBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", dataBean.getUser_id());
        map.put("teacherNo", teacherNo);
        bindSubscription = ApiEngine.getInstance().isUserBindTeacher(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BindShipBean>(this, false) {
                    @Override
                    public void onSuccess(BindShipBean commonListRspInfo) {
                        if (commonListRspInfo.getIs_bind() == 1) {
                            showBindInfoDialog();
                        } else {
                            //跳转绑定
                            goToBindTeacher(teacherNo);
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only code "-105" shows the network error dialog, on whichever activity
                        // is current; other errors are ignored here.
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
     * Passes teacherNo with jumptype "weblink", then finishes so that back does not return to this
     * loading screen.
     */
    private void goToBindTeacher(String teacherNo){
        //跳转绑定老师
        Intent intent=new Intent(SecondActivity.this, BindTeacherActivity.class);
        intent.putExtra("jumptype","weblink");
        intent.putExtra("teacherNo",teacherNo);
        startActivity(intent);
        finish();
    }

    /**
     * Already bound: shows the txt_binded_teacher text as a toast, opens the main screen and
     * closes this one.
     */
    private void showBindInfoDialog(){
        ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_binded_teacher));
        UserUtils.goToMain(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the infinitely repeating animators, which would otherwise keep driving the views
        // of the destroyed activity.
        if (animatorSet!=null){
            animatorSet.cancel();
            animatorSet=null;
        }
        if (bindSubscription!=null){
            bindSubscription.unsubscribe();
            bindSubscription=null;
        }
    }
}
