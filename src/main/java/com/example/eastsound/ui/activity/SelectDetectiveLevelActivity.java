/*
 * Shows a landscape screen listing the five detective training stages of one scene, with star
 * counts and lock states loaded from the server each time the activity resumes. onCreate sets the
 * window flags, wires the views, reads the saved login user from shared preferences and takes the
 * scene parameters from the intent extras. onResume posts a delayed message whose handler calls
 * getDetectiveSceneDetails, and its success callback rebuilds the shared list in setDataView and
 * refreshes the adapter. Tapping a stage either shows a toast when it is locked or opens the
 * screen for its train type, passing on the same four extras, and the puzzle area opens the box
 * puzzle screen for the scene.
 */
package com.example.eastsound.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.DetectiveLevelAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseCancelActivity;
import com.example.eastsound.bean.DetectiveLevelBean;
import com.example.eastsound.bean.DetectiveSceneDetailsBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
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
 * Implements CustomAdapt so AutoSize uses getSizeInDp and isBaseOnWidth for this screen instead of
 * the global design size.
 */
public class SelectDetectiveLevelActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {
    private TextView tv_start_count,tv_title,tv_box_get_num;
    private ImageView im_back,im_puzzle;
    private RecyclerView recycler_view;
    /**
     * The adapter holds this same list instance, and setDataView changes it in place before
     * calling notifyDataSetChanged, so the field must not be reassigned.
     */
    private List<DetectiveLevelBean> detectiveLevelBeanList=new ArrayList<>();
    private DetectiveLevelAdapter detectiveLevelAdapter;
    /**
     * Stays null when no "user" string is saved; getDetectiveSceneDetails reads the user id from
     * it, so a saved login is required before the first fetch.
     */
    private LoginUserBean dataBean;
    /**
     * Read once from the intent extras in initView, then sent unchanged in the detail request and
     * to every stage screen.
     */
    private String sceneId,train_name,train_model,work_task_id;
    private RelativeLayout rl_puzzle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //保持屏幕常亮
        keepScreenOn();
        //隐藏状态栏
        cancelView();
        setContentView(R.layout.activity_select_detective_level);
        initView();

    }
    /**
     * Created during field initialisation on the main thread, so messages run on the main looper;
     * only what 0 does anything, and it starts the detail request.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    getDetectiveSceneDetails();
                    break;

                default:
                    break;
            }
        }

    };

    @Override
    public Resources getResources() {
        // Applies the AutoSize density conversion on every resource lookup with a 375 design size
        // and isBaseOnWidth false, the same values the CustomAdapt methods return.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    protected void onResume() {
        // Forces landscape before super.onResume and only calls setRequestedOrientation when the
        // current request differs.
        if(getRequestedOrientation()!=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
        // Refetches 200 ms after every resume, so coming back from a stage screen reloads its
        // stars and the lock states that depend on them.
        mHandler.sendEmptyMessageDelayed(0, 200);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending fetch message so the request is not started after the activity is
        // destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 屏幕保持常亮
     */
    private void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

    }

    //获取屏幕的宽度
    private int getWindowWidth() {

        WindowManager wm = getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width of the default display in physical pixels; the adapter receives it before it is
        // attached to the RecyclerView.
        int uiWidth = dm.widthPixels;
        return uiWidth;
    }

    private void initView() {
        im_back=(ImageView) findViewById(R.id.im_back);
        im_back.setOnClickListener(this);
        tv_start_count=(TextView)findViewById(R.id.tv_start_count);
        tv_title=(TextView)findViewById(R.id.tv_title);

        // The font is loaded from assets and applied only to the title.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/happy_font.ttf");
        //标题设置部分
        tv_title.setTypeface(typeface);

        rl_puzzle=(RelativeLayout)findViewById(R.id.rl_puzzle);
        rl_puzzle.setOnClickListener(this);
        im_puzzle=(ImageView)findViewById(R.id.im_puzzle);
        tv_box_get_num=(TextView)findViewById(R.id.tv_box_get_num);

        recycler_view=(RecyclerView)findViewById(R.id.recycler_view);
        // Horizontal list, so the five stages sit in one row in landscape.
        recycler_view.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        detectiveLevelAdapter=new DetectiveLevelAdapter(detectiveLevelBeanList);
        detectiveLevelAdapter.setWindowWidth(getWindowWidth());
        recycler_view.setAdapter(detectiveLevelAdapter);

        detectiveLevelAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DetectiveLevelBean detectiveLevelBean=(DetectiveLevelBean)adapter.getItem(position);
                // An empty or null isLock counts as unlocked; only the exact value "0" shows the
                // toast, and any other value opens the stage.
                if(!TextUtils.isEmpty(detectiveLevelBean.getIsLock())){
                    if(detectiveLevelBean.getIsLock().equals("0")){
                        ToastNewUtils.getInstance(SelectDetectiveLevelActivity.this).showRedTextLanToast("请先完成上一关哦~");
                    }else{
                        jumpActivity(detectiveLevelBean);
                    }
                }else{
                    jumpActivity(detectiveLevelBean);
                }

            }
        });

        //读取保存的登录用户信息
        String userStr = SharedPreferencesUtil.getInstance().getString("user");
        // The saved user is parsed only when the stored string is non-empty.
        if (!TextUtils.isEmpty(userStr)) {
            Gson gson=new Gson();
            dataBean=gson.fromJson(userStr, LoginUserBean.class);
        }
        //获取传递过来的数据
        Bundle bundle=getIntent().getExtras();
        // Assumes the launching intent carried extras; a missing key just leaves the field null.
        sceneId = bundle.getString("sceneId");
        train_name =bundle.getString("train_name");
        train_model=bundle.getString("train_model");
        work_task_id=bundle.getString("work_task_id");

        // The title shows the train_name extra as passed in.
        tv_title.setText(train_name);

    }

    private void jumpActivity(DetectiveLevelBean detectiveLevelBean){

        // Maps the stage's trainType string to a switch case; any value other than "0" to "4"
        // keeps -1 and falls through to default, so the tap does nothing.
        int caseInt = -1;
        String trainType=detectiveLevelBean.getTrainType();
        if(trainType.equals("0")){
            caseInt = 0;
        }else if(trainType.equals("1")){
            caseInt = 1;
        }else if(trainType.equals("2")){
            caseInt = 2;
        }else if(trainType.equals("3")){
            caseInt = 3;
        }else if(trainType.equals("4")){
            caseInt=4;
        }
        switch (caseInt) {
            //来侦查
            case 0:
                // Every case builds the same bundle of sceneId, train_name, train_model and
                // work_task_id and differs only in the target activity.
                Intent intent = new Intent(this, InvestigationLanActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("sceneId", sceneId);
                bundle.putString("train_name", train_name);
                bundle.putString("train_model", train_model);
                bundle.putString("work_task_id", work_task_id);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            //找错误
            case 1:
                Intent intent1 = new Intent(this, FindErrorLanActivity.class);
                Bundle bundle1=new Bundle();
                bundle1.putString("sceneId", sceneId);
                bundle1.putString("train_name", train_name);
                bundle1.putString("train_model", train_model);
                bundle1.putString("work_task_id", work_task_id);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            //小报告
            case 2:
                Intent intent2 = new Intent(this, SmallReportLanActivity.class);
                Bundle bundle2=new Bundle();
                bundle2.putString("sceneId", sceneId);
                bundle2.putString("train_name", train_name);
                bundle2.putString("train_model", train_model);
                bundle2.putString("work_task_id", work_task_id);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            //新发现
            case 3:
                Intent intent3 = new Intent(this, NewDiscoveryActivity.class);
                Bundle bundle3=new Bundle();
                bundle3.putString("sceneId", sceneId);
                bundle3.putString("train_name", train_name);
                bundle3.putString("train_model", train_model);
                bundle3.putString("work_task_id", work_task_id);
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            //画一画
            case 4:
                Intent intent4 = new Intent(this, DrawLanActivity.class);
                Bundle bundle4=new Bundle();
                bundle4.putString("sceneId", sceneId);
                bundle4.putString("train_name", train_name);
                bundle4.putString("train_model", train_model);
                bundle4.putString("work_task_id", work_task_id);
                intent4.putExtras(bundle4);
                startActivity(intent4);
                break;
            default:
                break;
        }
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The back icon only finishes this screen.
            case R.id.im_back:
                finish();
                break;
            case R.id.rl_puzzle:
                // The puzzle screen gets the scene id with train_model fixed to "0" and an empty
                // work_task_id rather than the values received, and no train_name.
                Intent intent = new Intent(this, BoxPuzzleActivity.class);
                intent.putExtra("sceneId", sceneId);
                intent.putExtra("train_model", "0");
                intent.putExtra("work_task_id", "");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public float getSizeInDp() {
        // Design size in dp for AutoSize, matching the 375 used in getResources.
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        // False makes AutoSize scale by screen height, so the 375 dp design size is measured along
        // the height.
        return false;
    }

    /**
     * 获取侦探场景详情
     */
    private void getDetectiveSceneDetails() {
        Map<String, String> params = new HashMap<>();
        params.put("sceneId", sceneId);
        // Depends on dataBean having been loaded in initView from the saved user.
        params.put("userId", dataBean.getUser_id());
        params.put("trainModel", train_model);
        params.put("workId", work_task_id);
        // The request runs on the io scheduler and its callbacks are delivered on the main thread,
        // so setDataView may touch views directly.
        ApiEngine.getInstance().getDetectiveSceneDetails(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<DetectiveSceneDetailsBean>(SelectDetectiveLevelActivity.this,true) {
                    @Override
                    public void onSuccess(DetectiveSceneDetailsBean detectiveSceneDetailsBean) {
                        setDataView(detectiveSceneDetailsBean);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(String message, String error_code) {
                        // Only error code "-105" reacts, showing the network dialog on whatever
                        // activity is currently on top; other errors are ignored here.
                        if (error_code.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }
                });
    }

    private void setDataView(DetectiveSceneDetailsBean detectiveSceneDetailsBean){
        // Rebuilds all five stages in fixed order on each successful fetch, so repeated resumes
        // never add duplicates.
        detectiveLevelBeanList.clear();
        DetectiveLevelBean detectiveLevelBean=new DetectiveLevelBean();
        // The first stage is always unlocked.
        detectiveLevelBean.setIsLock("1");
        detectiveLevelBean.setTitle("来侦查");
        detectiveLevelBean.setTrainType("0");
        detectiveLevelBean.setTrainCount(detectiveSceneDetailsBean.getInvestigateStar());
        detectiveLevelBeanList.add(detectiveLevelBean);
        // Running total of all five stage star counts, shown later in tv_start_count.
        int totalCount=0+detectiveSceneDetailsBean.getInvestigateStar();

        detectiveLevelBean=new DetectiveLevelBean();
        // Each later stage is locked ("0") while the stage before it has fewer than 1 star; for
        // example investigate 2 and find-error 0 unlock find-error but lock small report.
        if(detectiveSceneDetailsBean.getInvestigateStar()<1){
            detectiveLevelBean.setIsLock("0");
        }else{
            detectiveLevelBean.setIsLock("1");
        }
        detectiveLevelBean.setTitle("找错误");
        detectiveLevelBean.setTrainType("1");
        totalCount=totalCount+detectiveSceneDetailsBean.getFindErrorStar();
        detectiveLevelBean.setTrainCount(detectiveSceneDetailsBean.getFindErrorStar());
        detectiveLevelBeanList.add(detectiveLevelBean);

        detectiveLevelBean=new DetectiveLevelBean();
        if(detectiveSceneDetailsBean.getFindErrorStar()<1){
            detectiveLevelBean.setIsLock("0");
        }else{
            detectiveLevelBean.setIsLock("1");
        }
        detectiveLevelBean.setTitle("小报告");
        detectiveLevelBean.setTrainType("2");
        totalCount=totalCount+detectiveSceneDetailsBean.getSmallReportStar();
        detectiveLevelBean.setTrainCount(detectiveSceneDetailsBean.getSmallReportStar());
        detectiveLevelBeanList.add(detectiveLevelBean);

        detectiveLevelBean=new DetectiveLevelBean();
        if(detectiveSceneDetailsBean.getSmallReportStar()<1){
            detectiveLevelBean.setIsLock("0");
        }else{
            detectiveLevelBean.setIsLock("1");
        }
        detectiveLevelBean.setTitle("新发现");
        detectiveLevelBean.setTrainType("3");
        totalCount=totalCount+detectiveSceneDetailsBean.getDiscoveryStar();
        detectiveLevelBean.setTrainCount(detectiveSceneDetailsBean.getDiscoveryStar());
        detectiveLevelBeanList.add(detectiveLevelBean);

        detectiveLevelBean=new DetectiveLevelBean();
        if(detectiveSceneDetailsBean.getDiscoveryStar()<1){
            detectiveLevelBean.setIsLock("0");
        }else{
            detectiveLevelBean.setIsLock("1");
        }
        detectiveLevelBean.setTitle("画一画");
        detectiveLevelBean.setTrainType("4");
        totalCount=totalCount+detectiveSceneDetailsBean.getStrokeStar();
        detectiveLevelBean.setTrainCount(detectiveSceneDetailsBean.getStrokeStar());
        detectiveLevelBeanList.add(detectiveLevelBean);

        // Refreshes the adapter only after all five entries are in the list.
        detectiveLevelAdapter.notifyDataSetChanged();
        // String concatenation turns the carry count into text before it is shown.
        tv_box_get_num.setText(""+detectiveSceneDetailsBean.getCarrySum());
        // The null check comes before equals; "1" shows the normal puzzle icon, and any other
        // value, null included, shows the red icon.
        if (detectiveSceneDetailsBean.getIsNewPuzzle()!=null&&detectiveSceneDetailsBean.getIsNewPuzzle().equals("1")){
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_normal);
        }else{
            im_puzzle.setBackgroundResource(R.mipmap.icon_puzzle_red);
        }

        // Shows the summed stars over a fixed 15; for example stars 3, 2, 0, 0, 0 display "5/15".
        tv_start_count.setText(totalCount+"/15");


    }

}
