/*
 * Loads one investigation report, chosen by the "reportId" intent extra, and shows it in two
 * parallel view sets, a portrait include and a landscape include, only one of which is visible at
 * a time. onCreate reads the extras and calls initView, which binds both view sets and then starts
 * the network request. The response arrives on the main thread, and setDataView fills both sets
 * from the same data. Both question adapters share one list. The share button opens a popup that
 * hands a web link to the share SDK, and a success flag set by the share callback is turned into a
 * toast on the next onResume.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.adapter.SceneQuestionAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.InvestigateDetailBean;
import com.example.eastsound.bean.SceneVocabularyDetailBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.widget.SizeUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CancelAdapt;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implementing CancelAdapt together with the getResources override keeps the AutoSize library from
 * rescaling this screen, so dimensions follow the system density.
 */
public class InvestigationRecordActivity extends BaseCancelActivity implements View.OnClickListener, CancelAdapt {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_right;
    private RelativeLayout rl_back_lan;
    private TextView tv_title_lan;
    private TextView tv_right_lan;
    private TextView tv_date, tv_date_lan;
    private TextView tv_train_name, tv_train_name_lan;
    private TextView tv_score, tv_score_lan;
    private ImageView im_pic, im_pic_lan;
    private RecyclerView rv_question, rv_question_lan;
    private SceneQuestionAdapter questionAdapter, questionAdapter_lan;
    /**
     * One list instance is held by both adapters, so setDataView refills it once and then notifies
     * both adapters.
     */
    private List<SceneVocabularyDetailBean.ListBean> questionList = new ArrayList<>();
    private View include_ver, include_lan;
    private String reportId;
    /**
     * Holds the "train_model" extra; the value "3" hides both share buttons in initView.
     */
    private String train_model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_investigation_record);
        // Both extras must be read before initView, because initView calls equals on train_model
        // and ends by sending reportId in the request.
        reportId = getIntent().getStringExtra("reportId");
        train_model = getIntent().getStringExtra("train_model");
        initView();
        //屏幕横竖朝向判断
        int mOrientation = getResources().getConfiguration().orientation;
        // Shows the include that matches the current orientation, and landscape also makes the
        // window full screen. Any other orientation value leaves both includes as the layout
        // defines them.
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横
            if (include_ver != null && include_lan != null) {
                include_ver.setVisibility(View.GONE);
                include_lan.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖
            if (include_ver != null && include_lan != null) {
                include_lan.setVisibility(View.GONE);
                include_ver.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

        }
    }

    @Override
    public Resources getResources() {
        // Every call cancels AutoSize adaptation on the resources before returning them. This
        // includes the many getResources calls made by the toast code and the orientation checks.
        AutoSizeCompat.cancelAdapt(super.getResources());
        return super.getResources();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Repeats the onCreate switch so that a configuration change delivered to this activity
        // swaps the visible include and the full-screen flag without rebuilding the views.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {//横
            if (include_ver != null && include_lan != null) {
                include_ver.setVisibility(View.GONE);
                include_lan.setVisibility(View.VISIBLE);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖
            if (include_ver != null && include_lan != null) {
                include_lan.setVisibility(View.GONE);
                include_ver.setVisibility(View.VISIBLE);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

    }

    @Override
    protected void onResume() {
        // Requests sensor-driven rotation before super.onResume, so the screen can turn freely
        // each time it comes back to the foreground.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        super.onResume();
        // isSharedSucced is set only by the share callback's onResult. The success toast is
        // deferred to here and uses the variant that matches the orientation. The flag is cleared
        // on every resume, so each successful share shows the toast at most once.
        if (isSharedSucced) {
            Integer mOrientation = this.getResources().getConfiguration().orientation;
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横
                ToastNewUtils.getInstance(InvestigationRecordActivity.this).showGreenPicLanToast(this.getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
            } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖
                ToastNewUtils.getInstance(InvestigationRecordActivity.this).showGreenPicVerToast(this.getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
            }
        }
        isSharedSucced = false;
    }

    /**
     * 初始化View
     */
    private void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("记录详情");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_share);
        tv_right.setOnClickListener(this);
        // Mode "3" hides the portrait share button; the landscape one is hidden the same way
        // further down.
        if (train_model.equals("3")) {
            tv_right.setVisibility(View.GONE);
        }

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_train_name = (TextView) findViewById(R.id.tv_train_name);
        tv_score = (TextView) findViewById(R.id.tv_score);
        im_pic = (ImageView) findViewById(R.id.im_pic);
        rv_question = (RecyclerView) findViewById(R.id.rv_question);
        include_ver = findViewById(R.id.include_ver);
        rv_question = (RecyclerView) findViewById(R.id.rv_question);
        rv_question.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // This adapter and the landscape one wrap the same questionList, and the list is empty
        // until the report loads.
        questionAdapter = new SceneQuestionAdapter(questionList);
        rv_question.setAdapter(questionAdapter);

        include_lan = findViewById(R.id.include_lan);
        rl_back_lan = (RelativeLayout) findViewById(R.id.rl_back_lan);
        rl_back_lan.setOnClickListener(this);
        tv_title_lan = (TextView) findViewById(R.id.tv_title_lan);
        tv_title_lan.setText("记录详情");
        tv_right_lan = (TextView) findViewById(R.id.tv_right_lan);
        tv_right_lan.setText(R.string.txt_share);
        tv_right_lan.setOnClickListener(this);
        // Same mode check as the portrait bar, so share stays hidden in both orientations.
        if (train_model.equals("3")) {
            tv_right_lan.setVisibility(View.GONE);
        }
        tv_date_lan = (TextView) findViewById(R.id.tv_date_lan);
        tv_train_name_lan = (TextView) findViewById(R.id.tv_train_name_lan);
        tv_score_lan = (TextView) findViewById(R.id.tv_score_lan);
        im_pic_lan = (ImageView) findViewById(R.id.im_pic_lan);
        rv_question_lan = (RecyclerView) findViewById(R.id.rv_question_lan);
        rv_question_lan.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        questionAdapter_lan = new SceneQuestionAdapter(questionList);
        rv_question_lan.setAdapter(questionAdapter_lan);

        // The request starts only after both view sets are bound, because setDataView writes to
        // every one of these views.
        getInvestigateDetail();

    }

    @Override
    public void onClick(View v) {
        // The portrait and landscape controls share ids per role: either back control finishes the
        // activity, and either share control opens the same popup.
        switch (v.getId()) {
            case R.id.rl_back://返回
            case R.id.rl_back_lan://返回
                finish();
                break;
            case R.id.tv_right://分享
            case R.id.tv_right_lan://分享
                showsharePop();
                break;
        }
    }

    /**
     * 展示分享页面
     */
    private void showsharePop() {
        View contentView = LayoutInflater.from(InvestigationRecordActivity.this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        ImageView im_circle = (ImageView) contentView.findViewById(R.id.im_circle);
        ImageView im_weixin = (ImageView) contentView.findViewById(R.id.im_weixin);
        ImageView im_qq = (ImageView) contentView.findViewById(R.id.im_qq);
        // The popup is shown from the bottom. Each share option starts the share first and then
        // calls cleanPopAlpha, which is also the only action of the cancel button.
        final PopWindows popupWindow = new PopWindows(InvestigationRecordActivity.this, InvestigationRecordActivity.this, contentView);
        popupWindow.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//分享取消
                popupWindow.cleanPopAlpha();
            }
        });
        im_circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//分享到朋友圈
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popupWindow.cleanPopAlpha();
            }
        });
        im_weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//分享到微信好友
                goShare(SHARE_MEDIA.WEIXIN);
                popupWindow.cleanPopAlpha();
            }
        });
        im_qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//分享到QQ
                goShare(SHARE_MEDIA.QQ);
                popupWindow.cleanPopAlpha();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share SDK so it can finish share flows it launched
        // and report them to umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 分享动作
     *
     * @param shareType 分享类型
     */
    private void goShare(SHARE_MEDIA shareType) {
        // Builds a web-link share with the logo thumbnail, a title and a description. The outcome
        // is reported to umShareListener for the platform the popup selected.
        UMImage thumb = new UMImage(this, R.mipmap.icon_share_logo);
        UMWeb web = new UMWeb("https://m.speechapp.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=app&utm_content=app");
        web.setTitle("宝宝发音学习训练。");
        web.setThumb(thumb);
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");
        new ShareAction(this).setPlatform(shareType).withMedia(web).setCallback(umShareListener).share();

    }

    /**
     * Written in onResult and read, then cleared, in onResume.
     */
    private boolean isSharedSucced = false;
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            // Only records success, because the toast is shown after returning to this screen in
            // onResume.
            isSharedSucced = true;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            //屏幕横竖朝向判断
            int mOrientation = getResources().getConfiguration().orientation;
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横
                ToastNewUtils.getInstance(InvestigationRecordActivity.this).showRedTextLanToast(InvestigationRecordActivity.this.getResources().getString(R.string.txt_share_fail));
            } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖
                ToastNewUtils.getInstance(InvestigationRecordActivity.this).showRedTextVerToast(InvestigationRecordActivity.this.getResources().getString(R.string.txt_share_fail));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            //屏幕横竖朝向判断
            int mOrientation = getResources().getConfiguration().orientation;
            if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {//横
                ToastNewUtils.getInstance(InvestigationRecordActivity.this).showRedTextLanToast(InvestigationRecordActivity.this.getResources().getString(R.string.txt_share_cancel));
            } else if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {//竖
                ToastNewUtils.getInstance(InvestigationRecordActivity.this).showRedTextVerToast(InvestigationRecordActivity.this.getResources().getString(R.string.txt_share_cancel));
            }
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    /**
     * 展示View
     *
     * @param bean 调查报告详情
     */
    private void setDataView(InvestigateDetailBean bean) {
        //图片加载
        Glide.with(this).asBitmap().load(bean.getSceneImg()).into(im_pic);
        Glide.with(this).asBitmap().load(bean.getSceneImg()).into(im_pic_lan);
        tv_train_name.setText(bean.getTrain_name());
        tv_train_name_lan.setText(bean.getTrain_name());
        // Keeps only the part of create_time before the first space. For example, "day time" shows
        // "day", and a value without a space is shown unchanged.
        if (bean.getCreate_time().contains(" ")) {
            String[] timeSplit = bean.getCreate_time().split(" ");
            tv_date.setText(timeSplit[0]);
            tv_date_lan.setText(timeSplit[0]);
        } else {
            tv_date.setText(bean.getCreate_time());
            tv_date_lan.setText(bean.getCreate_time());
        }
        tv_score.setText(bean.getStar_num());
        tv_score_lan.setText(bean.getStar_num());
        //问题解答
        questionList.clear();
        for (int i = 0; i < bean.getCardVO().getQuestionList().size(); i++) {
            InvestigateDetailBean.QuestionBean questionBean = bean.getCardVO().getQuestionList().get(i);
            SceneVocabularyDetailBean.ListBean listBean = new SceneVocabularyDetailBean.ListBean();
            // is_correct is turned into a string with + "". Names are numbered from 1, so the
            // third question is shown as "3." followed by its name.
            listBean.setIs_correct(questionBean.getIs_correct() + "");
            listBean.setQuestion_name((i + 1) + "." + questionBean.getQuestion_name());
            questionList.add(listBean);
        }
        // Both adapters are notified because each one displays the shared list.
        questionAdapter.notifyDataSetChanged();
        questionAdapter_lan.notifyDataSetChanged();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rv_question.getLayoutParams();
        int px = SizeUtil.dp2px(this, 42f);
        // The list height is fixed at 42 dp per question. For example, 5 questions give 210 dp,
        // converted to pixels by SizeUtil, and an empty list gets height 0.
        layoutParams.height = questionList.size() * px;
        rv_question.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams layoutParams_Lan = (RelativeLayout.LayoutParams) rv_question_lan.getLayoutParams();
        // Reuses the same pixel value so the landscape list gets the same height as the portrait
        // list.
        layoutParams_Lan.height = questionList.size() * px;
        rv_question_lan.setLayoutParams(layoutParams_Lan);

    }

    /**
     * 获取调查报告详情
     */
    private void getInvestigateDetail() {
        // The request carries only the report id taken from the intent.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("reportId", reportId);
        // The call runs on the io scheduler and delivers results on the Android main thread, which
        // setDataView needs because it touches views.
        ApiEngine.getInstance().getInvestigateDetail(paramsMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<InvestigateDetailBean>(InvestigationRecordActivity.this, true) {
            @Override
            public void onSuccess(InvestigateDetailBean result) {
                setDataView(result);
            }

            @Override
            public void onError(String errMsg, String errCode) {
                // Only error code "-105" gets a reaction: a network error dialog on the activity
                // that MyActivityManager reports as current. All other errors are ignored here.
                if (errCode.equals("-105")) {
                    NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                }
            }

            @Override
            public void onCompleted() {

            }
        });

    }
}
