/*
 * Links a phone number to the account details carried in the "weixinbean" extra. Asking for a code
 * calls getMobileCode. On success it starts a Timer that counts down from 60 on a background
 * thread and posts each remaining second to handler, which relabels and locks the code button on
 * the main thread until the count reaches 0. The next button checks the number and code locally,
 * then sends them with the WeixinBean fields to bindStudyMoblie. Success stores the returned user
 * as JSON under "user" and opens ImproveInformationActivity, while each listed error code gets its
 * own handling.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.PhoneCodeBean;
import com.example.eastsound.bean.WeixinBean;
import com.example.eastsound.util.AppUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.UserUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;

    private EditText et_phone_num, et_vcode;
    private TextView tv_get_vercode;

    private TextView tv_next;

    /**
     * Read from the intent extras in initView and dereferenced in bindPhone, so the activity must
     * be started with a "weixinbean" serializable extra.
     */
    private WeixinBean weixinbean;

    //计时器
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left in the countdown. The Timer thread decrements it, and closeTimer resets it to
     * 60.
     */
    private int mTimerId = 60;
    /**
     * Message codes for handler: 16384 for a tick and 16384 * 4 + 4096 = 69632 for the reset,
     * giving two distinct what values.
     */
    public static final int EXECUTE_LOADING = 1024 * 16;
    public static final int EXECUTE_FINISH = EXECUTE_LOADING * 4 + 1024 * 4;
    /**
     * Built with the no-argument constructor on the main thread, so it is bound to the main looper
     * and every UI change sent from the Timer runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXECUTE_LOADING:
                    // Each tick shows the remaining seconds followed by the txt_repeat_later text
                    // and keeps the button unclickable. When arg1 reaches 0, closeTimer queues
                    // EXECUTE_FINISH, which restores the label and background.
                    tv_get_vercode.setText(msg.arg1 + getString(R.string.txt_repeat_later));
                    tv_get_vercode.setBackgroundResource(R.drawable.bg_dc_vercode_radius);
                    tv_get_vercode.setClickable(false);
                    if (msg.arg1 == 0) {
                        closeTimer();
                        tv_get_vercode.setClickable(true);
                    }
                    break;
                case EXECUTE_FINISH:
                    tv_get_vercode.setClickable(true);
                    tv_get_vercode.setText(getResources().getString(R.string.txt_get_ver_code));
                    tv_get_vercode.setBackgroundResource(R.drawable.bg_get_vercode_radius);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_bind_phone);

        et_phone_num = findViewById(R.id.et_phone_num);
        et_vcode = findViewById(R.id.et_vcode);

        tv_get_vercode = findViewById(R.id.tv_get_vercode);
        tv_get_vercode.setOnClickListener(this);

        tv_next = findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        // getExtras() must be non-null here, and the cast assumes the extra holds a WeixinBean.
        weixinbean = (WeixinBean) getIntent().getExtras().getSerializable("weixinbean");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_get_vercode:
                String phonenum = et_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phonenum)) {
                    ToastNewUtils.getInstance(BindPhoneActivity.this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
                } else {
                    // Only the length is checked, and it must be exactly 11 characters. A
                    // 10-character entry shows the invalid-number toast and sends no request.
                    if (phonenum.length()!=11){
                        ToastNewUtils.getInstance(BindPhoneActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
                        return;
                    }
                    getPhoneCode(phonenum);
                }
                break;
            case R.id.tv_next:
                bindPhone();
                break;
        }
    }


    /**
     * Checks, in order, for an empty number, a length other than 11 and an empty code. It stops at
     * the first failure with a toast, before any request is made.
     */
    private void bindPhone() {
        String phonenum = et_phone_num.getText().toString().trim();
        String ver_code = et_vcode.getText().toString().trim();
        if (TextUtils.isEmpty(phonenum)) {
            ToastNewUtils.getInstance(BindPhoneActivity.this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
            return;
        }
        if (phonenum.length()!=11){
            ToastNewUtils.getInstance(BindPhoneActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
            return;
        }

        if (TextUtils.isEmpty(ver_code)) {
            ToastNewUtils.getInstance(BindPhoneActivity.this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_get_vcode));
            return;
        }
        Map<String, String> param = new HashMap<>();
        param.put("mobile", phonenum);
        param.put("wx_name", weixinbean.getWx_name());
        param.put("openid", weixinbean.getOpenid());
        param.put("head_img", weixinbean.getHead_img());
        // utmSource is the UMENG_CHANNEL meta-data value, read through AppUtils.
        param.put("utmSource", AppUtils.getAppMetaData(BaseApplication.getContext(), "UMENG_CHANNEL"));
        param.put("phoneCode", ver_code);
        ApiEngine.getInstance().bindStudyMoblie(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<LoginUserBean>(this, true) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(String msg, String code) {
                // Code 20033 goes straight to the main screen and finishes this activity, and
                // 20018 and 20021 share one retry message. -105 opens the network-error dialog on
                // whichever activity MyActivityManager reports as current. Codes not listed here
                // show nothing.
                if (code.equals("20033")) {
                    toMainActivity();
                } else if (code.equals("20018")) {
                    ToastNewUtils.getInstance(BindPhoneActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_weixin_failed_try_again));
                } else if (code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                } else if (code.equals("20003")){
                    ToastNewUtils.getInstance(BindPhoneActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_vcode_telephone_not_sure));
                }else if (code.equals("20021")){
                    ToastNewUtils.getInstance(BindPhoneActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_weixin_failed_try_again));
                }
            }

            @Override
            public void onSuccess(LoginUserBean logininfo) {
                //成功
                    Gson gson = new Gson();
                    // The user JSON is stored before the next screen starts. finish() then removes
                    // this screen from the back stack.
                    SharedPreferencesUtil.getInstance().put("user", gson.toJson(logininfo));
                    Intent intent = new Intent(BindPhoneActivity.this, ImproveInformationActivity.class);
                    startActivity(intent);
                    finish();
            }
        });
    }

    private void toMainActivity() {
        UserUtils.goToMain(this);
        finish();
    }

    private void getPhoneCode(String phonenum) {

        Map<String, String> phone = new HashMap<>();
        phone.put("mobile", phonenum);
        // The button text changes to a sending label before the request. An error resets it, and
        // success replaces it with a sent label that the first timer tick overwrites about 100 ms
        // later.
        tv_get_vercode.setText(R.string.txt_be_sending);
        ApiEngine.getInstance().getMobileCode(phone).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PhoneCodeBean>(this, true) {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(String msg, String code) {
                ToastNewUtils.getInstance(BindPhoneActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_send_failed));
                tv_get_vercode.setText(R.string.txt_get_ver_code);
                if (code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onSuccess(PhoneCodeBean logininfo) {
                //成功
                tv_get_vercode.setText(R.string.txt_sended);
                startTimer();
            }
        });
    }

    //初始化计时器
    private void startTimer() {
        //要执行的任务
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = EXECUTE_LOADING;
                    // Runs on the Timer's own thread. Starting from 60, the first tick posts 59
                    // and, at one tick per second, the 60th tick posts 0 about 59.1 s after
                    // scheduling.
                    mTimerId--;
                    msg.arg1 = mTimerId;
                    handler.sendMessage(msg);
                }
            };
            timer = new Timer();
            //参数1，task任务；参数2，delay延时；参数3，period间隔
            timer.schedule(timerTask, 100, 1000);
        }
    }

    //关闭定时器
    private void closeTimer() {
        // Works whether or not a timer is running. It cancels any timer, clears the task so
        // startTimer can create a new one, resets the count to 60 and always queues EXECUTE_FINISH
        // to restore the button.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        mTimerId = 60;
        handler.sendEmptyMessage(EXECUTE_FINISH);
    }

    @Override
    protected void onDestroy() {
        // closeTimer queues EXECUTE_FINISH, and removeCallbacksAndMessages(null) then drops it
        // along with any pending ticks, so no message reaches the views after destruction.
        closeTimer();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
