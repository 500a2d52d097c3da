/*
 * Lets a user reset their password by phone number. One button requests an SMS code and starts a
 * 60-second countdown; another validates the form and submits the reset. The countdown runs on a
 * java.util.Timer thread that only posts messages, while the Handler field updates the code button
 * on the main thread and stops the timer when the count reaches zero. mTimerId is shared between
 * the timer task, which decrements it, and closeTimer, which resets it to 60. onDestroy cancels
 * the timer and drops queued messages, so no tick reaches the views afterwards.
 */
package com.example.eastsound.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.PhoneCodeBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private EditText et_phone_num;
    private EditText et_vcode;
    private TextView tv_get_vercode;
    private EditText et_new_password;
    private EditText et_password_again;
    private TextView tv_next;
    /**
     * timer and timerTask are non-null only while a countdown runs; startTimer relies on timerTask
     * being null to tell that no countdown is active.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left. The task decrements before sending, so the first tick shows 59 and the
     * sixtieth tick shows 0.
     */
    private int mTimerId = 60;
    private LoginUserBean dataBean;

    /**
     * Handler message codes: EXECUTE_LOADING carries the remaining seconds in arg1, and
     * EXECUTE_FINISH restores the button.
     */
    public static final int EXECUTE_LOADING = 0x4000;
    public static final int EXECUTE_FINISH = 0x11000;
    /**
     * Built with the no-argument constructor in a field initializer, so it is bound to the main
     * thread's looper and may touch views from handleMessage.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg){
            switch (msg.what){
                case EXECUTE_LOADING:
                    // Each tick shows the seconds left, switches to the countdown background and
                    // disables the button, so no second code can be requested during the
                    // countdown.
                    tv_get_vercode.setText(msg.arg1+getString(R.string.txt_repeat_later));
                    tv_get_vercode.setBackgroundResource(R.drawable.bg_dc_vercode_radius);
                    tv_get_vercode.setClickable(false);
                    // At 0, closeTimer cancels the timer and queues EXECUTE_FINISH, which resets
                    // text and background. Clickable is restored here too, so the button works
                    // before that message runs.
                    if (msg.arg1==0){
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

        setContentView(R.layout.activity_forget_password);

        initView();
    }

    @Override
    protected void onDestroy() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_forget_password);

        et_phone_num = (EditText)findViewById(R.id.et_phone_num);
        et_vcode = (EditText)findViewById(R.id.et_vcode);
        tv_get_vercode = (TextView)findViewById(R.id.tv_get_vercode);
        tv_get_vercode.setOnClickListener(this);
        et_new_password = (EditText)findViewById(R.id.et_new_password);
        et_password_again = (EditText)findViewById(R.id.et_password_again);
        tv_next = (TextView)findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        // dataBean is filled only when a stored user JSON exists and stays null otherwise.
        String strUser = SharedPreferencesUtil.getInstance().getString("user");
        if(!TextUtils.isEmpty(strUser)){
            Gson gson = new Gson();
            dataBean = gson.fromJson(strUser,LoginUserBean.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_get_vercode://获取验证码
                getVCode();
                break;

            case R.id.tv_next://确认下一步
                doFinish();
                break;

        }
    }

    /**
     * Only emptiness and an 11-character length are checked before a code is requested. An empty
     * field gets the blue toast and any other length the red one; for example, the 10 characters
     * "1380013800" are rejected.
     */
    private void getVCode() {
        String telephone = et_phone_num.getText().toString().trim();
        if(TextUtils.isEmpty(telephone)){
            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
            return;
        }
        if(telephone.length()!=11){
            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
            return;
        }
        getPhoneCode(telephone);
    }

    /**
     * Checks run in order: phone, code, new password, password format, confirmation, match. The
     * first failure shows its toast and returns, so one tap gives at most one message. Trimming
     * drops leading and trailing spaces from passwords before they are checked and sent.
     */
    private void doFinish() {
        String telephone = et_phone_num.getText().toString().trim();
        if(TextUtils.isEmpty(telephone)){
            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
            return;
        }
        if(telephone.length()!=11){
            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
            return;
        }

        String vercode = et_vcode.getText().toString().trim();
        if(TextUtils.isEmpty(vercode)){
            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_get_vcode));
            return;
        }

        String new_password = et_new_password.getText().toString().trim();
        if(TextUtils.isEmpty(new_password)){
            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_new_password));
            return;
        }
        if(!validatePhonePass(new_password)){
            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_password_format));
            return;
        }

        String password_again = et_password_again.getText().toString().trim();
        if(TextUtils.isEmpty(password_again)){
            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_new_password_again));
            return;
        }
        if(!new_password.equals(password_again)){
            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_password_input_inconsistent_reinput));
            return;
        }

        // Both password fields are sent even though they are already known to be equal; user_type
        // is the fixed value "0".
        Map<String,String> params = new HashMap<>();
        params.put("mobile",telephone);
        params.put("mobile_code",vercode);
        params.put("new_password",new_password);
        params.put("re_new_password",password_again);
        params.put("user_type","0");

        ToastNewUtils.getInstance(ForgetPasswordActivity.this).showLoadingBlueVerToast(getResources().getString(R.string.txt_be_modifying_password));
        ApiEngine.getInstance()
                .forgetPassword(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(ForgetPasswordActivity.this,true) {

                    @Override
                    public void onSuccess(Object bean) {

                        ToastNewUtils.getInstance(ForgetPasswordActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_modify_password_success),R.mipmap.icon_good);
                        // Success closes the screen; on any error the form stays open so the user
                        // can retry.
                        ForgetPasswordActivity.this.finish();

                    }

                    @Override
                    public void onError(String msg, String code) {
                        // -105 gets the network dialog, 20003 a message that the code and phone do
                        // not match, and every other code a generic failure toast.
                        if(code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }else if(code.equals("20003")){
                            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_vcode_telephone_not_sure));
                        }else{
                            ToastNewUtils.getInstance(ForgetPasswordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_modify_password_failed_try_later));
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void getPhoneCode(String telephone){
        Map<String,String> params = new HashMap<>();
        params.put("mobile",telephone);

        // The button shows the sending text until the request returns. On success it shows the
        // sent text, which the first timer tick about 100 ms later replaces with the countdown.
        tv_get_vercode.setText(R.string.txt_be_sending);
        ApiEngine.getInstance()
                .getMobileCode(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<PhoneCodeBean>(ForgetPasswordActivity.this,true) {

                    @Override
                    public void onSuccess(PhoneCodeBean bean) {

                        tv_get_vercode.setText(R.string.txt_sended);
                        startTimer();
                    }

                    @Override
                    public void onError(String msg, String code) {

                        // The failure toast is shown for every code, with the network dialog added
                        // for -105. The button text is put back so the user can request a code
                        // again.
                        ToastNewUtils.getInstance(ForgetPasswordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_send_failed));
                        tv_get_vercode.setText(R.string.txt_get_ver_code);
                        if(code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Accepts 6 to 32 ASCII letters and digits that are neither all digits nor all letters.
     * "abc123" passes, while "123456", "abcdef", "ab12" (too short) and "abc_12" (underscore)
     * fail. Null or empty input returns false before the regex is applied.
     */
    public boolean validatePhonePass(String password){
        if(TextUtils.isEmpty(password)){
            return false;
        }
        String regex="^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,32}$";
        return password.matches(regex);
    }

    /**
     * Starts only when no task exists, so a second success during a countdown does not add a
     * second timer. Ticks run on the timer's own thread, first after 100 ms and then once a
     * second, so each tick only sends a message and leaves the views to the handler.
     */
    private void startTimer() {
        if (null == timerTask) {
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    Message message=new Message();
                    message.what=EXECUTE_LOADING;
                    message.arg1=--mTimerId;
                    handler.sendMessage(message);
                }
            };

            timer = new Timer();
            timer.schedule(timerTask, 100, 1000);
        }
    }
    /**
     * Resets state so the next startTimer begins again at 60. The timer is cancelled, the task is
     * dropped so the null check in startTimer passes, and EXECUTE_FINISH restores the button.
     */
    private void closeTimer() {
        if (null != timer) {
            timer.cancel();
            timer = null;
        }

        timerTask = null;
        mTimerId = 60;
        handler.sendEmptyMessage(EXECUTE_FINISH);
    }
}
