/*
 * Runs the sign-in screen. The screen switches between a login tab and a register tab, and within
 * login between phone-code entry and password entry. Requests go through ApiEngine on an IO thread
 * and are handled on the main thread. The tab is kept in loginOrRegist and the entry mode in
 * loginType; onClick reads both to pick loginForVCode, loginForPsd or toRegist, while viewLogin,
 * viewRegist and changeLoginType only set visibility to match. Asking for a code first goes
 * through verifyPhoneNum, which may call getPhoneCode, and that starts a Timer whose ticks reach
 * the views only through the handler. Each successful login or registration saves the returned
 * user as JSON under the "user" preference key, and the two phone logins and a successful WeChat
 * login leave through toMainActivity, which uses a teacherNo taken from the launching intent.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.PhoneCodeBean;
import com.example.eastsound.bean.PicCodeBean;
import com.example.eastsound.bean.WeixinBean;
import com.example.eastsound.util.AppUtils;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.UserUtils;
import com.google.gson.Gson;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back, rl_get_vcode, rl_input_psd, rl_regist, rl_login;
    private TextView tv_title, tv_change_login_type, tv_login, tv_regist, tv_forget_psd, tv_block_account_code,
            tv_user_service_protocol, tv_private_protect_protocol, tv_next, tv_get_vercode, tv_block_account;
    private View view_regist, view_login;
    private LinearLayout ll_user_service_protocol;
    //登录类型，0验证码，1密码
    private int loginType = 0;
    //注册或者登录，注册1，登录0
    private int loginOrRegist = 0;
    private ImageView im_weixin_login;
    private EditText et_phone_num;
    private EditText et_psd;
    private EditText et_vcode;
    /**
     * Teacher number read from the launching intent; it may be null when the extra is absent, and
     * toMainActivity sends the user to BindTeacherActivity only when it is non-empty.
     */
    private String teacherNo;
    /**
     * Timer and timerTask are both non-null only while a resend countdown runs; startTimer uses
     * timerTask == null as its guard, so closeTimer must null both before a new countdown can
     * start.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Seconds left on the resend countdown; each tick decrements it before posting, so the first
     * tick shows 59, and closeTimer puts it back to 60.
     */
    private int mTimerId = 60;


    /**
     * Handler message codes: EXECUTE_LOADING carries the remaining seconds in arg1, and
     * EXECUTE_FINISH restores the get-code button.
     */
    public static final int EXECUTE_LOADING = 16384;
    public static final int EXECUTE_FINISH = 69632;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // initView looks up views and reads the intent, so it must run after setContentView has
        // inflated the layout.
        initView();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and removing queued handler messages stops pending countdown ticks
        // from touching views of a destroyed activity; the handler is an inner class, so leftover
        // messages would also keep this activity referenced.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timerTask = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setVisibility(View.GONE);
        rl_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_login);

        tv_get_vercode = (TextView) findViewById(R.id.tv_get_vercode);
        tv_get_vercode.setOnClickListener(this);

        tv_change_login_type = (TextView) findViewById(R.id.tv_change_login_type);
        tv_change_login_type.setOnClickListener(this);
        rl_get_vcode = (RelativeLayout) findViewById(R.id.rl_get_vcode);
        rl_input_psd = (RelativeLayout) findViewById(R.id.rl_input_psd);

        tv_forget_psd = (TextView) findViewById(R.id.tv_forget_psd);
        tv_forget_psd.setOnClickListener(this);
        tv_block_account = (TextView) findViewById(R.id.tv_block_account);
        tv_block_account.setOnClickListener(this);
        rl_login = (RelativeLayout) findViewById(R.id.rl_login);
        rl_login.setOnClickListener(this);
        rl_regist = (RelativeLayout) findViewById(R.id.rl_regist);
        rl_regist.setOnClickListener(this);

        tv_regist = (TextView) findViewById(R.id.tv_regist);
        view_regist = findViewById(R.id.view_regist);
        tv_login = (TextView) findViewById(R.id.tv_login);
        view_login = findViewById(R.id.view_login);

        ll_user_service_protocol = (LinearLayout) findViewById(R.id.ll_user_service_protocol);

        tv_user_service_protocol = (TextView) findViewById(R.id.tv_user_service_protocol);
        tv_user_service_protocol.setOnClickListener(this);
        tv_private_protect_protocol = (TextView) findViewById(R.id.tv_private_protect_protocol);
        tv_private_protect_protocol.setOnClickListener(this);

        im_weixin_login = (ImageView) findViewById(R.id.im_weixin_login);
        im_weixin_login.setOnClickListener(this);

        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);

        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        et_psd = (EditText) findViewById(R.id.et_psd);
        et_vcode = (EditText) findViewById(R.id.et_vcode);

        tv_block_account_code = (TextView) findViewById(R.id.tv_block_account_code);
        tv_block_account_code.setOnClickListener(this);

        // May be null when the extra is missing; TextUtils.isEmpty in toMainActivity treats null
        // and empty alike.
        teacherNo = getIntent().getStringExtra("teacherNo");

        // This "loginType" extra selects the tab (0 login, 1 register, default 0), not the
        // loginType field, which selects code or password entry.
        int loginorregist = getIntent().getIntExtra("loginType", 0);

        // Login tab trace: viewLogin runs changeLoginType while loginType is still 0, then
        // loginType becomes 1 and changeLoginType runs again, so the screen opens in password
        // mode. A value other than 0 or 1 leaves the inflated visibility as it is and
        // loginOrRegist at 0.
        if (loginorregist == 0) {
            viewLogin();
            loginType = 1;
            changeLoginType();
        } else if (loginorregist == 1) {
            viewRegist();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                //返回
                finish();
                break;
            case R.id.tv_next:
                // Register always uses a phone code, so loginType is read only on the login tab.
                if (loginOrRegist == 0) {
                    //验证码登录
                    if (loginType == 0) {
                        loginForVCode();
                    } else {
                        //密码登录
                        loginForPsd();
                    }
                } else {
                    toRegist();
                }
                break;
            //改变登录方式
            case R.id.tv_change_login_type:
                // Flips between 0 and 1, then changeLoginType redraws the panels; entered text in
                // the hidden panel is kept.
                if (loginType == 0) {
                    loginType = 1;
                } else {
                    loginType = 0;
                }
                changeLoginType();
                break;
            //忘记密码
            case R.id.tv_forget_psd:
                toForgetPsd();
                break;
            //获取验证码
            case R.id.tv_get_vercode:
                // Only the ends are trimmed and the content is not checked for digits, so inner
                // spaces count toward the 11-character rule: "138 0013 800" has 12 characters and
                // is rejected.
                String phone = et_phone_num.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    ToastNewUtils.getInstance(this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
                    return;
                }

                if (phone.length() != 11) {
                    ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
                    return;
                }
                // The code is not requested here directly; verifyPhoneNum checks the number first
                // and decides, by tab, whether getPhoneCode runs.
                verifyPhoneNum(phone);
                break;
            case R.id.tv_user_service_protocol:
                Intent intent = new Intent(this, UserServiceProtocolActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_private_protect_protocol:
                Intent intent2 = new Intent(this, PrivateProtectAgreementActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_login:
                //切换到登录界面
                if (loginOrRegist == 1) {
                    closeTimer();
                    tv_get_vercode.setClickable(true);
                    et_vcode.setText("");
                }
                viewLogin();
                break;

            case R.id.rl_regist:
                //切换到注册界面
                if (loginOrRegist == 0) {
                    closeTimer();
                    tv_get_vercode.setClickable(true);
                    et_vcode.setText("");
                }
                viewRegist();
                break;
            case R.id.im_weixin_login:
                weixinLogin();
                break;
            case R.id.tv_block_account:
            // Both links, the one beside the password panel and the one beside the code panel,
            // open the same no-account dialog.
            case R.id.tv_block_account_code:
                showBlockAccountDialog();
                break;
        }

    }

    private void showBlockAccountDialog() {
        DialogUtils.showNoAccountDialog(this);
    }

    private void toForgetPsd() {
        Intent intent = new Intent(this, ForgetPasswordActivity.class);
        startActivity(intent);
    }


    //    到登录界面
    private void viewLogin() {
        // The active tab's text gets #2A51A1 and its underline view is shown, while the other
        // tab's text goes to #303030 with its underline hidden; viewRegist does the reverse.
        tv_regist.setTextColor(Color.parseColor("#303030"));
        view_regist.setVisibility(View.GONE);
        tv_login.setTextColor(Color.parseColor("#2A51A1"));
        view_login.setVisibility(View.VISIBLE);
        ll_user_service_protocol.setVisibility(View.GONE);

        tv_change_login_type.setVisibility(View.VISIBLE);
        // changeLoginType restores whichever code or password panel the current loginType needs,
        // since viewRegist may have hidden the password panel and its links.
        changeLoginType();
        tv_next.setText(R.string.txt_login);
        // Set last; onClick and verifyPhoneNum read it to choose the request and how to read the
        // number check.
        loginOrRegist = 0;
    }

    //    到注册界面
    private void viewRegist() {
        tv_login.setTextColor(Color.parseColor("#303030"));
        view_login.setVisibility(View.GONE);
        tv_regist.setTextColor(Color.parseColor("#2A51A1"));
        view_regist.setVisibility(View.VISIBLE);
        ll_user_service_protocol.setVisibility(View.VISIBLE);

        // Register has no password entry, so the mode switch, password panel, forgot-password link
        // and account link are hidden and the code row is forced visible whatever loginType holds.
        // loginType itself is left as it is for when the login tab returns.
        tv_change_login_type.setVisibility(View.GONE);

        rl_input_psd.setVisibility(View.GONE);
        tv_forget_psd.setVisibility(View.GONE);
        tv_block_account.setVisibility(View.GONE);

        rl_get_vcode.setVisibility(View.VISIBLE);
        tv_next.setText(R.string.txt_next);
        loginOrRegist = 1;
    }

    //    改变登录切换方式
    private void changeLoginType() {
        // Only visibility and the switch label change here, and nothing is cleared.
        // tv_block_account and tv_block_account_code are shown one at a time, each beside the
        // active panel.
        if (loginType == 0) {
            //验证码登陆
            rl_get_vcode.setVisibility(View.VISIBLE);
            rl_input_psd.setVisibility(View.GONE);
            tv_forget_psd.setVisibility(View.GONE);
            tv_block_account.setVisibility(View.GONE);
            tv_change_login_type.setText(R.string.txt_chang_to_psd_login);
            tv_block_account_code.setVisibility(View.VISIBLE);
        } else {
            //密码登陆
            rl_get_vcode.setVisibility(View.GONE);
            rl_input_psd.setVisibility(View.VISIBLE);
            tv_forget_psd.setVisibility(View.VISIBLE);
            tv_block_account.setVisibility(View.VISIBLE);
            tv_change_login_type.setText(R.string.txt_chang_to_vcode_login);
            tv_block_account_code.setVisibility(View.GONE);
        }
    }

    //    微信登录
    private void weixinLogin() {
        // Asks UMShareAPI for the user's WeChat profile. Only onComplete acts, so an error or
        // cancel leaves the screen unchanged with no message.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                StringBuilder sb = new StringBuilder();
                for (String key : map.keySet()) {
                    sb.append(key).append(" : ").append(map.get(key)).append("\n");
                }
                WeixinBean weixinBean = new WeixinBean();
                // Only the iconurl, openid and name keys are copied into the bean; Map.get yields
                // null for any key the platform did not supply.
                weixinBean.setHead_img(map.get("iconurl"));
                weixinBean.setOpenid(map.get("openid"));
                weixinBean.setWx_name(map.get("name"));
                weixinLoginApi(weixinBean);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    private void weixinLoginApi(final WeixinBean weixinBean) {
        Map<String, String> maps = new HashMap<>();
        maps.put("openid", weixinBean.getOpenid());
        // Only the openid goes to the server, with user_type 0; the whole bean is kept for the
        // bind-phone screen if that is needed.
        maps.put("user_type", "0");
        ApiEngine.getInstance().doLoginByopenid(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<LoginUserBean>(this, true) {
            @Override
            public void onSuccess(LoginUserBean loginUserBean) {
                Gson gson = new Gson();
                // The user is saved before leaving, so the next screen can read it from the "user"
                // preference key.
                SharedPreferencesUtil.getInstance().put("user", gson.toJson(loginUserBean));
                ToastNewUtils.getInstance(LoginActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_login_success), R.mipmap.icon_good);
                toMainActivity();
            }

            @Override
            public void onError(String errorMsg, String errorCode) {
                // Code 20001 hands the WeChat profile to BindPhoneActivity as a Serializable extra
                // named "weixinbean" and closes this screen. 30000 opens
                // ImproveInformationActivity but keeps this screen on the back stack. -105 shows
                // the network dialog on whichever activity MyActivityManager reports as current.
                // Other codes have no branch here.
                if (errorCode.equals("20001")) {
                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("weixinbean", weixinBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if (errorCode.equals("30000")) {
                    //完善信息
                    Intent intent = new Intent(LoginActivity.this, ImproveInformationActivity.class);
                    startActivity(intent);
                } else if (errorCode.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    //    进行验证码登录请求
    private void loginForVCode() {
        // Checks run in order (empty phone, length not 11, empty code), and the first failure
        // shows its toast and returns before any request or dialog.
        final String phone = et_phone_num.getText().toString().trim();
        String vcode = et_vcode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastNewUtils.getInstance(this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
            return;
        }

        if (phone.length() != 11) {
            ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
            return;
        }

        if (TextUtils.isEmpty(vcode)) {
            ToastNewUtils.getInstance(this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_get_vcode));
            return;
        }


        // Sent fields are mobile, mobile_code, user_type 0 and code, which is left empty.
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", phone);
        maps.put("mobile_code", vcode);
        maps.put("user_type", "0");
        maps.put("code", "");
        // The progress dialog opened here is dismissed as the first step of both onSuccess and
        // onError, so any new result branch must dismiss it too.
        LoadingDialogUtil.showMessageProgressDialog(LoginActivity.this, getResources().getString(R.string.txt_be_logining));
        ApiEngine.getInstance().doLoginByMobile(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<LoginUserBean>(this, false) {
            @Override
            public void onSuccess(LoginUserBean loginUserBean) {
                LoadingDialogUtil.dismissProgressDialog();
                ToastNewUtils.getInstance(LoginActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_login_success), R.mipmap.icon_good);
                Gson gson = new Gson();
                SharedPreferencesUtil.getInstance().put("user", gson.toJson(loginUserBean));
                toMainActivity();
            }

            @Override
            public void onError(String errorMsg, String errorCode) {
                LoadingDialogUtil.dismissProgressDialog();
                // 20003 and 20027 both show the code/phone mismatch text. 20026 shows a dialog
                // with errorMsg spliced in as the wait in minutes, so errorMsg "10" yields a
                // ten-minute wait in the text. 20007 shows the blocked-account text.
                if (errorCode.equals("30000")) {
                    //完善信息
                    Intent intent = new Intent(LoginActivity.this, ImproveInformationActivity.class);
                    startActivity(intent);
                } else if (errorCode.equals("20001")) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast("用户不存在");
                } else if (errorCode.equals("20003")) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_vcode_telephone_not_sure));
                } else if (errorCode.equals("20027")) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_vcode_telephone_not_sure));
                } else if (errorCode.equals("20026")) {
                    DialogUtils.showWorningDialog(LoginActivity.this, "您已经连续5次登录失败，请过" + errorMsg + "分钟后再次尝试");
                } else if (errorCode.equals("20007")) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_block_account));
                } else if (errorCode.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    //    进行密码登录请求
    private void loginForPsd() {
        final String phone = et_phone_num.getText().toString().trim();
        // The password is trimmed like the phone, so "  abc " is sent as "abc".
        String psd = et_psd.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastNewUtils.getInstance(this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
            return;
        }

        if (phone.length() != 11) {
            ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
            return;
        }

        if (TextUtils.isEmpty(psd)) {
            ToastNewUtils.getInstance(this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_password));
            return;
        }

        // Same request shape as the code login, with password in place of mobile_code and no code
        // field.
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", phone);
        maps.put("password", psd);
        maps.put("user_type", "0");
        LoadingDialogUtil.showMessageProgressDialog(LoginActivity.this, getResources().getString(R.string.txt_be_logining));
        ApiEngine.getInstance().doLoginByPassword(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<LoginUserBean>(this, false) {
            @Override
            public void onSuccess(LoginUserBean loginUserBean) {
                LoadingDialogUtil.dismissProgressDialog();
                ToastNewUtils.getInstance(LoginActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_login_success), R.mipmap.icon_good);
                Gson gson = new Gson();
                SharedPreferencesUtil.getInstance().put("user", gson.toJson(loginUserBean));
                toMainActivity();
            }

            @Override
            public void onError(String errorMsg, String errorCode) {
                LoadingDialogUtil.dismissProgressDialog();
                // Same mapping as the code login, except that 20027 shows the password/phone
                // mismatch text and there is no 20003 branch.
                if (errorCode.equals("30000")) {
                    //完善信息
                    Intent intent = new Intent(LoginActivity.this, ImproveInformationActivity.class);
                    startActivity(intent);
                } else if (errorCode.equals("20001")) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast("用户不存在");
                } else if (errorCode.equals("20027")) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_password_telephone_not_sure));
                } else if (errorCode.equals("20026")) {
                    DialogUtils.showWorningDialog(LoginActivity.this, "您已经连续5次登录失败，请过" + errorMsg + "分钟后再次尝试");
                } else if (errorCode.equals("20007")) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_block_account));
                } else if (errorCode.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    //    进行注册
    private void toRegist() {
        // Same three checks, in the same order, as loginForVCode.
        String phone = et_phone_num.getText().toString().trim();
        String vcode = et_vcode.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastNewUtils.getInstance(this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_input_telephone));
            return;
        }

        if (phone.length() != 11) {
            ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
            return;
        }

        if (TextUtils.isEmpty(vcode)) {
            ToastNewUtils.getInstance(this).showBlueTextVerToast(getResources().getString(R.string.txt_please_first_get_vcode));
            return;
        }


        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", phone);
        maps.put("phoneCode", vcode);
        maps.put("code", "");
        // utmSource is whatever AppUtils.getAppMetaData returns for the UMENG_CHANNEL key.
        maps.put("utmSource", AppUtils.getAppMetaData(BaseApplication.getContext(), "UMENG_CHANNEL"));
        // Progress is shown with a loading toast instead of the dialog used by the logins, so the
        // callbacks have nothing to dismiss.
        ToastNewUtils.getInstance(this).showLoadingBlueVerToast(getResources().getString(R.string.txt_be_registering));
        ApiEngine.getInstance().doRegister(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<LoginUserBean>(this, true) {
            @Override
            public void onSuccess(LoginUserBean loginUserBean) {
                // After registration the user is stored and ImproveInformationActivity is opened.
                // This screen is not finished and toMainActivity is not called, so teacherNo is
                // not used on this path.
                ToastNewUtils.getInstance(LoginActivity.this).showBluePicVerToast(getResources().getString(R.string.txt_register_success_go_home), R.mipmap.icon_good);
                Gson gson = new Gson();
                SharedPreferencesUtil.getInstance().put("user", gson.toJson(loginUserBean));
                Intent intent = new Intent(LoginActivity.this, ImproveInformationActivity.class);
                startActivity(intent);
            }

            @Override
            public void onError(String errorMsg, String errorCode) {
                // -105 shows the network dialog, 20008 a fixed already-registered toast, 20010 the
                // invalid-phone text, and 20003 the code/phone mismatch text; other codes have no
                // branch here.
                if (errorCode.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                } else if (errorCode.equals("20008")) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast("该手机号已注册，请直接登录");
                } else if (errorCode.equals("20010")) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_valid_telephone));
                } else if (errorCode.equals("20003")) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_vcode_telephone_not_sure));
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }


    //    获取手机验证码
    private void getPhoneCode(final String phoneNum) {

        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", phoneNum);
        // The label goes to "sending", then to "sent" on success; the first timer tick, about 100
        // ms later, replaces it with the countdown.
        tv_get_vercode.setText(R.string.txt_be_sending);
        ApiEngine.getInstance().getMobileCode(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PhoneCodeBean>(this, true) {
            @Override
            public void onSuccess(PhoneCodeBean phoneCodeBean) {
                tv_get_vercode.setText(R.string.txt_sended);
                startTimer();
            }

            @Override
            public void onError(String errorMsg, String errorCode) {
                // On failure the label returns to the get-code text. The button was never made
                // unclickable on this path, so a retry is possible at once.
                ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_send_failed));
                tv_get_vercode.setText(R.string.txt_get_ver_code);
                if (errorCode.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }

    //获取图形验证码
    private void getPicCode(String phoneNum) {
        // Requests a picture code for the number; the result is not read, and only a -105 error
        // shows a dialog.
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", phoneNum);
        ApiEngine.getInstance().getPicCode(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PicCodeBean>(this, true) {
            @Override
            public void onSuccess(PicCodeBean picCodeBean) {

            }

            @Override
            public void onError(String errorMsg, String errorCode) {
                if (errorCode.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }

            }

            @Override
            public void onCompleted() {

            }
        });
    }


    private void toMainActivity() {
        // A non-empty teacherNo sends the user to BindTeacherActivity with jumptype "weblink" and
        // that number; otherwise UserUtils.goToMain opens the main screen. Both paths finish this
        // activity.
        if (!TextUtils.isEmpty(teacherNo)) {
            Intent intent = new Intent(LoginActivity.this, BindTeacherActivity.class);
            intent.putExtra("jumptype", "weblink");
            intent.putExtra("teacherNo", teacherNo);
            startActivity(intent);
            finish();
        } else {
            UserUtils.goToMain(LoginActivity.this);
            finish();
        }

    }


    //开始计时器，作用：发送验证码按钮的文本显示改变，和ui更新
    private void startTimer() {
        // The null check stops a second successful send from stacking another timer. A cancelled
        // java.util.Timer cannot be scheduled again, so a fresh Timer is made each time.
        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    Message msg = new Message();
                    msg.what = EXECUTE_LOADING;
                    // Runs on the Timer's own thread, so the views are reached only through the
                    // handler. Trace: mTimerId 60 gives 59 on the first tick, and the 59th tick
                    // sends 0 about 58.1 s after the start.
                    msg.arg1 = --mTimerId;
                    handler.sendMessage(msg);
                }
            };
            timer = new Timer();
            // First run after 100 ms, then one run every 1000 ms until cancelled.
            timer.schedule(timerTask, 100, 1000);
        }
    }

    //关闭计时器
    private void closeTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask = null;
        }
        // The reset and the EXECUTE_FINISH post happen even when no countdown was running, as on a
        // tab switch, so the button always ends up restored.
        mTimerId = 60;
        handler.sendEmptyMessage(EXECUTE_FINISH);
    }

    /**
     * Made with the no-argument constructor during field initialisation on the thread that builds
     * the activity, so it binds to that thread's Looper and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EXECUTE_LOADING:
                    // Each tick shows the remaining seconds before the repeat-later text, switches
                    // to the bg_dc_vercode_radius background and blocks taps.
                    tv_get_vercode.setText(msg.arg1 + getString(R.string.txt_repeat_later));
                    tv_get_vercode.setBackgroundResource(R.drawable.bg_dc_vercode_radius);
                    tv_get_vercode.setClickable(false);
                    // At 0, closeTimer stops the ticks and queues EXECUTE_FINISH, which restores
                    // the label and background on a later handler pass.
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


    /**
     * Checks the number with type 2 before any code is sent and reads the answer by tab. On the
     * login tab a success shows the not-registered toast and sends nothing; on the register tab a
     * success sends the code.
     */
    private void verifyPhoneNum(final String phoneNum) {
        Map<String, String> maps = new HashMap<>();
        maps.put("mobile", phoneNum);
        maps.put("type", "2");

        ApiEngine.getInstance().verifyPhoneNumber(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<Object>(LoginActivity.this, true) {
            @Override
            public void onSuccess(Object o) {
                if (loginOrRegist == 0) {
                    ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_not_register_please_register));
                } else {
                    getPhoneCode(phoneNum);
                }
            }

            @Override
            public void onError(String errorMsg, String errorCode) {
                // Any other error is read the other way round: the login tab sends the code, and
                // the register tab shows the txt_register_please_login toast. loginOrRegist is
                // read when the response arrives, so switching tabs during the request changes
                // which branch runs.
                if (errorCode.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                } else {
                    if (loginOrRegist == 0) {
                        getPhoneCode(phoneNum);
                    } else {
                        ToastNewUtils.getInstance(LoginActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_register_please_login));
                    }
                }
            }

            @Override
            public void onCompleted() {

            }
        });
    }
}
