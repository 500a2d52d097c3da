/*
 * Shows a guide page as HTML in a WebView, fetched from the server for the logged-in user.
 * onCreate parses the stored user first, because getStrategy, reached through initView, reads
 * userBean. The WebView is set up before the request is sent. The response arrives on the main
 * thread. On success the first item's HTML is loaded with a script that stretches images and
 * videos to the screen width. On error code "-105" a network dialog is shown.
 */
package com.example.eastsound.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.ManorStrategyBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.widget.webview.BridgeWebView;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ManorStrategyActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private LoginUserBean userBean;
    private BridgeWebView web_introduce;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manor_strategy_new);
        // The user is stored as JSON under the key "user". When that string is empty, userBean
        // stays null.
        String userStr = SharedPreferencesUtil
                .getInstance().getString("user");
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson = new Gson();
            userBean = gson.fromJson(userStr, LoginUserBean.class);
        }
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("朗朗家园攻略");
        web_introduce = findViewById(R.id.web_introduce);
        // Settings are applied here, before getStrategy starts the request, so they are in place
        // when the content is loaded.
        initWeb();
        getStrategy();
    }

    private void initWeb() {
        // JavaScript must be on for the script appended in onSuccess to run and resize the media.
        web_introduce.getSettings().setJavaScriptEnabled(true);
        web_introduce.getSettings().setSupportZoom(true);
        web_introduce.getSettings().setBuiltInZoomControls(true);
        // The wide viewport together with overview mode makes the WebView zoom out so the page
        // width fits the screen.
        web_introduce.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        web_introduce.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        web_introduce.getSettings().setLoadWithOverviewMode(true);
        web_introduce.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A default size of 40 only applies to text whose HTML sets no font size of its own.
        web_introduce.getSettings().setDefaultFontSize(40);
        // Pinch zoom stays on through the built-in controls, but the on-screen zoom buttons are
        // hidden.
        web_introduce.getSettings().setDisplayZoomControls(false);

    }

    public void getStrategy() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userBean.getUser_id());
        // The request runs on the io scheduler and the callbacks run on the main thread, which
        // onSuccess needs because it touches the WebView.
        ApiEngine.getInstance().getStrategy(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ManorStrategyBean>>(ManorStrategyActivity.this,true) {

                    @Override
                    public void onSuccess(List<ManorStrategyBean> list) {
                        // Only the first element is shown. A null or empty list leaves the WebView
                        // blank.
                        if (list != null && list.size() > 0) {
                            // The script is appended after the content, so the img and video
                            // elements already exist when it runs. Width 100% with height auto
                            // scales each one to the screen width and keeps its aspect ratio. The
                            // base URL is null.
                            web_introduce.loadDataWithBaseURL(null, list.get(0).getRaiders_content()
                                            + "<script type=\"text/javascript\">" +
                                            "var imgs = document.getElementsByTagName('img');" +
                                            //width,height属性可设置为%
                                            "for(var i = 0; i<imgs.length; i++){" +
                                            "imgs[i].style.width = '100%';" +
                                            "imgs[i].style.height = 'auto';" +
                                            "}" +
                                            "var videos = document.getElementsByTagName('video');" +
                                            "for(var i = 0; i<videos.length; i++){" +
                                            "videos[i].style.width = '100%';" +
                                            "videos[i].style.height = 'auto';" +
                                            "}" + "</script>"

                                    , "text/html; charset=utf-8", "UTF-8", null)
                            ;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String msg, String code) {
                        // -105: no network connection
                        if(code.equals("-105")){
                            // Any other error code is ignored. The dialog is attached to whichever
                            // activity MyActivityManager reports as current.
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
