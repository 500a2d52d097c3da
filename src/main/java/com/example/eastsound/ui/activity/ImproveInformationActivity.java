/*
 * Collects a student's name, sex, birthday and region, sends them to the server, and then moves on
 * to the teacher-binding screen. initView wires the views, builds the date picker and the region
 * picker once, and loads the stored user from shared preferences under "user". The pickers write
 * their choices straight into tv_birthday and tv_location. saveStudyInfo later reads those texts
 * back and treats unchanged placeholder text as nothing chosen. After a successful save, the
 * stored user JSON is rewritten with the new fields before the next screen opens.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import com.example.eastsound.util.timepicker.CustomDatePicker;
import com.example.eastsound.widget.address_select.AddressBean;
import com.example.eastsound.widget.address_select.AreaPickerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 完善资料 + 绑定老师
 */

public class ImproveInformationActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private EditText et_input_name;
    private ImageView im_female, im_male;
    private TextView tv_female, tv_male;
    // 性别默认 为女性
    private int selectSex = 1;

    private RelativeLayout rl_select_birthday;
    private TextView tv_birthday;

    private RelativeLayout rl_select_location;
    private TextView tv_location;

    private LinearLayout ll_next;
    private TextView tv_next;
    private ProgressBar progress_loading;

    private CustomDatePicker customDatePicker;
    /**
     * Current time as "yyyy-MM-dd HH:mm", set once in showBirthdayPop. It is both the picker's
     * upper bound and the date the picker shows each time it opens.
     */
    private String now;

    private AreaPickerView areaPickerView;
    /**
     * Indexes last returned by the area picker (province, city and, when present, district). They
     * are handed back to the picker so it reopens on the previous choice, and they stay null until
     * the first selection.
     */
    private int[] selectedIndexes;

    private List<AddressBean> addressBeans;
    /**
     * Logged-in user parsed from preferences. It stays null when nothing is stored, and then
     * saveStudyInfo returns without doing anything.
     */
    private LoginUserBean dataBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_improve_information);
        initView();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_improve_information);

        et_input_name = (EditText) findViewById(R.id.et_input_name);

        im_female = (ImageView) findViewById(R.id.im_female);
        im_female.setOnClickListener(this);
        tv_female = (TextView) findViewById(R.id.tv_female);
        tv_female.setOnClickListener(this);
        im_male = (ImageView) findViewById(R.id.im_male);
        im_male.setOnClickListener(this);
        tv_male = (TextView) findViewById(R.id.tv_male);
        tv_male.setOnClickListener(this);

        rl_select_birthday = (RelativeLayout) findViewById(R.id.rl_select_birthday);
        rl_select_birthday.setOnClickListener(this);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);

        rl_select_location = (RelativeLayout) findViewById(R.id.rl_select_location);
        rl_select_location.setOnClickListener(this);
        tv_location = (TextView) findViewById(R.id.tv_location);

        ll_next = (LinearLayout) findViewById(R.id.ll_next);
        ll_next.setOnClickListener(this);
        tv_next = (TextView) findViewById(R.id.tv_next);
        progress_loading = (ProgressBar) findViewById(R.id.progress_loading);

        // Both pickers are built here, before any click can happen, because onClick calls
        // customDatePicker and areaPickerView directly.
        showBirthdayPop();
        showCityPop();

        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            // The stored JSON is mapped onto LoginUserBean; an empty or missing string leaves
            // dataBean null.
            dataBean = gson.fromJson(userStr, LoginUserBean.class);
        }
    }


    @Override
    public void onClick(View v) {
        // Each sex option has an image and a label that share one case, so tapping either part
        // selects it. selectSex becomes 1 for female and 0 for male, the same values as the
        // default.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.im_female:
            case R.id.tv_female:
                im_female.setBackgroundResource(R.mipmap.icon_sex_select);
                im_male.setBackgroundResource(R.mipmap.icon_sex_normal);
                tv_female.setTextColor(Color.parseColor("#2A51A1"));
                tv_male.setTextColor(Color.parseColor("#303030"));
                selectSex = 1;
                break;
            case R.id.im_male:
            case R.id.tv_male:
                im_male.setBackgroundResource(R.mipmap.icon_sex_select);
                im_female.setBackgroundResource(R.mipmap.icon_sex_normal);
                tv_male.setTextColor(Color.parseColor("#2A51A1"));
                tv_female.setTextColor(Color.parseColor("#303030"));
                selectSex = 0;
                break;
            case R.id.rl_select_birthday:
                // Opens the picker at the current date each time, not at the birthday chosen
                // before.
                customDatePicker.show(now);
                break;
            case R.id.rl_select_location:
                // Restores the last chosen province, city and district before showing the dialog.
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
                break;
            case R.id.ll_next:
                saveStudyInfo();
                break;
        }
    }

    /**
     * The selectable range runs from 1990-01-01 up to now, with hours and minutes hidden.
     */
    private void showBirthdayPop() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                Log.d("yyyyy", time);
                // Keeps only the date part: "2005-03-12 00:00" split on the space gives
                // "2005-03-12", which saveStudyInfo later sends as the birthday.
                String times = time.split(" ")[0];
                tv_birthday.setText(times);
                tv_birthday.setTextColor(Color.parseColor("#303030"));
            }
        }, "1990-01-01 00:00", now); // 日期格式：yyyy-MM-dd HH:mm
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    private void showCityPop() {
        Gson gson = new Gson();
        // Parses the whole region tree from the asset into AddressBean objects, each with a label
        // and children.
        addressBeans = gson.fromJson(getCityJson(), new TypeToken<List<AddressBean>>() {
        }.getType());

        areaPickerView = new AreaPickerView(this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... indexs) {
                selectedIndexes = indexs;
                // A three-index result includes a district; any other length is read as province
                // and city only. For example, indexes [0,1,2] join the first province's label, its
                // second child's label and that child's third child's label with "-".
                if (indexs.length == 3) {
                    tv_location.setText(addressBeans.get(indexs[0]).getLabel() + "-" +
                            addressBeans.get(indexs[0]).getChildren().get(indexs[1]).getLabel() + "-" +
                            addressBeans.get(indexs[0]).getChildren().get(indexs[1]).getChildren().get(indexs[2]).getLabel());
                } else {
                    tv_location.setText(addressBeans.get(indexs[0]).getLabel() + "-" +
                            addressBeans.get(indexs[0]).getChildren().get(indexs[1]).getLabel());
                }
                tv_location.setTextColor(Color.parseColor("#303030"));
            }
        });
    }

    /**
     * Reads region.json from the assets line by line and joins the lines without separators, which
     * JSON parsing tolerates. On an IOException the error is printed and whatever was read so far
     * is returned, possibly an empty string. The finally block closes the reader whether or not
     * reading fails.
     */
    private String getCityJson() {
        final StringBuilder builder = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assetManager = getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Checks the fields in this order: name, birthday, location. It shows a red toast and stops at
     * the first one that is missing. Birthday and location count as missing while their TextViews
     * still show the placeholder strings.
     */
    private void saveStudyInfo() {
        if (dataBean == null) {
            return;
        }
        final String studentName = et_input_name.getText().toString().trim();
        if (TextUtils.isEmpty(studentName)) {
            ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_input_name_first));
            return;
        }
        final String studentBirthday = tv_birthday.getText().toString().trim();
        final String studentLocation = tv_location.getText().toString().trim();
        if (studentBirthday.equals(getString(R.string.txt_please_select_birthday))) {
            ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_select_birthday_info));
            return;
        }
        if (studentLocation.equals(getString(R.string.txt_please_select_location))) {
            ToastNewUtils.getInstance(this).showRedTextVerToast(getResources().getString(R.string.txt_please_select_location_info));
            return;
        }
        // Every value is sent as a string; sex becomes "1" or "0".
        Map<String, String> options = new HashMap<>();
        options.put("user_name", studentName);
        options.put("sex", selectSex + "");
        options.put("birthday", studentBirthday);
        options.put("region", studentLocation);
        options.put("user_id", dataBean.getUser_id());

        // The button text changes and the spinner appears while the request runs; onError and
        // toBindTeacher put them back.
        tv_next.setText(R.string.txt_be_saveing);
        progress_loading.setVisibility(View.VISIBLE);
        // The request runs on the IO scheduler and its results arrive on the main thread, so the
        // callbacks can update views directly.
        ApiEngine.getInstance().saveStudyInfo(options).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object data) {
                        // The local user copy is updated only after the server accepts the data.
                        // It is then serialized back to the "user" preference so later reads see
                        // the new values.
                        dataBean.setUser_name(studentName);
                        dataBean.setSex(selectSex + "");
                        dataBean.setBirthday(studentBirthday);
                        dataBean.setRegion(studentLocation);
                        Gson gson = new Gson();
                        SharedPreferencesUtil.getInstance().put("user", gson.toJson(dataBean));
                        toBindTeacher();
                    }

                    @Override
                    public void onError(String msg, String level) {
                        tv_next.setText(R.string.txt_next);
                        progress_loading.setVisibility(View.GONE);
                        // Only level "-105" brings up the network error dialog, shown on the
                        // activity MyActivityManager reports as current. For other levels this
                        // method only restores the button.
                        if (level.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }


    /**
     * Starts the teacher-binding screen and finishes this one, so going back does not return here.
     * The button text and spinner are then reset.
     */
    private void toBindTeacher() {
        startActivity(new Intent(this, BindTeacherActivity.class));
        finish();
        tv_next.setText(R.string.txt_next);
        progress_loading.setVisibility(View.GONE);
    }


}
