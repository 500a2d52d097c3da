/*
 * Opens a feedback web page inside a WebView and sends the user's details to it as a POST form.
 * The user's details arrive as Intent extras. A bouncing-logo loading overlay runs until the page
 * finishes or reports an error, and the client callbacks then hide it and cancel its animator.
 * Link taps stay inside the same WebView, except the one app scheme the client hands to an
 * external activity. onDestroy cancels any animation still running and destroys the WebView.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.widget.webview.BridgeWebView;
import com.example.eastsound.widget.webview.BridgeWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TCFeedbackActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_back;
    private TextView tv_title;

    private BridgeWebView mWebView;
    private View include_page_loading;
    /**
     * Shared by startLoadingAnim, the two page callbacks and onDestroy; each canceller sets it to
     * null, so a later callback or onDestroy skips the cancel.
     */
    AnimatorSet animatorSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_content);

        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("问题反馈");

        mWebView = findViewById(R.id.mWebView);

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);
        // The overlay and animation start before any loading begins, so they cover the page until
        // a page callback hides them.
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow, im_top_logo);

        // Missing extras are null here, and string concatenation and encodeParam both turn null
        // into the text "null" in the posted form.
        String nickname = getIntent().getStringExtra("nickname");
        String openid = getIntent().getStringExtra("userId");
        String phone = getIntent().getStringExtra("phone");
        String phoneinfo = getIntent().getStringExtra("phoneinfo");
        String androidVersion = getIntent().getStringExtra("androidVersion");

        // Settings and clients must be in place before postUrl, or the first page load would not
        // reach the callbacks that hide the overlay.
        initWebView();
        String clientInfo = "学生-phone:" + phone + "-phoneinfo:" + phoneinfo + "-androidVersion:" + androidVersion;

        // After encoding, every value is ASCII, so the byte conversion below gives the same bytes
        // whatever the default charset is.
        String postData = "nickname=" + encodeParam(nickname) + "&openid=" + encodeParam(openid) + "&clientInfo=" + encodeParam(clientInfo);
        mWebView.postUrl("https://support.qq.com/product/YOUR_PRODUCT_ID", postData.getBytes());
    }

    // 表单参数需 URL 编码，避免值中的 & = 等字符破坏参数结构
    private static String encodeParam(String value) {
        try {
            // For example, "a&b=c" becomes "a%26b%3Dc", so it stays one form value. String.valueOf
            // sends a null as "null" instead of throwing.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available on Java, so this fallback sends the raw value only in a
            // case that cannot normally occur.
            return String.valueOf(value);
        }
    }

    private void initWebView() {
        WebSettings ws = mWebView.getSettings();

        ws.setJavaScriptEnabled(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        ws.setDomStorageEnabled(true);// 开启 DOM storage 功能
        ws.setUseWideViewPort(true);

        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setLoadWithOverviewMode(true);
        ws.setBuiltInZoomControls(false);// 是否允许缩放
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        ws.setGeolocationEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setDefaultFontSize(40);

        // The BridgeWebViewClient subclass keeps the parent behaviour by calling super first in
        // every override, then adds overlay handling and link routing.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView){
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // An error also ends the loading state, so the overlay does not spin forever over
                // a failed page.
                include_page_loading.setVisibility(View.GONE);
                if(animatorSet != null){
                    animatorSet.cancel();
                    animatorSet = null;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                include_page_loading.setVisibility(View.GONE);
                if(animatorSet != null){
                    animatorSet.cancel();
                    animatorSet = null;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The parent's result is ignored; this override makes its own decision on whether
                // to handle the link.
                super.shouldOverrideUrlLoading(view, url);

                if (url == null) {
                    return false;
                }
                try {
                    // This scheme cannot be loaded by a WebView, so it is handed to whatever
                    // activity handles it. If none exists, startActivity throws and the catch
                    // returns false.
                    if (url.startsWith("weixin://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        view.getContext().startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {// 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,
                    // 会导致crash)
                    return false;
                }

                // Every other link is loaded in this same WebView and true is returned, so the
                // system browser is never opened.
                view.loadUrl(url);
                return true;
            }

        });

        // A chrome client is set so that browser-level callbacks reach this activity; these
        // overrides only pass through or do nothing.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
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

    @Override
    protected void onDestroy() {
        // Cancelling first stops the infinite animators from running after the screen closes;
        // stopping and destroying the WebView frees its resources before super.onDestroy.
        if(animatorSet != null){
            animatorSet.cancel();
            animatorSet = null;
        }
        if(mWebView != null){
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Three infinite animators, each lasting 1500 ms, run together. The logo rises 100 px and
     * comes back, while the shadow shrinks to 70% width and 85% height in step, so the shadow is
     * smallest when the logo is highest. They run until a page callback or onDestroy cancels animatorSet.
     */
    private void startLoadingAnim(ImageView im_bottom_shadow, ImageView im_top_logo) {
        //属性动画集合
        List<Animator> animatorList = new ArrayList<>();
        //声明一个属性动画
        ObjectAnimator animator;
        //声明一个动画集合
        animatorSet = new AnimatorSet();
        //创建属性动画，属性为平移
        animator = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0f, -100f, 0f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animator);
        //创建属性动画，属性为水平缩放
        animator = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleX", 1f, 0.7f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animator);
        //创建属性动画，属性为垂直缩放
        animator = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleY", 1f, 0.85f, 1f);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(animator);
        //设置动画差值器
        animatorSet.setInterpolator(new LinearInterpolator());
        //把属性动画一同播放
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }
}
