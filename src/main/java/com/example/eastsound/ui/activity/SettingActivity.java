/*
 * Settings screen that turns each row tap into an action. Back closes the screen, and three rows
 * open the phone, password and account-cancel screens. Clear-cache asks for confirmation, clears
 * the cache and refreshes the size label. Logout asks for confirmation, clears the push
 * registration and the stored user, then restarts at the welcome screen in a new task. The
 * password and account-cancel screens are started for a result under one request code, and a
 * RESULT_OK from either also closes this screen.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.util.DataCleanManager;
import com.example.eastsound.util.DeletePushUtil;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.SharedPreferencesUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code shared by the password and account-cancel launches; onActivityResult reacts to
     * it the same way for both, so the two results cannot be told apart.
     */
    private final int FinishAct = 1015;
    private RelativeLayout rl_back;
    private TextView tv_title;
    private RelativeLayout rl_modify_telephone;
    private RelativeLayout rl_modify_password;
    private RelativeLayout rl_clear_catch;
    private TextView tv_logout;
    /**
     * Shows the cache size; set once in initView and read again after each clear.
     */
    private TextView tv_memory_catch;
    private RelativeLayout rl_account_cancellation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_setting);
        rl_modify_telephone = (RelativeLayout) findViewById(R.id.rl_modify_telephone);
        rl_modify_telephone.setOnClickListener(this);
        rl_modify_password = (RelativeLayout) findViewById(R.id.rl_modify_password);
        rl_modify_password.setOnClickListener(this);
        rl_clear_catch = (RelativeLayout) findViewById(R.id.rl_clear_catch);
        rl_clear_catch.setOnClickListener(this);
        tv_logout = (TextView) findViewById(R.id.tv_logout);
        tv_logout.setOnClickListener(this);
        tv_memory_catch = (TextView) findViewById(R.id.tv_memory_catch);
        rl_account_cancellation = (RelativeLayout) findViewById(R.id.rl_account_cancellation);
        rl_account_cancellation.setOnClickListener(this);
        // getTotalCacheSize can throw; on failure the label keeps its current text and the
        // exception is only printed.
        try {
            tv_memory_catch.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_account_cancellation:
                // Started for a result so that a RESULT_OK from the cancellation screen also
                // finishes this one.
                startActivityForResult(new Intent(this, AccountCancelActivity.class), FinishAct);
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_modify_telephone:
                // Plain start: no result from the phone screen is watched.
                startActivity(new Intent(this, ModifyTelephoneActivity.class));
                break;
            case R.id.rl_modify_password:
                startActivityForResult(new Intent(this, ModifyPasswordActivity.class), FinishAct);
                break;
            case R.id.rl_clear_catch:
                showcleatCatch();
                break;
            case R.id.tv_logout:
                loginOut();
                break;
        }
    }

    private void showcleatCatch() {
        // Confirm runs clearCatch; cancel does nothing.
        DialogUtils.showClearCatchDialog(SettingActivity.this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                clearCatch();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void clearCatch() {
        DataCleanManager.clearAllCache(getApplicationContext());
        // The size is read again in a runnable posted to the row's view, so it runs on the main
        // thread after clearAllCache has returned.
        rl_clear_catch.post(new Runnable() {
            @Override
            public void run() {
                try {
                    tv_memory_catch.setText(DataCleanManager.getTotalCacheSize(getApplicationContext()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loginOut() {
        DialogUtils.showCommonLRDialog(SettingActivity.this, getString(R.string.txt_sure_login_out), new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                // Order on confirm: drop the push registration, blank the stored "user" entry,
                // then start the welcome screen.
                DeletePushUtil.deletePush(BaseApplication.getContext());
                SharedPreferencesUtil.getInstance().put("user", "");
                Intent intent = new Intent(SettingActivity.this, WelcomeActivity.class);
                // FLAG_ACTIVITY_CLEAR_TASK only works together with FLAG_ACTIVITY_NEW_TASK.
                // Together they remove this and every other activity in the task, so back cannot
                // return to logged-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK closes this screen; any other result is passed to the superclass.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Covers both launches that use FinishAct.
                case FinishAct:
                    finish();
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
