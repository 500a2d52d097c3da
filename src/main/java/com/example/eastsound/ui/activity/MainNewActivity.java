/*
 * Hosts three bottom tabs as fragments in one container and switches them with hide and show, so
 * each fragment is created once and then reused. The RadioGroup listener puts the second and third
 * tabs behind login. changeFragment then finds or creates the tab's fragment under a tag built
 * from the button id, sets system UI flags and posts timer events. At start the selectItem extra
 * picks the first tab, and for a logged-in user the push alias is registered under the membership
 * type after the other two types are deleted. Back sends the task to the background, and
 * network-reconnect events show a rate-limited toast.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.MsgEvent;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.UserUtils;
import com.example.eastsound.widget.SizeUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainNewActivity extends BaseActivity {

    private RadioGroup mRadioGroup;
    private RadioButton rb_tab_1, rb_tab_2, rb_tab_3;
    /**
     * Id last accepted by the listener; repeated checks of the same button are ignored.
     */
    private int mCurrtTabId;
    /**
     * Id, and tag, of the fragment currently shown; it starts at 0, so on the first switch no
     * previous fragment is found or hidden.
     */
    private int mLastFragmentId;
    private long lastExitPressedMills = 0;//上一次返回的时间
    /**
     * Window used by onExit: two presses within 2000 ms count as a double press.
     */
    private final long MAX_DOUBLE_EXIT_MILLS = 2000; //两次退出的时间间隔
    private View bg_view_home;
    private View bg_view_mine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        initView();
    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.main_rg);
        rb_tab_1 = (RadioButton) findViewById(R.id.rb_tab_1);
        rb_tab_2 = (RadioButton) findViewById(R.id.rb_tab_2);
        rb_tab_3 = (RadioButton) findViewById(R.id.rb_tab_3);
        bg_view_home = findViewById(R.id.bg_view_home);
        bg_view_mine = findViewById(R.id.bg_view_mine);
        //设置初始 下择图片
        Drawable img1 = getResources().getDrawable(R.drawable.tab_home_bg);
        // setCompoundDrawables draws using the drawable's bounds, so each icon is given a 20 dp
        // square first.
        img1.setBounds(0, 0, SizeUtil.dp2px(this, 20), SizeUtil.dp2px(this, 20));
        rb_tab_1.setCompoundDrawables(null, img1, null, null);

        Drawable img2 = getResources().getDrawable(R.drawable.tab_task_bg);
        img2.setBounds(0, 0, SizeUtil.dp2px(this, 20), SizeUtil.dp2px(this, 20));
        rb_tab_2.setCompoundDrawables(null, img2, null, null);

        Drawable img3 = getResources().getDrawable(R.drawable.tab_mine_bg);
        img3.setBounds(0, 0, SizeUtil.dp2px(this, 20), SizeUtil.dp2px(this, 20));
        rb_tab_3.setCompoundDrawables(null, img3, null, null);
        // 绑定
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                hideInput();
                // 未登录
                switch (checkedId) {
                    case R.id.rb_tab_2:
                    case R.id.rb_tab_3:
                        // Calling check on tab 1 fires this listener again with tab 1's id before
                        // login opens; the return keeps the locked tab from being shown.
                        if (!UserUtils.isLogin()) {
                            mRadioGroup.check(R.id.rb_tab_1);
                            UserUtils.goToLogin(MainNewActivity.this);
                            return;
                        }
                        break;
                }
                // 切換Fragment
                if (checkedId > 0 && mCurrtTabId != checkedId) {
                    mCurrtTabId = checkedId;
                    changeFragment(checkedId);
                }
            }
        });
        // A selectItem of 1 starts on the second tab; any other value, or none, starts on the
        // first. toggle checks the button and fires the listener, so a logged-out user asking for
        // tab 2 is sent to tab 1 and the login screen.
        int selectItem = getIntent().getIntExtra("selectItem", 0);

        if (selectItem == 1) {
            rb_tab_2.toggle();
        } else {
            rb_tab_1.toggle();
        }
        /*友盟推送别名设置*/
        if (UserUtils.isLogin()) {
            LoginUserBean loginUserBean = UserUtils.getUserBean();
            List<String> list = new ArrayList<>();
            String type = "";
            // Member type null or "1" maps to "nonmember", "0" to "student" and "2" to "vip", and
            // the list holds the other two types. For example, "2" deletes the aliases typed
            // nonmember and student, then adds vip. Any other value adds the empty type "" and
            // deletes nothing.
            if (loginUserBean.getMember_type()==null || loginUserBean.getMember_type().equals("1")){
                list.add("vip");
                list.add("student");
                type = "nonmember";
            }else if (loginUserBean.getMember_type().equals("0")){
                list.add("nonmember");
                list.add("vip");
                type = "student";
            }else if (loginUserBean.getMember_type().equals("2")){
                list.add("nonmember");
                list.add("student");
                type = "vip";
            }
            PushAgent pushAgent = PushAgent.getInstance(this);
            deleteUMAlias(loginUserBean.getUser_id(),list);
            // The user id is the alias and the membership type is its alias type.
            pushAgent.addAlias(loginUserBean.getUser_id(), type, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {

                }
            });
        }


    }

    //删除友盟别名
    private void deleteUMAlias(String user_id,List<String> list){
        PushAgent pushAgent = PushAgent.getInstance(this);
        for (String alias : list) {
            pushAgent.deleteAlias(user_id, alias, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean b, String s) {

                }
            });
        }

    }


    private void changeFragment(int checkedId) {
        // 存在相同不作处理
        if (mLastFragmentId == checkedId) {
            return;
        }

        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction transaction = fm.beginTransaction();
        // 从缓存中根据TAG拿到Fragment
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(String.valueOf(checkedId));
        if (fragment == null) {
            switch (checkedId) {
                case R.id.rb_tab_1:
                    fragment = new HomeNewFragment();
                    break;
                case R.id.rb_tab_2:
                    fragment = new TaskAngleFragment();
                    break;
                case R.id.rb_tab_3:
                    fragment = new MineNewFragment();
                    break;
            }
        }
        //切换底部导航的时候 停止 播放部分倒计时 部分需要恢复
        switch (checkedId) {
            case R.id.rb_tab_1:
                EventBus.getDefault().post("recoverTaskTime");
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                hintbgView();
                break;
            case R.id.rb_tab_2:
                if (fragment != null) {
                    ((TaskAngleFragment) fragment).recoverData();
                }

                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                hintbgView();
                break;
            case R.id.rb_tab_3:
                // Returning here skips the transaction, so the previous fragment stays visible and
                // mLastFragmentId is unchanged.
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }

                EventBus.getDefault().post("recoverTaskTime");
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                hintbgView();
                break;

        }
        // A fragment is added only the first time; after that it is only shown or hidden, which
        // keeps its state.
        if (!fragment.isAdded()) {
            transaction.add(R.id.main_content, fragment, String.valueOf(checkedId));
        }
        Fragment lastFragment = getSupportFragmentManager().findFragmentByTag(
                String.valueOf(mLastFragmentId));
        if (lastFragment != null) {
            transaction.hide(lastFragment);
        }
        transaction.show(fragment);
        // commitAllowingStateLoss lets a switch go through even after the activity state was
        // saved, at the cost of that switch being lost if the state is restored.
        transaction.commitAllowingStateLoss();

        // Recorded last so that the next switch hides this fragment.
        mLastFragmentId = checkedId;
    }

    private void hintbgView() {
        bg_view_home.setVisibility(View.GONE);
        bg_view_mine.setVisibility(View.GONE);
    }

    /**
     * 隐藏键盘
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View v = getWindow().getDecorView();
        IBinder tokenOne = v.getWindowToken();
        if (imm != null) {
            // The keyboard is hidden only when the input method is active and the decor view has a
            // window token.
            if (imm.isActive() && tokenOne != null) {
                imm.hideSoftInputFromWindow(tokenOne, InputMethodManager.HIDE_NOT_ALWAYS);

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        // Back never finishes this activity; the task moves to the background with its fragments
        // kept.
        moveTaskToBack(true);
    }

    /**
     * 双击退出
     */
    public void onExit() {
        long currentTime = System.currentTimeMillis();

        // For example, a first press at time t stores t, and a second press at t+1500 is within
        // the window, so the task moves back and the timer resets; a second press at t+2500 just
        // stores the new time.
        if (currentTime <= (lastExitPressedMills + MAX_DOUBLE_EXIT_MILLS)) {
            lastExitPressedMills = 0;

            this.moveTaskToBack(true);//不释放 放到后台运行
        } else {
            lastExitPressedMills = currentTime;
        }
    }
    /*网络重连*/
    private long previousTime;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadEventBus(MsgEvent event) {
        String name = event.getName();
        switch (name) {
            case "NETWORK_CONNECT":
                long currentTimeMillis = System.currentTimeMillis();
                // Shows at most one reconnect toast per 2500 ms; previousTime starts at 0, so the
                // first event always shows one.
                if (currentTimeMillis - previousTime >= 2500) {
                    ToastNewUtils.getInstance(this).showGreenTextVerToast(getString(R.string.txt_network_recover));
                    previousTime = currentTimeMillis;
                }
                break;

        }

    }
}
