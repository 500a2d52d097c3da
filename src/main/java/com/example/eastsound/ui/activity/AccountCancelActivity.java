/*
 * Runs the account-cancellation flow. The user must first toggle the agreement mark; the cancel
 * button then asks the server whether the account is bound and shows a bind-info dialog if it is,
 * or a confirmation dialog if not. Confirming sends the cancellation request. On success,
 * DeletePushUtil.deletePush is called, the stored user JSON is blanked, and LoginActivity starts
 * with task-clearing flags. Both requests use the user parsed from SharedPreferences in initView
 * and do nothing when that user is absent.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.BindShipBean;
import com.example.eastsound.bean.CancellationBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.DeletePushUtil;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AccountCancelActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private ImageView im_agree;
    private TextView tv_agree;
    private TextView tv_account_cancel_protocol;
    private TextView tv_click_cancellation;
    private TextView tv_content;
    /**
     * Notice text that initView shows as-is in tv_content; it is not loaded from string resources,
     * so it is not localized.
     */
    private String  contentTip = "在您申请注销“朗朗学说话家长端”用户账号之前，为保证您的信息、财产安全，我们温馨提醒您：\n" +
            "1. 账号注销之后，所有账号相关信息将被清除，使用APP将需要重新注册账号及填写信息；\n" +
            "2. 账号注销之后，之前为账号进行的订阅付费有效期将失效，一旦账号注销，不可恢复有效期或退款；\n" +
            "3. 账号注销为不可恢复操作，一旦注销，您将无法找回本账号使用所产生的一切内容和信息数据，即使您重新使用相同手机号注册，也将作为新账号而无法关联被注销的账号的数据。\n" +
            "4. 申请注销前，请您先自行解除与老师的课程绑定，或请老师将课程转为结业状态后，方可申请注销。\n" +
            "请您详细阅读之后谨慎操作。\n";
    /**
     * Shared by initView and onClick; it starts false, so the unselected icon shows first and
     * cancellation is refused until a tap flips it.
     */
    private boolean isAgree=false;
    /**
     * Parsed from the "user" preference in initView; it stays null when that value is empty, and
     * then getIsBind and cancelAccount return without making a request.
     */
    private LoginUserBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_cancel);

        initView();
    }

    private void initView() {
        rl_back= findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title= findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_apply_cancellation_account);
        tv_content= findViewById(R.id.tv_content);
        tv_content.setText(contentTip);
        im_agree= findViewById(R.id.im_agree);
        im_agree.setOnClickListener(this);
        tv_agree=  findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);
        tv_account_cancel_protocol=findViewById(R.id.tv_account_cancel_protocol);
        tv_account_cancel_protocol.setOnClickListener(this);
        tv_click_cancellation= findViewById(R.id.tv_click_cancellation);
        tv_click_cancellation.setOnClickListener(this);
        // The same "user" key is set to an empty string after a successful cancellation, so any
        // later instance of this screen finds no user.
        String userJson = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userJson)) {
            dataBean =   new Gson().fromJson(userJson, LoginUserBean.class);
        }
        // Since isAgree was just initialized to false, this picks the unselected icon; the branch
        // keeps the icon tied to the flag.
        if (isAgree){
            im_agree.setBackgroundResource(R.mipmap.icon_protocol_select);
        }
        else{
            im_agree.setBackgroundResource(R.mipmap.icon_protocol_select_nor);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_agree:
            // The mark and its label share one case, so tapping either one toggles isAgree and
            // swaps the icon to match.
            case R.id.tv_agree:
                isAgree=!isAgree;
                if (isAgree){
                    im_agree.setBackgroundResource(R.mipmap.icon_protocol_select);
                }
                else{
                    im_agree.setBackgroundResource(R.mipmap.icon_protocol_select_nor);
                }
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_account_cancel_protocol:
                startActivity(new Intent(this, AccountCancelProtocolActivity.class));
                break;
            case R.id.tv_click_cancellation:
                // Without agreement only a toast appears; with agreement the bind check runs
                // first, so no cancellation request is sent for a bound account.
                if (!isAgree) {
                    ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_agree_protocol));
                }
                else{
                    //获取是否绑定
                  getIsBind();
                }
                break;
        }
    }

    /**
     * Shown when the server reports a binding; the flow stops here and no cancellation is sent.
     */
    private void showBindInfoDialog() {
        DialogUtils.showBindInfoDialog(this);
    }

    private void showCancelAccountDialog() {
        DialogUtils.showCancelAccountDialog(this, "您是否确认一定要注销“朗朗学说话家长端”用户账号？", new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                // Only the confirm button leads to the request; onCancelClick is empty, so
                // declining leaves everything unchanged.
                cancelAccount();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void cancelAccount() {
        if (dataBean==null) return;
        Map<String, String> map = new HashMap<>();
        map.put("userId", dataBean.getUser_id());
        map.put("type", "1");
        // The loading toast shows before the request is subscribed; results come back on the main
        // thread through observeOn, so the callbacks can touch views.
        ToastNewUtils.getInstance(this).showLoadingBlueVerToast(getResources().getString(R.string.txt_be_modifying_password));
        ApiEngine.getInstance().userCancellation(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<CancellationBean>(this, true) {
                    @Override
                    public void onSuccess(CancellationBean bean) {
                        // An is_success of 0 is the success case; any other value falls through
                        // with no toast, no dialog and no change to stored data.
                        if (bean.getIs_success()==0) {
                            DeletePushUtil.deletePush(BaseApplication.getContext());
                        // Blanks the stored user rather than removing the key; initView's isEmpty
                        // check treats the empty string as no user.
                        SharedPreferencesUtil.getInstance().put("user", "");
                        Intent intent = new Intent(AccountCancelActivity.this, LoginActivity.class);
                        intent.putExtra("loginType", 1);
                        // CLEAR_TASK only works together with NEW_TASK; the pair clears the
                        // existing task that LoginActivity launches into, so LoginActivity becomes
                        // its root and Back does not return to earlier screens.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                            ToastNewUtils.getInstance(AccountCancelActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_cancel_account_success), R.mipmap.icon_good);

                        }
                    }


                    @Override
                    public void onError(String data1, String errorType) {
                        // Either kind of failure leaves the stored user and the agreement state as
                        // they were, so the user can try again.
                        if (errorType.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else {
                            ToastNewUtils.getInstance(AccountCancelActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_cancel_account_failed));

                        }
                    }

                    @Override
                    public void onCompleted() {
                    }


                });

    }


    private void getIsBind() {
        if (dataBean==null) return;
        Map<String, String> map = new HashMap<>();
        map.put("userId", dataBean.getUser_id());
        map.put("type", "1");
        ApiEngine.getInstance().getIsBind(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BindShipBean>(this, true) {
                    @Override
                    public void onSuccess(BindShipBean bean) {
                       // An is_bind of 1 means bound; any other value, including 0, opens the
                       // confirmation dialog instead.
                       if (bean.getIs_bind()==1){
                           showBindInfoDialog();
                       }
                       else{
                           showCancelAccountDialog();
                       }

                    }

                    @Override
                    public void onError(String data1, String errorType) {
                        // The "-105" error type shows the network dialog. Any other error shows
                        // the failure toast.
                        if (errorType.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else {
                            ToastNewUtils.getInstance(AccountCancelActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_cancel_account_failed));
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }


                });

    }

}
