/*
 * Shows one drawing-training record, fetched by the report id passed in the intent, and lets the
 * user save or share it. The screen holds two parallel view sets, portrait (include_ver) and
 * landscape (include_lan). getStrokeDetail fills both once through setDataView, so a rotation only
 * swaps their visibility and the fullscreen flag. The share dialogs draw their rl_center panel
 * into a bitmap, then save it through SavePicUtil or hand it to goShare. Shared state links the
 * steps: mAlertDialog lets a rotation reopen the open dialog in the other layout, and
 * isSharedSucced carries a share result from umShareListener to onResume.
 */
package com.example.eastsound.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.StrokeDetailBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.QRCodeUtil;
import com.example.eastsound.util.SavePicUtil;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CancelAdapt;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing CancelAdapt together with the getResources override opts this screen out of
 * AutoSize scaling, so its layouts are measured with the system density.
 */
public class DrawRecordActivity extends BaseCancelActivity implements View.OnClickListener, CancelAdapt {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView im_download;
    private View include_ver;
    private TextView tv_date;
    private TextView tv_train_name;
    private ImageView im_pic;
    private ImageView im_my_pic;
    private RelativeLayout rl_back_lan;
    private TextView tv_title_lan;
    private TextView tv_right_lan;
    private View include_lan;
    private ImageView im_download_lan;
    private TextView tv_date_lan;
    private TextView tv_train_name_lan;
    private ImageView im_pic_lan;
    private ImageView im_my_pic_lan;

    /**
     * Both image URLs are set only by setDataView; the share dialogs and their Glide loads use
     * whatever value the fields hold when a dialog is opened.
     */
    private String targetImgUrl = "";
    private String myImgUrl = "";
    private String report_train_id;
    private String train_model;
    /**
     * Holds the most recently built share dialog. The dialog's own buttons dismiss through this
     * field, and onConfigurationChanged checks it to swap an open dialog for the other
     * orientation's version.
     */
    private AlertDialog mAlertDialog;
    /**
     * Logged-in user parsed from preferences, or null when none is stored; it is read only to
     * build the account part of the QR code. setDataView's parameter of the same name shadows it.
     */
    private LoginUserBean dataBean;
    /**
     * Set by umShareListener.onResult and read and cleared in onResume, so the success toast
     * appears once, after control returns from the sharing app.
     */
    private boolean isSharedSucced = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw_record);
        // Sent to the server as "reportId" by getStrokeDetail.
        report_train_id = getIntent().getStringExtra("report_train_id");
        train_model = getIntent().getStringExtra("train_model");

        // The stored user JSON is parsed only when present; otherwise dataBean stays null and the
        // share dialogs fall back to an empty account.
        String user = SharedPreferencesUtil.getInstance().getString("user");

        if (!TextUtils.isEmpty(user)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(user, LoginUserBean.class);
        }
        // initView must run before the orientation check below, because it looks up include_ver
        // and include_lan; it also starts the detail request.
        initView();


        // Picks the initial layout here, because onConfigurationChanged only reacts to changes
        // made after the activity exists.
        int orientation = getResources().getConfiguration().orientation;
//        判断屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (include_ver != null && include_lan != null) {
                include_ver.setVisibility(View.GONE);
                include_lan.setVisibility(View.VISIBLE);
                // Landscape hides the status bar and portrait restores it, the same pairing used
                // in onConfigurationChanged.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (include_ver != null && include_lan != null) {
                include_lan.setVisibility(View.GONE);
                include_ver.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    @Override
    public Resources getResources() {
        // AutoSize adaptation is cancelled on every lookup, so each caller of getResources,
        // including the orientation checks, sees unscaled system metrics.
        AutoSizeCompat.cancelAdapt(super.getResources());
        return super.getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (include_ver != null && include_lan != null) {
                include_ver.setVisibility(View.GONE);
                include_lan.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                showShareLanDialog(this);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (include_ver != null && include_lan != null) {
                include_lan.setVisibility(View.GONE);
                include_ver.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
                showShareVerDialog(this);
            }

        }
    }


    @Override
    protected void onResume() {
        // Set before super.onResume so the sensor decides the orientation whenever the screen is
        // visible.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onResume();
        // The share toast is chosen by the current orientation; if the orientation is neither
        // landscape nor portrait, no toast is shown, but the flag is still cleared.
        if (isSharedSucced) {
            int orientation = getResources().getConfiguration().orientation;

            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ToastNewUtils.getInstance(this).showGreenPicLanToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ToastNewUtils.getInstance(this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
            }
        }
        isSharedSucced = false;

    }

    /**
     * Binds both view sets and their click handlers, giving each the same title and right-button
     * text. The fetch comes last, because setDataView writes to views in both sets.
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("记录详情");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText("分享");
        tv_right.setOnClickListener(this);
        im_download = (ImageView) findViewById(R.id.im_download);
        im_download.setOnClickListener(this);
        include_ver = findViewById(R.id.include_ver);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_train_name = (TextView) findViewById(R.id.tv_train_name);
        im_pic = (ImageView) findViewById(R.id.im_pic);
        im_my_pic = (ImageView) findViewById(R.id.im_my_pic);

        rl_back_lan = (RelativeLayout) findViewById(R.id.rl_back_lan);
        rl_back_lan.setOnClickListener(this);
        tv_title_lan = (TextView) findViewById(R.id.tv_title_lan);
        tv_title_lan.setText("记录详情");
        tv_right_lan = (TextView) findViewById(R.id.tv_right_lan);
        tv_right_lan.setText("分享");
        tv_right_lan.setOnClickListener(this);
        include_lan = findViewById(R.id.include_lan);
        im_download_lan = (ImageView) findViewById(R.id.im_download_lan);
        im_download_lan.setOnClickListener(this);
        tv_date_lan = (TextView) findViewById(R.id.tv_date_lan);
        tv_train_name_lan = (TextView) findViewById(R.id.tv_train_name_lan);
        im_pic_lan = (ImageView) findViewById(R.id.im_pic_lan);
        im_my_pic_lan = (ImageView) findViewById(R.id.im_my_pic_lan);
        getStrokeDetail();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
            case R.id.rl_back_lan:
                finish();
                break;
            case R.id.im_download:
            case R.id.im_download_lan:
                saveMypic();
                break;
            case R.id.tv_right:
                showShareVerDialog(this);
                break;
            case R.id.tv_right_lan:
                showShareLanDialog(this);
                break;
        }
    }

    /**
     * Takes the user's drawing from im_my_pic_lan, which setDataView loads from the same URL as
     * im_my_pic. The drawable is cast to BitmapDrawable and saved under the current time in
     * milliseconds as its name.
     */
    private void saveMypic() {
        BitmapDrawable pic;
        int orientation = getResources().getConfiguration().orientation;
        //判断屏幕方向
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            pic = (BitmapDrawable) im_my_pic_lan.getDrawable();
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            pic = (BitmapDrawable) im_my_pic_lan.getDrawable();
        } else {
            pic = (BitmapDrawable) im_my_pic_lan.getDrawable();
        }
        Bitmap Drawable = pic.getBitmap();

        saveBitmap(Drawable, System.currentTimeMillis() + "");
    }

    // 保存到相册
    private void saveBitmap(Bitmap bitmap, String name) {

        // Feedback is given only when SavePicUtil reports success. A false result shows nothing,
        // and an undefined orientation shows no toast.
        boolean result = SavePicUtil.saveBitmap(bitmap, name);
        if (result) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ToastNewUtils.getInstance(this).showGreenPicLanToast(getResources().getString(R.string.txt_save_success), R.mipmap.icon_good);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ToastNewUtils.getInstance(this).showGreenPicVerToast(getResources().getString(R.string.txt_save_success), R.mipmap.icon_good);
            }
        }
    }

    /**
     * Requests the record for report_train_id. The call runs on the IO scheduler, and results are
     * observed on the main thread so setDataView can touch views directly.
     */
    private void getStrokeDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("reportId", report_train_id);
        ApiEngine.getInstance().getStrokeDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<StrokeDetailBean>(this, true) {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onSuccess(StrokeDetailBean dataBean) {
                        setDataView(dataBean);
                    }

                    @Override
                    public void onError(String message, String code) {
                        // Only error code "-105" produces UI here: a network-error dialog on
                        // whichever activity MyActivityManager reports as current. Other codes are
                        // silently dropped.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }

    private void setDataView(StrokeDetailBean dataBean) {
        // Keeps only the text before the first space of create_time; for "A B" both date views
        // show "A". A value with no space is shown whole.
        if (dataBean.getCreate_time().contains(" ")) {
            String[] datatime = dataBean.getCreate_time().split(" ");
            tv_date.setText(datatime[0]);
            tv_date_lan.setText(datatime[0]);
        } else {
            tv_date.setText(dataBean.getCreate_time());
            tv_date_lan.setText(dataBean.getCreate_time());
        }
        tv_train_name.setText(dataBean.getTrain_name());
        tv_train_name_lan.setText(dataBean.getTrain_name());
        // The sample image is the target picture and the remark field holds the user's own drawing
        // URL. Both are kept for the share dialogs.
        targetImgUrl = dataBean.getColoring_sample_img();
        myImgUrl = dataBean.getRemark();
        // Each URL is loaded into both the portrait and the landscape views, so either layout is
        // ready without another request.
        Glide.with(this).asBitmap().load(targetImgUrl).into(im_pic);
        Glide.with(this).asBitmap().load(targetImgUrl).into(im_pic_lan);
        Glide.with(this).asBitmap().load(myImgUrl).into(im_my_pic);
        Glide.with(this).asBitmap().load(myImgUrl).into(im_my_pic_lan);

    }

    /**
     * Builds the portrait share card. The account is the phone if present, otherwise the mobile
     * field, otherwise empty when no user is stored. It is appended to the share link that the 120
     * by 120 QR code encodes.
     */
    public void showShareVerDialog(final Context context) {
        String account;
        if (dataBean == null) {
            account = "";
        } else if (TextUtils.isEmpty(dataBean.getPhone())) {
            account = dataBean.getMobile();
        } else {
            account = dataBean.getPhone();
        }
        LinearLayout.LayoutParams mPicParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // FullScreenDialogStyle and the MATCH_PARENT params used below let the inflated card fill
        // the dialog window.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, R.style.FullScreenDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_draw_record, null);
        RelativeLayout rl_center = dialogView.findViewById(R.id.rl_center);
        TextView tv_cancel = dialogView.findViewById(R.id.tv_cancel);
        ImageView im_share_pic = dialogView.findViewById(R.id.im_share_pic);
        ImageView im_share_target = dialogView.findViewById(R.id.im_share_target);
        ImageView im_save = dialogView.findViewById(R.id.im_save);
        ImageView im_weixin = dialogView.findViewById(R.id.im_weixin);
        ImageView im_circle = dialogView.findViewById(R.id.im_circle);
        ImageView im_qrcode = dialogView.findViewById(R.id.im_qrcode);
        Glide.with(DrawRecordActivity.this).asBitmap().load(myImgUrl).into(im_share_pic);
        Glide.with(DrawRecordActivity.this).asBitmap().load(targetImgUrl).into(im_share_target);
        Bitmap LogoBitmap = QRCodeUtil.createQRCodeBitmap("https://share.example/?utm_source=usershare&utm_content=" + account, 120, 120);
        im_qrcode.setImageBitmap(LogoBitmap);
        // Assigned before show so the button handlers and onConfigurationChanged reach this
        // instance.
        mAlertDialog = mBuilder.create();
        android.view.Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        // show() creates the dialog window first; only then can setContentView place the inflated
        // layout into it, replacing the builder's empty content.
        mAlertDialog.show();
        // Clearing this flag lets the dialog's window take focus from the input method.
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window dialogWindow = mAlertDialog.getWindow();
        dialogWindow.setContentView(dialogView, mPicParams);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        im_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Renders the on-screen card into a bitmap of its current size. The card must
                // already be laid out, because Bitmap.createBitmap rejects a width or height of
                // zero.
                int w = rl_center.getWidth();
                int h = rl_center.getHeight();
                Bitmap itemBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(itemBitmap);

                // Re-laying the card at the origin makes its drawing start at the bitmap's
                // top-left corner instead of at its offset inside the dialog.
                rl_center.layout(0, 0, w, h);
                rl_center.draw(canvas);
                Matrix matrix = new Matrix();
                // With a scale of 1, the copy made next has the same size as the captured bitmap.
                matrix.postScale(1f, 1f);
                itemBitmap = Bitmap.createBitmap(itemBitmap, 0, 0, itemBitmap.getWidth(), itemBitmap.getHeight(), matrix, true);
                // Only the save path rounds the corners; both share paths send the square capture.
                saveBitmap(getRoundedCornerBitmap(itemBitmap), System.currentTimeMillis() + "");
                mAlertDialog.dismiss();
            }
        });
        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int w = rl_center.getWidth();
                int h = rl_center.getHeight();
                Bitmap itemBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(itemBitmap);

                rl_center.layout(0, 0, w, h);
                rl_center.draw(canvas);
                Matrix matrix = new Matrix();
                matrix.postScale(1f, 1f);
                itemBitmap = Bitmap.createBitmap(itemBitmap, 0, 0, itemBitmap.getWidth(), itemBitmap.getHeight(), matrix, true);
                // Same capture as the save button, sent to WEIXIN without rounding.
                goShare(SHARE_MEDIA.WEIXIN, itemBitmap);

                mAlertDialog.dismiss();
            }
        });
        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int w = rl_center.getWidth();
                int h = rl_center.getHeight();
                Bitmap itemBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(itemBitmap);

                rl_center.layout(0, 0, w, h);
                rl_center.draw(canvas);
                Matrix matrix = new Matrix();
                matrix.postScale(1f, 1f);
                itemBitmap = Bitmap.createBitmap(itemBitmap, 0, 0, itemBitmap.getWidth(), itemBitmap.getHeight(), matrix, true);
                // Same capture, sent to WEIXIN_CIRCLE.
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE, itemBitmap);
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * Landscape counterpart of showShareVerDialog, with the same account, QR code, capture and
     * dismiss flow. It differs only in its style, its layout, a close icon in place of the cancel
     * text, and LinearLayout rows as the action buttons.
     */
    public void showShareLanDialog(final Context context) {
        String account;
        if (dataBean == null) {
            account = "";
        } else if (TextUtils.isEmpty(dataBean.getPhone())) {
            account = dataBean.getMobile();
        } else {
            account = dataBean.getPhone();
        }

        LinearLayout.LayoutParams mPicParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // LanDialogStyle and dialog_draw_record_lan supply the landscape look; rl_center and the
        // image ids match the portrait layout, so the capture code is identical.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, R.style.LanDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_draw_record_lan, null);
        RelativeLayout rl_center = dialogView.findViewById(R.id.rl_center);
        ImageView im_close = dialogView.findViewById(R.id.im_close);
        ImageView im_share_pic = dialogView.findViewById(R.id.im_share_pic);
        ImageView im_share_target = dialogView.findViewById(R.id.im_share_target);
        LinearLayout ll_save = dialogView.findViewById(R.id.ll_save);
        LinearLayout ll_share_weixin = dialogView.findViewById(R.id.ll_share_weixin);
        LinearLayout ll_share_circle = dialogView.findViewById(R.id.ll_share_circle);
        ImageView im_qrcode = dialogView.findViewById(R.id.im_qrcode);
        Glide.with(DrawRecordActivity.this).asBitmap().load(myImgUrl).into(im_share_pic);
        Glide.with(DrawRecordActivity.this).asBitmap().load(targetImgUrl).into(im_share_target);
        Bitmap LogoBitmap = QRCodeUtil.createQRCodeBitmap("https://share.example/?utm_source=usershare&utm_content=" + account, 120, 120);
        im_qrcode.setImageBitmap(LogoBitmap);
        mAlertDialog = mBuilder.create();
        android.view.Window window = mAlertDialog.getWindow();
        window.setBackgroundDrawableResource(R.color.transparent);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(true);
        mAlertDialog.show();
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        Window dialogWindow = mAlertDialog.getWindow();
        dialogWindow.setContentView(dialogView, mPicParams);
        im_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        // The save row rounds the corners before saving, like the portrait save button.
        ll_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int w = rl_center.getWidth();
                int h = rl_center.getHeight();
                Bitmap itemBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(itemBitmap);

                rl_center.layout(0, 0, w, h);
                rl_center.draw(canvas);
                Matrix matrix = new Matrix();
                matrix.postScale(1f, 1f);
                itemBitmap = Bitmap.createBitmap(itemBitmap, 0, 0, itemBitmap.getWidth(), itemBitmap.getHeight(), matrix, true);
                saveBitmap(getRoundedCornerBitmap(itemBitmap), System.currentTimeMillis() + "");
                mAlertDialog.dismiss();
            }
        });
        // The landscape WEIXIN share, with the same unrounded capture as the portrait version.
        ll_share_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int w = rl_center.getWidth();
                int h = rl_center.getHeight();
                Bitmap itemBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(itemBitmap);

                rl_center.layout(0, 0, w, h);
                rl_center.draw(canvas);
                Matrix matrix = new Matrix();
                matrix.postScale(1f, 1f);
                itemBitmap = Bitmap.createBitmap(itemBitmap, 0, 0, itemBitmap.getWidth(), itemBitmap.getHeight(), matrix, true);
                goShare(SHARE_MEDIA.WEIXIN, itemBitmap);
                mAlertDialog.dismiss();
            }
        });
        // The landscape WEIXIN_CIRCLE share.
        ll_share_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int w = rl_center.getWidth();
                int h = rl_center.getHeight();
                Bitmap itemBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(itemBitmap);

                rl_center.layout(0, 0, w, h);
                rl_center.draw(canvas);
                Matrix matrix = new Matrix();
                matrix.postScale(1f, 1f);
                itemBitmap = Bitmap.createBitmap(itemBitmap, 0, 0, itemBitmap.getWidth(), itemBitmap.getHeight(), matrix, true);
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE, itemBitmap);
                mAlertDialog.dismiss();
            }
        });
    }

    /**
     * 微信分享
     */
    private void goShare(SHARE_MEDIA platform, Bitmap bitmap) {
        // Wraps the bitmap in a UMImage and starts the share for the chosen platform. Results
        // arrive through umShareListener.
        UMImage image = new UMImage(this, bitmap);
        new ShareAction(this)
                .setPlatform(platform)
                .withMedia(image)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * onResult only raises isSharedSucced, so its toast waits for onResume. Error and cancel show
     * their red toasts at once, in the style matching the current orientation.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            isSharedSucced = true;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ToastNewUtils.getInstance(DrawRecordActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_fail));
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ToastNewUtils.getInstance(DrawRecordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ToastNewUtils.getInstance(DrawRecordActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_cancel));
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                ToastNewUtils.getInstance(DrawRecordActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
            }
        }
    };


    /**
     * Returns a same-size copy of the bitmap with corners cut to a radius of SizeUtil.dp2px(this,
     * 10). If anything throws, the original square bitmap is returned instead.
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        try {
            //创建一个和原始图片一样大小的位图
            Bitmap roundConcerImage = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            //创建带有位图roundConcerImage的画布
            Canvas canvas = new Canvas(roundConcerImage);
            //创建画笔
            Paint paint = new Paint();
            Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            float roundPx = SizeUtil.dp2px(this, 10);
            //先画了一个带圆角的矩形
            paint.setAntiAlias(true);
            // Starts from fully transparent pixels, so everything outside the rounded rectangle
            // stays see-through.
            canvas.drawARGB(0, 0, 0, 0);
            // Only the rounded rectangle's alpha matters: SRC_IN keeps the source bitmap's pixels
            // where the rectangle was drawn and discards its red color.
            paint.setColor(Color.RED);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // Set after the rectangle is drawn, so the mode applies only to the drawBitmap call
            // that follows.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            //然后将参数bitmap绘制到Rect中
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
            //最后将画布内容返回
            return roundConcerImage;
        } catch (Exception e) {
            return bitmap;
        }
    }
}
