/*
 * Changes the account's phone number in two stages. Tapping the code button checks the typed
 * number's length and asks the server to vet the number (verifyPhoneNum). Only after that succeeds
 * does it request a verification code (getPhoneCode), whose success starts a countdown that
 * disables the button. Tapping finish posts the number, the code and the cached user_id; on
 * success the cached user JSON is rewritten with the new number and the screen closes. The
 * countdown ticks on a java.util.Timer thread but touches views only through the main-thread
 * Handler. startTimer, closeTimer and onDestroy share mTimerId, timer and timerTask.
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

//修改手机号
public class ModifyTelephoneActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private EditText et_telephone,et_vcode;
    private TextView tv_get_vcode;
    private TextView tv_finish;

    /**
     * Parsed from the "user" preference. When it is null, doFinish returns before building a
     * request.
     */
    private LoginUserBean dataBean;

    /**
     * Message ids for handler. EXECUTE_LOADING carries the remaining count in arg1, and
     * EXECUTE_FINISH restores the button; the two values only need to differ.
     */
    public static final int EXECUTE_FINISH = 0x11000;
    public static final int EXECUTE_LOADING = 0x04000;

    /**
     * Both are null while no countdown runs. startTimer checks timerTask == null to avoid starting
     * a second countdown.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Remaining count of the countdown. The Timer task decrements it before each tick is posted,
     * and closeTimer resets it to 60.
     */
    private int mTimerId = 60;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_telephone);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_modify_telephone);
        et_telephone = findViewById(R.id.et_telephone);
        et_vcode = findViewById(R.id.et_vcode);

        tv_get_vcode = findViewById(R.id.tv_get_vcode);
        tv_get_vcode.setOnClickListener(this);
        tv_finish = findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);

        // Same cached-user read as the other account screens; an empty preference leaves dataBean
        // null.
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if(!TextUtils.isEmpty(userStr)){
            Gson gson = new Gson();
            dataBean = gson.fromJson(userStr, LoginUserBean.class);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_finish:
                doFinish();
                break;
            // This path checks only emptiness and an exact length of 11. Empty input gets a blue
            // toast, a wrong length gets a red one, and only an 11-character number reaches
            // verifyPhoneNum.
            case R.id.tv_get_vcode:
                String phone = et_telephone.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    ToastNewUtils.getInstance(this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
                }else if(phone.length() != 11){
                    ToastNewUtils.getInstance(ModifyTelephoneActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
                    return;
                }else{
                    verifyPhoneNum(phone);
                }
                break;
        }
    }

    /**
     * Both fields are only required to be non-empty. Whether the code fits the number is left to
     * the server reply.
     */
    private void doFinish() {
        String phone = et_telephone.getText().toString().trim();
        String vcode = et_vcode.getText().toString().trim();

        if(TextUtils.isEmpty(phone)){
            ToastNewUtils.getInstance(ModifyTelephoneActivity.this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
            return;
        }
        if(TextUtils.isEmpty(vcode)){
            ToastNewUtils.getInstance(ModifyTelephoneActivity.this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_get_vcode));
            return;
        }

        if(dataBean == null){
            return;
        }
        // Sends the typed number as mobile, the typed code as mobile_code, and the cached user's
        // id.
        Map<String,String> params = new HashMap<>();
        params.put("mobile",phone);
        params.put("mobile_code",vcode);
        params.put("user_id",dataBean.getUser_id());
        ToastNewUtils.getInstance(ModifyTelephoneActivity.this).showLoadingBlueVerToast(getResources().getString(R.string.txt_be_modifying_telephone));
        ApiEngine.getInstance().modifyMobile(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>(ModifyTelephoneActivity.this,true) {
            @Override
            public void onSuccess(Object o) {
                // Both phone and mobile on the cached bean take the new number before it is
                // written back under "user". Screens that later read that preference see the new
                // number.
                dataBean.setPhone(phone);
                dataBean.setMobile(phone);
                Gson gson = new Gson();
                SharedPreferencesUtil.getInstance().put("user",gson.toJson(dataBean));

                ToastNewUtils.getInstance(ModifyTelephoneActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_modify_telephone_success), R.mipmap.icon_good);
                finish();
            }

            @Override
            public void onError(String msg, String code) {
                // "-105" shows the network dialog and "20003" gets its own toast. Any other code
                // falls through to the generic failure message.
                if(code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }else if(code.equals("20003")){
                    ToastNewUtils.getInstance(ModifyTelephoneActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_vcode_telephone_not_sure));
                }else{
                    ToastNewUtils.getInstance(ModifyTelephoneActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_modify_telephone_failed_try_later));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * The button shows a sending label before the request. Success switches it to the sent label
     * and starts the countdown; failure restores the original label so the user can try again.
     */
    private void getPhoneCode(String phone) {
        Map<String,String> params = new HashMap<>();
        params.put("mobile",phone);
        tv_get_vcode.setText(R.string.txt_be_sending);
        ApiEngine.getInstance().getMobileCode(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PhoneCodeBean>(ModifyTelephoneActivity.this,true) {
            @Override
            public void onSuccess(PhoneCodeBean phoneCodeBean) {
                tv_get_vcode.setText(R.string.txt_sended);
                startTimer();
            }

            @Override
            public void onError(String msg, String code) {
                // The label is reset before any "-105" dialog, so the button is usable again on
                // every failure.
                ToastNewUtils.getInstance(ModifyTelephoneActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_send_failed));
                tv_get_vcode.setText(R.string.txt_get_ver_code);
                if(code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Created with the no-argument constructor as a field of the activity, so it is bound to the
     * main thread's looper. It is the only place the countdown changes views.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                // Each tick shows arg1 with the retry suffix, greys the button and blocks taps.
                // Trace: the first tick comes 100 ms after start with 59, then one per second down
                // to 0, about 59.1 s in. At 0 closeTimer stops the timer and queues
                // EXECUTE_FINISH, which re-enables the button and restores the yellow background.
                case EXECUTE_LOADING:
                    tv_get_vcode.setText(msg.arg1 + getString(R.string.txt_repeat_later));
                    tv_get_vcode.setBackgroundResource(R.drawable.bg_code_gray_radius);
                    tv_get_vcode.setClickable(false);
                    if(msg.arg1 == 0){
                        closeTimer();
                        tv_get_vcode.setClickable(true);
                    }
                    break;
                case EXECUTE_FINISH:
                    tv_get_vcode.setClickable(true);
                    tv_get_vcode.setText(getResources().getString(R.string.txt_get_ver_code));
                    tv_get_vcode.setBackgroundResource(R.drawable.button_yellow_radius);
                    break;
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The null check keeps a second call during a countdown from creating another Timer. The first
     * tick fires after 100 ms and later ones every 1000 ms.
     */
    private void startTimer() {
        if(timerTask == null){
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message message = new Message();
                    message.what = EXECUTE_LOADING;
                    // The count is decremented before it is read, so the first value shown is 59,
                    // not 60.
                    mTimerId --;
                    message.arg1 = mTimerId;
                    handler.sendMessage(message);
                }
            };
            timer = new Timer();
            timer.schedule(timerTask,100,1000);
        }
    }

    /**
     * Cancels and clears both timer and timerTask so startTimer can run again. It resets the count
     * to 60 for the next round, then queues EXECUTE_FINISH to restore the button.
     */
    private void closeTimer(){
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        if(timerTask != null){
            timerTask = null;
        }
        mTimerId = 60;
        handler.sendEmptyMessage(EXECUTE_FINISH);
    }

    @Override
    protected void onDestroy() {
        // Stops the timer and removes all pending handler messages, so no queued tick updates the
        // views of a destroyed screen.
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        timerTask = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The number is sent with type "2". Only a successful reply goes on to getPhoneCode, so no
     * code is requested for a number the server rejects.
     */
    private void verifyPhoneNum(String phone) {
        Map<String,String> params = new HashMap<>();
        params.put("mobile",phone);
        params.put("type","2");

        ApiEngine.getInstance().verifyPhoneNumber(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>(ModifyTelephoneActivity.this,true) {
            @Override
            public void onSuccess(Object o) {
                getPhoneCode(phone);
            }

            @Override
            public void onError(String msg, String code) {
                if(code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }else{
                    // Any error other than "-105" is reported as the number already having an
                    // account.
                    ToastNewUtils.getInstance(ModifyTelephoneActivity.this).showRedTextVerToast("该手机号已有账号，请输入未注册过的手机号");
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

}
