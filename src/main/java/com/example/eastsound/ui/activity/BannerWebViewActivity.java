/*
 * Shows a web page in an AgentWeb view inside the container layout, loading the URL from the
 * "linkurl" extra and copying each received page title into the title bar. Long-pressing an image
 * in the page opens a bottom popup whose save button downloads the image with Glide and writes it
 * through SavePicUtil. The share button opens a second popup whose icons share linkurl as a web
 * card through the Umeng share SDK. The share result callback only sets a flag, and onResume turns
 * that flag into a success toast once the user returns. Back presses and the pause, resume and
 * destroy events go to AgentWeb first.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import me.jessyan.autosize.AutoSizeCompat;

/**
 *   banner webview
 */
public class BannerWebViewActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_right;
    private TextView tv_title;

    private LinearLayout container;
    /**
     * Created during field initialisation but only called after initView has set tv_title and
     * started loading, so tv_title is assigned when a title arrives. Each received title installs
     * a new long-press listener on the WebView, which replaces the previous one.
     */
    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            tv_title.setText(title);

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    WebView.HitTestResult hitTestResult = view.getHitTestResult();
                    return dispatchLongCkicl(hitTestResult);
                }
            });

        }
    };


    /**
     * Page address read from the launching intent; goShare reuses it as the shared link.
     */
    private String linkurl;
    private AgentWeb mAgentWeb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        new AndroidBug5497Workaround(this);
        initView();
    }

    @Override
    public Resources getResources() {
        // Density is re-adapted through AutoSizeCompat each time resources are requested, before
        // they are returned, so values read from them reflect the adapted density.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        return super.getResources();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_right = findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_share);
        tv_right.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        container = findViewById(R.id.container);

        linkurl = getIntent().getStringExtra("linkurl");
         // tv_title and the listeners must exist before this chain runs, because go() starts
         // loading and title callbacks write to tv_title. The -1, -1 layout params are
         // MATCH_PARENT in both directions, so the web view fills container.
         mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(mWebChromeClient)
                .createAgentWeb()
                .ready()
                .go(linkurl);
    }

    /**
     * Returns true only for plain images and images wrapped in links, after opening the save popup
     * with the image URL from getExtra(). For a null hit test or any other type it returns false,
     * so the WebView keeps its default long-press handling.
     */
    private boolean dispatchLongCkicl(WebView.HitTestResult hitTestResult) {
        if (hitTestResult == null) return false;
        int type = hitTestResult.getType();
        switch (type) {
            case WebView.HitTestResult.IMAGE_TYPE:
                showSavePop(hitTestResult.getExtra());
                break;
            case WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE:
                showSavePop(hitTestResult.getExtra());
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * Inflates the save/cancel sheet and shows it at the bottom. Both buttons call cleanPopAlpha,
     * and save then fetches imgUrl in the background.
     */
    private void showSavePop(final String imgUrl) {
        View view = LayoutInflater.from(BannerWebViewActivity.this).inflate(R.layout.layout_pop_web_save, null);
        TextView tv_save = view.findViewById(R.id.tv_save);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        //添加pop窗口关闭事件
        final PopWindows popWindows = new PopWindows(this, this, view);
        popWindows.showPopWindowBottom();
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
                // Glide loads the URL as a Bitmap into a CustomTarget instead of a view. The
                // bitmap is saved only when the load succeeds; a failed load shows no message.
                Glide.with(BannerWebViewActivity.this)
                        .asBitmap()
                        .load(imgUrl)
                        .into(new CustomTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                // The file name is the current time in milliseconds as a decimal
                                // string, so saves made in different milliseconds get different
                                // names.
                                saveBitmap(resource, "" + System.currentTimeMillis());
                            }

                            // Left empty because no view shows the bitmap, so there is nothing to
                            // release when Glide clears the load.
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

    private void saveBitmap(Bitmap bitmap, String bitName) {
        // The success toast appears only when SavePicUtil returns true; a false result shows
        // nothing.
        if (SavePicUtil.saveBitmap(bitmap,bitName)) {
            ToastNewUtils.getInstance(BannerWebViewActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_save_success), R.mipmap.icon_good);
        }
    }

    @Override
    public void onClick(View v) {
         switch (v.getId()){
             case R.id.rl_back:
                 // back() moves the web view one page back in its history when it can. The
                 // activity finishes only when back() returns false.
                 if (!mAgentWeb.back()) {
                     finish();
                 }
                 break;
             case R.id.tv_right:
                 showsharePop();
                 break;
         }
    }

    //分享弹窗
    private void showsharePop() {
        // Each share icon calls goShare with its platform and then cleanPopAlpha; cancel only
        // calls cleanPopAlpha.
        View view = LayoutInflater.from(BannerWebViewActivity.this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        ImageView im_circle = view.findViewById(R.id.im_circle);
        ImageView im_weixin = view.findViewById(R.id.im_weixin);
        ImageView im_qq = view.findViewById(R.id.im_qq);
        //添加pop窗口关闭事件
        final PopWindows popWindows = new PopWindows(this, this, view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindows.cleanPopAlpha();
            }

        });


        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popWindows.cleanPopAlpha();
            }
        });

        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.WEIXIN);
                popWindows.cleanPopAlpha();
            }
        });

        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goShare(SHARE_MEDIA.QQ);
                popWindows.cleanPopAlpha();
            }
        });
    }
   //umeng分享回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passing the result to UMShareAPI lets the share SDK report the share's outcome to
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
   //umeng分享操作
    private void goShare(SHARE_MEDIA type) {
        // Every platform gets the same card: linkurl as the link, the app logo resource as the
        // thumbnail, and a fixed title and description.
        UMImage image = new UMImage(BannerWebViewActivity.this, R.mipmap.icon_share_logo);
        UMWeb web = new UMWeb(linkurl);
        web.setTitle("宝宝发音学习训练。");
        web.setThumb(image);
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");
        new ShareAction(this)
                .setPlatform(type)
                .withMedia(web)
                .setCallback(umShareListener).share();
    }

    /**
     * Set by onResult and read and cleared in onResume. A successful share therefore shows its
     * toast once, when the activity is next resumed.
     */
    private boolean isSharedSucced = false;
    public UMShareListener umShareListener = new UMShareListener() {
        // Errors and cancels show a toast at once, while success waits for onResume.
        @Override
        public void onResult(SHARE_MEDIA platform) {
            isSharedSucced = true;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastNewUtils.getInstance(BannerWebViewActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastNewUtils.getInstance(BannerWebViewActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first, for example Back steps through the web history. Only keys
        // it does not handle reach the default activity handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //监听页面的打开状态
    @Override
    protected void onPause() {
        // The web view is paused before the activity's own onPause, resumed before its onResume,
        // and destroyed in onDestroy.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
     // The flag is cleared on every resume, whether or not it was set, so a later resume without a
     // new share shows no toast.
     if(isSharedSucced){
         //在页面分享结束后
         ToastNewUtils.getInstance(BannerWebViewActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
     }
        isSharedSucced=false;
    }


    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }

}
