/*
 * Shows the result screen after a logical-training round: the star total passed in the launching
 * intent, and a six-column grid of per-card results loaded from the server by report_train_id. The
 * card groups in the response are flattened into dataList, the list the grid adapter was built
 * with, and the grid is then refreshed. The buttons open the training record, replay the same
 * scene with the intent's scene and level values, ask the server for the next scene and launch it,
 * or open expert consultation. Screen density is scaled against a 667dp design height through the
 * AutoSize hooks.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.eastsound.R;
import com.example.eastsound.adapter.FinishStarAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.LogicalDetailsBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.NextStoryBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * One OnClickListener serves every button by switching on view id, and CustomAdapt lets AutoSize
 * take its design size from getSizeInDp and isBaseOnWidth below.
 */
public class FinishTrainActivity extends BaseCancelActivity implements View.OnClickListener, CustomAdapt {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_total_star;
    private RecyclerView rv_star;
    private TextView tv_continue_train;
    private TextView tv_play_again;
    private TextView tv_cnsultant_expert;
    /**
     * Cards shown in the grid. This instance is handed to the adapter once and afterwards is
     * cleared and refilled in place rather than reassigned.
     */
    private List<LogicalDetailsBean.CardBean> dataList = new ArrayList<>();
    private FinishStarAdapter finishTrainStarAdapter;
    /**
     * Identifies the finished training report; it keys both the card-detail request and the record
     * screen opened from the right-hand title button.
     */
    private String report_train_id;
    /**
     * Star total from the intent extra, 0 when the extra is absent; in this screen it is only
     * displayed.
     */
    private int total_score;
    private String train_scene_id;
    /**
     * Logged-in user parsed from the stored "user" JSON; it stays null when nothing is stored, and
     * the next-scene request is then sent without a userId.
     */
    private LoginUserBean dataBean;
    private String train_name;
    private String level;
    private String levelId;

    @Override
    public Resources getResources() {
        // Density is recomputed on every resource lookup with a 667dp design size, and false makes
        // it height-based, matching getSizeInDp and isBaseOnWidth.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 667, false);
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_finish_train);

        initView();
    }

    private void initView() {

        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_finish_train);
        tv_right = (TextView)findViewById(R.id.tv_right);
        tv_right.setText(R.string.txt_train_detail);
        tv_right.setOnClickListener(this);

        tv_continue_train = (TextView)findViewById(R.id.tv_continue_train);
        tv_continue_train.setOnClickListener(this);

        tv_play_again = (TextView)findViewById(R.id.tv_play_again);
        tv_play_again.setOnClickListener(this);

        tv_cnsultant_expert = (TextView)findViewById(R.id.tv_cnsultant_expert);
        tv_cnsultant_expert.setOnClickListener(this);

        tv_total_star = (TextView)findViewById(R.id.tv_total_star);


        rv_star = (RecyclerView)findViewById(R.id.rv_star);
        // Six cells per row, so for example 8 cards fill one row and two cells of a second.
        rv_star.setLayoutManager(new GridLayoutManager(this,6));
        finishTrainStarAdapter = new FinishStarAdapter(dataList);
        rv_star.setAdapter(finishTrainStarAdapter);


        String userJson = SharedPreferencesUtil.getInstance().getString("user");
        if(!TextUtils.isEmpty(userJson)){
            Gson gson = new Gson();
            dataBean = gson.fromJson(userJson,LoginUserBean.class);
        }

        // The launching screen is expected to supply report_train_id, total_score, train_scene_id,
        // train_name, level and levelId; they feed the detail request, the replay and the
        // next-scene request.
        Bundle mBundle = getIntent().getExtras();
        report_train_id = mBundle.getString("report_train_id");

        total_score = mBundle.getInt("total_score",0);
        train_scene_id = mBundle.getString("train_scene_id");
        train_name = mBundle.getString("train_name");
        //关卡名称
        level = mBundle.getString("level");
        //关卡名称id
        levelId = mBundle.getString("levelId");

        // The star count is set from the extra before the card details arrive, so it is shown even
        // if that request fails.
        tv_total_star.setText(getString(R.string.txt_finish_train_star_count,total_score));
        getLogicalDetails();
    }

    /**
     * Requests the card details for report_train_id. observeOn delivers the result on the main
     * thread, so onSuccess can change dataList and notify the adapter directly.
     */
    private void getLogicalDetails() {

        Map<String,String> params = new HashMap<>();
        params.put("report_train_id",report_train_id);

        ApiEngine.getInstance()
                .getLogicalDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<LogicalDetailsBean>(this,true) {

                    @Override
                    public void onSuccess(LogicalDetailsBean bean) {

                        List<LogicalDetailsBean.CardVoBean> card_VO = bean.getCardVO();
                        // Clearing first keeps a repeated response from duplicating cells; each
                        // group's cards are then appended in response order, so groups of 3 and 2
                        // cards give 5 grid cells.
                        dataList.clear();
                        for(LogicalDetailsBean.CardVoBean cardVoBean : card_VO){
                            dataList.addAll(cardVoBean.getList());
                        }

                        finishTrainStarAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only code -105 gets feedback, a network-error dialog on whichever
                        // activity is in front; any other failure leaves the grid as it was, with
                        // no message.
                        if(code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                //查看我的训练记录
                Intent logicalTrainRecordActivity = new Intent(FinishTrainActivity.this,LogicalTrainRecordActivity.class);
                logicalTrainRecordActivity.putExtra("report_train_id",report_train_id);
                // train_model "0" is passed the same way by the replay and next-scene launches.
                logicalTrainRecordActivity.putExtra("train_model","0");
                startActivity(logicalTrainRecordActivity);
                break;

            case R.id.tv_continue_train://继续训练逻辑能力
                // The screen is not finished here; it closes only once the next scene arrives, so
                // a failed lookup leaves the user on the results.
                getStoryList();
                break;
            case R.id.tv_play_again://重新开始游戏
                palyAgain();

                // Replay closes this screen right after starting the new round, so going back from
                // that round skips these results.
                finish();
                break;

            case R.id.tv_cnsultant_expert://点击联系专家
                Intent professionalConsultationActivity = new Intent(FinishTrainActivity.this,ProfessionalConsultationActivity.class);
                professionalConsultationActivity.putExtra("commingType","1");
                startActivity(professionalConsultationActivity);
                break;
        }
    }

    /**
     * Relaunches training with the scene and level values this screen received, without contacting
     * the server.
     */
    private void palyAgain(){
        Intent logicalTrainActivity = new Intent(FinishTrainActivity.this,LogicalTrainActivity.class);
        logicalTrainActivity.putExtra("train_scene_id",train_scene_id);
        logicalTrainActivity.putExtra("train_name",train_name);
        logicalTrainActivity.putExtra("levelId",levelId);
        logicalTrainActivity.putExtra("level",level);
        logicalTrainActivity.putExtra("train_model","0");
        startActivity(logicalTrainActivity);
    }

    //获取下一关剧本
    private void getStoryList() {
        // The next-scene query is built from the current level and scene, with type "2" and
        // userType "0" sent as fixed values.
        Map<String,String> param  = new HashMap<>();
        param.put("level_id",levelId);
        param.put("train_scene_id",train_scene_id);
        if(dataBean != null){
            param.put("userId",dataBean.getUser_id());
        }
        param.put("type","2");
        param.put("userType","0");
        ApiEngine.getInstance()
                .getNextStory(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<NextStoryBean>(FinishTrainActivity.this,true) {
                    @Override
                    public void onSuccess(NextStoryBean bean) {
                        // The launch uses the ids and names returned by the server, so the next
                        // round's scene and level come from the response and not from this
                        // screen's extras.
                        Intent logicalTrainActivity = new Intent(FinishTrainActivity.this,LogicalTrainActivity.class);
                        logicalTrainActivity.putExtra("train_scene_id",bean.getId());
                        logicalTrainActivity.putExtra("train_name",bean.getScene_name());
                        logicalTrainActivity.putExtra("levelId",bean.getLevel_id());
                        logicalTrainActivity.putExtra("level",bean.getLevel_name());
                        logicalTrainActivity.putExtra("train_model","0");

                        startActivity(logicalTrainActivity);
                        finish();
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // When there is no next level, a dialog is shown and the user stays here;
                        // -105 shows the network dialog, and other codes are not reported.
                        if(code.equals("1")){// 没有下一关
                            DialogUtils.showLogicalNoneNextDialog(FinishTrainActivity.this);
                        }else if(code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });
    }


    @Override
    public float getSizeInDp() {
        // Must agree with the 667 passed in getResources; because isBaseOnWidth returns false,
        // AutoSize treats it as the design height in dp.
        return 667;
    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }
}
