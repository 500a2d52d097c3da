/*
 * Shows the VIP subscription screen: two tabs, a price list loaded from the server, a toggle for
 * agreeing to the protocol, and a bottom sheet that starts an Alipay or WeChat payment for the
 * chosen price. onResume schedules queryMembership through mHandler1. Its result fills vipList,
 * which VipInfoAdapter also uses, and preselects the last price into priceItem. Tapping tv_open
 * checks isAgree and priceItem, then showBuyPop lets the user pick a payment channel and calls
 * doAliPay or doWeixinPay. The Alipay result comes back from a worker thread through mHandler as a
 * toast, while the WeChat request is only handed to the WeChat app here.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.VipInfoAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.VipInfoBean;
import com.example.eastsound.bean.WXPayBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.alipay.AuthResult;
import com.example.eastsound.util.alipay.PayResult;
import com.example.eastsound.widget.ObservableScrollView;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;
import com.lihang.ShadowLayout;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Every clickable view registered in initView sends its clicks to the single onClick switch below.
 */
public class VipInfoNewActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private TextView tv_title, tv_vip_info_title, tv_vip_student_title, tv_agree, tv_vip_protocol, tv_counseling_course;
    private RelativeLayout rl_vip_info, rl_vip_student, rl_subscribe;
    private View view_vip_info_title, view_vip_student_title;
    private LinearLayout ll_vip_info, ll_student_info;
    private ObservableScrollView scroll_view;
    private View view_bottom, include_title;
    private TextView tv_open;
    private ShadowLayout sl_bottom;
    /**
     * viewHeight is 44dp converted to pixels in initView. actionHeight is the measured height of
     * include_title, set after a layout pass in onResume and 0 until then. Both feed the scroll
     * check that decides whether the floating bottom bar shows.
     */
    private int viewHeight, actionHeight;
    private RecyclerView rv_buy_info;
    /**
     * The adapter uses this same list instance, so it is cleared and refilled in place and the
     * adapter is notified rather than replaced.
     */
    private List<VipInfoBean.PriceItem> vipList = new ArrayList<>();
    private VipInfoAdapter vipInfoAdapter;
    /**
     * True while the student tab is shown. In that tab the floating bottom bar stays hidden
     * whatever the scroll position.
     */
    private boolean studentTarget = false;
    private ImageView im_agree;
    /**
     * Starts as agreed, so initView draws the selected icon. tv_open refuses to open the payment
     * sheet while this is false.
     */
    private boolean isAgree = true;
    private LoginUserBean dataBean;
    /**
     * The currently chosen price. It is null until data arrives or an item is tapped, and tv_open
     * does nothing while it is null.
     */
    private VipInfoBean.PriceItem priceItem;
    private IWXAPI api;

    /**
     * These are message codes for mHandler. The Alipay worker thread in doAliPay sends
     * SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_info_new);
        //沉浸式状态栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        // Restores the logged-in user, stored as JSON. When nothing is stored, dataBean stays null
        // and queryMembership returns without sending a request.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)){
            Gson gson = new Gson();
            dataBean = gson.fromJson(user, LoginUserBean.class);
        }
        initView();

        // The app is registered with the WeChat API here so that the later sendReq in doWeixinPay
        // has a registered app to act for.
        api = WXAPIFactory.createWXAPI(this,null);
        // 将该app注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }

    private void initView(){
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("星星语训VIP订阅");
        rl_vip_info = findViewById(R.id.rl_vip_info);
        rl_vip_info.setOnClickListener(this);
        rl_vip_student = findViewById(R.id.rl_vip_student);
        rl_vip_student.setOnClickListener(this);
        tv_vip_info_title = findViewById(R.id.tv_vip_info_title);
        view_vip_info_title = findViewById(R.id.view_vip_info_title);
        tv_vip_student_title = findViewById(R.id.tv_vip_student_title);
        view_vip_student_title = findViewById(R.id.view_vip_student_title);
        ll_vip_info = findViewById(R.id.ll_vip_info);
        ll_student_info = findViewById(R.id.ll_student_info);
        view_bottom = findViewById(R.id.view_bottom);
        sl_bottom = findViewById(R.id.sl_bottom);
        scroll_view = findViewById(R.id.scroll_view);
        tv_open = findViewById(R.id.tv_open);
        tv_open.setOnClickListener(this);
        include_title = findViewById(R.id.include_title);
        // 44dp, for example 132 px at density 3.0, used as the height of tv_open in the scroll
        // check.
        viewHeight = SizeUtil.dp2px(this, 44);
        rl_subscribe = findViewById(R.id.rl_subscribe);
        rl_subscribe.setOnClickListener(this);
        tv_vip_protocol = findViewById(R.id.tv_vip_protocol);
        tv_vip_protocol.setOnClickListener(this);
        im_agree = findViewById(R.id.im_agree);
        im_agree.setOnClickListener(this);
        tv_agree = findViewById(R.id.tv_agree);
        tv_agree.setOnClickListener(this);
        tv_counseling_course = findViewById(R.id.tv_counseling_course);
        tv_counseling_course.setOnClickListener(this);

        // The floating bottom bar starts hidden and appears only once the scroll listener finds
        // that tv_open has scrolled behind the title bar.
        sl_bottom.setVisibility(View.GONE);
        view_bottom.setVisibility(View.GONE);
        rv_buy_info = findViewById(R.id.rv_buy_info);
        rv_buy_info.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        vipInfoAdapter = new VipInfoAdapter(vipList);
        rv_buy_info.setAdapter(vipInfoAdapter);

        vipInfoAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Takes the tapped item as the new selection, then flags as selected only the list
                // items whose id equals it.
                priceItem = (VipInfoBean.PriceItem) adapter.getItem(position);
                for (VipInfoBean.PriceItem priceItem : vipList) {
                    if (priceItem.getId() == VipInfoNewActivity.this.priceItem.getId()){
                        priceItem.setSelect(true);
                    }else {
                        priceItem.setSelect(false);
                    }
                }
                // A full refresh is used because two rows change at once: the previously selected
                // one and the newly selected one.
                vipInfoAdapter.notifyDataSetChanged();
            }
        });

        scroll_view.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Adds viewHeight to tv_open's on-screen top and compares the result with the
                // title bar height. Example: a top of -30 px with viewHeight 132 and actionHeight
                // 200 gives -98, so the VIP tab shows the bar. A top of 100 gives 32, so the bar
                // hides.
                int[] location = new int[2];
                tv_open.getLocationOnScreen(location);
                int temBottom = location[1] + viewHeight - actionHeight;
                if (!studentTarget && temBottom < 0){
                    sl_bottom.setVisibility(View.VISIBLE);
                    view_bottom.setVisibility(View.VISIBLE);
                }else {
                    sl_bottom.setVisibility(View.GONE);
                    view_bottom.setVisibility(View.GONE);
                }
            }
        });

        // Matches the agreement icon to the starting value of isAgree.
        if (isAgree){
            im_agree.setBackgroundResource(R.mipmap.icon_vip_protocol_select);
        }else {
            im_agree.setBackgroundResource(R.mipmap.icon_vip_protocol_normal);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.rl_vip_info:
                // Both tab branches first call hintView, which clears the highlight from both
                // tabs, then highlight only the chosen tab. Each branch also hides the bottom bar,
                // which reappears only on a later scroll in the VIP tab.
                hintView();
                tv_vip_info_title.setTextColor(Color.parseColor("#42270C"));
                view_vip_info_title.setVisibility(View.VISIBLE);
                ll_vip_info.setVisibility(View.VISIBLE);
                ll_student_info.setVisibility(View.GONE);
                sl_bottom.setVisibility(View.GONE);
                view_bottom.setVisibility(View.GONE);
                studentTarget = false;
                break;
            case R.id.rl_vip_student:
                hintView();
                tv_vip_student_title.setTextColor(Color.parseColor("#42270C"));
                view_vip_student_title.setVisibility(View.VISIBLE);
                ll_vip_info.setVisibility(View.GONE);
                ll_student_info.setVisibility(View.VISIBLE);
                sl_bottom.setVisibility(View.GONE);
                view_bottom.setVisibility(View.GONE);
                studentTarget = true;
                break;
            case R.id.rl_subscribe:
                // Scrolls the page to a fixed vertical offset of 150 px.
                scroll_view.scrollTo(0, 150);
                break;
            case R.id.tv_vip_protocol:
                startActivity(new Intent(this, VipProtocolActivity.class));
                break;
            case R.id.tv_open:
                // Opening the sheet needs the agreement checked first and then a selected price.
                // With no price selected, nothing happens and no message is shown.
                if (!isAgree){
                    ToastNewUtils.getInstance(this)
                            .showRedTextVerToast(getResources().getString(R.string.txt_please_agree_vip_protocol));
                }else {
                    if (priceItem != null){
                        showBuyPop(priceItem);
                    }
                }
                break;
            case R.id.im_agree:
            case R.id.tv_agree:
                // The icon and the text share one toggle, and the icon is redrawn from the new
                // value.
                isAgree = !isAgree;
                if (isAgree){
                    im_agree.setBackgroundResource(R.mipmap.icon_vip_protocol_select);
                }else {
                    im_agree.setBackgroundResource(R.mipmap.icon_vip_protocol_normal);
                }
                break;
            case R.id.tv_counseling_course:
                //跳转至专业咨询界面
                Intent intent = new Intent(this, ProfessionalConsultationActivity.class);
                // This is the last case, so the missing break does not let control fall into
                // another branch.
                intent.putExtra("commingType","0");
                startActivity(intent);
        }
    }

    /**
     * Resets both tab titles to grey and hides both underlines. The caller then highlights one
     * tab.
     */
    private void hintView(){
        tv_vip_info_title.setTextColor(Color.parseColor("#666666"));
        view_vip_info_title.setVisibility(View.GONE);
        tv_vip_student_title.setTextColor(Color.parseColor("#666666"));
        view_vip_student_title.setVisibility(View.GONE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches prices 200 ms after every resume, so coming back from another screen reloads the
        // list and resets the selection to the last item.
        mHandler1.sendEmptyMessageDelayed(0,200);
        // The listener removes itself on its first callback, so actionHeight is measured once per
        // resume, after include_title has been laid out.
        include_title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                include_title.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                actionHeight = include_title.getHeight();
            }
        });

    }

    /**
     * Only message 0 is handled. It runs queryMembership on the main thread.
     */
    Handler mHandler1 = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                queryMembership();
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a delayed query that is still pending, so it cannot run after the screen is
        // destroyed.
        mHandler1.removeCallbacksAndMessages(null);
    }

    private void queryMembership(){
        if (dataBean == null){
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_id", dataBean.getUser_id());
        // The request runs on an IO thread and the result is delivered on the main thread, where
        // setDataView may touch the views.
        ApiEngine.getInstance().queryMembership(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<VipInfoBean>(this, true) {
                    @Override
                    public void onSuccess(VipInfoBean vipInfoBean) {
                        setDataView(vipInfoBean);
                    }

                    @Override
                    public void onError(String errorMsg, String errorCode) {
                        // Only error code -105 is handled here, by showing the network error
                        // dialog over the current activity. This override takes no action for
                        // other codes.
                        if (errorCode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Rebuilds vipList from the response and preselects its last entry. Example: with three
     * prices, index 2 is flagged as selected and becomes priceItem. If the list is null or empty,
     * vipList stays empty and priceItem keeps its previous value.
     */
    private void setDataView(VipInfoBean vipInfoBean) {
        vipList.clear();
        if (vipInfoBean.getList_price() != null && vipInfoBean.getList_price().size() > 0){
            vipInfoBean.getList_price().get(vipInfoBean.getList_price().size() - 1).setSelect(true);
            vipList.addAll(vipInfoBean.getList_price());
        }
        if (!vipList.isEmpty()) {
            priceItem = vipList.get(vipList.size() - 1);
        }
        vipInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Inflates the payment sheet for one price, shows it at the bottom of the screen, and wires up
     * the channel choice and the pay button. Alipay is the default channel.
     */
    private void showBuyPop(VipInfoBean.PriceItem item) {
        View popView = LayoutInflater.from(VipInfoNewActivity.this).inflate(R.layout.pop_buy_vip, null);
        TextView tv_cancel = popView.findViewById(R.id.tv_cancel);
        TextView tv_vip_time = popView.findViewById(R.id.tv_vip_time);
        tv_vip_time.setText(item.getSubscribe_time());
        TextView tv_price = popView.findViewById(R.id.tv_price);
        tv_price.setText(item.getPrice() + getString(R.string.txt_unit_yuan));
        RelativeLayout rl_alipay = popView.findViewById(R.id.rl_alipay);
        RelativeLayout rl_weixin_pay = popView.findViewById(R.id.rl_weixin_pay);
        ImageView im_alipay_select = popView.findViewById(R.id.im_alipay_select);
        ImageView im_weixin_select = popView.findViewById(R.id.im_weixin_select);
        TextView tv_pay = popView.findViewById(R.id.tv_pay);
        tv_pay.setText(R.string.txt_to_pay_for);
        ProgressBar progress_loading = popView.findViewById(R.id.progress_loading);
        progress_loading.setVisibility(View.GONE);
        LinearLayout ll_pay = popView.findViewById(R.id.ll_pay);

        // A one-element array lets the anonymous listeners below change the chosen channel while
        // the captured variable itself stays final.
        final int[] payType = {0}; // 0:ali 1:weChat
        PopWindows popWindows = new PopWindows(VipInfoNewActivity.this, VipInfoNewActivity.this, popView);
        popWindows.showPopWindowBottom();

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });

        rl_alipay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_alipay_select.setBackgroundResource(R.mipmap.icon_sex_select);
                im_weixin_select.setBackgroundResource(R.mipmap.icon_sex_normal);
                payType[0] = 0;
            }
        });

        rl_weixin_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                im_weixin_select.setBackgroundResource(R.mipmap.icon_sex_select);
                im_alipay_select.setBackgroundResource(R.mipmap.icon_sex_normal);
                payType[0] = 1;
            }
        });

        ll_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state and starts the request for the chosen channel, passing
                // the price id as a string. It then calls cleanPopAlpha at once, without waiting
                // for the request to finish.
                progress_loading.setVisibility(View.VISIBLE);
                tv_pay.setText(R.string.txt_be_paying);
                if (payType[0] == 0){
                    doAliPay(item.getId()+"");
                }else {
                    doWeixinPay(item.getId()+"");
                }
                popWindows.cleanPopAlpha();
            }
        });
    }

    /**
     * Gets an order string from the server for the price id, then runs PayTask.payV2 on a new
     * thread because that call blocks while the Alipay flow runs. A null order string starts
     * nothing.
     */
    public void doAliPay(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        ApiEngine.getInstance().doAliPay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<String>(this, true) {
                    @Override
                    public void onSuccess(String orderInfo) {
                        if (orderInfo != null) {
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(VipInfoNewActivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    Log.i("msp", result.toString());
                                    // The result map is posted to mHandler so that the toast is
                                    // shown on the main thread.
                                    Message msg = new Message();
                                    msg.what = SDK_PAY_FLAG;
                                    msg.obj = result;
                                    mHandler.sendMessage(msg);

                                }
                            };
                            Thread payThread = new Thread(payRunnable);
                            payThread.start();
                        }
                    }

                    @Override
                    public void onError(String errorMsg, String errorCode) {
                        if (errorCode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Fetches prepay parameters for the price id and copies each field into a PayReq. api then
     * hands the request to the WeChat app. This class does not receive the payment outcome, and a
     * null response sends nothing.
     */
    public void doWeixinPay(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        ApiEngine.getInstance().doWxpay(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WXPayBean>(this, true) {
                    @Override
                    public void onSuccess(WXPayBean wxPayBean) {
                        if (wxPayBean != null) {
                            PayReq request = new PayReq();
                            request.appId = wxPayBean.getAppid();
                            request.partnerId = wxPayBean.getPartnerid();
                            request.prepayId = wxPayBean.getPrepayid();
                            request.nonceStr= wxPayBean.getNoncestr();
                            request.timeStamp= wxPayBean.getTimestamp();
                            request.packageValue = wxPayBean.getPackageX();
                            request.sign= wxPayBean.getSign();
                            api.sendReq(request);
                        }
                    }

                    @Override
                    public void onError(String errorMsg, String errorCode) {
                        if (errorCode.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    /**
     * Runs on the main thread and turns results that worker threads post as messages into feedback
     * for the user.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回的结果信息
                    // Any status other than 9000, including a missing one, shows the failure
                    // toast.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastNewUtils.getInstance(VipInfoNewActivity.this)
                                .showGreenPicVerToast(getResources().getString(R.string.txt_pay_success), R.mipmap.icon_good);
                    } else {
                        ToastNewUtils.getInstance(VipInfoNewActivity.this)
                                .showRedTextVerToast(getResources().getString(R.string.txt_pay_failed));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 授权结果在此不做处理
                        TextUtils.equals(authResult.getResultCode(), "200");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
}
