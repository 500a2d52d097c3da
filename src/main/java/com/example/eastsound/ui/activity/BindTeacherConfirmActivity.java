/*
 * Shows a teacher's details passed in through the intent extras and, when confirmed, asks the
 * server to bind that teacher to the logged-in user. initView wires the views, then initData fills
 * them from the "teacherData" extra, then the saved "user" JSON is parsed into dataBean.
 * bindTeacher needs both of these values. On success the screen returns RESULT_OK and either just
 * closes or goes on to the main screen, depending on the "isFinish" extra.
 */
package com.example.eastsound.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.TeacherInfoBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.UserUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @Description 确定绑定班主任
 */
public class BindTeacherConfirmActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_teacher_name;
    private TextView tv_teacher_sex;
    private TextView tv_job_number;
    private TextView tv_teacher_location_center;
    private TextView tv_next;
    private LinearLayout ll_next;

    private String teacherId;//绑定的老师id
    private LoginUserBean dataBean;
    /**
     * Read from the extras with a default of false. It decides whether a successful bind closes
     * only this screen or goes on to the main screen.
     */
    private boolean isFinish;//是否关闭自己

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_teacher_confirm);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_bind_teacher);
        tv_teacher_name = findViewById(R.id.tv_teacher_name);
        tv_teacher_sex = findViewById(R.id.tv_teacher_sex);
        tv_job_number = findViewById(R.id.tv_job_number);
        tv_teacher_location_center = findViewById(R.id.tv_teacher_location_center);
        tv_next = findViewById(R.id.tv_next);
        ll_next = findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        initData();
        // Runs after initData. If no user string is stored, dataBean stays null and the confirm
        // button does nothing.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            dataBean = new Gson().fromJson(user, LoginUserBean.class);
        }
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        TeacherInfoBean teacherData = (TeacherInfoBean) extras.getSerializable("teacherData");
        // Returning here leaves teacherId null, isFinish false and the teacher views unfilled.
        if (teacherData == null) {
            return;
        }
        // Only read when teacher data exists, so a missing teacher also ignores this flag.
        isFinish = extras.getBoolean("isFinish", false);
        tv_teacher_name.setText(teacherData.getUser_name());
        // Only the value "1" shows female; any other value, including null, shows male.
        if (teacherData.getSex() != null && teacherData.getSex().equals("1")) {
            tv_teacher_sex.setText(R.string.txt_female);
        } else {
            tv_teacher_sex.setText(R.string.txt_male);
        }
        tv_job_number.setText(teacherData.getJob_no());
        tv_teacher_location_center.setText(teacherData.getSchool_name());
        teacherId = teacherData.getId() + "";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_next:
                bindTeacher();
                break;
        }
    }

    private void bindTeacher() {
        // With no logged-in user the click is silently ignored and no request is sent.
        if (dataBean == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", teacherId);
        params.put("user_id", dataBean.getUser_id());
        // The button shows the binding text while the request runs; both onSuccess and onError put
        // the confirm text back.
        tv_next.setText(R.string.txt_be_binding_teacher);
        ToastNewUtils.getInstance(this).showLoadingBlueVerToast(getResources().getString(R.string.txt_be_binding_teacher));
        // The request runs on an IO thread and its result is delivered on the main thread, so the
        // callbacks can update views and toasts directly.
        ApiEngine.getInstance().bindTeacher(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object object) {
                        ToastNewUtils.getInstance(BindTeacherConfirmActivity.this).showGreenPicVerToast
                                (getResources().getString(R.string.txt_bind_teacher_success), R.mipmap.icon_good);
                        tv_next.setText(R.string.txt_confirm_bind);
                        // The result is set before either branch so the caller gets RESULT_OK
                        // whether this screen only finishes or goes to the main screen.
                        setResult(RESULT_OK);
                        if (isFinish) {
                            finish();
                        } else {
                            toMainActivity();
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        tv_next.setText(R.string.txt_confirm_bind);
                        // "-105" opens the network error dialog on whichever activity is current,
                        // "30001" tells the user this teacher is already bound, and any other code
                        // shows the generic failure toast.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else if (code.equals("30001")) {
                            ToastNewUtils.getInstance(BindTeacherConfirmActivity.this).showRedTextVerToast
                                    ("你已经绑定过该老师哦~");
                        } else {
                            ToastNewUtils.getInstance(BindTeacherConfirmActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_bind_teacher_failed));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * 去主界面
     */
    private void toMainActivity() {
        // After opening the main screen, this activity finishes so it is not left on the back
        // stack.
        UserUtils.goToMain(this);
        finish();
    }
}
