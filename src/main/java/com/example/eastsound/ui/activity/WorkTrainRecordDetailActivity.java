/*
 * Shows the detail of one homework training record. On creation it binds the views, reads the
 * logged-in user from a JSON string in shared preferences, and requests the record using the
 * "reportId" and "work_type" intent extras. The response refills a list shared with the
 * RecyclerView adapter and fills the header text views. Umeng sharing is wired through a bottom
 * popup whose icons call goShare. The share listener sets a flag that onResume reads and resets,
 * so the success toast appears once the user comes back from the target app.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.R;
import com.example.eastsound.adapter.TrainDetailAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.TrainRecordDetailBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.google.gson.Gson;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WorkTrainRecordDetailActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;

    private TextView tv_title;

    private TextView tv_time;
    private TextView tv_total_train_words;
    private TextView tv_score;

    private RecyclerView recycler_view;

    /**
     * The adapter is given this same list instance, so results are cleared and refilled in place
     * and then announced with notifyDataSetChanged. Reassigning the field would leave the adapter
     * showing the old list.
     */
    private List<TrainRecordDetailBean.TrainDetailItem> dataList = new ArrayList<>();
    private TrainDetailAdapter trainDetailAdapter;

    /**
     * Stays null when no "user" preference is stored, and then no detail request is sent.
     */
    private LoginUserBean dataBean;
    /**
     * Set by the share callback and consumed in onResume.
     */
    private boolean isSharedSucced = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_record_detail);
        initView();
    }

    @Override
    public Resources getResources() {//保持 AutoSize 屏幕适配
        // Applies AutoSize's global density conversion before every resource lookup, so layouts
        // and dimensions resolve with the adapted density.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        return super.getResources();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_record_detail);

        tv_time = findViewById(R.id.tv_time);

        tv_total_train_words = findViewById(R.id.tv_total_train_words);

        tv_score = findViewById(R.id.tv_score);

        recycler_view = findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        trainDetailAdapter = new TrainDetailAdapter(dataList);
        recycler_view.setAdapter(trainDetailAdapter);

        // The user is saved as JSON under the "user" key. An empty or missing value leaves
        // dataBean null.
        String userInfo = SharedPreferencesUtil.getInstance().getString("user");
        if (!TextUtils.isEmpty(userInfo)) {
            Gson gson = new Gson();
            dataBean = gson.fromJson(userInfo, LoginUserBean.class);
        }
        // Runs after dataBean is loaded because the request needs the user id. A missing extra
        // arrives as null.
        getTrainHistoryDetail(getIntent().getStringExtra("reportId"), getIntent().getStringExtra("work_type"));
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it simply closes the screen.
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

        }
    }

    private void showsharePop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);
        ImageView imCircle = contentView.findViewById(R.id.im_circle);
        ImageView imWeixin = contentView.findViewById(R.id.im_weixin);
        ImageView imQq = contentView.findViewById(R.id.im_qq);


        // Each share icon starts sharing first and then calls cleanPopAlpha on the popup. Cancel
        // only calls cleanPopAlpha.
        final PopWindows popWindows = new PopWindows(this, this, contentView);
        popWindows.showPopWindowBottom();
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindows.cleanPopAlpha();
            }
        });
        imCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                popWindows.cleanPopAlpha();
            }
        });
        imWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goShare(SHARE_MEDIA.WEIXIN);
                popWindows.cleanPopAlpha();
            }
        });
        imQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goShare(SHARE_MEDIA.QQ);
                popWindows.cleanPopAlpha();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the result to the Umeng SDK, which needs it to deliver share callbacks after
        // the target app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void goShare(SHARE_MEDIA shareType) {
        UMImage image = new UMImage(this, R.mipmap.icon_share_logo);//本地图片
        // The link shared to every platform, together with the fixed title, the local logo
        // thumbnail and the description set below.
        UMWeb web = new UMWeb("https://m.speech-share.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=app&utm_content=app");
        web.setTitle("宝宝发音学习训练。");//标题
        web.setThumb(image);  //缩略图
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");//描述
        new ShareAction(this)
                .setPlatform(shareType)
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }

    //友盟分享回调
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Only records success here. The toast is shown later by onResume, when this activity
            // is back in front.
            isSharedSucced = true;
        }


        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // Errors and cancellations show a red toast right away, and the flag is left
            // untouched.
            ToastNewUtils.getInstance(WorkTrainRecordDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            //取消分享
            ToastNewUtils.getInstance(WorkTrainRecordDetailActivity.this).showRedTextVerToast(getResources().getString(R.string.txt_share_cancel));
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared right after the check, so each successful share produces exactly one
        // green toast.
        if (isSharedSucced) {
            ToastNewUtils.getInstance(WorkTrainRecordDetailActivity.this).showGreenPicVerToast(getResources().getString(R.string.txt_share_success), R.mipmap.icon_good);
        }
        isSharedSucced = false;
    }


    private void getTrainHistoryDetail(String reportId, String work_type) {
        // Without a report id or a logged-in user, nothing is requested and the views keep their
        // layout defaults. A null work_type is still put into the map.
        if (reportId == null || dataBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("work_task_id", reportId);
        map.put("work_type", work_type);
        map.put("user_id", dataBean.getUser_id());

        // The request runs on an IO thread and delivers on the main thread, so onSuccess can
        // update the views directly.
        ApiEngine.getInstance().getWorkVoDetail(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TrainRecordDetailBean>(this, true) {
                    @Override
                    public void onSuccess(TrainRecordDetailBean detailBean) {
                        // The list is refilled before setData, so the word count in the header
                        // matches the rows shown.
                        dataList.clear();
                        dataList.addAll(detailBean.getList());
                        trainDetailAdapter.notifyDataSetChanged();
                        setData(detailBean);
                    }

                    @Override
                    public void onError(String msg, String type) {
                        // Only the "-105" error type shows the network error dialog, on whichever
                        // activity is current. Every other error is dropped silently.
                        if (type.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    private void setData(TrainRecordDetailBean detailBean) {
        tv_time.setText(detailBean.getCreate_time());
        // The word count is the number of items returned, not a field from the server.
        tv_total_train_words.setText(getString(R.string.txt_total_train_words,detailBean.getList().size()));
        // The total score is divided by 20 and passed as a string, so BigDecimal starts from the
        // float's short decimal text. For example, 87 / 20.00f gives "4.35", and half-up rounding
        // to one decimal shows "4.4". A total of 100 shows "5.0".
        BigDecimal bigDecimal = new BigDecimal(detailBean.getTotal_score()/20.00f+"");
        BigDecimal divide = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP);
        tv_score.setText(divide+"");
    }

    /**
     * Maps a score to a star count in bands of 20: 0 gives 0, 1 to 20 gives 1, 21 to 40 gives 2,
     * and above 80 gives 5. For example, 45 falls in the "≤ 60" branch and returns 3. Negative
     * scores take the "≤ 20" branch and return 1.
     */
    private int getScoreStar(int score) {
        if (score == 0) {
            return 0;
        } else if (score <= 20) {
            return 1;
        } else if (score <= 40) {
            return 2;
        } else if (score <= 60) {
            return 3;
        } else if (score <= 80) {
            return 4;
        } else {
            return 5;
        }
    }
}
