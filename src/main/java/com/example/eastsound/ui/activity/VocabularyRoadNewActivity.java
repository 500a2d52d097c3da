/*
 * Shows the vocabulary levels as a vertical list with reversed layout, so position 0 sits at the
 * bottom. The levels are fetched from the server ten at a time. getList requests page
 * mCurrentPage. handleRoadData then inserts a header row wherever level_id changes, and onSuccess
 * either rebuilds arr (first page) or appends to it, then advances mCurrentPage. handleRoadData
 * reads the last element of arr, so it has to run before arr is cleared or extended. A looping
 * loading animation runs from initView until the first response or error arrives, and onDestroy
 * stops it along with any pending request. Tapping an item's alpha child leads to login, to
 * VocabularyTrainActivity or to the VIP dialog.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.CustomLoadMoreView;
import com.example.eastsound.adapter.VocabularyRoadAdapter2;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.ClassifyBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//词汇闯关-new
public class VocabularyRoadNewActivity extends BaseActivity {

    /**
     * Back arrow; tapping it finishes the activity.
     */
    ImageView im_back;
    RecyclerView mRecycle;
    LinearLayout ll_rule;

    /**
     * Full-screen loading overlay, visible from initView until getList's first callback hides it.
     */
    private View include_page_loading;
    BaseQuickAdapter roadAdapter;
    /**
     * Rows shared with the adapter: level entries plus the synthetic header and blank rows built
     * in getList and handleRoadData.
     */
    List<ClassifyBean.ResultBean> arr;
    /**
     * Page number sent as "start". It begins at 1 and grows by one after each successful response.
     */
    private int mCurrentPage = 1;
    AlertDialog dialog;
    LoginUserBean user;
    /**
     * Looping loading animation. It is cancelled and nulled by the first getList callback or by
     * onDestroy.
     */
    AnimatorSet animatorSet;
    /**
     * Latest getList request, unsubscribed in onDestroy.
     */
    private Subscription mSubscription;

    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen flag is added before setContentView so the layout is created in full-screen
        // mode.
        cancelView();
        setContentView(R.layout.activity_test_recycle);
        initView();
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void initView() {
        im_back = findViewById(R.id.ic_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_rule = findViewById(R.id.ll_rule);
        ll_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRule(VocabularyRoadNewActivity.this);
            }
        });

        include_page_loading = this.findViewById(R.id.include_page_loading);

        ImageView im_bottom = this.findViewById(R.id.im_bottom_shadow);
        ImageView im_top = this.findViewById(R.id.im_top_logo);
        include_page_loading.setVisibility(View.VISIBLE);
        // The animation repeats forever and only stops when getList reports success or error, or
        // when the activity is destroyed.
        startLoadingAnim(im_bottom, im_top);

        mRecycle = this.findViewById(R.id.recycle);

        mLayoutManager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(mLayoutManager);

        // This local shadows the field but refers to the same manager set just above. Reverse
        // layout puts position 0 at the bottom, so the first page's header appears at the foot of
        // the screen.
        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecycle.getLayoutManager();
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLayoutManager.setReverseLayout(true);

        arr = new ArrayList<>();
        user = UserUtils.getUserBean();

        // The adapter keeps a reference to arr, so later changes to arr show up after
        // notifyDataSetChanged.
        roadAdapter = new VocabularyRoadAdapter2(R.layout.item_road_vo, arr, this, user);
        roadAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the alpha child are handled. A logged-out user is sent to login
                // regardless of which row was tapped.
                if (view.getId() == R.id.alpha) {
                    //跳转登录
                    if (!UserUtils.isLogin()) {
                        UserUtils.goToLogin(VocabularyRoadNewActivity.this);
                    } else {
                        //点击
                        if (view.getId() == R.id.alpha) {
                            //点击关卡
                            ClassifyBean.ResultBean entity = arr.get(position);
                            //第一个条目不处理
                            if (position == 0) {

                            } else if (position == 1) {
                                // Position 1 and later positions follow the same rule. is_fee 1
                                // always opens training; otherwise is_vip "1" opens it, and any
                                // other value shows the VIP dialog.
                                if (entity.getIs_fee() == 1) {//1:经典词包，无限制；0：vip才可问阅读
                                    Intent intent = new Intent(VocabularyRoadNewActivity.this, VocabularyTrainActivity.class);
                                    intent.putExtra("id", entity.getId());
                                    intent.putExtra("level_id", entity.getLevel_id());
                                    startActivity(intent);
                                } else {
                                    if (!TextUtils.equals(entity.getIs_vip(), "1")) {
                                        //弹窗提示VIP；取消；联系客服获取VIP；

                                        showVip(VocabularyRoadNewActivity.this);

                                    } else {
                                        Intent intent = new Intent(VocabularyRoadNewActivity.this, VocabularyTrainActivity.class);
                                        intent.putExtra("id", entity.getId());
                                        intent.putExtra("level_id", entity.getLevel_id());
                                        startActivity(intent);
                                    }
                                }
                            } else {
                                // Row positions 2 and up; the rule below matches the position 1
                                // branch.
                                ClassifyBean.ResultBean preEntity = arr.get(position - 1);

                                if (entity.getIs_fee() == 1) {//1:经典词包，无限制；0：vip才可问阅读
                                    Intent intent = new Intent(VocabularyRoadNewActivity.this, VocabularyTrainActivity.class);
                                    intent.putExtra("id", entity.getId());
                                    intent.putExtra("level_id", entity.getLevel_id());
                                    startActivity(intent);
                                } else {
                                    if (!TextUtils.equals(entity.getIs_vip(), "1")) {
                                        //弹窗提示VIP；取消；联系客服获取VIP；
                                        showVip(VocabularyRoadNewActivity.this);
                                    } else {
                                        Intent intent = new Intent(VocabularyRoadNewActivity.this, VocabularyTrainActivity.class);
                                        intent.putExtra("id", entity.getId());
                                        intent.putExtra("level_id", entity.getLevel_id());
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });


        // 开启加载更多
        roadAdapter.getLoadMoreModule().setEnableLoadMore(true);
        //自定义
        roadAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        // The load-more module calls this when the user reaches the end of the list; mCurrentPage
        // already points at the next page.
        roadAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getList();
            }
        });

        mRecycle.setAdapter(roadAdapter);

        mCurrentPage = 1;
        // Page 1 is fetched directly here rather than through load-more. That is why onError
        // reports loadMoreFail only when mCurrentPage > 1.
        getList();
    }

    public void getList() {

        // Query parameters are the page number and a fixed page size of 10. The result.size()
        // check in onSuccess relies on the same 10.
        Map<String, String> map = new HashMap<>();
        map.put("start", "" + mCurrentPage);
        map.put("limit", "" + 10);
        mSubscription = ApiEngine.getInstance().getClassifyData(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ClassifyBean>(VocabularyRoadNewActivity.this, false) {
                    @Override
                    public void onSuccess(ClassifyBean resp) {
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // Header rows are built from the raw result before arr changes, so on
                        // later pages the first item can be compared with the row already at the
                        // end of arr.
                        List<ClassifyBean.ResultBean> result = resp.getResult();
                        List<ClassifyBean.ResultBean> classifyData = handleRoadData(result);
                        if (1 == mCurrentPage) {
                            arr.clear();
                            // Short first pages get blank rows. The loop bound 10 -
                            // classifyData.size() shrinks as rows are added. For example, with 6
                            // rows: i=0 passes (0<4, size becomes 7), i=1 passes (1<3, size
                            // becomes 8), and i=2 fails (2<2). That adds 2 blanks for 8 rows in
                            // total; an empty result gets 5.
                            if (classifyData.size() <= 7) {
                                for (int i = 0; i < 10 - classifyData.size(); i++) {
                                    ClassifyBean.ResultBean entity = new ClassifyBean.ResultBean();
                                    entity.setIs_header("");//是否标题分割
                                    entity.setLevel_name("");
                                    entity.setIs_null("yes");//是否空白item
                                    classifyData.add(entity);
                                }
                            }
                            arr.addAll(classifyData);
                        } else {
                            arr.addAll(classifyData);
                            //本次加载完成
                            roadAdapter.getLoadMoreModule().loadMoreComplete();
                        }
                        // Paging continues only when the server returned a full page of 10 raw
                        // items; header and blank rows do not count. For example, 10 items keep
                        // load-more on, and 7 items turn it off.
                        if (result.size() == 10) {
                            roadAdapter.getLoadMoreModule().setEnableLoadMore(true);
                        } else {
                            //数据全部加载完毕
                            roadAdapter.getLoadMoreModule().setEnableLoadMore(false);
                        }
                        // The page number advances only on success, so a failed page is requested
                        // again by the next load-more.
                        mCurrentPage += 1;
                        roadAdapter.notifyDataSetChanged();

                    }

                    @Override
                    public void onError(String error, String code) {
                        // The overlay and animation are cleared on error too; otherwise the
                        // first-page loading screen would never go away.
                        include_page_loading.setVisibility(View.GONE);
                        if (mCurrentPage > 1) {
                            roadAdapter.getLoadMoreModule().loadMoreFail();
                        }
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // The network dialog is shown on whichever activity MyActivityManager
                        // reports as current, not necessarily this one.
                        if (code.equals("-105")) {
                            //无网络提示弹窗
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    public void showRule(Context mContext) {
        // At most one rule dialog is kept; any earlier one still showing is dismissed before a new
        // one replaces the field.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
        dialog = new AlertDialog.Builder(mContext).create();
        View view = View.inflate(mContext, R.layout.dialog_rule_voc, null);
        dialog.setView(view);
        dialog.show();

        // Background, gravity and width are applied after show(), which runs first. The
        // ColorDrawable(0) background makes the dialog frame transparent, and the width is 255 dp
        // converted to pixels.
        Window window = dialog.getWindow();
        //设置背景
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DimendUtil.dip2px(this, 255);
        dialog.getWindow().setAttributes(lp);


        TextView tx_confirm = view.findViewById(R.id.tx_confirm);
        tx_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public void showVip(Context mContext) {
        // Confirm opens VipInfoNewActivity, and cancel opens ProfessionalConsultationActivity with
        // commingType "0".
        DialogUtils.showVipLimitDialog(mContext, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(VocabularyRoadNewActivity.this, VipInfoNewActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
                Intent intent = new Intent(VocabularyRoadNewActivity.this, ProfessionalConsultationActivity.class);
                intent.putExtra("commingType", "0");//咨询入口
                startActivity(intent);
            }
        });
    }

    /**
     * Builds display rows from one page by inserting a header row before each item whose level_id
     * differs from the item before it. For the first item, the row before it is the last row of
     * arr; when arr is empty, a header is always added. For example, with arr ending in level 3
     * and a page with levels 3, 3, 4, the rows are item, item, header(4), item. The returned list
     * is new, and neither input is modified.
     */
    public List<ClassifyBean.ResultBean> handleRoadData(List<ClassifyBean.ResultBean> resultBeans) {
        List<ClassifyBean.ResultBean> classifyData = new ArrayList<>();
        for (int i = 0; i < resultBeans.size(); i++) {
            if (i == 0) {
                // arr is non-empty only on later pages, so this branch handles a page that may
                // continue the previous level.
                if (arr.size() > 0) {//其他页面
                    if (resultBeans.get(i).getLevel_id() != arr.get(arr.size() - 1).getLevel_id()) {//加载更多时首个条目判断是否添加标题
                        ClassifyBean.ResultBean entity = new ClassifyBean.ResultBean();
                        entity.setIs_header("yes");//是否标题分割
                        entity.setLevel_name(resultBeans.get(i).getLevel_name());
                        classifyData.add(entity);
                        classifyData.add(resultBeans.get(i));
                    } else {
                        classifyData.add(resultBeans.get(i));
                    }

                } else {//第一页不判断
                    ClassifyBean.ResultBean entity = new ClassifyBean.ResultBean();
                    entity.setIs_header("yes");//是否标题分割
                    entity.setLevel_name(resultBeans.get(0).getLevel_name());
                    classifyData.add(entity);
                    classifyData.add(resultBeans.get(i));
                }
            } else {
                if (resultBeans.get(i).getLevel_id() != resultBeans.get(i - 1).getLevel_id()) {//添加标题
                    ClassifyBean.ResultBean entity = new ClassifyBean.ResultBean();
                    entity.setIs_header("yes");//是否标题分割
                    entity.setLevel_name(resultBeans.get(i).getLevel_name());
                    classifyData.add(entity);
                    classifyData.add(resultBeans.get(i));
                } else {
                    classifyData.add(resultBeans.get(i));
                }
            }

        }
        // An empty page yields an empty list, which getList then pads on the first page.
        return classifyData;
    }


    @Override
    protected void onDestroy() {
        // Callbacks in getList touch the overlay and adapter. Cancelling the animation and
        // unsubscribing here stops them from running after the activity is gone.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * 开始loading动画
     */
    private void startLoadingAnim(ImageView im_bottom, ImageView im_top) {
        // All three animators run together with a 1.5 s cycle and repeat forever. The top logo
        // rises 100 px and returns while the bottom shadow shrinks to 70% width and 85% height and
        // grows back, and the linear interpolator gives a steady speed.
        List<Animator> animList = new ArrayList<>();

        ObjectAnimator topX = ObjectAnimator.ofFloat(im_top, "translationY", 0, -100, 0);
        topX.setDuration(1500);
        // -1 repeats forever; getList's callbacks or onDestroy stop it.
        topX.setRepeatCount(-1);
        animList.add(topX);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(im_bottom, "scaleX", 1.0f, 0.70f, 1.0f);
        scaleX.setDuration(1500);
        scaleX.setRepeatCount(-1);
        animList.add(scaleX);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(im_bottom, "scaleY", 1.0f, 0.85f, 1.0f);
        scaleY.setDuration(1500);
        scaleY.setRepeatCount(-1);
        animList.add(scaleY);

        // 开始动画
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animList);
        animatorSet.start();


    }


}
