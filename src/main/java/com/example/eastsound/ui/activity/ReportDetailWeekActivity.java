/*
 * Shows one week's training report for the signed-in user as summary counts plus three combined
 * bar-and-line charts. initView wires the views, starts a looping loading animation, reads the
 * report period from the launching Intent and the user from stored JSON, then calls getWeekly. The
 * RxJava request runs on an IO thread and delivers to the main thread, where setDataView fills the
 * counters and builds each chart through initDefaultBarChart. The emptyDataSize field is shared
 * between those two methods and decides whether the empty-state view replaces the scroll view. A
 * bottom popup shares a fixed web page through the Umeng share SDK.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.ChartLineBigBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.WeekReportBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.util.ToastNewUtils;
import com.example.eastsound.widget.SizeUtil;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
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

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * Handles its own clicks for the back button and the "share" title action; both are routed through
 * onClick by view id.
 */
public class ReportDetailWeekActivity extends BaseActivity implements View.OnClickListener{


    private RelativeLayout rl_back;
    private TextView tv_title,tv_right;
    private View include_page_loading,view_empty_data;
    private LoginUserBean dataBean;
    private String period;
    private CombinedChart mchart_auto,mchart_class,mchart_work;
    private TextView tv_auto_train_acount,tv_class_train_acount,tv_work_train_acount,tv_vocabulary_acount,tv_logical_acount,tv_scene_acount,tv_detective_acount;
    private ScrollView scroll_view;
    /**
     * Counts the charts found to have no usable data. setDataView resets it to 0, and each of its
     * three initDefaultBarChart calls may add one, so the value is only meaningful after all three
     * calls.
     */
    private int emptyDataSize = 0;
    /**
     * Set by the share callback's onResult and read and cleared in onResume, so the success toast
     * appears once the user is back on this screen.
     */
    private boolean isSharedSucced = false;
    /**
     * Holds the infinitely repeating loading animation. It is cancelled and nulled on request
     * success, on error and in onDestroy, because it would otherwise never stop.
     */
    AnimatorSet animatorSet;
    /**
     * Kept so onDestroy can unsubscribe and stop a late response from touching views of a
     * destroyed activity.
     */
    private Subscription weeklySubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_detail_week);
        initView();

    }



    /**
     * Runs AutoSize density conversion every time resources are requested, so dimensions resolved
     * through getResources use the adapted density.
     */
    @Override
    public Resources getResources() {
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));  //这句很重要
        return super.getResources();
    }

    /**
     * Builds three animators of 1500 ms each, set to repeat forever and played together with a
     * linear interpolator. One cycle moves the logo 100 px up and back down, while the shadow
     * shrinks to 70% width and 85% height and then returns to full size.
     */
    private void startLoadingAnim(ImageView im_bottom_shadow, ImageView im_top_logo) {
        List<Animator> list = new ArrayList<>();
        ObjectAnimator mScaleX,mScaleY,mOb1;
        mOb1 = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0f, -100f, 0f);
        mOb1.setDuration(1500);
        mOb1.setRepeatCount(ValueAnimator.INFINITE);
        list.add(mOb1);

        mScaleX = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleX", 1f, 0.7f,1);
        mScaleX.setDuration(1500);
        mScaleX.setRepeatCount(ValueAnimator.INFINITE);//设置循环
        list.add(mScaleX);
        mScaleY = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleY", 1f, 0.85f,1);
        mScaleY.setDuration(1500);
        mScaleY.setRepeatCount(ValueAnimator.INFINITE);//设置循环
        list.add(mScaleY);

        animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(list);
        animatorSet.start();

    }

    /**
     * Order matters: the loading overlay is made visible before getWeekly runs, and getWeekly
     * reads that visibility to choose the observer's animation flag.
     */
    private void initView(){
        rl_back = (RelativeLayout)findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("报告详情");
        tv_right = (TextView)findViewById(R.id.tv_right);
        tv_right.setText("分享");
        tv_right.setOnClickListener(this);
        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = (ImageView) findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = (ImageView) findViewById(R.id.im_top_logo);
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow,im_top_logo);
        tv_auto_train_acount = (TextView)findViewById(R.id.tv_auto_train_acount);
        tv_class_train_acount = (TextView)findViewById(R.id.tv_class_train_acount);
        tv_work_train_acount = (TextView)findViewById(R.id.tv_work_train_acount);
        tv_vocabulary_acount = (TextView)findViewById(R.id.tv_vocabulary_acount);
        tv_logical_acount = (TextView)findViewById(R.id.tv_logical_acount);
        tv_scene_acount = (TextView)findViewById(R.id.tv_scene_acount);
        tv_detective_acount = (TextView)findViewById(R.id.tv_detective_acount);
        scroll_view = (ScrollView)findViewById(R.id.scroll_view);
        view_empty_data = findViewById(R.id.view_empty_data);

        mchart_auto = (CombinedChart)findViewById(R.id.mchart_auto);
        mchart_class = (CombinedChart)findViewById(R.id.mchart_class);
        mchart_work = (CombinedChart)findViewById(R.id.mchart_work);

        // The report period comes only from the "period" Intent extra and is sent to the server
        // unchanged, including when it is absent.
        period = getIntent().getStringExtra("period");

        // The logged-in user is read from the JSON stored under "user". dataBean stays null when
        // nothing is stored, and getWeekly reads the user id from it.
        String userObg = SharedPreferencesUtil.getInstance().getString("user");
        if(!TextUtils.isEmpty(userObg)){
            Gson gson = new Gson();
            dataBean = gson.fromJson(userObg, LoginUserBean.class);
        }
        getWeekly();
    }

    /**
     * 获取周报数据
     */
    private void getWeekly(){
        Map<String,String> map = new HashMap<>();
        map.put("userId",dataBean.getUser_id());
        map.put("period",period);
        // isAnim becomes false whenever the page's own loading overlay is already visible, which
        // is always the case when this method is called from initView.
        boolean isAnim = true;
        if(include_page_loading.getVisibility() == View.VISIBLE){
            isAnim = false;
        }
        // The request is subscribed on the IO scheduler and observed on the Android main thread,
        // so the callbacks below can touch views directly.
        weeklySubscription = ApiEngine.getInstance().getWeekly(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WeekReportBean>(ReportDetailWeekActivity.this,isAnim) {
                    @Override
                    public void onSuccess(WeekReportBean bean) {
                        // The overlay is hidden and the animation stopped before the data is
                        // drawn, so the charts' own Y animation plays on a visible view.
                        include_page_loading.setVisibility(View.GONE);
                        if(animatorSet!=null){
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        setDataView(bean);

                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Only error code "-105" opens the network error dialog, on whatever
                        // activity is current. Other errors just remove the loading overlay.
                        if(code.equals("-105")){
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                        include_page_loading.setVisibility(View.GONE);
                        if(animatorSet!=null){
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }
                });

    }

    /**
     * A null report returns early, leaving the counters empty and both the scroll view and the
     * empty view in their layout state.
     */
    private void setDataView(WeekReportBean bean){
        if(bean == null ){
            return;
        }
        tv_auto_train_acount.setText(bean.getAutonomousNumber());
        tv_class_train_acount.setText(bean.getClassroomNumber());
        // Homework is shown as "finished/total", for example 3 finished of 5 shows "3/5".
        tv_work_train_acount.setText(bean.getFinishNumber() + "/"+bean.getHomeworkTotal());
        tv_vocabulary_acount.setText(bean.getTotalVocabulary());
        tv_logical_acount.setText(bean.getTotalLogicalOrderingNumber());
        tv_scene_acount.setText(bean.getTotalSituationalExpression());
        tv_detective_acount.setText(bean.getTotalLittleDetective());

        //初始化图表
        mchart_auto.setNoDataText("本周没有进行自主练习哦");
        mchart_class.setNoDataText("本周没有进行课堂练习哦");
        mchart_work.setNoDataText("本周没有进行课后练习哦");

        // The counter is reset here because each of the three initDefaultBarChart calls below adds
        // one for a chart without data.
        emptyDataSize=0; //无有效数据的图表计数
        initDefaultBarChart(mchart_auto,bean.getAutonomyReportVOList());
        initDefaultBarChart(mchart_class,bean.getClassroomReportVOList());
        initDefaultBarChart(mchart_work,bean.getOperationReportVOList());
        // The empty-state view replaces the scroll view only when all three charts are empty. With
        // zero, one or two empty charts, the scroll view stays visible.
        if(emptyDataSize==3){//三个图表都是是空的数据
            view_empty_data.setVisibility(View.VISIBLE);
            scroll_view.setVisibility(View.GONE);
        }else if(emptyDataSize==2){
            view_empty_data.setVisibility(View.GONE);
            scroll_view.setVisibility(View.VISIBLE);
        }else if(emptyDataSize==1){
            view_empty_data.setVisibility(View.GONE);
            scroll_view.setVisibility(View.VISIBLE);
        }else{
            view_empty_data.setVisibility(View.GONE);
            scroll_view.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_right:
                showsharePop();
                break;
        }
    }

    /**
     * 组合图初始化
     */
    private void initDefaultBarChart(CombinedChart combinedChart, List<WeekReportBean.ChartReportBean> body) {
        // The two lists record every bar value that was capped, pairing the displayed value with
        // the real one. The value formatters read these lists later to print the real numbers on
        // capped bars.
        final List<ChartLineBigBean> vocabularyDataList = new ArrayList<>();//内容变更的数据
        final List<ChartLineBigBean> logicalDataList = new ArrayList<>();//内容变更的数据
        boolean isEmpty = true;
        for(int i = 0;i<body.size();i++){
            // Vocabulary counts above 100 are capped just under 100 so the bar fits the axis
            // maximum of 110. The real value is saved first, and the list entry itself is
            // overwritten, so the caller's data changes too.
            if(body.get(i).getVocabularyNumber()>100){
                ChartLineBigBean bean = new ChartLineBigBean();
                bean.setOldValue(body.get(i).getVocabularyNumber());
                // The cap depends on the index so each capped bar gets a distinct value the
                // formatter can match exactly. For example, index 0 gives 100 - 1×0.0001 = 99.9999
                // and index 2 gives 99.9997.
                float mun = (100f-(i+1)*0.0001f);
                bean.setNewValue(mun);
                body.get(i).setVocabularyNumber(mun);
                vocabularyDataList.add(bean);
            }
            if(body.get(i).getLogicalNumber()>100){
                ChartLineBigBean bean = new ChartLineBigBean();
                bean.setOldValue(body.get(i).getLogicalNumber());
                float mun = (100f-(i+1)*0.0001f);
                bean.setNewValue(mun);
                body.get(i).setLogicalNumber(mun);
                logicalDataList.add(bean);
            }
            WeekReportBean.ChartReportBean chartReportBean = body.get(i);
            // The chart counts as having data if any day has a positive value in any of the four
            // series. Capped values are still above 0, so capping never makes a chart empty.
            if(chartReportBean.getLogicalNumber()>0||chartReportBean.getVocabularyNumber()>0
                    ||chartReportBean.getQuestionCorrectRate()>0||chartReportBean.getVocabularyAverageScore()>0){
                isEmpty = false;
            }
        }
        if(isEmpty){//无有效数据
            emptyDataSize+=1;
            // Clearing the list empties the caller's list as well. The size check further down
            // then returns before any data is set, so the chart shows its no-data text.
            body.clear(); //清空数据
            // An empty chart is shrunk to 100 dp tall. This assumes the chart's parent is a
            // LinearLayout, otherwise the cast fails.
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) combinedChart.getLayoutParams();
            linearParams.height = SizeUtil.dp2px(this,100);
            combinedChart.setLayoutParams(linearParams);
        }
        combinedChart.setDrawBorders(false);
        combinedChart.getDescription().setEnabled(false);   // 表格描述
        combinedChart.setPinchZoom(false);// 设置x轴和y轴能否同时缩放。默认是否
        combinedChart.animateY(1500); // 立即执行的动画,y轴
        combinedChart.setTouchEnabled(false);
        combinedChart.setNoDataTextColor(Color.parseColor("#666666"));//图表无数据颜色
        //图标注解
        Legend legend = combinedChart.getLegend();
        legend.setEnabled(false);
        //X轴
        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setDrawGridLines(false);
        // With the X range set to -0.5 to size-0.5, each day's group sits centred on its integer
        // index. For example, 7 days span -0.5 to 6.5.
        xAxis.setAxisMinimum(-0.5f);
        xAxis.setAxisMaximum(body.size()-0.5f);
        xAxis.setTextColor(Color.parseColor("#666666"));
        xAxis.setTextSize(12f);
        xAxis.setLabelCount(body.size());
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x轴显示位置
        // Axis values are cast to int and used as indexes into the list, turning index i into day
        // i's report date.
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                //X轴的值转换成日期
                return formatValutTime(body.get((int) value).getReportDate());
            }
        });

        YAxis leftAxis = combinedChart.getAxisLeft(); //y轴左侧
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(5f);// 间距
        leftAxis.setLabelCount(6);// 设置y轴上的标签个数
        // The left axis is fixed at 0 to 110, which leaves room above bars capped just under 100
        // and above the line series.
        leftAxis.setAxisMaximum(110f);
        leftAxis.setDrawLimitLinesBehindData(true);
        leftAxis.setDrawAxisLine(false);// 不绘制y轴轴线
        leftAxis.setTextColor(Color.parseColor("#666666"));
        leftAxis.setTextSize(12f);
        leftAxis.mAxisRange = 20f;


        YAxis rightAxis = combinedChart.getAxisRight();// y轴右侧
        rightAxis.setDrawGridLines(false);
        rightAxis.setGranularity(5f);
        rightAxis.setAxisMinimum(0f);
        rightAxis.setLabelCount(5);
        rightAxis.setEnabled(false);//右侧不显示坐标文字

        List<BarEntry> barEntries1 = new ArrayList<>();
        List<BarEntry> barEntries2 = new ArrayList<>();

        // Without data the method stops here, after the axes are configured but before setData, so
        // the chart keeps the no-data text set in setDataView.
        if (body == null || body.size() == 0) {
            return;
        }
        for (int i = 0; i < body.size(); i++) {
            double test1 = body.get(i).getVocabularyNumber();
            //柱子集合x,y
            barEntries1.add(new BarEntry(i, (float) test1));
            double test2 = body.get(i).getLogicalNumber();
            //柱子集合x,y
            barEntries2.add(new BarEntry(i, (float) test2));
        }

        BarDataSet barDataSet1 = new BarDataSet(barEntries1, ""); // 创建DataSet
        barDataSet1.setColor(Color.parseColor("#A1D0FF"));
        barDataSet1.setValueTextColor(Color.parseColor("#666666"));
        barDataSet1.setHighlightEnabled(false);
        barDataSet1.setValueTextSize(10f);
        // Bar labels normally show the value as an int. A value equal to a recorded capped value
        // shows the saved original instead, so a bar capped at 99.9999 is labelled with its real
        // count, such as 150.
        barDataSet1.setValueFormatter(new ValueFormatter() {//显示值转换
            @Override
            public String getFormattedValue(float value) {
                // Matching uses exact float equality. It relies on the value passed in being the
                // same float that was stored as the capped value.
                for(int i = 0;i<vocabularyDataList.size();i++){
                    if(vocabularyDataList.get(i).getNewValue()==value){
                        return String.valueOf((int)vocabularyDataList.get(i).getOldValue());
                    }
                }
                return String.valueOf((int)value);
            }
        });

        BarDataSet barDataSet2 = new BarDataSet(barEntries2, ""); // 创建DataSet
        barDataSet2.setColor(Color.parseColor("#A6A3DE"));
        barDataSet2.setValueTextColor(Color.parseColor("#666666"));
        barDataSet2.setHighlightEnabled(false);
        barDataSet2.setValueTextSize(10f);
        barDataSet2.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                for(int i = 0;i<logicalDataList.size();i++){
                    if(logicalDataList.get(i).getNewValue()==value){
                        return String.valueOf((int)logicalDataList.get(i).getOldValue());
                    }
                }
                return String.valueOf((int)value);
            }
        });

        List<IBarDataSet> barDataSets = new ArrayList<>();
        barDataSets.add(barDataSet1);
        barDataSets.add(barDataSet2);


        // This repeats the empty check above; by this point the list already has entries.
        List<Entry> averageEntriess = new ArrayList<>();
        if (body == null || body.size() == 0) {
            return;
        }
        // The line series take their points from BarEntry objects, which are also Entry objects,
        // placed at the same integer x as the bar groups.
        for (int i = 0; i < body.size(); i++) {
            double test = body.get(i).getVocabularyAverageScore();
            //折线x,y
            averageEntriess.add(new BarEntry(i, (float) test));
        }

        LineDataSet averageLineDataSet = new LineDataSet(averageEntriess, "");
        averageLineDataSet.setColor(Color.parseColor("#E58DBA"));
        averageLineDataSet.setCircleColor(Color.parseColor("#E58DBA"));
        // A fully transparent value text color hides the numbers on the line points while the dots
        // and line stay visible.
        averageLineDataSet.setValueTextColor(Color.parseColor("#00000000"));
        averageLineDataSet.setCircleHoleColor(Color.parseColor("#E58DBA"));
        averageLineDataSet.setCircleRadius(3.5f);
        averageLineDataSet.setLineWidth(2f);//线宽
        averageLineDataSet.setHighlightEnabled(false);

        LineData sums = new LineData();
        sums.addDataSet(averageLineDataSet);

        List<Entry> rateEntries = new ArrayList<>();
        if (body == null || body.size() == 0) {
            return;
        }
        for (int i = 0; i < body.size(); i++) {
            double test = body.get(i).getQuestionCorrectRate();
            //折线x,y
            rateEntries.add(new BarEntry(i, (float) test));
        }
        LineDataSet rateLineDataSet = new LineDataSet(rateEntries, "");
        rateLineDataSet.setColor(Color.parseColor("#08CC85"));
        rateLineDataSet.setCircleColor(Color.parseColor("#08CC85"));
        rateLineDataSet.setValueTextColor(Color.parseColor("#00000000"));
        rateLineDataSet.setCircleHoleColor(Color.parseColor("#08CC85"));
        rateLineDataSet.setCircleRadius(3.5f);
        rateLineDataSet.setLineWidth(2f);//线宽
        rateLineDataSet.setHighlightEnabled(false);

        sums.addDataSet(rateLineDataSet);


        CombinedData combinedData = new CombinedData();
        BarData barData = new BarData(barDataSets);
        combinedData.setData(barData); // 设置柱形图数据集
        combinedData.setData(sums); // 设置折线图数据集

        // With two bars per group, the group width is 2×(0.33+0.0)+0.34 = 1.0, so each group fills
        // exactly one X unit.
        float barWidth = 0.33f; // 柱子占比
        barData.setBarWidth(barWidth);
        float groupSpace = 0.34f; // 组间距
        float barSpace = 0.0f; // 柱间距
        float fromX = -0.5f;

        // Grouping starts at -0.5, so group i covers i-0.5 to i+0.5 and lines up with the axis
        // range and the line points at x = i.
        barData.groupBars(fromX, groupSpace, barSpace);
        combinedChart.setData(combinedData);
    }

    /**
     * Expects a date string with at least three dash-separated parts and returns month.day.
     * Parsing as int drops leading zeros, so parts "03" and "07" give "3.7".
     */
    private String formatValutTime(String data) {
        String[] strlt = data.split("-");
        int month = Integer.parseInt(strlt[1]);
        int day = Integer.parseInt(strlt[2]);
        String time = month + "." + day;
        return time;
    }
    /**
     * Inflates the share popup and shows it at the bottom of the screen. Each platform icon starts
     * a share and then dismisses the popup through cleanPopAlpha, and cancel only dismisses it.
     */
    private void showsharePop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_pop_share, null);
        TextView tv_cancel = (TextView)contentView.findViewById(R.id.tv_cancel);
        ImageView im_circle = (ImageView)contentView.findViewById(R.id.im_circle);
        ImageView im_weixin = (ImageView)contentView.findViewById(R.id.im_weixin);
        ImageView im_qq = (ImageView)contentView.findViewById(R.id.im_qq);
        // The popup is final so the anonymous click listeners below can dismiss it.
        final PopWindows popWindows = new PopWindows(this, this, contentView);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so it can finish the share flow and call
        // umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Success sets a flag instead of showing a toast right away, and the toast is shown later in
     * onResume. Errors and cancellation show a red toast at once.
     */
    public UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            isSharedSucced = true;
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastNewUtils.getInstance(ReportDetailWeekActivity.this).showRedTextVerToast(getResources().getString(R.string .txt_share_fail));
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            ToastNewUtils.getInstance(ReportDetailWeekActivity.this).showRedTextVerToast(getResources().getString(R.string .txt_share_cancel));
        }
    };
    /**
     * Shares one fixed web page with a title, description and the app's logo thumbnail to the
     * chosen platform. Results come back through umShareListener.
     */
    private void goShare(SHARE_MEDIA share_media) {
        UMImage image = new UMImage(this, R.mipmap.icon_share_logo);
        UMWeb web = new UMWeb("https://m.share-app.example/?utm_source=app&utm_medium=share&utm_campaign=promotion&utm_term=app&utm_content=app");
        web.setTitle("宝宝发音学习训练。");
        web.setThumb(image);
        web.setDescription("宝宝正在学说话？发音不清晰？快来试试发音训练。");
        new ShareAction(this)
                .setPlatform(share_media)  //传入平台
                .withMedia(web)
                .setCallback(umShareListener)
                .share();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The success toast appears on the first resume after a successful share. The flag is then
        // cleared so later resumes do not repeat it.
        if(isSharedSucced){
            ToastNewUtils.getInstance(ReportDetailWeekActivity.this).showGreenPicVerToast(getResources().getString(R.string .txt_share_success),R.mipmap.icon_good);
        }
        isSharedSucced = false;
    }

    @Override
    protected void onDestroy() {
        // The request is unsubscribed before the activity goes away, so onSuccess and onError
        // cannot run against destroyed views.
        if(weeklySubscription!=null && !weeklySubscription.isUnsubscribed()){
            weeklySubscription.unsubscribe();
        }
        // The animator set repeats forever, so it is cancelled here in case no response arrived to
        // stop it.
        if(animatorSet!=null){
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }

}
