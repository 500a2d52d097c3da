/*
 * Renders the HTML string from the "content" extra in a BridgeWebView, with the title from the
 * "title" extra or a string resource when that is empty. A script appended to the HTML stretches
 * every image and video to full width. Long-pressing an image opens a bottom popup that downloads
 * it with Glide and saves it through SavePicUtil. The back key and back button step through web
 * history before finishing, and the WebView follows the activity's resume, pause and destroy.
 */
package com.example.eastsound.ui.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.SavePicUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.widget.webview.BridgeWebView;
import com.example.eastsound.widget.webview.BridgeWebViewClient;

public class WebViewContentActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;
    private BridgeWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_content);
        initView();
    }

    private void initView() {
        String title = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(title)) {
            title = getString(R.string.txt_message);
        }
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title =  (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);

        mWebView = (BridgeWebView) findViewById(R.id.mWebView);

        // Settings and clients are applied before the content is loaded.
        initWebView();
        String content = getIntent().getStringExtra("content");
        // 图片和视频宽度自适应屏幕
        String addStr = "<script type=\"text/javascript\">" +
                "var imgs = document.getElementsByTagName('img');" +
                "for(var i = 0; i<imgs.length; i++){" +
                "imgs[i].style.width = '100%';" +
                "imgs[i].style.height = 'auto';" +
                "}" +
                "var videos = document.getElementsByTagName('video');" +
                "for(var i = 0; i<videos.length; i++){" +
                "videos[i].style.width = '100%';" +
                "videos[i].style.height = 'auto';" +
                "}" +
                "</script>";
        // The script goes after the content, so it runs once the img and video elements above it
        // exist. A null base URL loads the page as about:blank. If the "content" extra is missing,
        // Java string concatenation puts the text "null" in front of the script.
        mWebView.loadDataWithBaseURL(null, content + addStr, "text/html", "UTF-8", null);

    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        // JavaScript must be on for the appended sizing script to run.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // 开启 DOM storage API 功能
        settings.setDomStorageEnabled(true);

        // Wide viewport together with overview mode lays the page out at its viewport width and
        // then zooms out to fit the screen.
        settings.setUseWideViewPort(true);

        // 设置布局算法
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        settings.setBuiltInZoomControls(false);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setGeolocationEnabled(true);
        settings.setAllowFileAccess(true);
        // Default font size of 40 applies to text with no size of its own.
        settings.setDefaultFontSize(40);

        // BridgeWebViewClient is built around mWebView; the error override only defers to it.
        mWebView.setWebViewClient(new BridgeWebViewClient(mWebView) {
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });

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

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The hit test describes what was under the last touch; a null result leaves the
                // long press unhandled.
                final WebView.HitTestResult hitTestResult = mWebView.getHitTestResult();
                if (hitTestResult == null) {
                    return false;
                }
                int type = hitTestResult.getType();
                switch (type) {
                    // For both image types getExtra gives the image URL, and returning true
                    // consumes the press so no default action follows.
                    case WebView.HitTestResult.IMAGE_TYPE:
                    case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                        //获取到图片的url地址
                        String extra = hitTestResult.getExtra();
                        showsharePop(extra);
                        return true;
                    // Editable text and all other types return false, leaving the long press to
                    // default handling.
                    case WebView.HitTestResult.EDIT_TEXT_TYPE:
                        return false;
                    default:
                        break;
                }
                return false;
            }
        });

    }

    private void showsharePop(final String imgUrl) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_web_save
                , null);
        TextView tv_save = (TextView) contentView.findViewById(R.id.tv_save);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);

        // The popup is shown first and the listeners are attached afterwards; cleanPopAlpha is
        // called on both the save and cancel paths.
        final PopWindows popWindows = new PopWindows(this, this, contentView);
        popWindows.showPopWindowBottom();

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
                /**使用Glide获取Bitmap对象**/
                Glide.with(WebViewContentActivity.this)
                        .asBitmap()
                        .load(imgUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                // The current time in milliseconds serves as the file name, so
                                // repeated saves get different names.
                                saveBitmap(bitmap, System.currentTimeMillis() + "");
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: it goes back in web history when possible and otherwise
        // finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before super.onPause and destroyed before super.onDestroy.
        mWebView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    private void saveBitmap(Bitmap mBitmap, String bitName) {
        // The success toast appears only when SavePicUtil reports success; a failed save is
        // silent.
        if (SavePicUtil.saveBitmap(mBitmap, bitName)) {
            ToastNewUtils.getInstance(this).showGreenPicVerToast(getResources().getString(R.string.txt_save_success), R.mipmap.icon_good);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same back rule as the back key in onKeyDown.
            case R.id.rl_back:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }
}
