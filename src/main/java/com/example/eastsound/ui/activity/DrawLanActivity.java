/*
 * Runs a landscape coloring exercise: a scene image becomes the background of the Drawing view, a
 * sample image sits in a preview the user can drag, and the user paints with thirteen color
 * swatches, pen or eraser, and undo/redo. onCreate restores the stored login, reads the training
 * extras, starts background music and wires the views, then fetches the scene data 200 ms later.
 * The finish button snapshots the picture area for a share dialog and the canvas alone into
 * mShartBitmap. Cancelling that dialog, or coming back to the screen after a share, uploads the
 * canvas snapshot and then submits a result carrying starNum (1 by default, 3 after a share). For
 * model "0" the submit opens the finish screen, and for model "3" it closes this one.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.content.Intent;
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
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dfqy.kotlinlibrary.shadow.ShadowLayout;
import com.example.eastsound.BaseApplication;
import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.DrawDataBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.SubmitDrawBean;
import com.example.eastsound.bean.SubmitLogicalBean;
import com.example.eastsound.bean.UploadBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.LoadingDialogLanUtil;
import com.example.eastsound.util.LoadingDialogUtil;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SavePicUtil;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.util.voiceclick.VoiceManager;
import com.example.eastsound.widget.SizeUtil;
import com.example.eastsound.widget.draw.Drawing;
import com.example.eastsound.widget.draw.comm.PaintViewCallBack;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements CustomAdapt so the screen-size adapter reads getSizeInDp and isBaseOnWidth at the end
 * of the class. A single onClick serves every button and swatch registered in initView.
 */
public class DrawLanActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {
    private Drawing paintView;
    private ImageView im_pen;
    private ImageView im_eraser;
    private ImageView im_back;
    private ImageView im_right;
    private RelativeLayout rl_train_finish_lan;
    private ImageView im_exit_game_lan;
    private TextView tv_finish_train_lan;
    /**
     * Set only when a "user" preference is stored. showBigPicShareDialog and submitStrokeResult
     * read its fields, so both depend on it being present.
     */
    private LoginUserBean dataBean;

    private View view_color1, view_color2, view_color3, view_color4, view_color5, view_color6, view_color7, view_color8;
    private View view_color9, view_color10, view_color11, view_color12, view_color13;
    private View view_hint1, view_hint2, view_hint3, view_hint4, view_hint5, view_hint6, view_hint7, view_hint8;
    private View view_hint9, view_hint10, view_hint11, view_hint12, view_hint13;
    /**
     * These come from the launching intent's extras. train_model "0" and "3" take different paths
     * in initView and submitStrokeResult.
     */
    private String sceneId;
    private String train_name;
    private String train_model;
    private String work_task_id;
    /**
     * Snapshot of paintView alone, made by setRecordBitmap when the finish button is pressed.
     * uploadVoiceFile returns early while it is null.
     */
    private Bitmap mShartBitmap;
    /**
     * Counts of strokes that can be undone and redone. They change in step with paintView.undo and
     * redo calls from onClick, and setUndoView and setRedoView gray each button while its count is
     * zero.
     */
    private int unDoTimes = 0;
    private int reDoTimes = 0;

    private RelativeLayout rl_root, rl_pic, rl_center;
    /**
     * xDelta and yDelta hold the offset between the finger and the preview's margins at
     * touch-down. maxHor and maxVer are the largest margins allowed while dragging, computed in
     * initView.
     */
    private int xDelta, yDelta, maxHor, maxVer;
    private ShadowLayout sl_target_pic;
    private ImageView im_target_pic;

    /**
     * 得分
     */
    private int starNum = 1;
    /**
     * Stroke id from the fetched scene data, sent as strokeId on submit. It stays empty until
     * getListDataStroke succeeds.
     */
    private String drawId = "";
    /**
     * 画板数据
     */
    Handler mHandler1 = new Handler() {
        // Message 0 is posted once from onCreate and triggers the scene-data request. onDestroy
        // removes it if the screen closes within the delay.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getListDataStroke();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both window flags are set before setContentView.
        keepScreenOn();
        cancelView();
        setContentView(R.layout.activity_draw_lan);

        // The login is stored as JSON. If nothing is stored, dataBean stays null.
        String user = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(user)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(user, LoginUserBean.class);
        }
        // The screen must be started with extras, because getExtras is dereferenced directly. A
        // missing key only yields a null string.
        Bundle bundle = getIntent().getExtras();
        sceneId = bundle.getString("sceneId");
        train_name = bundle.getString("train_name");
        train_model = bundle.getString("train_model");
        work_task_id = bundle.getString("work_task_id");
        playRecordBack("drawdraw_music");
        initView();
        // The scene request starts 200 ms after creation instead of inline.
        mHandler1.sendEmptyMessageDelayed(0, 200);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending message 0 so no request starts after destruction.
        mHandler1.removeCallbacksAndMessages(null);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 分数回调
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Message 1 shows the share-success toast and sets the score to 3. Message 2, which
            // onResume posts after a share, changes nothing. Either case then falls through to the
            // upload below, while any other what value returns without uploading.
            switch (msg.what) {
                case 1:
                    // While the activity is not resumed, message 1 re-posts itself every 200 ms
                    // until onResume sets isOnresume.
                    if (!isOnresume) {
                        mHandler.sendEmptyMessageDelayed(1, 200);
                        break;
                    }
                    ToastNewUtils.getInstance(DrawLanActivity.this).showGreenPicLanToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
                    starNum = 3;
                    break;
                case 2://分享成功回来后的回调
                    break;
                default:
                    return;
            }
            int i = starNum;
            Log.e("asldfkjklss", "=========starNum=====" + starNum);
            // Uploads the canvas snapshot with whatever starNum is current at this moment; the
            // score is read later in submitStrokeResult.
            uploadVoiceFile();

        }
    };

    /**
     * True from the start of a play call until the listener reports finish or error, or onPause
     * stops playback. currentUrl is the key onPause passes to stop it.
     */
    private boolean isPlayback = false;
    private String currentUrl = "";

    /**
     * Each call registers a new listener on the shared VoiceManager. The key "drawdraw_music"
     * plays the bundled asset of that name through a file descriptor, and any other value is
     * passed to play as a URL with the true flag.
     */
    private void playRecordBack(String url) {
        VoiceManager.instance().addVoicePlayListener(new VoiceManager.VoicePlayListener() {
            @Override
            public void onFinishPlay(String url) {
                isPlayback = false;
            }

            @Override
            public void onErrorPlay() {
                isPlayback = false;
            }

            @Override
            public void onStopPlay(String url) {

            }
        });
        currentUrl = url;
        if (url.equals("drawdraw_music")) {
            try {
                VoiceManager.instance().play(getAssets().openFd("drawdraw_music.mp3"), "drawdraw_music");
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            VoiceManager.instance().play(url, true);
        }
        // Set after the play call, so it is true even when opening the asset threw.
        isPlayback = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared first, so handler message 1 waits until the next onResume.
        isOnresume = false;
        if (isPlayback) {
            // Stops only the sound last started by playRecordBack. Nothing here restarts it on
            // resume.
            VoiceManager.instance().onDestory(currentUrl);
            isPlayback = false;
        }
    }


    @Override
    public Resources getResources() {
        // Before each lookup, AutoSizeCompat rescales the density so the screen height counts as
        // 375 dp, matching getSizeInDp and isBaseOnWidth. Calls such as getResources().getString
        // therefore see adapted metrics.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375.0f, false);
        return super.getResources();
    }

    private boolean isOnresume = false;

    @Override
    protected void onResume() {
        // Forces landscape before super.onResume, and only when it is not already requested.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        isOnresume = true;
        // Each resume calls undo and then redo on the drawing. The undo/redo counters are not
        // touched.
        revokeLeft();
        revokeRight();
        // Set by goShare before the share sheet opens. The upload runs 1000 ms after returning,
        // whatever the share listener reported, and the flag is cleared so a later resume does not
        // upload again.
        if (isSharedSucced) {
            mHandler.sendEmptyMessageDelayed(2, 1000);
        }
        isSharedSucced = false;
    }

    /**
     * 保持屏幕常亮
     */
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.
                FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 去掉顶部状态栏
     */
    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 初始化View
     */
    private void initView() {
        rl_pic = findViewById(R.id.rl_pic);
        sl_target_pic = findViewById(R.id.sl_target_pic);
        rl_center = findViewById(R.id.rl_center);
        rl_root = findViewById(R.id.rl_root);
        im_target_pic = findViewById(R.id.im_target_pic);

        im_exit_game_lan = findViewById(R.id.im_exit_game_lan);
        im_exit_game_lan.setOnClickListener(this);
        rl_train_finish_lan = findViewById(R.id.rl_train_finish_lan);
        rl_train_finish_lan.setOnClickListener(this);
        im_pen = findViewById(R.id.im_pen);
        im_pen.setOnClickListener(this);
        im_eraser = findViewById(R.id.im_eraser);
        im_eraser.setOnClickListener(this);
        im_back = findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
        im_right = findViewById(R.id.im_right);
        im_right.setOnClickListener(this);
        tv_finish_train_lan = findViewById(R.id.tv_finish_train_lan);
        // Model "3" labels the finish button "提交". Any other value, or a missing or empty one,
        // gets "完成".
        if (!TextUtils.isEmpty(train_model)) {
            if (train_model.equals("3")) {
                tv_finish_train_lan.setText("提交");
            } else {
                tv_finish_train_lan.setText("完成");
            }
        } else {
            tv_finish_train_lan.setText("完成");
        }

        view_color1 = findViewById(R.id.view_color1);
        view_color1.setOnClickListener(this);
        view_color2 = findViewById(R.id.view_color2);
        view_color2.setOnClickListener(this);
        view_color3 = findViewById(R.id.view_color3);
        view_color3.setOnClickListener(this);
        view_color4 = findViewById(R.id.view_color4);
        view_color4.setOnClickListener(this);
        view_color5 = findViewById(R.id.view_color5);
        view_color5.setOnClickListener(this);
        view_color6 = findViewById(R.id.view_color6);
        view_color6.setOnClickListener(this);
        view_color7 = findViewById(R.id.view_color7);
        view_color7.setOnClickListener(this);
        view_color8 = findViewById(R.id.view_color8);
        view_color8.setOnClickListener(this);
        view_color9 = findViewById(R.id.view_color9);
        view_color9.setOnClickListener(this);
        view_color10 = findViewById(R.id.view_color10);
        view_color10.setOnClickListener(this);
        view_color11 = findViewById(R.id.view_color11);
        view_color11.setOnClickListener(this);
        view_color12 = findViewById(R.id.view_color12);
        view_color12.setOnClickListener(this);
        view_color13 = findViewById(R.id.view_color13);
        view_color13.setOnClickListener(this);

        view_hint1 = findViewById(R.id.view_hint1);
        view_hint2 = findViewById(R.id.view_hint2);
        view_hint3 = findViewById(R.id.view_hint3);
        view_hint4 = findViewById(R.id.view_hint4);
        view_hint5 = findViewById(R.id.view_hint5);
        view_hint6 = findViewById(R.id.view_hint6);
        view_hint7 = findViewById(R.id.view_hint7);
        view_hint8 = findViewById(R.id.view_hint8);
        view_hint9 = findViewById(R.id.view_hint9);
        view_hint10 = findViewById(R.id.view_hint10);
        view_hint11 = findViewById(R.id.view_hint11);
        view_hint12 = findViewById(R.id.view_hint12);
        view_hint13 = findViewById(R.id.view_hint13);

        // Re-reads sceneId from the intent, replacing the value read from the bundle in onCreate.
        sceneId = getIntent().getStringExtra("sceneId");

        paintView = findViewById(R.id.paintView);
        // The starting pen color is the same value swatch 5 uses, and the pen tool is preselected.
        setColor(Color.parseColor("#F00505"));
        selectPenType();
        // Each finished stroke adds one undo step, empties the redo steps and refreshes both
        // buttons.
        paintView.setCallBack(new PaintViewCallBack() {
            @Override
            public void onHasDraw() {
                unDoTimes++;
                reDoTimes = 0;
                setUndoView();
                setRedoView();
            }

            @Override
            public void onTouchDown() {

            }
        });

        // Bounds for dragging the preview. Example: on a 1920×1080 screen, where 288 dp maps to
        // 576 px and 160 dp to 320 px, the drag bounds are maxHor = 1344 and maxVer = 760.
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels;
        int width = dm.widthPixels;
        SizeUtil.dp2px(this, 100);
        maxHor = width - SizeUtil.dp2px(this, 288);
        maxVer = height - SizeUtil.dp2px(this, 160);
        // Returning true consumes every event, so the preview receives the MOVE events that follow
        // DOWN.
        sl_target_pic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                MetTouchLeftClick(event);
                return true;
            }
        });
    }

    /**
     * Drags the preview by rewriting its RelativeLayout margins from raw screen coordinates. Raw
     * coordinates are used because the view moves under the finger. Pointer and UP events leave
     * the position unchanged.
     */
    private void MetTouchLeftClick(MotionEvent event) {
        final int x = (int) event.getRawX();
        final int y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) sl_target_pic.getLayoutParams();
                // Records the finger-to-margin offset so the preview does not jump. Example: a
                // DOWN at rawX 500 with leftMargin 100 stores xDelta 400.
                xDelta = x - lParams.leftMargin;
                yDelta = y - lParams.topMargin;
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) sl_target_pic.getLayoutParams();
                // New margin = raw position − stored offset. Continuing the example, a move to
                // rawX 300 gives −100, which the next check clamps to 0.
                int ltop = x - xDelta;
                int rtop = y - yDelta;
                layoutParams.leftMargin = ltop;
                layoutParams.topMargin = rtop;
                if (layoutParams.leftMargin < 0) {
                    layoutParams.leftMargin = 0;
                }
                if (layoutParams.topMargin < 0) {
                    layoutParams.topMargin = 0;
                }
                // Clamps the margins to [0, maxHor] and [0, maxVer] so the preview stays inside
                // the area computed in initView.
                if (layoutParams.leftMargin > maxHor) {
                    layoutParams.leftMargin = maxHor;
                }
                if (layoutParams.topMargin > maxVer) {
                    layoutParams.topMargin = maxVer;
                }
                sl_target_pic.setLayoutParams(layoutParams);
                break;
        }
        // Invalidates the root after every event, including the ones that do not move anything.
        rl_root.invalidate();
    }

    @Override
    public void onClick(View view) {
        // Routes every click registered in initView. Each swatch case hides all selection markers,
        // shows its own marker and sets the pen color, without changing between pen and eraser.
        switch (view.getId()) {
            case R.id.rl_train_finish_lan:
                saveShare();
                break;
            case R.id.im_exit_game_lan:
                exitTrain();
                break;
            case R.id.view_color1:
                hintColorView();
                view_hint1.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#FFFFFF"));
                break;
            case R.id.view_color2:
                hintColorView();
                view_hint2.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#FAF212"));
                break;
            case R.id.view_color3:
                hintColorView();
                view_hint3.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#D8975E"));
                break;
            case R.id.view_color4:
                hintColorView();
                view_hint4.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#ED6D06"));
                break;
            case R.id.view_color5:
                hintColorView();
                view_hint5.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#F00505"));
                break;
            case R.id.view_color6:
                hintColorView();
                view_hint6.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#5F85E4"));
                break;
            case R.id.view_color7:
                hintColorView();
                view_hint7.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#0673CC"));
                break;
            case R.id.view_color8:
                hintColorView();
                view_hint8.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#5B026B"));
                break;
            case R.id.view_color9:
                hintColorView();
                view_hint9.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#09730C"));
                break;
            case R.id.view_color10:
                hintColorView();
                view_hint10.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#119C14"));
                break;
            case R.id.view_color11:
                hintColorView();
                view_hint11.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#964A00"));
                break;
            case R.id.view_color12:
                hintColorView();
                view_hint12.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#303030"));
                break;
            case R.id.view_color13:
                hintColorView();
                view_hint13.setVisibility(View.VISIBLE);
                setColor(Color.parseColor("#D2D2D2"));
                break;
            // The pen also resets the size to 25. The eraser keeps whatever size is current.
            case R.id.im_pen:
                selectPenType();
                break;
            case R.id.im_eraser:
                selectRudder();
                break;
            case R.id.im_back:
                // Undo runs only while a stroke is counted. Example: two strokes give 2/0, one
                // undo gives 1/1, and a new stroke resets this to 2/0 through onHasDraw.
                if (unDoTimes > 0) {
                    unDoTimes--;
                    reDoTimes++;
                    revokeLeft();
                    setUndoView();
                    setRedoView();
                }
                break;
            case R.id.im_right:
                // Redo mirrors undo: it needs a counted redo step and moves one back into the undo
                // count.
                if (reDoTimes > 0) {
                    reDoTimes--;
                    unDoTimes++;
                    revokeRight();
                    setUndoView();
                    setRedoView();
                }
                break;
        }
    }

    /**
     * In this dialog, the cancel callback closes the screen and the confirm callback leaves the
     * user on it.
     */
    private void exitTrain() {
        DialogUtils.showLogicalExitDialog(this, new DialogUtils.ActionDialogCallback() {
            @Override
            public void onCancelClick() {
                finish();
            }

            @Override
            public void onConfirmClick() {
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed and routed to the same exit dialog as the exit button. Other keys
            // go to the default handling.
            case KeyEvent.KEYCODE_BACK:
                exitTrain();
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides all thirteen selection markers so the caller can show exactly one.
     */
    private void hintColorView() {
        view_hint1.setVisibility(View.GONE);
        view_hint2.setVisibility(View.GONE);
        view_hint3.setVisibility(View.GONE);
        view_hint4.setVisibility(View.GONE);
        view_hint5.setVisibility(View.GONE);
        view_hint6.setVisibility(View.GONE);
        view_hint7.setVisibility(View.GONE);
        view_hint8.setVisibility(View.GONE);
        view_hint9.setVisibility(View.GONE);
        view_hint10.setVisibility(View.GONE);
        view_hint11.setVisibility(View.GONE);
        view_hint12.setVisibility(View.GONE);
        view_hint13.setVisibility(View.GONE);
    }

    /**
     * Also switches the tool icons so the pen shows as selected.
     */
    private void selectPenType() {
        paintView.setPenSize(25);
        paintView.setPenType(Drawing.TYPE_PEN);
        im_pen.setBackgroundResource(R.mipmap.icon_pen_select);
        im_eraser.setBackgroundResource(R.mipmap.icon_eraser_normal);
    }

    private void selectRudder() {
        paintView.setPenType(Drawing.TYPE_ERASER);
        im_eraser.setBackgroundResource(R.mipmap.icon_eraser_select);
        im_pen.setBackgroundResource(R.mipmap.icon_pen_normal);
    }

    /**
     * Thin wrappers over the Drawing view. onClick and onResume decide when they run.
     */
    private void revokeLeft() {
        paintView.undo();
    }

    private void revokeRight() {
        paintView.redo();
    }

    private void setColor(int color) {
        paintView.setPenColor(color);
    }

    /**
     * The undo button uses the active icon while unDoTimes > 0 and the gray icon at zero.
     * setRedoView does the same for reDoTimes.
     */
    private void setUndoView() {
        if (unDoTimes > 0) {
            im_back.setBackgroundResource(R.mipmap.icon_logical_train_back);
        } else {
            im_back.setBackgroundResource(R.mipmap.icon_back_gray);
        }
    }

    private void setRedoView() {
        if (reDoTimes > 0) {
            im_right.setBackgroundResource(R.mipmap.icon_logical_train_next);
        } else {
            im_right.setBackgroundResource(R.mipmap.icon_right_gray);
        }
    }

    /**
     * Renders rl_pic, with everything drawn inside it, into a new bitmap for the share dialog.
     * rl_pic and paintView must both have a nonzero laid-out size, because Bitmap.createBitmap
     * rejects a zero width or height.
     */
    private void saveShare() {
        int w = rl_pic.getWidth();
        int h = rl_pic.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        // Lays the view out at the origin with its current size, then draws it onto the bitmap's
        // canvas.
        rl_pic.layout(0, 0, w, h);
        rl_pic.draw(cv);
        //根据此尺寸和缩放方式创建新的Bitmap对象
        Matrix m = new Matrix();
        // A 1×1 scale leaves the size unchanged, so createBitmap returns a same-size copy of the
        // snapshot.
        m.postScale(1f, 1f);// //长和宽放大缩小的比例
        Bitmap bitmap = Bitmap.createBitmap(newb, 0, 0, newb.getWidth(), newb.getHeight(), m, true);
        // The canvas-only snapshot is taken here, before the dialog opens. That snapshot is what
        // gets uploaded, while the rl_pic image only feeds the dialog.
        setRecordBitmap();
        showBigPicShareDialog(this, bitmap);
    }

    /**
     * Marks that a share was started, so onResume triggers the upload on return.
     */
    private boolean isSharedSucced = false;

    /**
     * Uses the same layout, draw and 1:1 copy steps as saveShare, but on paintView alone, and
     * stores the result in mShartBitmap for uploadVoiceFile.
     */
    private void setRecordBitmap() {
        int w = paintView.getWidth();
        int h = paintView.getHeight();
        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(newb);
        paintView.layout(0, 0, w, h);
        paintView.draw(cv);
        //根据此尺寸和缩放方式创建新的Bitmap对象
        Matrix m = new Matrix();
        m.postScale(1f, 1f);// //长和宽放大缩小的比例
        mShartBitmap = Bitmap.createBitmap(newb, 0, 0, newb.getWidth(), newb.getHeight(), m, true);
    }

    public void showBigPicShareDialog(final Context context, final Bitmap bitmap) {
        // Passes the phone field when it is non-empty and the mobile field otherwise, along with
        // the sample image URL and the rl_pic snapshot. dataBean must be non-null here.
        DialogUtils.showBigPicShareDialog(context, TextUtils.isEmpty(dataBean.getPhone()) ? dataBean.getMobile() : dataBean.getPhone(), targerImgUrl, bitmap, new DialogUtils.ActionShareCallback() {
            @Override
            public void onSaveClick(Bitmap bitmap) {
                // Saves a rounded-corner copy under the current time in milliseconds. Saving
                // neither uploads nor closes the dialog.
                saveBitmap(getRoundedCornerBitmap(bitmap), System.currentTimeMillis() + "");
            }

            @Override
            public void onWeixinClick(Bitmap bitmap) {
                // Both share buttons go through goShare and differ only in the SHARE_MEDIA target.
                goShare(SHARE_MEDIA.WEIXIN, bitmap);
            }

            @Override
            public void onCricleClick(Bitmap bitmap) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE, bitmap);
            }

            @Override
            public void onCancelClick() {
                // Cancelling the dialog submits the lowest score, 1, straight away.
                starNum = 1;
                uploadVoiceFile();
            }
        });
    }

    private void goShare(SHARE_MEDIA platform, Bitmap shareImage) {
        // Sets the score to 3 and the return flag before the share sheet opens. The upload happens
        // later, in onResume, and not in the listener.
        starNum = 3;
        isSharedSucced = true;
        UMImage umShareImage = new UMImage(this, shareImage);
        new ShareAction(this)
                .setPlatform(platform)
                .withMedia(umShareImage)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * onError and onCancel drop the score back to 1 and show a toast. onResult only logs, so a
     * successful share keeps 3. In all cases isSharedSucced stays true, so the upload still runs
     * on resume.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.e("asldfkjklss", "========成功========");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastNewUtils.getInstance(DrawLanActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_fail));
            starNum = 1;
            Log.e("asldfkjklss", "========失败========");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            ToastNewUtils.getInstance(DrawLanActivity.this).showRedTextLanToast(getResources().getString(R.string.txt_share_cancel));
            Log.e("asldfkjklss", "========取消========");
            starNum = 1;
        }
    };

    /**
     * SavePicUtil decides where and how the image is stored. A toast appears only when it reports
     * success, and a failure is silent.
     */
    private void saveBitmap(Bitmap bitmap, String content) {
        if (SavePicUtil.saveBitmap(bitmap, content)) {
            ToastNewUtils.getInstance(this).showGreenPicLanToast(getResources().getString(R.string.txt_save_success), R.mipmap.icon_good);
        }
    }

    /**
     * Produces a same-size copy whose corners, with a 10 dp radius, are transparent. Any exception
     * returns the input bitmap unchanged.
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap) {
        try {
            //创建新的Bitmap对象
            Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            //创建画布
            Canvas canvas = new Canvas(output);
            final int color = 0xffff0000;
            //创建画笔
            final Paint paint = new Paint();
            //创建画笔的方框
            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            //创建画笔的大方框
            final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()));
            //创建圆角
            final float roundPx = SizeUtil.dp2px(this, 10);
            paint.setAntiAlias(true);
            // Clears to fully transparent, then paints an opaque rounded rectangle as the mask.
            // The mask's color does not matter, because SRC_IN keeps only its coverage.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
            // With SRC_IN, the bitmap is drawn only where the mask already has pixels, which cuts
            // the corners away.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect, paint);
            return output;
        } catch (Exception e) {
            return bitmap;
        }
    }

    /**
     * Fetches the scene data for sceneId on the io scheduler and delivers it on the main thread to
     * setDataView.
     */
    private void getListDataStroke() {
        Map<String, String> map = new HashMap();
        map.put("sceneId", sceneId);
        ApiEngine.getInstance().getListDataStroke(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DrawDataBean>(this, true) {
                    @Override
                    public void onSuccess(DrawDataBean result) {
                        setDataView(result);
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only error code "-105" gets a dialog, shown on whatever activity
                        // MyActivityManager reports as current. Other failures leave the screen
                        // without scene data.
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    private String targerImgUrl = "";

    /**
     * Stores the stroke id and sample URL, which later feed submitStrokeResult and the share
     * dialog, then loads the sample into the draggable preview with Glide.
     */
    private void setDataView(DrawDataBean result) {
        drawId = result.getId();
        targerImgUrl = result.getColoring_sample_img();
        Glide.with(BaseApplication.getContext()).load(targerImgUrl).into(im_target_pic);
        // The scene image is downloaded on a plain thread because a network read is not allowed on
        // the main thread. Only the view calls are posted back to the UI thread.
        new Thread(new Runnable() {
            public void run() {
                //在子线程中加载网络图片
                final Drawable drawable = loadImageFromNetwork(result.getColoring_scene_img());
                runOnUiThread(new Runnable() {
                    public void run() {
                        //in the UI thread set network bitmap as the background
                        paintView.setBackground(drawable);
                        // Runs after the background is set, on the UI thread, even when the
                        // download returned null.
                        paintView.addNewDrawing();
                    }
                });
            }
        }).start();
    }

    /**
     * Opens the URL stream, decodes it with Drawable.createFromStream, and closes the stream
     * through try-with-resources. An IOException is logged and yields null, and an undecodable
     * stream also gives null.
     */
    private Drawable loadImageFromNetwork(String imageUrl) {
        Drawable drawable = null;
        try (InputStream is = new URL(imageUrl).openStream()) {
            drawable = Drawable.createFromStream(is, "image.jpg");
        } catch (IOException e) {
            Log.d("test", e.getMessage());
        }
        if (drawable == null) {
            Log.d("test", "null drawable");
        } else {
            Log.d("test", "not null drawable");
        }

        return drawable;
    }

    /**
     * 上传画作图片
     */
    private void uploadVoiceFile() {
        // Nothing is uploaded until setRecordBitmap has run, which happens only from the finish
        // button.
        if (mShartBitmap == null) {
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // JPEG at quality 100, held fully in memory and sent as the multipart part "file" under a
        // millisecond-timestamp name.
        mShartBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] data = baos.toByteArray();
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), data);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", System.currentTimeMillis() + ".jpg", requestFile);
        // The upload runs on io with callbacks on the main thread. A failure with the message
        // "timeout" shows the network dialog, and every failure dismisses the progress dialog.
        ApiEngine.getInstance().uploadOneFile(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        LoadingDialogUtil.dismissProgressDialog();
                        if ("timeout".equals(e.getMessage())) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onNext(UploadBean uploadBean) {
                        LoadingDialogUtil.dismissProgressDialog();
                        if (uploadBean != null) {
                            // Submission continues only when the response's error field is "0",
                            // using the returned URL. Any other value stops the flow with no
                            // message.
                            if (uploadBean.getError().equals("0")) {
                                submitStrokeResult(uploadBean.getUrl());
                            }
                        }
                    }
                });
    }

    /**
     * Builds the JSON result from the stored user id, the current starNum as a string, the
     * uploaded URL, the training name with "-画一画" appended, the model, the scene and the stroke
     * id. train_model must be non-null here.
     */
    private void submitStrokeResult(String url) {
        Gson gson = new Gson();
        SubmitDrawBean submitDrawBean = new SubmitDrawBean();
        submitDrawBean.setUserId(dataBean.getUser_id());
        submitDrawBean.setStarNum(starNum + "");
        submitDrawBean.setImgUrl(url);
        submitDrawBean.setTrain_name(train_name + "-画一画");
        submitDrawBean.setTrainModel(train_model);
        submitDrawBean.setSceneId(sceneId);
        submitDrawBean.setStrokeId(drawId);
        boolean isDialog = true;
        // Model "3" adds the work id, shows its own message progress dialog, and passes false for
        // the observer's dialog flag. Other models pass true.
        if (train_model.equals("3")) {
            isDialog = false;
            LoadingDialogLanUtil.showMessageProgressDialog(this, "作业提交中...");
            submitDrawBean.setWork_id(work_task_id);
        }
        RequestBody body = null;
        body = RequestBody.create(gson.toJson(submitDrawBean), MediaType.parse("application/json; charset=utf-8"));
        ApiEngine.getInstance().submitStroke(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<SubmitLogicalBean>(this, isDialog) {
                    @Override
                    public void onSuccess(SubmitLogicalBean result) {
                        LoadingDialogUtil.dismissProgressDialog();
                        // On success, model "0" opens the finish screen with the returned report
                        // id, and model "3" shows a toast and closes. Any other model stays on
                        // this screen.
                        if (train_model.equals("0")) {//自由训练跳转至完成界面
                            goFinish(result.getReport_train_id());
                        } else if (train_model.equals("3")) {
                            ToastNewUtils.getInstance(DrawLanActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_work_submit_success), R.mipmap.icon_good);
                            finish();
                        }
                    }

                    @Override
                    public void onError(String msg, String code) {
                        LoadingDialogUtil.dismissProgressDialog();
                        if (code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Forwards the training extras and the report id to the finish screen, then closes this one so
     * back does not return to the canvas.
     */
    private void goFinish(String report_id) {
        Intent intent = new Intent(this, DrawFinishLanActivity.class);
        intent.putExtra("sceneId", sceneId);
        intent.putExtra("train_name", train_name);
        intent.putExtra("train_model", train_model);
        intent.putExtra("report_train_id", report_id);
        intent.putExtra("work_task_id", work_task_id);
        startActivity(intent);
        finish();
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
