/*
 * Landscape, full-screen picker that lists detective scenes in a two-row grid that scrolls
 * horizontally. onCreate sets up the window and views, then posts message 0 to mHandler with a 200
 * ms delay. That message calls getTestContentTrainReport, which fetches scenes for the logged-in
 * user, or userId "1" when logged out, and refills selectDetectiveBeanList, the list the adapter
 * shares. Tapping a scene requires login and shows a VIP dialog for scenes whose isLock is "0".
 * Otherwise it opens SelectDetectiveLevelActivity with the scene's id and name. onDestroy drops
 * any pending handler messages.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.SelectDetectiveAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.DetectiveSceneBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 警察 选择关卡界面
 */

public class SelectDetectiveActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {

    private RecyclerView recycler_view;
    private SelectDetectiveAdapter selectDetectiveAdapter;

    /**
     * Read once in onCreate; getTestContentTrainReport uses its user id only when UserUtils
     * reports a login.
     */
    private LoginUserBean dataBean;//用户
    private TextView tv_title;
    private ImageView im_exit_game;

    /**
     * Message 0 starts the scene fetch, and other what values are ignored. The handler is built in
     * a field initializer without an explicit Looper, so it runs on the thread that creates the
     * activity, the main thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                getTestContentTrainReport();
            }
        }
    };

    /**
     * Shared with the adapter by reference: the fetch clears and refills this same list and then
     * notifies the adapter. Replacing the list object instead would leave the adapter showing its
     * old contents.
     */
    private List<DetectiveSceneBean> selectDetectiveBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_select_detective);
        dataBean = UserUtils.getUserBean();
        initView();
        // The fetch runs through a 200 ms delayed message rather than directly, so onDestroy can
        // still cancel it if the activity closes first.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending message, so a fetch still waiting on its delay never
        // starts after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public Resources getResources() {
        // Re-applies the density conversion on each call, so every resource lookup uses a 375 dp
        // design size measured against height (false selects height). This matches getSizeInDp and
        // isBaseOnWidth.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    protected void onResume() {
        // Requests landscape before the base onResume runs, and only when another orientation is
        // set.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        Typeface typeFace = Typeface.createFromAsset(getAssets(), "fonts/happy_font.ttf");
        tv_title.setTypeface(typeFace);
        im_exit_game = (ImageView) findViewById(R.id.im_exit_game);
        im_exit_game.setOnClickListener(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // Two rows that scroll sideways, laid out for the landscape screen.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.HORIZONTAL);
        recycler_view.setLayoutManager(layoutManager);
        selectDetectiveAdapter = new SelectDetectiveAdapter(selectDetectiveBeanList);
        recycler_view.setAdapter(selectDetectiveAdapter);

        selectDetectiveAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Logged-out users are sent to login instead of opening a scene.
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(SelectDetectiveActivity.this);
                    return;
                }

                DetectiveSceneBean selectDetectiveBean = (DetectiveSceneBean) adapter.getItem(position);
                // An isLock of exactly "0" shows the VIP dialog instead; null, empty or any other
                // value lets the scene open.
                if (!TextUtils.isEmpty(selectDetectiveBean.getIsLock())
                        && selectDetectiveBean.getIsLock().equals("0")) {
                    showVipLimitDialog();
                    return;
                }
                Intent intent = new Intent(SelectDetectiveActivity.this, SelectDetectiveLevelActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("sceneId", selectDetectiveBean.getId());
                bundle.putString("train_name", selectDetectiveBean.getScene_name());
                // train_model "0" and an empty work_task_id are fixed for every scene opened from
                // this list.
                bundle.putString("train_model", "0");
                bundle.putString("work_task_id", "");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }


    private void getTestContentTrainReport() {
        Map<String, String> map = new HashMap<>();
        // Logged-out users fetch with userId "1" so the list still loads; dataBean is read only
        // when logged in.
        if(UserUtils.isLogin()){
            map.put("userId", dataBean.getUser_id());
        }else{
            map.put("userId", "1");
        }
        map.put("userType", "1");
        ApiEngine.getInstance().getDetectiveScene(
                map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<DetectiveSceneBean>>(this, true) {
                    @Override
                    public void onSuccess(List<DetectiveSceneBean> commonListRspInfo) {
                        // Clear plus addAll keeps the adapter's list object, so
                        // notifyDataSetChanged shows exactly the new response.
                        selectDetectiveBeanList.clear();
                        selectDetectiveBeanList.addAll(commonListRspInfo);
                        selectDetectiveAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only code "-105" shows the network error dialog; other errors leave the
                        // list as it was.
                        if (code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * Confirm opens VipInfoNewActivity, and cancel opens ProfessionalConsultationActivity with
     * commingType "0". This activity stays open behind either one.
     */
    private void showVipLimitDialog() {
        DialogUtils.showVipLimitLanDialog(SelectDetectiveActivity.this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(SelectDetectiveActivity.this, VipInfoNewActivity.class);
                SelectDetectiveActivity.this.startActivity(intent);
            }

            @Override
            public void onCancelClick() {
                Intent intent = new Intent(SelectDetectiveActivity.this, ProfessionalConsultationActivity.class);
                intent.putExtra("commingType", "0");
                SelectDetectiveActivity.this.startActivity(intent);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // Only the exit image is handled, and it closes this activity.
        switch (view.getId()){
            case R.id.im_exit_game:
                finish();
                break;
        }
    }
}
