/*
 * Shows two training cards, one for breath and one for volume, each with its completion count.
 * Tapping a card opens its training page only for a logged-in user and otherwise goes to login.
 * Every onResume refreshes the counts, including after coming back from a training session:
 * logged-in users trigger a fetch, and everyone else sees zeros.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.UserUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Describe:发音技能训练
 */
public class ArticulatorySkillTrainActivity extends BaseActivity implements View.OnClickListener {

  private RelativeLayout rl_back;
  private TextView tv_title, tv_breath, tv_volume;
  private ShadowLayout cv_train_by_breath, cv_volume_training;
  /**
   * Read in initView and again before each fetch, so a login made after the page is created is
   * picked up.
   */
  private LoginUserBean dataBean;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_articulatory_skill_train);
    initView();
  }

  private void initView() {
    rl_back = (RelativeLayout) findViewById(R.id.rl_back);
    rl_back.setOnClickListener(this);
    tv_title = (TextView) findViewById(R.id.tv_title);
    tv_title.setText(R.string.txt_train_by_articulatory_skill);
    cv_train_by_breath = (ShadowLayout) findViewById(R.id.cv_train_by_breath);//气息训练
    cv_train_by_breath.setOnClickListener(this);
    cv_volume_training = (ShadowLayout) findViewById(R.id.cv_volume_training);//音量训练
    cv_volume_training.setOnClickListener(this);
    tv_breath = (TextView) findViewById(R.id.tv_breath);
    tv_volume = (TextView) findViewById(R.id.tv_volume);
    String userString = SharedPreferencesUtil.getInstance().getString("user");
    if (!TextUtils.isEmpty(userString)) {
      dataBean = new Gson().fromJson(userString, LoginUserBean.class);
    }
  }

  @Override
  public void onClick(View v) {
    Intent intent = null;
    switch (v.getId()) {
      case R.id.rl_back:
        finish();
        break;
      case R.id.cv_train_by_breath://气息训练
        // The login check runs on every tap, so the page never has to be recreated after the user
        // logs in.
        if (UserUtils.isLogin()) {
          intent = new Intent(this, BalloonNewActivity.class);
          startActivity(intent);
        } else {
          UserUtils.goToLogin(this);
        }
        break;
      case R.id.cv_volume_training://音量训练
        if (UserUtils.isLogin()) {
          intent = new Intent(this, AircraftNewActivity.class);
          startActivity(intent);
        } else {
          UserUtils.goToLogin(this);
        }
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // When not logged in, the labels are reset to 0 so counts from an earlier user do not stay on
    // screen.
    if (UserUtils.isLogin()) {
      getBreathTrainTypes();
    } else {
      setData(null);
    }
  }

  /**
   * 获取音量与气息训练完成数
   */
  private void getBreathTrainTypes() {
    String userString = SharedPreferencesUtil.getInstance().getString("user");
    if (!TextUtils.isEmpty(userString)) {
      dataBean = new Gson().fromJson(userString, LoginUserBean.class);
    }
    // If no stored user has ever been read, the fetch is skipped and the labels keep what they
    // last showed; an empty stored string keeps any user read earlier.
    if (dataBean == null)
      return;
    Map<String, String> params = new HashMap<>();
    params.put("user_id", dataBean.getUser_id());
    ApiEngine.getInstance().getBreathTrainTypes(params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new BaseObserver<Map<String, String>>(this, true) {
              @Override
              public void onError(String msg, String code) {
                if (code.equals("-105")) {
                  NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
              }

              @Override
              public void onSuccess(Map<String, String> data) {
                setData(data);
              }

              @Override
              public void onCompleted() {
              }
            });
  }

  private void setData(Map<String, String> data) {
    // Key "0" holds the breath count and "1" the volume count; a missing or empty value shows as
    // 0, so {"0":"5"} displays 5 and 0.
    if (data == null || TextUtils.isEmpty(data.get("0"))) {
      tv_breath.setText(getString(R.string.txt_train_complete_times, "0"));
    } else {
      tv_breath.setText(getString(R.string.txt_train_complete_times, data.get("0")));
    }
    if (data == null || TextUtils.isEmpty(data.get("1"))) {
      tv_volume.setText(getString(R.string.txt_train_complete_times, "0"));
    } else {
      tv_volume.setText(getString(R.string.txt_train_complete_times, data.get("1")));
    }
  }
}
