/*
 * Lets the user edit the child profile (name, sex, region and birthday), starting from the user
 * JSON cached in SharedPreferences under "user". initView builds the date and region pickers up
 * front, then fills the views from the cached bean. Each editor (name popup, sex popup, pickers)
 * changes only its own TextView. Nothing is sent until the finish button: modifyInfo reads the
 * values back from the TextViews, posts them with the user id, and on success copies them into the
 * bean, stores it under the same key and closes the screen. Sex travels as "0" for male and "1"
 * otherwise.
 */
package com.example.eastsound.ui.activity;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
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
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 宝宝信息编写
 */

public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private ImageView im_header;
    private RelativeLayout rl_name;
    private TextView tv_name;
    private RelativeLayout rl_sex;
    private TextView tv_sex;
    private RelativeLayout rl_location;
    private TextView tv_location;
    private RelativeLayout rl_birthday;
    private TextView tv_birthday;
    private TextView tv_finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_personal_info);
        im_header = findViewById(R.id.im_header);
        rl_name = findViewById(R.id.rl_name);
        rl_name.setOnClickListener(this);
        tv_name = findViewById(R.id.tv_name);
        rl_sex = findViewById(R.id.rl_sex);
        rl_sex.setOnClickListener(this);
        tv_sex = findViewById(R.id.tv_sex);
        rl_location = findViewById(R.id.rl_location);
        rl_location.setOnClickListener(this);
        tv_location = findViewById(R.id.tv_location);
        rl_birthday = findViewById(R.id.rl_birthday);
        rl_birthday.setOnClickListener(this);
        tv_birthday = findViewById(R.id.tv_birthday);
        tv_finish = findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
        // The pickers must exist before any click, because onClick uses customDatePicker and
        // areaPickerView directly.
        showBirthdayPop();
        showCityPop();
        // modifyInfo writes this same key after a successful save. When nothing is stored,
        // dataBean stays null, initData fills nothing and saving is refused.
        String userJson = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userJson)) {
            dataBean = new Gson().fromJson(userJson, LoginUserBean.class);
        }
        initData();
    }

    private void initData() {
        if (dataBean == null) {
            return;
        }
        tv_name.setText(dataBean.getUser_name());
        tv_location.setText(dataBean.getRegion());
        // Only a sex value of "0" counts as male. "1", any other value or null shows female with
        // the girl avatar.
        if (dataBean.getSex()!=null&&dataBean.getSex().equals("0")) {
            tv_sex.setText(R.string.txt_male);
            im_header.setBackgroundResource(R.mipmap.icon_student_boy);
        } else {
            tv_sex.setText(R.string.txt_female);
            im_header.setBackgroundResource(R.mipmap.icon_student_girl);
        }
        tv_birthday.setText(dataBean.getBirthday());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_name:
                modifyUserName();
                break;
            case R.id.rl_sex:
                modifySex();
                break;
            case R.id.rl_location:
                // selectedPositions holds the indices from the last pick on this screen and is
                // null before any pick.
                areaPickerView.setSelect(selectedPositions);
                areaPickerView.show();
                break;
            case R.id.rl_birthday:
                // Opens at the current time, which is also the picker's upper bound.
                customDatePicker.show(now);
                break;
            case R.id.tv_finish:
                modifyInfo();
                break;
        }
    }

    /**
     * Current time as "yyyy-MM-dd HH:mm", computed once in showBirthdayPop. It serves as both the
     * range end and the initial selection.
     */
    private String now;
    private CustomDatePicker customDatePicker;

    /**
     * 显示出生日期选择弹窗
     */
    private void showBirthdayPop() {
        // Uses a fixed locale, so the digits and separators do not depend on the device setting.
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm",
                Locale.CHINA).format(new Date());
        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                Log.d("yyyyy", time);
                // The picker returns "yyyy-MM-dd HH:mm". Only the part before the space is kept,
                // matching showSpecificTime(false), which hides hours and minutes.
                tv_birthday.setText(time.split(" ")[0]);
            }
        }, "1990-01-01 00:00", now);
        customDatePicker.showSpecificTime(false); // 不显示时和分
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }

    private AreaPickerView areaPickerView;
    /**
     * Indices of the last region pick, two or three long. They are reused to reopen the picker at
     * the same place.
     */
    private int[] selectedPositions;
    /**
     * Region tree parsed from the region.json asset; the callback indices address into it.
     */
    private List<AddressBean> addressBeans;

    /**
     * 展示城市弹窗并选择
     */
    private void showCityPop() {
        Gson gson = new Gson();
        Type addressBeanList_type = new TypeToken<List<AddressBean>>() {
        }.getType();
        // The type token keeps the element type, so Gson builds AddressBean items from the asset
        // text rather than generic maps.
        addressBeans = gson.fromJson(getCityJson(), addressBeanList_type);
        areaPickerView = new AreaPickerView(this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... cityIndex) {
                selectedPositions = cityIndex;
                // Three indices walk the top level, a child and a grandchild. For example, {2, 0,
                // 5} joins the labels of item 2, its child 0 and that child's child 5 as "A-B-C".
                // Any other length is read as two levels and gives "A-B".
                if (cityIndex.length == 3) {
                    String defaultDesc = addressBeans.get(cityIndex[0]).getLabel() + "-" +
                            addressBeans.get(cityIndex[0]).getChildren().get(cityIndex[1]).getLabel() +
                            "-" + addressBeans.get(cityIndex[0]).getChildren().get(cityIndex[1]).getChildren().get(cityIndex[2]).getLabel();
                    tv_location.setText(defaultDesc);
                } else {
                    String defaultDesc = addressBeans.get(cityIndex[0]).getLabel() + "-" +
                            addressBeans.get(cityIndex[0]).getChildren().get(cityIndex[1]).getLabel();
                    tv_location.setText(defaultDesc);
                }
                // Dark text marks a region that has been chosen.
                tv_location.setTextColor(Color.parseColor("#303030"));
            }
        });
    }

    /**
     * 读取城市json信息
     */
    private String getCityJson() {
        StringBuilder citys = new StringBuilder();
        AssetManager assetManager = getAssets();//获得assets资源管理器
        // try-with-resources closes the asset stream even when reading fails.
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open("region.json")))) {//使用IO流读取json文件内容

            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators. JSON treats line breaks as whitespace, so
                // the parse result is unaffected.
                citys.append(line);
            }
        } catch (IOException e) {
            // On failure the stack trace is printed and whatever text was read so far is returned.
            e.printStackTrace();
        }
        return citys.toString();
    }

    /**
     * 修改用户名称
     */
    private void modifyUserName() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_name_modify, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        EditText et_name = view.findViewById(R.id.et_name);
        // Prefills the current name and places the cursor after it, using the trimmed text for
        // both.
        et_name.setText(tv_name.getText().toString().trim());
        et_name.setSelection(et_name.getText().toString().trim().length());
        PopWindows popWindows = new PopWindows(this, this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the on-screen name changes here; modifyInfo sends it to the server later.
                tv_name.setText(et_name.getText().toString().trim());
                popWindows.cleanPopAlpha();
            }
        });
    }

    /**
     * 设置性别弹窗
     */
    private void modifySex() {
        // A one-element array lets the anonymous click listeners below change the choice while the
        // variable stays final. "0" means male and "1" female.
        final String[] selectSex = {"1"};//默认选择女
        View view = LayoutInflater.from(this).inflate(R.layout.pop_sex_modify, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_male = view.findViewById(R.id.tv_male);
        TextView tv_female = view.findViewById(R.id.tv_female);
        // The starting choice follows the current label. The male string selects "0"; anything
        // else, including empty text, selects "1".
        if (tv_sex.getText().toString().trim().equals(getString(R.string.txt_male))) {
            selectSex[0] = "0";
            tv_male.setTextColor(Color.parseColor("#303030"));
            tv_female.setTextColor(Color.parseColor("#999999"));
            // The chosen option gets dark text on a tinted background and the other gets grey text
            // on white. Both option listeners repeat the same pair.
            tv_male.setBackgroundColor(Color.parseColor("#0D2A51A1"));
            tv_female.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            selectSex[0] = "1";
            tv_female.setTextColor(Color.parseColor("#303030"));
            tv_male.setTextColor(Color.parseColor("#999999"));
            tv_female.setBackgroundColor(Color.parseColor("#0D2A51A1"));
            tv_male.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        PopWindows popWindows = new PopWindows(this, this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing the label back is the only effect here; modifyInfo later maps the label
                // to "0" or "1" again.
                if (selectSex[0].equals("0")) {
                    tv_sex.setText(R.string.txt_male);
                } else {
                    tv_sex.setText(R.string.txt_female);
                }
                popWindows.cleanPopAlpha();
            }
        });
        tv_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex[0] = "0";
                tv_male.setTextColor(Color.parseColor("#303030"));
                tv_female.setTextColor(Color.parseColor("#999999"));
                tv_male.setBackgroundColor(Color.parseColor("#0D2A51A1"));
                tv_female.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
        tv_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSex[0] = "1";
                tv_female.setTextColor(Color.parseColor("#303030"));
                tv_male.setTextColor(Color.parseColor("#999999"));
                tv_female.setBackgroundColor(Color.parseColor("#0D2A51A1"));
                tv_male.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        });
    }

    /**
     * Cached profile loaded in initView. It is null when no user JSON is stored, and in that case
     * modifyInfo sends nothing.
     */
    private LoginUserBean dataBean;

    /**
     * 编辑保存信息
     */
    private void modifyInfo() {
        // Values are captured into finals before the request, so the success handler stores
        // exactly what was sent even if the views change in the meantime.
        final String nameStr = tv_name.getText().toString().trim();
        // An empty or blank name stops the save with a red toast before any other check.
        if (TextUtils.isEmpty(nameStr)) {
            ToastNewUtils.getInstance(PersonalInfoActivity.this).showRedTextVerToast(PersonalInfoActivity.this.getResources().getString(R.string.txt_personal_name_cant_empty));
            return;
        }
        // Sex is derived from the label text, not from a stored code.
        final String finalSexState = tv_sex.getText().toString().trim().equals(getString(R.string.txt_male)) ? "0" : "1";
        final String locationStr = tv_location.getText().toString().trim();
        final String birthdayStr = tv_birthday.getText().toString().trim();
        // Without a cached user there is no user_id to send, so the save ends silently after the
        // name check.
        if (dataBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_name", nameStr);
        map.put("sex", finalSexState);
        map.put("region", locationStr);
        map.put("birthday", birthdayStr);
        map.put("user_id", dataBean.getUser_id());
        // The loading toast appears before the update request is sent.
        ToastNewUtils.getInstance(PersonalInfoActivity.this).showLoadingBlueVerToast(PersonalInfoActivity.this.getResources().getString(R.string.txt_be_modifying_info));
        ApiEngine.getInstance().updateUserInfo(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(PersonalInfoActivity.this, true) {

                    @Override
                    public void onSuccess(Object result) {
                        // The local bean is updated only after the server accepts the change. It
                        // is then stored as JSON under "user", so initView shows the new values on
                        // the next visit.
                        dataBean.setUser_name(nameStr);
                        dataBean.setSex(finalSexState);
                        dataBean.setRegion(locationStr);
                        dataBean.setBirthday(birthdayStr);
                        ToastNewUtils.getInstance(PersonalInfoActivity.this).showGreenPicVerToast(PersonalInfoActivity.this.getResources().getString(R.string.txt_modify_success), R.mipmap.icon_good);
                        Gson gson = new Gson();
                        SharedPreferencesUtil.getInstance().put("user", gson.toJson(dataBean));
                        finish();

                    }

                    @Override
                    public void onError(String msg, String errcode) {
                        // Only "-105" gets a response here: the network error dialog on the
                        // current activity. The screen stays open, so the user can press finish
                        // again.
                        if (errcode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
