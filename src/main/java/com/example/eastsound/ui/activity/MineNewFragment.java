/*
 * Shows the signed-in user's profile page and opens the matching screen when one of its rows,
 * panels or icons is tapped. The layout is inflated and wired once in onCreateView. Each time the
 * fragment resumes, it either sends a logged-out user to login, or reloads the cached user bean
 * and asks the API for fresh user info. The request runs on an IO thread and its result is
 * delivered on the main thread to setData. setData fills the name, sex icons, membership panel and
 * notice badge, then writes the membership type back into the cached user JSON. The dataBean field
 * is shared by onResume, the feedback click and setData.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.UserInfoBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.UserUtils;
import com.google.gson.Gson;
import com.lihang.ShadowLayout;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MineNewFragment extends Fragment implements View.OnClickListener {

    private View mBaseView;
    private ImageView im_notice;
    private ShadowLayout sl_header;
    private ImageView im_header;
    private TextView tv_name;
    private ImageView im_sex;
    private RelativeLayout rl_my_teacher;
    private RelativeLayout rl_my_class;
    private RelativeLayout rl_subscribe_member;
    private RelativeLayout rl_setting;
    private RelativeLayout rl_about;
    private RelativeLayout rl_feedback;
    private TextView tv_bind_state;
    /**
     * Cached logged-in user, taken from UserUtils in onResume. It stays null until the first
     * logged-in resume, and setData updates its member type and saves it again.
     */
    private LoginUserBean dataBean;
    private String teacher_id;
    private TextView tv_title;
    private LinearLayout ll_vip;
    private LinearLayout ll_not_vip;
    private TextView tv_vip_limit;
    private RelativeLayout rl_info;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here (false) because the fragment host adds the returned view
        // itself.
        mBaseView = inflater.inflate(R.layout.fragment_mine_new, container, false);
        initView();
        return mBaseView;
    }

    /**
     * Must run after mBaseView is inflated, since every lookup goes through it.
     */
    private void initView() {
        // The spacer view is resized to exactly the status bar height. When the lookup yields 0 or
        // the layout has no such view, the spacer keeps the height from the layout.
        int statusBarHeight1 = getStatusBarHeight(getContext());
        View toolbar = mBaseView.findViewById(R.id.view_toolbar);
        if (statusBarHeight1 > 0 && toolbar != null) {
            // The cast requires the spacer's parent to be a RelativeLayout, otherwise a
            // ClassCastException is thrown.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) toolbar.getLayoutParams();
            layoutParams.height = statusBarHeight1;
            toolbar.setLayoutParams(layoutParams);
        }
        tv_title = mBaseView.findViewById(R.id.tv_title);
        tv_title.setText("我的");
        im_notice = mBaseView.findViewById(R.id.im_notice);
        im_notice.setOnClickListener(this);
        sl_header = mBaseView.findViewById(R.id.sl_header);
        sl_header.setOnClickListener(this);
        im_header = mBaseView.findViewById(R.id.im_header);
        tv_name = mBaseView.findViewById(R.id.tv_name);
        im_sex = mBaseView.findViewById(R.id.im_sex);
        rl_my_teacher = mBaseView.findViewById(R.id.rl_my_teacher);
        rl_my_teacher.setOnClickListener(this);
        tv_bind_state = mBaseView.findViewById(R.id.tv_bind_state);
        rl_my_class = mBaseView.findViewById(R.id.rl_my_class);
        rl_my_class.setOnClickListener(this);
        rl_subscribe_member = mBaseView.findViewById(R.id.rl_subscribe_member);
        rl_subscribe_member.setOnClickListener(this);
        rl_setting = mBaseView.findViewById(R.id.rl_setting);
        rl_setting.setOnClickListener(this);
        rl_about = mBaseView.findViewById(R.id.rl_about);
        rl_about.setOnClickListener(this);
        rl_feedback = mBaseView.findViewById(R.id.rl_feedback);
        rl_feedback.setOnClickListener(this);
        ll_vip = mBaseView.findViewById(R.id.ll_vip);
        ll_vip.setOnClickListener(this);
        ll_not_vip = mBaseView.findViewById(R.id.ll_not_vip);
        ll_not_vip.setOnClickListener(this);
        tv_vip_limit = mBaseView.findViewById(R.id.tv_vip_limit);
        rl_info = mBaseView.findViewById(R.id.rl_info);
        rl_info.setOnClickListener(this);
    }

    /**
     * Reads the platform's own status_bar_height dimension by name. getIdentifier returns 0 when
     * no such resource exists, so the result then stays 0. Otherwise the value is converted to
     * whole pixels, e.g. 24dp at density 3 gives 72.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_setting:
                //设置
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.rl_about:
                //关于
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.rl_my_class:
                //我的班级
                startActivity(new Intent(getContext(), MyClassNewActivity.class));
                break;
            case R.id.rl_my_teacher:
                //我的老师
                startActivity(new Intent(getContext(), MyTeacherActivity.class));
                break;
            case R.id.rl_feedback:
                //反馈
                if (dataBean == null) {
                    return;
                }
                Intent intent3 = new Intent(getContext(), TCFeedbackActivity.class);
                intent3.putExtra("nickname", dataBean.getUser_name());
                intent3.putExtra("userId", dataBean.getUser_id());
                // The user's own phone is preferred, and the parent phone is sent only when it is
                // empty.
                if (!TextUtils.isEmpty(dataBean.getPhone())) {
                    intent3.putExtra("phone", dataBean.getPhone());
                } else {
                    intent3.putExtra("phone", dataBean.getParent_phone().toString());
                }
                String phoneBrand = android.os.Build.BRAND;
                String phoneModel = android.os.Build.MODEL;
                String androidVersion = Build.VERSION.RELEASE;
                // Brand and model are joined with no separator, e.g. brand "B" and model "M1" give
                // "BM1".
                intent3.putExtra("phoneinfo", phoneBrand + phoneModel);
                intent3.putExtra("androidVersion", androidVersion);

                startActivity(intent3);
                break;
            // The avatar and the info row open the same screen, as do the three membership views
            // below.
            case R.id.sl_header:
            case R.id.rl_info:
                startActivity(new Intent(getContext(), PersonalInfoActivity.class));
                break;
            case R.id.rl_subscribe_member:
            case R.id.ll_vip:
            case R.id.ll_not_vip:
                startActivity(new Intent(getContext(), VipInfoNewActivity.class));
                break;
            case R.id.im_notice:
                //通知中心
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-out user is sent to login and no fetch happens, so views keep whatever they
        // showed before.
        if (!UserUtils.isLogin()) {
            UserUtils.goToLogin(getContext());
            return;
        }
        // Refreshed on every resume so that changes made on other screens show up on return.
        dataBean = UserUtils.getUserBean();
        getUserInfo();
    }

    //个人信息
    private void getUserInfo() {
        if (dataBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", dataBean.getUser_id());
        ApiEngine.getInstance().getUserInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<UserInfoBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(UserInfoBean data) {
                        if (data != null) {
                            setData(data);
                        }
                    }

                    @Override
                    public void onError(String msg, String errCode) {
                        // Only error code "-105" shows the network dialog, on whichever activity
                        // is current; other errors leave the page unchanged.
                        if (errCode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void setData(UserInfoBean data) {
        tv_name.setText(data.getUser_name());
        // Only sex "0" gets the male icons; null or any other value gets the female ones.
        if (data.getSex() != null && data.getSex().equals("0")) {
            im_sex.setBackgroundResource(R.mipmap.icon_male);
            im_header.setImageResource(R.mipmap.icon_student_boy);
        } else {
            im_sex.setBackgroundResource(R.mipmap.icon_female);
            im_header.setImageResource(R.mipmap.icon_student_girl);
        }
        // The bind label reads "未绑定" for every member type except "0", which clears it.
        tv_bind_state.setText("未绑定");
        // Both membership panels are hidden first so at most one is visible; an unrecognized type
        // leaves both hidden.
        hintStateView();
        if (data.getMember_type().equals("0")) {
            //永久
            tv_bind_state.setText("");
            ll_vip.setVisibility(View.VISIBLE);
            tv_vip_limit.setText("会员有效期至：课程结束");
        } else if (data.getMember_type().equals("1")) {
            //非会员
            ll_not_vip.setVisibility(View.VISIBLE);
        } else if (data.getMember_type().equals("2")) {
            //会员
            ll_vip.setVisibility(View.VISIBLE);
            // Keeps only the part of member_valid before its first space, e.g. "D T" shows "D"; a
            // value with no space shows the label with no date.
            String tips = data.getMember_valid().contains(" ") ? "会员有效期至：" + data.getMember_valid().split(" ")[0] : "会员有效期至：" + "";
            tv_vip_limit.setText(tips);
        }
        // A positive unread count switches the bell to its red icon.
        if (data.getUnread_message_count() > 0) {
            im_notice.setBackgroundResource(R.mipmap.icon_notice_red);
        } else {
            im_notice.setBackgroundResource(R.mipmap.icon_notice_normal);
        }

        // Only the member type is copied from the fresh data. The rest of the cached bean is saved
        // unchanged under "user", so later readers of that key see the current membership.
        Gson gson = new Gson();
        dataBean.setMember_type(data.getMember_type());
        SharedPreferencesUtil.getInstance().put("user", gson.toJson(dataBean));
    }

    private void hintStateView() {
        ll_vip.setVisibility(View.GONE);
        ll_not_vip.setVisibility(View.GONE);
    }
}
