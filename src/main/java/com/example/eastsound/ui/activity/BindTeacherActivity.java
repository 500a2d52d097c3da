/*
 * Lets the user enter a teacher code, prefilled when the "teacherNo" extra is present, and looks
 * it up with getTeacherInfoByCode. A found teacher is passed, together with the "isFinish" extra,
 * to BindTeacherConfirmActivity, which is started for a result. When that activity returns
 * RESULT_OK, this one finishes too. The go-train button skips binding and opens the main screen,
 * and back handling depends on the "jumptype" extra.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.TeacherInfoBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.UserUtils;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindTeacherActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;

    private EditText et_train_num;
    private TextView tv_go_train;

    private TextView tv_next;
    /**
     * Null or empty means back just finishes; "weblink" means back opens the main screen first.
     */
    private String jumptype;
    private boolean isFinish;
    /**
     * Request code used to start BindTeacherConfirmActivity and matched in onActivityResult.
     */
    private  final  int  FinishAct=1015;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind_teacher);

        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_bind_teacher);

        et_train_num = findViewById(R.id.et_train_num);

        tv_go_train = findViewById(R.id.tv_go_train);
        tv_go_train.setOnClickListener(this);

        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        String teacherno = getIntent().getStringExtra("teacherNo");
        jumptype = getIntent().getStringExtra("jumptype");
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        if (!TextUtils.isEmpty(teacherno)) {
            et_train_num.setText(teacherno);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                backClick();
                break;
            case R.id.tv_go_train:
                toMainActivity();
                break;
            case R.id.tv_next:
                String trainnum = et_train_num.getText().toString().trim();
                if (TextUtils.isEmpty(trainnum)) {
                    ToastNewUtils.getInstance(BindTeacherActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_teacher_no));
                } else {
                    getTeacherInfo(trainnum);
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The Back key is always consumed and routed to backClick, so the default back behaviour
        // never runs for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backClick();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void backClick() {
        // With a non-empty jumptype other than "weblink", neither branch runs and back leaves the
        // screen open.
        if (TextUtils.isEmpty(jumptype)) {
            finish();
        } else {
            if (jumptype.equals("weblink")) {
                UserUtils.goToMain(BindTeacherActivity.this);
                finish();
            }
        }
    }

    private void getTeacherInfo(String code) {
        Map<String, String> param = new HashMap<>();
        param.put("teacherCode", code);
        ApiEngine.getInstance().getTeacherInfoByCode(param).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<TeacherInfoBean>(this, true) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(String msg, String code) {
                // Only -105 (network dialog) and 20025 (teacher-code message) are handled; other
                // error codes show nothing.
                if (code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                } else if (code.equals("20025")) {
                    ToastNewUtils.getInstance(BindTeacherActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_teacher_no_error));
                }
            }

            @Override
            public void onSuccess(TeacherInfoBean logininfo) {
                // A null result leaves the screen unchanged.
                if (logininfo != null) {
                    confrimTeacherInfo(logininfo);
                }
            }
        });
    }

    private void confrimTeacherInfo(TeacherInfoBean teacherInfoBean) {
        Intent intent = new Intent(BindTeacherActivity.this, BindTeacherConfirmActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("teacherData", teacherInfoBean);
        // isFinish is only passed on here; this activity does not read it itself.
        bundle.putBoolean("isFinish", isFinish);
        intent.putExtras(bundle);
        startActivityForResult(intent,FinishAct);


    }

    private void toMainActivity() {
        UserUtils.goToMain(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK is handled here without calling super, and only a FinishAct request closes
        // this screen. All other result codes go to super.
        if(resultCode == RESULT_OK ) {
            if (requestCode == FinishAct) {
                finish();
            }
        }else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
