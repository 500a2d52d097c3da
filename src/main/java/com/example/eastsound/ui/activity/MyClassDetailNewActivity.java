/*
 * Shows one teacher's course details for the logged-in student. The teacher item passed in the
 * launching intent fills the header at once: avatar, name, school, and the start or completion
 * date. A request keyed by that teacher's id and the cached user's id then fills the attendance
 * and homework counts. teacherId and isComplete both come from that item and are forwarded when
 * the homework row is tapped.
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

//我的老师-课程详情页面
public class MyClassDetailNewActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;

    private ImageView im_teacher_header;//老师头像
    private TextView tv_teacher_name,tv_center;//老师名字，归属中心
    private TextView tv_attendance_time,tv_session_time;//已上课时间，课程开始时间
    private ShadowLayout sl_homework_num;//右侧作业箭头
    private TextView tv_homework_num;//作业数量

    private LoginUserBean dataBean;//登入用户的信息
    /**
     * Overwritten from the intent item in initView. getData treats an empty or null id as nothing
     * to load.
     */
    private String teacherId="";//老师的id
    /**
     * Becomes true only when the item's is_end equals "1". It is forwarded to the homework list.
     */
    private boolean isComplete;//是否结业（结束一期课程）
    private TextView tv_class_state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_detail_new);
        // The user must be loaded before initView, because initView ends by calling getData, which
        // needs dataBean.
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        if(!TextUtils.isEmpty(userStr)){
            Gson gson = new Gson();
            dataBean = gson.fromJson(userStr, LoginUserBean.class);
        }

        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("课程详情");

        im_teacher_header = findViewById(R.id.im_teacher_header);
        tv_teacher_name = findViewById(R.id.tv_teacher_name);
        tv_center = findViewById(R.id.tv_center);
        tv_attendance_time = findViewById(R.id.tv_attendance_time);

        tv_session_time = findViewById(R.id.tv_session_time);
        sl_homework_num = findViewById(R.id.sl_homework_num);
        sl_homework_num.setOnClickListener(this);
        tv_homework_num = findViewById(R.id.tv_homework_num);
        tv_class_state = findViewById(R.id.tv_class_state);
        //获取老师信息
        MyTeacherBean.MyTeacherItemBean beacherBean = (MyTeacherBean.MyTeacherItemBean) getIntent().getSerializableExtra("MyTeacherItemBean");
        teacherId = beacherBean.getTeacher_user_id();
        setTeacherInfo(beacherBean);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.sl_homework_num:
                // The homework list receives this teacher's id and whether the course is
                // completed.
                Intent intent = new Intent(this,HomeworkListNewActivity.class);
                intent.putExtra("teacherId",teacherId);
                intent.putExtra("isComplete",isComplete);
                startActivity(intent);
                break;
        }
    }

    private void getData() {
        // A missing cached user or an empty teacher id means no request is sent. The header filled
        // from the intent still shows.
        if(dataBean == null){
            return;
        }


        if(TextUtils.isEmpty(teacherId)){

            return;
        }


        // Request parameters: teacherId from the intent item and studentId from the cached user.
        Map<String,String> classParams = new HashMap<>();
        //老师的id
        classParams.put("teacherId",teacherId);
        classParams.put("studentId",dataBean.getUser_id());
        ApiEngine.getInstance().getMineCourseDetails(classParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ClassDetailBean>(MyClassDetailNewActivity.this,true) {
            @Override
            public void onSuccess(ClassDetailBean classDetailBeans) {
                //填充数据
                setDataView(classDetailBeans);
            }

            @Override
            public void onError(String msg, String code) {
                // Only "-105" is handled. Any other error leaves the count fields with the text
                // they had before the call.
                if(code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onCompleted() {
            }
        });

    }


    private void setTeacherInfo(MyTeacherBean.MyTeacherItemBean myTeacherItemBean) {
        // Sex "1" picks the female placeholder, and any other value, including null, picks the
        // male one. The placeholder serves both as Glide's error image and as the image when no
        // avatar URL is given.
        if(myTeacherItemBean.getSex() != null && myTeacherItemBean.getSex().equals("1")){
            if(!TextUtils.isEmpty(myTeacherItemBean.getAvatar())) {
                Glide.with(this).load(myTeacherItemBean.getAvatar())
                        .error(R.mipmap.icon_female_teahcer)
                        .into(im_teacher_header);
            }else{
                im_teacher_header.setImageResource(R.mipmap.icon_female_teahcer);
            }
        }else{
            if(!TextUtils.isEmpty(myTeacherItemBean.getAvatar())) {
                Glide.with(this).load(myTeacherItemBean.getAvatar())
                        .error(R.mipmap.icon_male_teahcer)
                        .into(im_teacher_header);
            }else{
                im_teacher_header.setImageResource(R.mipmap.icon_male_teahcer);
            }
        }
        tv_teacher_name.setText(getString(R.string.txt_my_teacher_name,myTeacherItemBean.getUser_name()));
        // When is_end is "1" the label switches to completion and the date comes from end_date;
        // otherwise it comes from bind_date. Either value is cut at its first space, so "A B"
        // displays as "A".
        if(!TextUtils.isEmpty(myTeacherItemBean.getIs_end()) && myTeacherItemBean.getIs_end().equals("1")){//已完结
            isComplete = true;
            String sessionTime = myTeacherItemBean.getEnd_date();
            if(myTeacherItemBean.getEnd_date().contains(" ")){
                sessionTime =  myTeacherItemBean.getEnd_date().split(" ")[0] ;
            }
            tv_class_state.setText("结业时间");
            tv_session_time.setText(sessionTime);

        }else{//进行中
            String sessionTime = myTeacherItemBean.getBind_date();
            if(myTeacherItemBean.getBind_date().contains(" ")){
                sessionTime =  myTeacherItemBean.getBind_date().split(" ")[0] ;
            }
            tv_class_state.setText("开课时间");
            tv_session_time.setText(sessionTime);
        }
        tv_center.setText(myTeacherItemBean.getSchool_name());
    }

    //填充数据
    private void setDataView(ClassDetailBean bean) {
        // The learned_date and taskSum values from the reply are placed into their format strings.
        tv_attendance_time.setText(getString(R.string.txt_times_day,bean.getLearned_date()));//已上课次数
        tv_homework_num.setText(getString(R.string.txt_homework_num,bean.getTaskSum()));//作业数量
    }



}
