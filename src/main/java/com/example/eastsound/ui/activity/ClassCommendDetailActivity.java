/*
 * Shows one course's banner, title, expert type, session count, prices and HTML introduction,
 * fetched by the id passed in the "id" extra. onCreate reads that id before initView, which sizes
 * the banner, configures the WebView and then starts the details request. The success handler
 * fills the views through setDataView. setDataView also stores courseName, which the subscribe
 * button forwards to ProfessionalConsultationActivity for logged-in users; a tap before the reply
 * arrives sends an empty name.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.ClassCommendDetailBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.UserUtils;
import com.example.eastsound.widget.webview.BridgeWebView;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ClassCommendDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private ImageView im_banner;
    private TextView tv_course_title;
    private TextView tv_expert;
    private TextView tv_account;
    private TextView tv_orginal;
    private TextView tv_price;
    private TextView tv_subscribe;
    private BridgeWebView web_introduce;
    private String course_id;
    private String courseName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_commend_detail);
        //去掉黑色遮罩
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // Read before initView because the details request started there sends it as course_id.
        course_id = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        rl_back =  findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("课程详情");

        im_banner = findViewById(R.id.im_banner);
        tv_course_title = findViewById(R.id.tv_course_title);
        tv_expert = findViewById(R.id.tv_expert);
        tv_account = findViewById(R.id.tv_account);
        tv_orginal = findViewById(R.id.tv_orginal);
        tv_price = findViewById(R.id.tv_price);
        tv_subscribe = findViewById(R.id.tv_subscribe);
        tv_subscribe.setOnClickListener(this);
        web_introduce = findViewById(R.id.web_introduce);

        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHeight = windowManager.getDefaultDisplay().getHeight();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) im_banner.getLayoutParams();
        // The banner keeps a 4:3 shape based on screen width, e.g. 1080 px wide gives 1080*3/4 =
        // 810 px tall; integer division drops any remainder.
        layoutParams.height = screenWidth*3/4;
        im_banner.setLayoutParams(layoutParams);

        // WebView settings are applied before the request starts, so they are in place when
        // setDataView loads the HTML.
        initWeb();

        getCourseTypeList();
    }

    private void initWeb() {
        // JavaScript has to be on for the script that setDataView appends to the introduction.
        web_introduce.getSettings().setJavaScriptEnabled(true);
        web_introduce.getSettings().setSupportZoom(true); // 支持缩放
        web_introduce.getSettings().setBuiltInZoomControls(true); // 设置显示缩放按钮
        web_introduce.getSettings().setUseWideViewPort(true); // 使用宽视口
        web_introduce.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_introduce.getSettings().setLoadWithOverviewMode(true);
        web_introduce.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Applies to introduction text that the HTML does not size itself.
        web_introduce.getSettings().setDefaultFontSize(40);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.tv_subscribe:
                // Guests go to the login flow instead of the consultation screen.
                if (!UserUtils.isLogin()) {
                    UserUtils.goToLogin(this);
                } else {
                    Intent intent = new Intent(this, ProfessionalConsultationActivity.class);
                    intent.putExtra("commingType", "0");
                    intent.putExtra("courseName", courseName);
                    startActivity(intent);
                }
                break;
        }
    }


    /**************************API********************************/
    /**
     * 1.课程详情
     */
    private void getCourseTypeList(){
        Map<String, String> params = new HashMap<>();
        params.put("course_id", course_id);

        // Requests the course details; unlike the list screen's first page, BaseObserver is given
        // true here.
        ApiEngine.getInstance()
                .getCourseDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ClassCommendDetailBean>(this, true) {
                    @Override
                    public void onSuccess(ClassCommendDetailBean bean) {

                        // A null body leaves every view at its layout default.
                        if(bean != null){

                            setDataView(bean);

                        }
                    }

                    @Override
                    public void onError(String message, String code) {
                        // Only code "-105" opens the network error dialog; other failures leave
                        // the views unfilled.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void setDataView(ClassCommendDetailBean bean) {
        // Glide loads the image asynchronously into the banner resized in initView.
        Glide.with(this).load(bean.getBig_img()).into(im_banner);
        tv_course_title.setText(bean.getCourse_name());
        tv_expert.setText(bean.getExpert_type_name());
        tv_account.setText("课程次数："+bean.getCourse_amount()+"次");
        tv_orginal.setText("¥"+bean.getOriginal_price());
        tv_price.setText("¥"+bean.getDiscount_price());
        courseName = bean.getCourse_name();

        // This branch overrides the prices set above: with is_display equal to "1" the
        // original-price view is hidden and the main price shows the original price; any other
        // value, including empty or null, shows the original and the discount side by side.
        if(!TextUtils.isEmpty(bean.getIs_display()) && bean.getIs_display().equals("1")){
            //原价不显示
            tv_orginal.setVisibility(View.GONE);
            tv_price.setText("¥"+bean.getOriginal_price());
        }else{
            //原价和折后同时显示
            tv_orginal.setVisibility(View.VISIBLE);
            tv_orginal.setText("¥"+bean.getOriginal_price());
            tv_price.setText("¥"+bean.getDiscount_price());
        }

        //富文本说明，图片和视频宽度适配屏幕
        String html = "";
        html = bean.getInfo();
        // The script sits after the content, so by the time it runs every img and video above it
        // has been parsed and is stretched to the WebView width with proportional height.
        String wrap = "<script type=\"text/javascript\">" + "var imgs = document.getElementsByTagName('img');" + "for(var i = 0; i<imgs.length; i++){"
                + "imgs[i].style.width = '100%';" + "imgs[i].style.height = 'auto';" + "}" + "var videos = document.getElementsByTagName('video');" + "for(var i = 0; i<videos.length; i++){"
                + "videos[i].style.width = '100%';" + "videos[i].style.height = 'auto';" + "}" + "</script>";
        String encodeType = "UTF-8";

        // The combined string is loaded directly as text/html in UTF-8 with no base URL, so
        // relative links in the introduction have no page address to resolve against.
        web_introduce.loadDataWithBaseURL(null, html + wrap, "text/html", encodeType, null);
    }
}
