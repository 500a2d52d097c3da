/*
 * Shows a two-pane picker: the left list holds levels fetched with type "3" and the right list
 * holds the scenes of the selected level. initView shows a full-page loading view with a looping
 * animation and requests the levels. On success the first level is selected and its scenes
 * requested, and the scene response hides the loading view and stops the animation. Tapping a
 * level re-selects it and fetches its scenes. Tapping a scene sends a logged-out user to login,
 * opens a VIP dialog for isLock "0", or starts a training screen chosen by card direction for
 * isLock "1".
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.SceneStoryContentAdapter;
import com.example.eastsound.adapter.StoryLevelAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LogicalLeveBean;
import com.example.eastsound.bean.LogicalStoryBean;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectTrainSceneActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_title, tv_right;
    private StoryLevelAdapter storyLevelAdapter;
    private SceneStoryContentAdapter storyContentAdapter;
    private RecyclerView recycler_view_left, recycler_view_right;
    /**
     * Backing list owned by storyLevelAdapter; responses clear and refill this same instance
     * instead of replacing it, so the adapter keeps seeing the current data.
     */
    private List<LogicalLeveBean.LevelBean> storyLevelList = new ArrayList<>();
    /**
     * Backing list owned by storyContentAdapter, refilled in place by getStoryList in the same way
     * as the level list.
     */
    private List<LogicalStoryBean.SceneBean> storyContentList = new ArrayList<>();
    private LoginUserBean dataBean;
    private View include_page_loading;
    /**
     * Name and id of the level whose scenes are on screen, passed as extras to the training
     * screen. They are set only when a story list arrives, so a failed request keeps the old
     * values even though the left list may already highlight the newly clicked level.
     */
    private String currentLevelName = "";
    private String currentLevelId = "";


    /**
     * Forces portrait before any view work and applies the AutoSize density conversion to the
     * global resources; initView then starts the first network load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_train_scene);
        //竖屏
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AutoSizeCompat.autoConvertDensityOfGlobal(getResources());
        initView();
    }

    /**
     * Running loading animation. It becomes null once cancelled by the first scene response, by
     * any load error or by onDestroy, and every cancel site checks for null first.
     */
    AnimatorSet animatorSet;

    /**
     * Builds three animators of 1500 ms each that repeat without end and play together on a linear
     * interpolator. The logo rises 100 pixels and comes back while the shadow shrinks to 70% width
     * and 85% height and grows back, so the shadow is smallest when the logo is highest.
     */
    private void startLoadingAnim(ImageView shadowView, ImageView logoView) {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(logoView, "translationY", 0, -100, 0);
        translationAnimator.setDuration(1500);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(translationAnimator);
        translationAnimator = ObjectAnimator.ofFloat(shadowView, "scaleX", 1, 0.7f, 1);
        translationAnimator.setDuration(1500);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(translationAnimator);
        translationAnimator = ObjectAnimator.ofFloat(shadowView, "scaleY", 1, 0.85f, 1);
        translationAnimator.setDuration(1500);
        translationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        animators.add(translationAnimator);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animators);
        animatorSet.start();
    }

    /**
     * Unlike onCreate, this and onPause request portrait without first checking the current
     * request.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * Stops the endlessly repeating animation if no response has stopped it yet, before the base
     * class tears the activity down.
     */
    @Override
    protected void onDestroy() {
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    /**
     * Sets up the header, the loading view, both lists with their click handlers, and then starts
     * the level request. The request comes last because its showLoading check reads the loading
     * view's visibility, which is set just above.
     */
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_select_train_scene);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_train_describe);
        tv_right.setOnClickListener(this);

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);
        // Visible before the first request, so getLogicalLevelList and the first getStoryList both
        // compute showLoading as false while this view covers the page.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow, im_top_logo);

        recycler_view_left = findViewById(R.id.recycler_view_left);
        recycler_view_left.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        storyLevelAdapter = new StoryLevelAdapter(storyLevelList);
        recycler_view_left.setAdapter(storyLevelAdapter);

        recycler_view_right = findViewById(R.id.recycler_view_right);
        recycler_view_right.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        storyContentAdapter = new SceneStoryContentAdapter(storyContentList);
        recycler_view_right.setAdapter(storyContentAdapter);

        // Read here and again in getStoryList, which uses it for the user id whenever the user is
        // logged in.
        dataBean = UserUtils.getUserBean();

        // Marks every level whose id equals the clicked item's id as selected and clears all
        // others, redraws the whole left list, then loads that level's scenes. Clicking the level
        // that is already selected simply reloads its scenes.
        storyLevelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LogicalLeveBean.LevelBean item = (LogicalLeveBean.LevelBean) adapter.getItem(position);
                for (LogicalLeveBean.LevelBean levelBean : storyLevelList) {
                    if (levelBean.getId() == item.getId()) {
                        levelBean.setSelect(true);
                    } else {
                        levelBean.setSelect(false);
                    }
                }
                storyLevelAdapter.notifyDataSetChanged();
                // The level id is turned into a string by concatenation, for example 5 becomes
                // "5", because the request map holds only strings.
                getStoryList(item.getId() + "", item.getLevel_name());
            }
        });
        storyContentAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Login is checked before the item is read, so a logged-out user goes to login
                // whatever the scene's lock state.
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(SelectTrainSceneActivity.this);
                    return;
                }
                LogicalStoryBean.SceneBean item = (LogicalStoryBean.SceneBean) adapter.getItem(position);
                // Only the values "0" and "1" lead anywhere; a null or any other isLock value
                // makes the tap do nothing.
                if (item.getIsLock() != null) {
                    if (item.getIsLock().equals("0")) {
                        showVip(SelectTrainSceneActivity.this);
                    } else if (item.getIsLock().equals("1")) {
                        //按卡片方向选择训练界面
                        Intent intent;
                        // A card_direction of 1 opens SceneTrainActivity, and every other value
                        // opens SceneTrainLanActivity. Both receive the same extras below.
                        if (item.getCard_direction() == 1) {
                            intent = new Intent(SelectTrainSceneActivity.this, SceneTrainActivity.class);

                        } else {
                            intent = new Intent(SelectTrainSceneActivity.this, SceneTrainLanActivity.class);
                        }
                        intent.putExtra("train_scene_id", item.getId());
                        intent.putExtra("train_name", item.getScene_name());
                        intent.putExtra("level", currentLevelName);
                        intent.putExtra("levelId", currentLevelId);
                        intent.putExtra("train_model", "0");
                        intent.putExtra("work_task_id", "");
                        startActivity(intent);
                    }
                }
            }
        });
        getLogicalLevelList();
    }

    /**
     * Confirm opens VipInfoNewActivity and cancel opens ProfessionalConsultationActivity with
     * commingType "0". Both are started from this activity, not from the passed context.
     */
    public void showVip(Context context) {
        DialogUtils.showVipLimitDialog(context, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(SelectTrainSceneActivity.this, VipInfoNewActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
                Intent intent = new Intent(SelectTrainSceneActivity.this, ProfessionalConsultationActivity.class);
                intent.putExtra("commingType", "0");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Back finishes this screen; the right header text opens the training description dialog.
        switch (v.getId()) {
            case R.id.rl_back:
                this.finish();
                break;
            case R.id.tv_right:
                //弹窗
                showTrainDescribeDialog();
                break;
        }
    }

    /**
     * Both callbacks are empty, so neither dialog button starts anything from this activity.
     */
    private void showTrainDescribeDialog() {
        DialogUtils.showSceneTrainDescribeDialog(SelectTrainSceneActivity.this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 获取逻辑练习小标题
     */
    private void getLogicalLevelList() {
        // Uses type "3" on the shared level endpoint. The call runs on the IO scheduler and its
        // callbacks on the main thread, so they may touch views directly.
        Map<String, String> map = new HashMap<>();
        map.put("type", "3");
        // False while the full-page loading view is visible, as on the first load from initView.
        boolean showLoading = include_page_loading.getVisibility() != View.VISIBLE;
        ApiEngine.getInstance().getLogicalLevelList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LogicalLeveBean>(this, showLoading) {
                    @Override
                    public void onSuccess(LogicalLeveBean bean) {
                        // Replaces the level list, selects its first entry and chains straight
                        // into that level's scene request. The loading view stays up until that
                        // second request answers.
                        List<LogicalLeveBean.LevelBean> mapLevel = bean.getMapLevelList();
                        storyLevelList.clear();
                        storyLevelList.addAll(mapLevel);
                        storyLevelList.get(0).setSelect(true);
                        storyLevelAdapter.notifyDataSetChanged();
                        getStoryList(storyLevelList.get(0).getId() + "", storyLevelList.get(0).getLevel_name());
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // On failure the loading view is hidden and the animation stopped, and
                        // both lists keep their old contents. Only code "-105" also shows the
                        // network error dialog, on the activity the manager reports as current.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    /**
     * Fetches the scenes of one level; id is the level id as a string and name its display name.
     */
    private void getStoryList(String id, String name) {
        Map<String, String> map = new HashMap<>();
        map.put("level_id", id);
        // A logged-in user sends their own id, read again on every call; otherwise userId is "1".
        // userType is "1" in both cases.
        if (UserUtils.isLogin()) {
            dataBean = UserUtils.getUserBean();
            map.put("userId", dataBean.getUser_id());
        } else {
            map.put("userId", "1");
        }
        map.put("userType", "1");
        // Becomes true for requests made after the full-page loading view has been hidden, such as
        // level clicks.
        boolean showLoading = include_page_loading.getVisibility() != View.VISIBLE;
        ApiEngine.getInstance().getStoryList(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LogicalStoryBean>(this, showLoading) {
                    @Override
                    public void onSuccess(LogicalStoryBean bean) {
                        // The first successful scene response ends the initial loading state. On
                        // later calls the view is already gone and animatorSet is already null, so
                        // these lines change nothing.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // The level is recorded only here, after success, so scene taps always
                        // carry the level whose scenes are actually listed.
                        currentLevelName = name;
                        currentLevelId = id;
                        List<LogicalStoryBean.SceneBean> mapList = bean.getMapList();
                        storyContentList.clear();
                        storyContentList.addAll(mapList);
                        storyContentAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Same failure handling as the level request: the loading view is hidden
                        // and the animation stopped, the shown scenes stay, and code "-105" shows
                        // the network dialog.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }
}
