/*
 * Lets a logged-in user set a new password. It reads the cached user JSON once at start. On the
 * finish tap it checks the typed phone number, the new password and the confirmation, then posts
 * them with the cached user_id. On success it wipes the cached user and restarts the app at the
 * login screen. The checks run in a fixed order (phone, new password, confirmation, cached user),
 * and the first failure ends the tap with one toast. The request runs on the io scheduler, and its
 * callbacks come back on the main thread.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//修改密码
public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private EditText et_new_password,et_re_password,et_phone_num;//et_phone_num是手输的手机号
    private TextView tv_finish;

    /**
     * Parsed from the "user" preference in initView. It stays null when that preference is empty,
     * and modifyPassword then ends without sending anything.
     */
    private LoginUserBean dataBean;//用户信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_modify_password);
        et_new_password = findViewById(R.id.et_new_password);
        et_re_password = findViewById(R.id.et_re_password);
        //et_phone_num是手输的手机号
        et_phone_num = findViewById(R.id.et_phone_num);

        tv_finish = findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);

        // The "user" key holds the logged-in user as Gson JSON. A successful change empties the
        // same key.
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
                modifyPassword();
                break;
        }
    }

    /**
     * Every field is trimmed first, so a field of only spaces counts as empty.
     */
    private void modifyPassword() {
        String newPassword = et_new_password.getText().toString().trim();
        String reNewPassword = et_re_password.getText().toString().trim();
        //et_phone_num是手输的手机号
        String newPhone = et_phone_num.getText().toString().trim();


        // Only emptiness and an exact length of 11 characters are checked here. For example, a
        // 10-character entry gets the invalid-number toast and no request is sent.
        if(TextUtils.isEmpty(newPhone)){
            ToastNewUtils.getInstance(this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
            return;
        }else if(newPhone.length() != 11){
            ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
            return;
        }

        // The new password must be non-empty and pass validatePhonePass. The confirmation is then
        // only required to be non-empty, and both values go out as new_password and
        // re_new_password.
        if(TextUtils.isEmpty(newPassword)){
            ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_new_password));
            return;
        }else if (!validatePhonePass(newPassword)){
            ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_password_format));
            return;
        }

        if(TextUtils.isEmpty(reNewPassword)){
            ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_new_password_again));
            return;
        }

        // Without a cached user there is no user_id to send, so the tap ends with no toast.
        if(dataBean == null){
            return;
        }

        Map<String, String> params = new HashMap<>();
        //et_phone_num是手输的手机号
        params.put("mobile", newPhone);
        params.put("new_password", newPassword);
        params.put("re_new_password", reNewPassword);
        // This screen always sends user_type "0".
        params.put("user_type","0");
        params.put("user_id", dataBean.getUser_id());
        // The loading toast is shown before the request is subscribed.
        ToastNewUtils.getInstance(this).showLoadingBlueVerToast(getResources().getString(R.string.txt_be_modifying_password));
        ApiEngine.getInstance().modifyPassword(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>(ModifyPasswordActivity.this,true) {
            @Override
            public void onSuccess(Object o) {
                // The new password is set only on the in-memory bean. The stored "user" value is
                // emptied next, so this screen's own initView would leave dataBean null on a later
                // visit.
                dataBean.setPassword(newPassword);//保存最新密码
                Gson gson = new Gson();
                //清除用户信息
                SharedPreferencesUtil.getInstance().put("user","");
                ToastNewUtils.getInstance(ModifyPasswordActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_modify_password_success), R.mipmap.icon_good);
                // LoginActivity gets loginType 0. CLEAR_TASK together with NEW_TASK drops every
                // activity in the current task, so back cannot return to the logged-in screens.
                Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
                intent.putExtra("loginType",0);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onError(String msg, String code) {
                // Code "-105" opens the shared network-error dialog on whichever activity is
                // current. Every other code gets one generic failure toast.
                if(code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }else{
                    ToastNewUtils.getInstance(ModifyPasswordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_modify_password_failed_try_later));
                }

            }

            @Override
            public void onCompleted() {

            }
        });
    }

    /**
     * Returns true only for 6 to 32 ASCII letters and digits, and the two negative lookaheads also
     * reject input made only of digits or only of letters. For example, "abc123" passes; "123456"
     * and "abcdef" fail; "abc_12" fails on the underscore.
     */
    public boolean validatePhonePass(String sPass) {
        if(TextUtils.isEmpty(sPass)) {
            return false;
        }else{
            Pattern p;
            Matcher m;
            p = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,32}$");
            m = p.matcher(sPass);
            if(!m.matches()){
                return false;
            }else{
                return true;
            }
        }
    }

}
