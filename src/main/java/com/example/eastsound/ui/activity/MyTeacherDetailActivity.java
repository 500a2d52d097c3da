/*
 * Shows one teacher's detail page for the logged-in student. The header comes straight from the
 * teacher item passed in the starting intent. Attendance and homework counts come from a server
 * request. onCreate reads the stored user first, then initView binds the views, fills the header
 * and starts the request. The request's reply is written into the count views by setDataView on
 * the main thread. Tapping the homework card opens the homework list for the same teacher id.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.ClassDetailBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.MyTeacherBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * description 老师详情
 */
public class MyTeacherDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;

    private ImageView im_teacher_header;
    private TextView tv_teacher_name;
    private TextView tv_center;
    private TextView tv_attendance_time;
    private TextView tv_session_time;
    private ShadowLayout sl_homework_num;
    private TextView tv_homework_num;
    private TextView tv_class_state;

    /**
     * Logged-in user parsed from the JSON stored under "user"; it stays null when nothing is
     * stored, and then getData sends no request.
     */
    private LoginUserBean dataBean;
    /**
     * Starts empty and is replaced by the teacher id from the intent item; it is used both as a
     * request parameter and as the extra for the homework list.
     */
    private String teacherId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teacher_detail);
        // Must run before initView, because initView ends with getData, which needs dataBean to
        // build the studentId parameter.
        String userInfo = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userInfo)) {
            dataBean = new Gson().fromJson(userInfo, LoginUserBean.class);
        }
        initView();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("老师详情");
        im_teacher_header = (ImageView) findViewById(R.id.im_teacher_header);
        tv_teacher_name = (TextView) findViewById(R.id.tv_teacher_name);
        tv_center = (TextView) findViewById(R.id.tv_center);
        tv_attendance_time = (TextView) findViewById(R.id.tv_attendance_time);
        tv_session_time = (TextView) findViewById(R.id.tv_session_time);

        sl_homework_num = (ShadowLayout) findViewById(R.id.sl_homework_num);
        sl_homework_num.setOnClickListener(this);
        tv_homework_num = (TextView) findViewById(R.id.tv_homework_num);

        tv_class_state = (TextView) findViewById(R.id.tv_class_state);
        Intent intent = getIntent();
        MyTeacherBean.MyTeacherItemBean bean = (MyTeacherBean.MyTeacherItemBean) intent.getSerializableExtra("MyTeacherItemBean");
        // The id is assigned before getData runs, since getData returns early while teacherId is
        // empty.
        teacherId = bean.getTeacher_user_id();
        // The header is filled at once from the intent item; the counts appear later, when the
        // request answers.
        setTeacherInfo(bean);
        getData();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.sl_homework_num:
                // Passes the same teacher id under the key "teacherId" to the homework list
                // screen.
                Intent intent = new Intent(this, HomeworkListNewActivity.class);
                intent.putExtra("teacherId", teacherId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void getData() {
        // With no stored user or no teacher id, the count views keep their layout defaults.
        if (dataBean == null || TextUtils.isEmpty(teacherId)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("teacherId", teacherId);
        params.put("studentId", dataBean.getUser_id());
        // The request runs on the io scheduler and its reply is observed on the main thread, so
        // the callbacks can touch views directly.
        ApiEngine.getInstance()
                .getMineCourseDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ClassDetailBean>(this, true) {
                    @Override
                    public void onSuccess(ClassDetailBean entity) {
                        MyTeacherDetailActivity.this.setDataView(entity);
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only error code "-105" produces a dialog, shown over whichever activity
                        // is current; other errors leave the counts unfilled.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    //设置老师信息
    private void setTeacherInfo(MyTeacherBean.MyTeacherItemBean bean) {
        //头像信息
        if (bean.getSex() != null && bean.getSex().equals("1")) {
            // A sex of "1" selects the female placeholder, and any other value, null included,
            // selects the male one. An empty avatar sets the placeholder directly; otherwise Glide
            // loads the avatar and falls back to the placeholder on error.
            if (!TextUtils.isEmpty(bean.getAvatar())) {
                Glide.with(this)
                        .load(bean.getAvatar())
                        .error(R.mipmap.icon_female_teahcer)
                        .into(im_teacher_header);
            } else {
                im_teacher_header.setImageResource(R.mipmap.icon_female_teahcer);
            }
        } else {
            if (!TextUtils.isEmpty(bean.getAvatar())) {
                Glide.with(this)
                        .load(bean.getAvatar())
                        .error(R.mipmap.icon_male_teahcer)
                        .into(im_teacher_header);
            } else {
                im_teacher_header.setImageResource(R.mipmap.icon_male_teahcer);
            }
        }
        //老师名字
        tv_teacher_name.setText(getString(R.string.txt_my_teacher_name, bean.getUser_name()));
        //开课时间或结业时间
        if (!TextUtils.isEmpty(bean.getIs_end()) && bean.getIs_end().equals("1")) {
            // An ended class ("1") shows its end date, otherwise the bind date is shown. Either
            // value keeps only the text before the first space, so "day time" becomes "day" and a
            // value without a space is shown as is.
            String endTime = bean.getEnd_date().contains(" ") ? (bean.getEnd_date().split(" ")[0]) : bean.getEnd_date();
            tv_class_state.setText("结业时间");
            tv_session_time.setText(endTime);
        } else {
            String startTime = bean.getBind_date().contains(" ") ? (bean.getBind_date().split(" ")[0]) : bean.getBind_date();
            tv_class_state.setText("开课时间");
            tv_session_time.setText(startTime);
        }
        //老师中心
        tv_center.setText(bean.getSchool_name());
    }

    /**
     * Runs from the request's success callback; both counts are inserted into format string
     * resources.
     */
    private void setDataView(ClassDetailBean bean) {
        //出勤天数
        tv_attendance_time.setText(getString(R.string.txt_times_day, bean.getLearned_date()));
        //作业数量
        tv_homework_num.setText(getString(R.string.txt_homework_num, bean.getTaskSum()));
    }


}
