/*
 * Shows a form for a consultation or course-booking request and posts it to the server as JSON.
 * onCreate loads the stored login user and the optional course name, then initView binds the
 * views, builds the birthday and region pickers, picks the titles from the "commingType" extra and
 * prefills the form from the user. The picker callbacks write their choices straight into the
 * form's TextViews. doSubmit checks those views and then addMessage reads them, so the displayed
 * text is what gets sent.
 */
package com.example.eastsound.ui.activity;

import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.SubmitConsulationBean;
import com.example.eastsound.util.DialogUtils;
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
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 专业咨询
 */
public class ProfessionalConsultationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Logged-in user parsed from the "user" preference; it stays null when nothing is stored, and
     * then the form is not prefilled and no studentId is sent.
     */
    private LoginUserBean dataBean;
    private RelativeLayout rl_back;
    private EditText et_input_name;
    private EditText et_phone_num;
    private EditText et_question;
    private RelativeLayout rl_select_birthday;
    private TextView tv_birthday;
    private CustomDatePicker customDatePicker;
    /**
     * Current time as "yyyy-MM-dd HH:mm"; it is the upper bound of the birthday picker and the
     * value it opens on.
     */
    private String now;
    private ShadowLayout sl_cancel, sl_submit;
    private AreaPickerView areaPickerView;
    private RelativeLayout rl_select_location;
    private TextView tv_location,tv_dialog_title;
    private List<AddressBean> addressBeans;
    /**
     * Positions chosen in the region picker, null until the first pick; they are handed back to
     * the picker so it reopens on the last choice.
     */
    private int[] selectedIndexes;
    /**
     * "0" selects the course-booking titles and any other value the consultation titles; the value
     * is also sent as the request's source.
     */
    private String commingType = "1";
    private TextView tv_title;
    private String courseName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professional_consultation);
        String userdata = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userdata)) {
            dataBean = new Gson().fromJson(userdata, LoginUserBean.class);
        }
        // The extra may be missing, so it falls back to "" and the request always carries a
        // non-null course name.
        courseName = getIntent().getStringExtra("courseName");
        if (courseName == null) {
            courseName = "";
        }
        initView();
    }

    private void initView() {

        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        et_input_name = (EditText) findViewById(R.id.et_input_name);
        rl_select_birthday = (RelativeLayout) findViewById(R.id.rl_select_birthday);
        rl_select_birthday.setOnClickListener(this);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        et_phone_num = (EditText) findViewById(R.id.et_phone_num);
        rl_select_location = (RelativeLayout) findViewById(R.id.rl_select_location);
        rl_select_location.setOnClickListener(this);
        tv_location = (TextView) findViewById(R.id.tv_location);
        et_question = (EditText) findViewById(R.id.et_question);
        sl_cancel = (ShadowLayout) findViewById(R.id.sl_cancel);
        sl_cancel.setOnClickListener(this);
        sl_submit = (ShadowLayout) findViewById(R.id.sl_submit);
        sl_submit.setOnClickListener(this);

        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);

        // The pickers are built here, before any click can reach onClick, because onClick uses
        // customDatePicker and now without a null check.
        showBirthdayPop();
        showCityPop();

        // An empty or missing extra falls back to "1", so the equals check below never sees null.
        commingType = getIntent().getStringExtra("commingType");
        if (TextUtils.isEmpty(commingType)) {
            commingType = "1";
        }

        if (dataBean != null) {
            et_input_name.setText(dataBean.getUser_name());
            // Moves the cursor to the trimmed length of the prefilled name, which is the end of
            // the text unless the name has spaces around it.
            et_input_name.setSelection(et_input_name.getText().toString().trim().length());
            if (!TextUtils.isEmpty(dataBean.getBirthday())) {
                tv_birthday.setText(dataBean.getBirthday());
                // The dark colour marks the field as holding a real value instead of the layout's
                // hint text.
                tv_birthday.setTextColor(Color.parseColor("#303030"));
            }
            et_phone_num.setText(dataBean.getPhone());
            if (!TextUtils.isEmpty(dataBean.getRegion())) {
                tv_location.setText(dataBean.getRegion());
                tv_location.setTextColor(Color.parseColor("#303030"));
            }
        }

        if (commingType.equals("0")) {
            tv_title.setText("课程预约");
            tv_dialog_title.setText("想要了解课程信息？");
        } else {
            tv_title.setText("专业咨询");
            tv_dialog_title.setText("想要获取专业老师的学习建议？");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_select_birthday:
                customDatePicker.show(now);
                break;
            case R.id.rl_select_location:
                // Restores the previous region choice before the picker is shown again.
                areaPickerView.setSelect(selectedIndexes);
                areaPickerView.show();
                break;
            case R.id.sl_cancel:
                finish();
                break;
            case R.id.sl_submit:
                doSubmit();
                break;
        }
    }

    /**
     * Only phone and region are required; name, birthday and question may be empty and are sent as
     * they are.
     */
    private void doSubmit() {
        //bookingPhone	预约人电话
        //address	所在地区
        String phoneNum = et_phone_num.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            ToastNewUtils.getInstance(ProfessionalConsultationActivity.this).showBlueTextVerToast("请输入联系方式");
            return;
        }
        String location = tv_location.getText().toString().trim();
        // The region view shows this prompt until a region is picked, so matching it means nothing
        // was chosen yet.
        if (TextUtils.isEmpty(location) || location.equals("请选择所在地区")) {
            ToastNewUtils.getInstance(ProfessionalConsultationActivity.this).showBlueTextVerToast("请选择所在地区");
            return;
        }
        addMessage();
    }

    private void addMessage() {
        SubmitConsulationBean consulationBean = new SubmitConsulationBean();
        consulationBean.setAddress(tv_location.getText().toString().trim());
        // Sends whatever the birthday view shows, either the stored birthday or the date picked in
        // showBirthdayPop.
        consulationBean.setBirthday(tv_birthday.getText().toString().trim());
        consulationBean.setBookingPhone(et_phone_num.getText().toString().trim());
        consulationBean.setStudentName(et_input_name.getText().toString().trim());
        // studentId is set only for a logged-in user and is left unset otherwise.
        if (dataBean != null) {
            consulationBean.setStudentId(dataBean.getUser_id());
        }
        consulationBean.setSource(commingType);// 专业咨询还是课程预约
        consulationBean.setMessageContent(et_question.getText().toString().trim());
        consulationBean.setCourseName(courseName);
        String m_data = new Gson().toJson(consulationBean);
        // Uses OkHttp's create(String, MediaType) overload to send the Gson output as a UTF-8 JSON
        // body.
        RequestBody body = RequestBody.create(m_data, MediaType.parse("application/json; charset=utf-8"));

        // The request runs on the IO scheduler and its callbacks run on the main thread, so the
        // dialogs below may touch views.
        ApiEngine.getInstance().addMessage(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(ProfessionalConsultationActivity.this, true) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String resultMsg, String resultCode) {
                        // Only the "-105" code is handled here; it shows the network-error dialog
                        // on whichever activity is in front.
                        if (resultCode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        // Confirming the success dialog closes the form, while cancelling it
                        // leaves the form open.
                        showSuccessDialog();
                    }
                });
    }

    private void showSuccessDialog() {
        DialogUtils.showAppointmentSuccessDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                finish();
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    private void showBirthdayPop() {
        // The fixed pattern and locale match the format of the picker's fixed lower bound
        // "1990-01-01 00:00".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        now = sdf.format(new Date());

        customDatePicker = new CustomDatePicker(ProfessionalConsultationActivity.this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                Log.d("yyyyy", time);
                // The picker returns date and time separated by a space, and only the date part
                // before the space is kept.
                tv_birthday.setText(time.split(" ")[0]);
                tv_birthday.setTextColor(Color.parseColor("#303030"));
            }
        }, "1990-01-01 00:00", now);

        customDatePicker.showSpecificTime(false);//只显示年月日，不显示时和分
        // Turns off wrap-around scrolling so the wheels stop at the range ends.
        customDatePicker.setIsLoop(false);//不允许循环
    }

    private void showCityPop() {
        String areaJson = getCityJson();
        // The TypeToken keeps the generic List<AddressBean> type, so Gson builds AddressBean
        // elements.
        addressBeans = new Gson().fromJson(areaJson, new TypeToken<List<AddressBean>>() {
        }.getType());
        areaPickerView = new AreaPickerView(this, R.style.Dialog, addressBeans);
        areaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... position) {
                // Each position indexes one level of the tree: for example [2, 0, 5] takes
                // top-level item 2, its child 0 and that child's child 5, joining their labels
                // with "-". A two-element result shows only the first two levels.
                selectedIndexes = position;
                if (position.length == 3)
                    tv_location.setText(addressBeans.get(position[0]).getLabel() + "-" +
                            addressBeans.get(position[0]).getChildren().get(position[1]).getLabel() + "-" +
                            addressBeans.get(position[0]).getChildren().get(position[1]).getChildren().get(position[2]).getLabel());
                else
                    tv_location.setText(addressBeans.get(position[0]).getLabel() + "-" +
                            addressBeans.get(position[0]).getChildren().get(position[1]).getLabel());

                tv_location.setTextColor(Color.parseColor("#303030"));
            }
        });
    }

    /**
     * Reads the region.json asset line by line and joins the lines without separators. If reading
     * fails, the stack trace is printed and whatever was read so far is returned.
     */
    private String getCityJson() {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // 获得assets资源管理器
            AssetManager assetManager = getAssets();
            // 通过管理器打开文件并读取
            try (BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open("region.json")))) {
                String line;
                while ((line = bf.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
