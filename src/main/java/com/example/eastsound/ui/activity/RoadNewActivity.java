/*
 * Shows a fullscreen, paged list of syllable lessons grouped by level, and lets a logged-in user
 * open one for training. initView wires the back icon, the rules dialog, the loading animation and
 * the adapter, then requests page 1 through getList. Each page response passes through
 * handleRoadData, which inserts a header row wherever the level changes, and is then added to arr,
 * the list handed to the adapter. mCurrentPage and arr are shared by getList, handleRoadData and
 * the click handler, so pages are built in request order. Free lessons open directly; other
 * lessons need VIP status or show the VIP dialog.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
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
import com.example.eastsound.adapter.RoadAdapter2;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.SyllableBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RoadNewActivity extends BaseActivity{
    RecyclerView mRecycle;
    /**
     * Next page number to request. It starts at 1 and advances only after a successful response,
     * so a failed load retries the same page.
     */
    private int mCurrentPage = 1;
    private LinearLayoutManager mLayoutManager;
    /**
     * Rows shown by the adapter: lesson rows, header rows (is_header "yes") and, on a short first
     * page, blank placeholder rows (is_null "yes"). It is passed to RoadAdapter2 at construction
     * and then changed in place before each notifyDataSetChanged.
     */
    List<SyllableBean.ResultBean> arr;
    BaseQuickAdapter roadAdapter;
    ImageView im_back;
    LinearLayout ll_rule;
    /**
     * Current rules dialog, kept so showRule can dismiss an open one before creating another.
     */
    AlertDialog dialog;
    /**
     * Read once in initView; the click handler uses this object for the VIP check.
     */
    LoginUserBean user;
    /**
     * Intent extra. When true, leaving by the back key or the back icon opens
     * AutogenicTrainActivity before finishing.
     */
    private boolean istestFirst;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cancelView();
        setContentView(R.layout.activity_test_recycle);
        istestFirst=getIntent().getBooleanExtra("istestFirst",false);
        initView();
    }


    private void cancelView(){
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed (returns true) so the default back handling does not also run;
        // it navigates the same way as the back icon.
        if (keyCode== KeyEvent.KEYCODE_BACK) {
            if (istestFirst){
                Intent intent = new Intent(this, AutogenicTrainActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initView(){
        im_back = findViewById(R.id.ic_back);
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (istestFirst){
                    Intent intent = new Intent(RoadNewActivity.this, AutogenicTrainActivity.class);
                    startActivity(intent);
                }
                 finish();
            }
        });

        ll_rule = findViewById(R.id.ll_rule);
        ll_rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRule(RoadNewActivity.this);
            }
        });
        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);
        // The loading overlay and its animation stay up until the first getList response, success
        // or error, hides them.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow, im_top_logo);
        mRecycle = findViewById(R.id.recycle);
        mLayoutManager = new LinearLayoutManager(this);
        mRecycle.setLayoutManager(mLayoutManager);
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecycle.getLayoutManager();
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout draws adapter position 0 at the bottom, so the list starts from the
        // bottom and later pages appear above earlier ones.
        layoutManager.setReverseLayout(true);
        arr = new ArrayList<>();
        user= UserUtils.getUserBean();
        roadAdapter = new RoadAdapter2(R.layout.item_road, arr,RoadNewActivity.this,user);
        roadAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    // Only taps on the alpha child view are handled, and login is checked first.
                    // Position 0 is skipped; when the first page has lessons, handleRoadData puts
                    // a header there. Positions 1 and above follow one rule: is_fee 1 opens
                    // SyllableTrainActivity with the row's id and level_id; otherwise the stored
                    // user must have is_vip "1", or the VIP dialog is shown.
                    case R.id.alpha:
                        if (!UserUtils.isLogin()){
                            UserUtils.goToLogin(RoadNewActivity.this);
                            return;
                        }
                        SyllableBean.ResultBean list = arr.get(position);
                        if (position!=0){
                            if (position==1){
                                if (list.getIs_fee() == 1) {
                                    SyllableBean.ResultBean bean = list;
                                    startActivity(new Intent(RoadNewActivity.this, SyllableTrainActivity.class).putExtra("id", bean.getId()).putExtra("level_id", bean.getLevel_id()));

                                } else {
                                    if (TextUtils.equals(user.getIs_vip(), "1")) {
                                        SyllableBean.ResultBean bean = list;
                                        startActivity(new Intent(RoadNewActivity.this, SyllableTrainActivity.class).putExtra("id", bean.getId()).putExtra("level_id", bean.getLevel_id()));

                                    } else {
                                        showVip(RoadNewActivity.this);
                                    }
                                }
                            }else {
                                SyllableBean.ResultBean syllableBean = arr.get(position - 1);
                                if (list.getIs_fee() == 1) {
                                    SyllableBean.ResultBean bean = list;
                                    startActivity(new Intent(RoadNewActivity.this, SyllableTrainActivity.class).putExtra("id", bean.getId()).putExtra("level_id", bean.getLevel_id()));

                                } else {
                                    if (TextUtils.equals(user.getIs_vip(), "1")) {
                                        SyllableBean.ResultBean bean = list;
                                        startActivity(new Intent(RoadNewActivity.this, SyllableTrainActivity.class).putExtra("id", bean.getId()).putExtra("level_id", bean.getLevel_id()));

                                    } else {
                                        showVip(RoadNewActivity.this);
                                    }
                                }
                            }

                        }
                        break;
                }
            }
        });
        // Load-more calls getList, which requests mCurrentPage; this flag is set again after every
        // successful response.
        roadAdapter.getLoadMoreModule().setEnableLoadMore(true);
        roadAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        roadAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getList();
            }
        });
        mRecycle.setAdapter(roadAdapter);
        // The page counter is reset before the first request so that it asks for page 1.
        mCurrentPage=1;
        getList();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    public void getList() {
        Map<String,String> map=new HashMap<>();
        // start carries the page number, not an item offset. limit fixes the page size at 10, and
        // onSuccess compares against that value to decide whether more pages exist.
        map.put("start",""+mCurrentPage);
        map.put("limit","10");
        ApiEngine.getInstance().getSyllableData(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SyllableBean>(this, false) {
            @Override
            public void onSuccess(SyllableBean bean) {
                include_page_loading.setVisibility(View.GONE);
                // Cancelling the endlessly repeating loading animation and nulling it makes the
                // later checks in onError and onDestroy skip it.
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }
                List<SyllableBean.ResultBean> arrlist = bean.getResult();
                // handleRoadData reads arr's last row, so it must run before arr is cleared or
                // appended to.
                List<SyllableBean.ResultBean> list = handleRoadData(arrlist);
                if (1 == mCurrentPage) {
                    arr.clear();
                    // Short first pages are padded with blank rows. The bound 10 - list.size() is
                    // recomputed as rows are added, so n entries get ceil((10 - n) / 2) blanks.
                    // For example, 4 entries (a header and three lessons) get 3, giving 7 rows,
                    // and 0 entries get 5. Seven or fewer entries means at most six lessons, so
                    // such a page also turns load-more off below, and blanks never precede a later
                    // page.
                    if (list.size() <= 7) {
                        for (int i = 0; i < 10 - list.size(); i++) {
                            SyllableBean.ResultBean resultBean = new SyllableBean.ResultBean();
                            resultBean.setIs_header("");
                            resultBean.setLevel_name("");
                            resultBean.setIs_null("yes");
                            list.add(resultBean);
                        }
                    }
                    arr.addAll(list);
                } else {
                    arr.addAll(list);
                    roadAdapter.getLoadMoreModule().loadMoreComplete();
                }
                // The raw item count, not the count including headers, is compared with the limit.
                // Exactly 10 means another page may exist; fewer ends paging.
                if (arrlist.size() == 10) {
                    roadAdapter.getLoadMoreModule().setEnableLoadMore(true);
                } else {
                    roadAdapter.getLoadMoreModule().setEnableLoadMore(false);
                }
                // Incremented only on success, so after an error the next load-more asks for the
                // same page again.
                mCurrentPage++;
                roadAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg, String code) {
                include_page_loading.setVisibility(View.GONE);
                if (animatorSet != null) {
                    animatorSet.cancel();
                    animatorSet = null;
                }
                // Code -105 shows the network error dialog on whichever activity is current. Only
                // pages after the first update the load-more view as failed.
                if (code.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
                if (mCurrentPage > 1) {
                    roadAdapter.getLoadMoreModule().loadMoreFail();
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }
    public void showRule(Context context) {
        // Any dialog still showing is dismissed, so only one rules dialog is open at a time.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.dialog_rule, null);
        dialog.setView(view);
        dialog.show();
        // The window is styled after show(): background color 0 (transparent), centred, and 255 dp
        // wide converted to pixels through DimendUtil.
        Window window = dialog.getWindow();

        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        attributes.width = DimendUtil.dip2px(this,255f);
        dialog.getWindow().setAttributes(attributes);
        TextView close = view.findViewById(R.id.tx_confirm);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    public void showVip(Context context) {
        // Confirm opens the VIP info screen; cancel opens ProfessionalConsultationActivity with
        // commingType "0".
        DialogUtils.showVipLimitDialog(context, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(RoadNewActivity.this, VipInfoNewActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
                Intent intent = new Intent(RoadNewActivity.this, ProfessionalConsultationActivity.class);
                intent.putExtra("commingType", "0");
                startActivity(intent);
            }
        });
    }
    /**
     * Builds the rows for one page in order. Before each lesson whose level_id differs from the
     * row before it, it inserts a header row carrying that lesson's level_name. For the first
     * lesson, the row before is the last row already in arr, so a level that continues across
     * pages gets no second header; with arr empty, the first lesson always gets one. Example:
     * level_ids 1, 1, 2 with arr empty give header, 1, 1, header, 2. An empty input returns an
     * empty list.
     */
    public List<SyllableBean.ResultBean> handleRoadData(List<SyllableBean.ResultBean> beanList){
        List<SyllableBean.ResultBean> arrList = new ArrayList<>();
        for(int i=0;i<beanList.size();i++){
            if(i==0){
                if(arr.size()>0){
                    if(beanList.get(i).getLevel_id()!=arr.get(arr.size()-1).getLevel_id()){
                        SyllableBean.ResultBean bean =new SyllableBean.ResultBean();
                        bean.setIs_header("yes");
                        bean.setLevel_name(beanList.get(i).getLevel_name());
                        arrList.add(bean);
                        arrList.add(beanList.get(i));
                    }else{
                        arrList.add(beanList.get(i));
                    }
                }else{
                    SyllableBean.ResultBean bean =new SyllableBean.ResultBean();
                    bean.setIs_header("yes");
                    bean.setLevel_name(beanList.get(0).getLevel_name());
                    arrList.add(bean);
                    arrList.add(beanList.get(i));
                }

            }else{
                if(beanList.get(i).getLevel_id()!=beanList.get(i-1).getLevel_id()){
                    SyllableBean.ResultBean bean =new SyllableBean.ResultBean();
                    bean.setIs_header("yes");
                    bean.setLevel_name(beanList.get(i).getLevel_name());
                    arrList.add(bean);
                    arrList.add(beanList.get(i));
                }else{
                    arrList.add(beanList.get(i));
                }
            }

        }
        return arrList;
    }

    @Override
    protected void onDestroy() {
        // Stops the loading animation if the activity closes before any response has arrived.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

    private void startLoadingAnim(ImageView im_bottom_shadow, ImageView im_top_logo) {

        List<Animator> animatorList = new ArrayList<>();
        // The logo rises 100 px and falls back while the shadow shrinks to 70% width and 85%
        // height. Each 1.5 s cycle repeats without end, played together at a linear rate. The set
        // is kept in animatorSet so that getList's callbacks and onDestroy can cancel it.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0, -100, 0);
        animator1.setDuration(1500);
        animator1.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animator1);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleX", 1f, 0.7f, 1f);
        animator2.setDuration(1500);
        animator2.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animator2);
        ObjectAnimator animator3 = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleY", 1f, 0.85f, 1f);
        animator3.setDuration(1500);
        animator3.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animator3);
        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }
    /**
     * Loading overlay, shown by initView and hidden by either getList callback.
     */
    private View include_page_loading;
    AnimatorSet animatorSet;
}
