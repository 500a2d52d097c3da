/*
 * Shows the logged-in user's message notices as a paged list with pull-to-refresh and load-more.
 * On first open a full-page loading overlay with a bouncing-logo animation covers the list until
 * the first reply or error. getNoticeList is the single request path: onResume and pull-to-refresh
 * reset the page counter to 1, and load-more asks for the current page. Replies that no longer
 * match the expected page are dropped. Tapping a notice routes it, by its app_type, type,
 * template_type and info_id fields, to a native screen, a web page or a content viewer. dialogJump
 * maps the app_type keys to screens behind a login check.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.CustomLoadMoreView;
import com.example.eastsound.adapter.NoticeAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.MessageBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.UserUtils;
import com.example.eastsound.widget.CustomSwipeRefreshLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class NoticeActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_back;
    private TextView tv_title;
    private CustomSwipeRefreshLayout swipe_view;
    private RecyclerView recycler_view;
    private NoticeAdapter noticeAdapter;
    private LoginUserBean dataBean;
    /**
     * Full-page loading layer; it is visible only until the first request finishes or is skipped,
     * and its visibility also decides the observer's dialog flag.
     */
    private View include_page_loading;
    /**
     * The same list instance is handed to the adapter, so it is cleared and appended in place
     * followed by notifyDataSetChanged, never replaced.
     */
    private List<MessageBean.NoticeItemBean> dataList = new ArrayList<>();
    /**
     * 1-based number of the next page to request. It is reset to 1 by refresh and onResume and
     * incremented once per accepted reply, e.g. 1 → 2 after the first page arrives.
     */
    private int start = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        initView();

    }

    /**
     * Running loading animation; cancelled and set to null by every path that hides the overlay
     * and by onDestroy, and the null checks keep a second cancel from touching a released set.
     */
    AnimatorSet animatorSet;

    /**
     * Three 1500 ms animators repeat forever and play together with a linear interpolator. The
     * logo rises 100 px and comes back down, while its shadow shrinks to 70% width and 85% height
     * and grows back, so the shadow is smallest when the logo is highest.
     */
    private void startLoadingAnim(ImageView bottomShadow, ImageView imageView) {
        List<Animator> animatorList = new ArrayList<>();
        ObjectAnimator animator;
        animator = ObjectAnimator.ofFloat(imageView, "translationY", 0, -100f, 0);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animator);

        // X轴上的缩放
        animator = ObjectAnimator.ofFloat(bottomShadow, "scaleX", 1.0f, 0.7f, 1.0f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animator);
        // Y轴上的缩放
        animator = ObjectAnimator.ofFloat(bottomShadow, "scaleY", 1.0f, 0.85f, 1.0f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animator);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_message);
        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = (ImageView) findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = (ImageView) findViewById(R.id.im_top_logo);

        // The overlay is made visible before the first request, so that request is sent with the
        // observer's dialog flag false.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow, im_top_logo);
        swipe_view = (CustomSwipeRefreshLayout) findViewById(R.id.swipe_view);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        noticeAdapter = new NoticeAdapter(dataList);
        // The adapter shows this view in place of rows while dataList is empty, including after
        // the first page comes back with no results.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_notice, null);
        noticeAdapter.setEmptyView(emptyView);
        recycler_view.setAdapter(noticeAdapter);
        // Read here, after initView's view setup, and before onResume's first getNoticeList call;
        // a missing entry leaves dataBean null.
        String userInfo = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userInfo)) {
            dataBean = new Gson().fromJson(userInfo, LoginUserBean.class);
        }


        swipe_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply clear the list instead of appending to it.
                start = 1;
                getNoticeList();
            }
        });
        noticeAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        noticeAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests page start, which after the last accepted reply already points to the
                // next unread page.
                getNoticeList();
            }
        });
        noticeAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Routing order: a non-empty app_type wins, then type "3", then template_type "2"
                // and "-1", and otherwise type "0" opens a link and anything else shows the notice
                // content.
                MessageBean.NoticeItemBean item = (MessageBean.NoticeItemBean) adapter.getItem(position);
                if (!TextUtils.isEmpty(item.getApp_type())) {
                    dialogJump(item.getApp_type());
                } else {
                    // Type "3" opens the level test screen regardless of template.
                    if (item.getType().equals("3")) {
                        Intent intent = new Intent(NoticeActivity.this, ClearLevelTestActivtiy.class);
                        startActivity(intent);
                    } else {
                        // Under template "2", type "0" opens the item's URL in the banner web
                        // view, skipping empty links; any other type shows the content.
                        if (item.getTemplate_type().equals("2")) {
                            if (item.getType().equals("0")) {
                                String link = item.getUrl();
                                if (!TextUtils.isEmpty(link)) {
                                    if (!link.startsWith("http")) {
                                        link = "http://" + link;
                                    }

                                    Intent intent = new Intent(NoticeActivity.this, BannerWebViewActivity.class);
                                    intent.putExtra("linkurl", link);
                                    startActivity(intent);
                                }
                            } else {
                                Intent intent = new Intent(NoticeActivity.this, WebViewContentActivity.class);
                                intent.putExtra("content", item.getContent());
                                startActivity(intent);
                            }
                        } else if (item.getTemplate_type().equals("-1")) {
                            //有info_id时打开对应作业，否则显示消息内容
                            if (!TextUtils.isEmpty(item.getInfo_id())) {
                                Intent intent = new Intent(NoticeActivity.this, CheckHomeworkActivity.class);
                                intent.putExtra("work_task_id", item.getInfo_id());
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(NoticeActivity.this, WebViewContentActivity.class);
                                intent.putExtra("content", item.getContent());
                                startActivity(intent);
                            }

                        } else if (item.getType().equals("0")) {
                            String link = item.getUrl();
                            if (!TextUtils.isEmpty(link)) {
                                if (!link.startsWith("http")) {
                                    link = "http://" + link;
                                }
                                Intent intent = new Intent(NoticeActivity.this, BannerWebViewActivity.class);
                                intent.putExtra("linkurl", link);
                                startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(NoticeActivity.this, WebViewContentActivity.class);
                            intent.putExtra("content", item.getContent());
                            startActivity(intent);
                        }

                    }
                }

            }
        });
        swipe_view.setEnabled(true);
        // Installed after the refresh listener, so pull-to-refresh is re-enabled or disabled on
        // each scroll.
        initSwipConflict();
    }


    /**
     * Maps an app_type key to a screen. Each named key first checks login and, when the user is
     * logged out, opens login and returns without starting the screen. Unknown keys are treated as
     * a web address.
     */
    private void dialogJump(String url) {
        switch (url) {
            case "pronounceTest": //等级测试
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }

                Intent intent2 = new Intent(this, ClearLevelTestActivtiy.class);
                startActivity(intent2);
                break;
            case "syllableRoad":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent3 = new Intent(this, RoadNewActivity.class);
                startActivity(intent3);
                break;
            case "classfyRoad":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent4 = new Intent(this, VocabularyRoadNewActivity.class);
                startActivity(intent4);
                break;
            case "logicalTrain": //看图说话逻辑训练
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent5 = new Intent(this, SelectTrainStoryActivity.class);
                startActivity(intent5);
                break;
            case "sceneTrain": //情景回答训练
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent6 = new Intent(this, SelectTrainSceneActivity.class);
                startActivity(intent6);
                break;
            case "balloomTrain": //气球训练
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent7 = new Intent(this, BalloonNewActivity.class);
                startActivity(intent7);
                break;
            case "taircraftTrain": //飞机训练
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent8 = new Intent(this, AircraftNewActivity.class);
                startActivity(intent8);
                break;
            case "trainReport": //训练报告
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent9 = new Intent(this, TrainReportNewActivity.class);
                startActivity(intent9);
                break;
            case "notificationMessage": //消息通知
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent13 = new Intent(this, NoticeActivity.class);
                startActivity(intent13);
                break;
            case "selectDetective": //选择侦探
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent14 = new Intent(this, SelectDetectiveActivity.class);
                startActivity(intent14);
                break;
            case "manorHome":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent15 = new Intent(this, ManorHomeActivity.class);
                // This screen is started with FLAG_ACTIVITY_NEW_TASK, unlike the other targets.
                intent15.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent15);
                break;
            case "vipInfo"://VIP会员
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                Intent intent16 = new Intent(this, VipInfoNewActivity.class);
                startActivity(intent16);
                break;
            case "eliminateTrain":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                // An empty stored card-count setting sends the user to the settings screen first;
                // once one is stored, the game starts directly with the saved settings.
                String eliminateSettingStr = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number");
                if (TextUtils.isEmpty(eliminateSettingStr)) {
                    startActivity(new Intent(this, EliminateSettingActivity.class));
                } else {
                    gotoEliminateActivity();
                }
                break;
            case "matchTrain":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                String matchNumberStr = SharedPreferencesUtil.getInstance().getString("match_setting_number");
                if (TextUtils.isEmpty(matchNumberStr)) {
                    startActivity(new Intent(this, MatchSettingActivity.class));
                } else {
                    gotoMatchActivity();
                }
                break;
            case "finderTrain":
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                    return;
                }
                String finderSettingStr = SharedPreferencesUtil.getInstance().getString("finder_setting_number");
                if (TextUtils.isEmpty(finderSettingStr)) {
                    startActivity(new Intent(this, FinderSettingActivity.class));
                } else {
                    gotoFinderActivity();
                }
                break;
            default:
                if (TextUtils.isEmpty(url)) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("linkurl", "https://m.app.example");
                    startActivity(intent);
                } else {
                    if (!url.startsWith("http")) {
                        url = "http://" + url;
                    }
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("linkurl", url);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds the elimination game launch from stored settings, falling back to 5 card types, a 180
     * countdown and an empty card type when a key is absent. The numeric settings are parsed to
     * int.
     */
    private void gotoEliminateActivity() {
        String eliminateSetNumberStr = SharedPreferencesUtil.getInstance().getString("eliminate_setting_number", "5");
        String eliminateTimeStr = SharedPreferencesUtil.getInstance().getString("eliminate_setting_time", "180");
        String eliminateSettingType = SharedPreferencesUtil.getInstance().getString("eliminate_setting_type", "");
        Intent intent = new Intent(this, EliminateCardActivity.class);
        intent.putExtra("currentTypeCount", Integer.parseInt(eliminateSetNumberStr));
        intent.putExtra("selectCardType", eliminateSettingType);
        intent.putExtra("train_model", "0");
        intent.putExtra("countDownTime", Integer.parseInt(eliminateTimeStr));
        startActivity(intent);
    }

    /**
     * Builds the match game launch from stored settings, with defaults of 4 card types, a 60
     * countdown, 10 practice rounds and an empty card type.
     */
    private void gotoMatchActivity() {
        String selectNumberStr = SharedPreferencesUtil.getInstance().getString("match_setting_number", "4");
        String matchTimeStr = SharedPreferencesUtil.getInstance().getString("match_setting_time", "60");
        String matchSettingType = SharedPreferencesUtil.getInstance().getString("match_setting_type", "");
        String matchPracticeStr = SharedPreferencesUtil.getInstance().getString("match_setting_practice", "10");
        String matchTipVoice = SharedPreferencesUtil.getInstance().getString("match_setting_tip_voice", "无");
        Intent intent = new Intent(this, MatchTrainActivity.class);
        intent.putExtra("currentTypeCount", Integer.parseInt(selectNumberStr));
        intent.putExtra("countDownTime", Integer.parseInt(matchTimeStr));
        intent.putExtra("practiceCount", Integer.parseInt(matchPracticeStr));
        intent.putExtra("selectCardType", matchSettingType);
        intent.putExtra("train_model", "0");
        // The tip-voice setting equal to "无" (also its default) turns question voice off; any
        // other stored value turns it on.
        if (matchTipVoice.equals("无")) {//无提示语音
            intent.putExtra("isQuestionVoiceTrim", false);
        } else {
            intent.putExtra("isQuestionVoiceTrim", true);
        }
        startActivity(intent);
    }

    /**
     * Finder game launch; same defaults and tip-voice rule as gotoMatchActivity, under the finder_
     * keys.
     */
    private void gotoFinderActivity() {
        String finderSettingNumberStr = SharedPreferencesUtil.getInstance().getString("finder_setting_number", "4");
        String finderSettingTimeStr = SharedPreferencesUtil.getInstance().getString("finder_setting_time", "60");
        String finderSettingType = SharedPreferencesUtil.getInstance().getString("finder_setting_type", "");
        String finderSettingPracticeStr = SharedPreferencesUtil.getInstance().getString("finder_setting_practice", "10");
        String finderTipVoice = SharedPreferencesUtil.getInstance().getString("finder_setting_tip_voice", "无");
        Intent intent = new Intent(this, FinderCardActivity.class);
        intent.putExtra("currentTypeCount", Integer.parseInt(finderSettingNumberStr));
        intent.putExtra("countDownTime", Integer.parseInt(finderSettingTimeStr));
        intent.putExtra("practiceCount", Integer.parseInt(finderSettingPracticeStr));
        intent.putExtra("selectCardType", finderSettingType);
        intent.putExtra("train_model", "0");
        if (finderTipVoice.equals("无")) {//无提示语音
            intent.putExtra("isQuestionVoiceTrim", false);
        } else {
            intent.putExtra("isQuestionVoiceTrim", true);
        }
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first page is reloaded every time the screen returns to the foreground, including
        // right after onCreate, so returning from a notice refreshes the list.
        start = 1;
        getNoticeList();
    }

    @Override
    protected void onDestroy() {
        // Stops the infinite animation in case the screen closes before any reply hid the overlay.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    /**
     * Keeps pull-to-refresh from taking gestures while the list is scrolled away from its top.
     */
    private void initSwipConflict() {
        recycler_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The first attached child's top is 0 or more at the list top, e.g. after
                // scrolling 40 px it is -40 and refresh is disabled. An empty list counts as 0,
                // which keeps refresh enabled.
                int topRowVerticalPosition = (recyclerView == null || recyclerView.getChildCount() == 0) ? 0 : recyclerView.getChildAt(0).getTop();
                swipe_view.setEnabled(topRowVerticalPosition >= 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }

    /**
     * Sends one page request for the page in start and applies the reply. Page 1 replaces the list
     * and stops the refresh spinner. Later pages are appended and end the load-more state. hasNext
     * from the server turns load-more on or off.
     */
    private void getNoticeList() {
        // Without a stored user no request is made, and the loading overlay is removed.
        if (dataBean == null) {
            include_page_loading.setVisibility(View.GONE);
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Pages are 10 items; start is sent as the 1-based page number and user_type is fixed to
        // "0".
        params.put("start", start + "");
        params.put("limit", "10");
        params.put("user_id", dataBean.getUser_id());
        params.put("user_type", "0");
        // True only once the overlay is hidden, i.e. for every request after the first one
        // finished or was skipped.
        boolean dialog = include_page_loading.getVisibility() != View.VISIBLE;
        // The page number is captured at send time so the reply can be matched against start,
        // which refresh or onResume may have reset meanwhile.
        final int page = start;
        ApiEngine.getInstance()
                .getMessagePage(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MessageBean>(NoticeActivity.this, dialog) {
                    @Override
                    public void onSuccess(MessageBean bean) {
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // A reply for a page other than the one now expected is outdated.
                        if (page != start) {
                            // A dropped load-more reply still ends the load-more state so its
                            // footer does not stay spinning; a dropped page-1 reply changes
                            // nothing.
                            if (page != 1) {
                                noticeAdapter.getLoadMoreModule().loadMoreComplete();
                            }
                            return;
                        }
                        // Clearing happens only on page 1, after the staleness check, so a late
                        // reply cannot wipe a list that is being rebuilt.
                        if (page == 1) {
                            dataList.clear();
                            swipe_view.setRefreshing(false);
                        } else {
                            noticeAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // With hasNext false, the adapter stops offering load-more until a later
                        // page 1 reply turns it back on.
                        if (bean.isHasNext()) {
                            noticeAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        } else {
                            noticeAdapter.getLoadMoreModule().setEnableLoadMore(false);
                        }
                        // Advanced before the append, so a load-more triggered next requests the
                        // following page, e.g. after page 2 arrives start becomes 3.
                        start++;
                        dataList.addAll(bean.getResult());
                        noticeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Failure leaves start unchanged, so the next refresh or load-more retries
                        // the same page.
                        if (page == 1) {
                            swipe_view.setRefreshing(false);
                        } else {
                            noticeAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // Only code "-105" shows the network dialog; other failures just stop the
                        // spinners and the overlay.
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
