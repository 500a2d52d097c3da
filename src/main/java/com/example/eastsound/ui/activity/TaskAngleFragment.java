/*
 * Shows a student's daily tasks: a horizontal strip of the days in the selected month, a list of
 * work items for the selected day with a vocabulary-recommendation header, and a bottom-sheet
 * calendar that pages back four months at a time. Choosing a day in the strip, in the calendar or
 * with its today button goes through both getCurrentMonthDays, which rebuilds the strip, stores
 * the choice in selectYear/selectMonth/selectDay and asks getPeriodTask which days have tasks, and
 * getData, which loads that day's tasks from getTaskInformation into the list. The selection
 * fields are shared with onResume, which reloads the stored day. They are also shared with the
 * "recoverTaskTime" EventBus event, which sets them back to 0 so the next recoverData or onResume
 * falls back to today. The calendar popup is built once and uses the instance calendar as a cursor
 * that moves one month back per generated month, so load-more continues where the last page
 * stopped.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.example.eastsound.R;
import com.example.eastsound.adapter.CalendarMonthAdapter;
import com.example.eastsound.adapter.CalendarWeekAdapter;
import com.example.eastsound.adapter.CustomLoadMoreView;
import com.example.eastsound.adapter.TaskWorkAdapter;
import com.example.eastsound.adapter.TitleDayAdapter;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.bean.DateEntity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.MonthEntity;
import com.example.eastsound.bean.RecommendVoBean;
import com.example.eastsound.bean.TaskAngleBean;
import com.example.eastsound.bean.TaskDailyBean;
import com.example.eastsound.util.DialogUtils;
import com.example.eastsound.util.Lunar;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.PopWindows;
import com.example.eastsound.util.UserUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The fragment is its own click listener for the notice icon, the calendar button, the bottom test
 * prompt and the empty-page buttons, dispatched by view id in onClick.
 */
public class TaskAngleFragment extends Fragment implements View.OnClickListener {
    private View mBaseView;
    private TextView tv_title;
    private RecyclerView rv_work;
    /**
     * Backing list of taskWorkAdapter; setWorkListData clears and refills it in place, so the
     * adapter keeps the same list object.
     */
    private List<TaskAngleBean.TaskWorkBean> workList = new ArrayList<>();
    private TaskWorkAdapter taskWorkAdapter;
    /**
     * Logged-in user read once in onCreateView; every request method returns without calling the
     * API when it is null.
     */
    private LoginUserBean dataBean;
    private View mheaderView,include_empty_page;
    /**
     * Selected day, with the month 1-based; 0 in selectYear means no day is chosen, and onResume
     * and recoverData then use today. getCurrentMonthDays writes all three and recoverTime clears
     * them.
     */
    private int selectYear = 0, selectMonth = 0, selectDay = 0;
    private RelativeLayout rl_task_all;
    private TextView recommend_tv_state, tv_recommend_vo,tv_go_testing,tv_go_binding;
    /**
     * recommendId and recommendFinish are set by setWorkListData from the last response with a
     * non-empty vocabulary list and read by the header click.
     */
    private String recommendId;
    private boolean recommendFinish = false;
    /**
     * Days of the selected month shown in the strip, rebuilt as new entries on each
     * getCurrentMonthDays call; position p holds day p + 1.
     */
    private List<DateEntity> titleDayList = new ArrayList<>();
    private TitleDayAdapter titleDayAdapter;//标题日期的adapter
    private RecyclerView rv_title_month;
    private RelativeLayout rl_calendar;
    /**
     * Null until the calendar is first opened; after that the same popup and its month list are
     * reused.
     */
    private PopWindows popWindows = null;
    /**
     * Filled by showCalendarPop from the calendar field; setMonthData then overwrites year and
     * month for each generated month, with month 1-based there though it is 0-based when first
     * set.
     */
    private int day, month, year;
    /**
     * currentI counts the months generated for the popup so far, so 0 marks the newest one; nowDay
     * is the day of month the calendar field held when the popup was built, used to make later
     * days of that month not clickable.
     */
    private int currentI = 0, nowDay;
    /**
     * Popup months, newest first; each setMonthData call appends four older ones.
     */
    private List<MonthEntity> monthList = new ArrayList<>();
    /**
     * Date range of the latest setMonthData batch, sent to getPeriodTask.
     */
    private String popStartTime, popEndTime;
    /**
     * Month cursor shared by showCalendarPop and setMonthData: moved once to the 1st of its month,
     * then one month back for each generated month.
     */
    private Calendar calendar = Calendar.getInstance();
    private CalendarMonthAdapter calendarMonthAdapter;
    /**
     * Copy of the last getPeriodTask result, cleared before each refill.
     */
    private List<TaskDailyBean> taskDailyList = new ArrayList<>();
    private ImageView im_notice;
    private LinearLayout ll_bottom_test;
    private View view_empty_bottom;
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.fragment_task_angle, container, false);
        // Read before initView, because the getCurrentMonthDays call inside initView already sends
        // a request that needs the user id.
        dataBean = UserUtils.getUserBean();
        initView();
        // Paired with the unregister in onDestroy; loadEventBus receives String events while
        // registered.
        EventBus.getDefault().register(this);
        return mBaseView;
    }

    private void initView() {
        // Status bar height in pixels, or 0 when the system dimension can't be found, in which
        // case the toolbar spacer keeps its layout height.
        int statusBarHeight = getStatusBarHeight(getContext());
        View viewToolbar = mBaseView.findViewById(R.id.view_toolbar);

        if (statusBarHeight > 0 && viewToolbar != null) {
            // The cast requires view_toolbar to sit inside a RelativeLayout in
            // fragment_task_angle.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewToolbar.getLayoutParams();
            layoutParams.height = statusBarHeight; // 设置高度为状态栏高度
            viewToolbar.setLayoutParams(layoutParams);
        }

        im_notice=mBaseView.findViewById(R.id.im_notice);
        im_notice.setOnClickListener(this);
        tv_title = mBaseView.findViewById(R.id.tv_title);
        tv_title.setText("任务角");
        // The strip scrolls sideways, one item per day of the selected month.
        rv_title_month = mBaseView.findViewById(R.id.rv_title_month);
        rv_title_month.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        titleDayAdapter = new TitleDayAdapter(titleDayList);
        rv_title_month.setAdapter(titleDayAdapter);
        rl_calendar = mBaseView.findViewById(R.id.rl_calendar);
        rl_calendar.setOnClickListener(this);
        // rl_task_all and include_empty_page must be found before the getCurrentMonthDays call
        // below, which sets their visibility at its end.
        rl_task_all = mBaseView.findViewById(R.id.rl_task_all);
        include_empty_page=mBaseView.findViewById(R.id.include_empty_page);
        tv_go_testing=mBaseView.findViewById(R.id.tv_go_testing);
        tv_go_testing.setOnClickListener(this);
        tv_go_binding=mBaseView.findViewById(R.id.tv_go_binding);
        tv_go_binding.setOnClickListener(this);
        view_empty_bottom=mBaseView.findViewById(R.id.view_empty_bottom);
        //设置当天日期
        getCurrentMonthDays(0, 0, 0);
        // Marks the tapped day as type 2 and turns the previous selection back to 0, or to 4 if it
        // lies after today in the current month; entries are matched by month and date only.
        titleDayAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                DateEntity dateEntity = (DateEntity) baseQuickAdapter.getItem(position);
                Calendar calendar = Calendar.getInstance();
                int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
                int nowMonth = calendar.get(Calendar.MONTH) + 1;
                int nowYear = calendar.get(Calendar.YEAR);
                for (DateEntity dateEntityChild : titleDayList) {
                    if (dateEntityChild.getType() == 2) {//2为选中
                        if (nowYear == dateEntityChild.getYear() && nowMonth == dateEntityChild.getMonth() && dateEntityChild.getDate() > nowDay) {//当前日之后的日期不可点击
                            dateEntityChild.setType(4);
                        } else {
                            dateEntityChild.setType(0);
                        }
                    }
                    if (dateEntityChild.getMonth() == dateEntity.getMonth() && dateEntityChild.getDate() == dateEntity.getDate()) {
                        dateEntityChild.setType(2);
                    }
                }
                // Zero-pads month and day into the yyyy-MM-dd form that getData sends, e.g. month
                // 3 becomes "03" while 11 stays "11".
                String monthStr = dateEntity.getMonth() >= 10 ? dateEntity.getMonth() + "" : "0" + dateEntity.getMonth();
                String dayStr = dateEntity.getDate() >= 10 ? dateEntity.getDate() + "" : "0" + dateEntity.getDate();
                getData(dateEntity.getYear() + "-" + monthStr + "-" + dayStr);
                // Rebuilds the strip for the tapped day and stores it in the select fields, so
                // onResume reloads this day rather than today.
                getCurrentMonthDays(dateEntity.getYear(), dateEntity.getMonth(), dateEntity.getDate());
                titleDayAdapter.notifyDataSetChanged();
            }
        });
        ll_bottom_test = mBaseView.findViewById(R.id.ll_bottom_test);
        ll_bottom_test.setOnClickListener(this);
        rv_work = mBaseView.findViewById(R.id.rv_work);
        rv_work.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        taskWorkAdapter = new TaskWorkAdapter(workList);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Recommendation header placed above the work items; setWorkListData shows or hides it and
        // fills tv_state and tv_recommend_vo.
        mheaderView = inflater.inflate(R.layout.include_task_recommend, null);
        //recommend头部
        recommend_tv_state = mheaderView.findViewById(R.id.tv_state);
        tv_recommend_vo = mheaderView.findViewById(R.id.tv_recommend_vo);
        mheaderView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A finished recommendation opens its record with the stored recommendId;
                // otherwise getClassifyData fetches the words and opens training.
                if (recommendFinish) {
                    Intent intent = new Intent(getContext(), RecommendTrainRecordDetailActivity.class);
                    intent.putExtra("recommend_id", recommendId);
                    startActivity(intent);
                } else {
                    getClassifyData(recommendId);
                }
            }
        });
        taskWorkAdapter.addHeaderView(mheaderView);
        // Empty-day view the adapter shows when workList has no entries.
        View view = inflater.inflate(R.layout.include_empty_task_day, null);
        taskWorkAdapter.setEmptyView(view);
        rv_work.setAdapter(taskWorkAdapter);
        taskWorkAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
                // The header (addHeaderView) occupies adapter position 0; BRVAH hands the click the
                // position in workList, the header already taken off.
                TaskAngleBean.TaskWorkBean taskWorkBean = (TaskAngleBean.TaskWorkBean) baseQuickAdapter.getItem(position);
                Intent intent = new Intent(getContext(), CheckHomeworkActivity.class);
                intent.putExtra("work_task_id", taskWorkBean.getWork_task_id());
                startActivity(intent);
            }
        });
    }

    /**
     * 智能推荐
     */
    private void getClassifyData(String recommendId) {
        // No request is made without a logged-in user.
        if (dataBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("recommend_id", recommendId);
        map.put("user_id", dataBean.getUser_id());
        // The request runs on the io scheduler and is delivered on the main thread, so onSuccess
        // starts the activity directly.
        ApiEngine.getInstance().getRecommendDetails(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<RecommendVoBean>>(getActivity(), true) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(String message, String action) {
                        // Error codes: "-105" shows the network dialog on the foreground activity
                        // and "20029" the non-member dialog; other codes are ignored here.
                        if (action.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else if (action.equals("20029")) {
                            showInvalidDialog();
                        }
                    }

                    @Override
                    public void onSuccess(List<RecommendVoBean> recommendVoBean) {
                        Intent intent = new Intent(getContext(), RecommendVocabularyTrainActivity.class);
                        Bundle bundle = new Bundle();
                        // The word list and the recommend_id travel in one Bundle, so the training
                        // activity receives both.
                        bundle.putSerializable("RecommendVoList", (Serializable) recommendVoBean);//序列化,将对象转换为字节序列的过程
                        bundle.putString("recommend_id", recommendId);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 非会员提示弹框
     */
    private void showInvalidDialog() {
        // Confirm opens the membership screen; cancel has no action here.
        DialogUtils.showNotVipRecommendDialog(getContext(), new DialogUtils.ActionDialogCallback() {
            @Override
            public void onConfirmClick() {
                Intent intent = new Intent(getContext(), VipInfoNewActivity.class);
                startActivity(intent);
            }

            @Override
            public void onCancelClick() {
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery once the fragment is destroyed, matching the register in
        // onCreateView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)//在主线程中运行
    public void loadEventBus(String action) {
        // Only the "recoverTaskTime" action is handled; it clears the selection without reloading,
        // and the reload happens later in recoverData or onResume.
        if (action.equals("recoverTaskTime")) {
            recoverTime();
        }
    }

    private void recoverTime() {
        selectYear = 0;
        selectMonth = 0;
        selectDay = 0;
    }

    /**
     * Public entry for returning to today: it acts only when the selection was cleared (selectYear
     * 0), then rebuilds the strip for today and loads today's tasks; a chosen day is left as it
     * is.
     */
    public void recoverData() {
        if (dataBean == null) {
            return;
        }
        if (selectYear == 0) {
            getCurrentMonthDays(0, 0, 0);
            // yyyy-MM-dd with Locale.CHINA gives the same zero-padded form as the hand-built
            // strings, e.g. month 3 as "03".
            String currentDateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            getData(currentDateStr);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads tasks each time the fragment resumes, for today when nothing is selected,
        // otherwise for the stored day; the strip itself isn't rebuilt here.
        if (selectYear == 0) {
            String currentDateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
            getData(currentDateStr);
        } else {
            String monthStr = selectMonth >= 10 ? selectMonth + "" : "0" + selectMonth;
            String dayStr = selectDay >= 10 ? selectDay + "" : "0" + selectDay;
            getData(selectYear + "-" + monthStr + "-" + dayStr);
        }

    }

    /**
     * 获取任务信息
     */
    private void getData(String timeStr) {
        if (dataBean == null) {
            return;
        }
        // The day is sent as time and the user id as studentId.
        Map<String, String> map = new HashMap<>();
        map.put("time", timeStr);
        map.put("studentId", dataBean.getUser_id());
        ApiEngine.getInstance().getTaskInformation(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TaskAngleBean>(getActivity(), true) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(String message, String action) {
                        // "-105" shows the network dialog; "40003" swaps the task area for the
                        // empty page with the testing and binding buttons; other codes leave the
                        // screen unchanged.
                        if (action.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        } else if(action.equals("40003")){
                            rl_task_all.setVisibility(View.GONE);
                            include_empty_page.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(TaskAngleBean taskAngleBean) {
                        // A null response leaves the list, header and notice icon as they were.
                        if (taskAngleBean != null) {
                            //绑定老师或测评之后，40003 的空页换回任务
                            rl_task_all.setVisibility(View.VISIBLE);
                            include_empty_page.setVisibility(View.GONE);
                            if (taskAngleBean.getUnread_message_count()>0) { //有无读消息，若有，显示小红点
                                im_notice.setBackgroundResource(R.mipmap.icon_notice_red);
                            }else {
                                im_notice.setBackgroundResource(R.mipmap.icon_notice_normal);
                            }
                            setWorkListData(taskAngleBean);
                        }
                    }
                });
    }

    /**
     * 显示推荐词汇与作业列表
     */
    private void setWorkListData(TaskAngleBean taskAngleBean) {
        // The recommendation header is shown only for a non-empty vocabulary list. recommendId and
        // recommendFinish are updated only in this branch, so mheaderView's click acts on the
        // last list that had words.
        if (taskAngleBean.getVocabularyList() != null && taskAngleBean.getVocabularyList().size() > 0) {
            mheaderView.setVisibility(View.VISIBLE);
            recommendId = taskAngleBean.getRecommendId();
            // Joins the words with "、" and drops the last character, the trailing separator:
            // ["a","b"] becomes "a、b、" and then "a、b".
            String voListStr = "";
            for (String str : taskAngleBean.getVocabularyList()) {
                voListStr += str + "、";
            }
            if (voListStr.contains("、")) {
                voListStr = voListStr.substring(0, voListStr.length() - 1);
            }
            tv_recommend_vo.setText(voListStr);
            // Only isFinish "1" counts as finished; null, empty or any other value shows the
            // pending state in red.
            if (!TextUtils.isEmpty(taskAngleBean.getIsFinish()) && taskAngleBean.getIsFinish().equals("1")) {
                recommendFinish = true;
                recommend_tv_state.setText("已完成");//1：完成
                recommend_tv_state.setTextColor(Color.parseColor("#666666"));
            } else {
                recommendFinish = false;
                recommend_tv_state.setText("待完成");
                recommend_tv_state.setTextColor(Color.parseColor("#FF5454"));
            }
        } else {
            mheaderView.setVisibility(View.GONE);
        }
        //测评
        if (taskAngleBean.getEvaluation_count()>0){
            ll_bottom_test.setVisibility(View.GONE);
            view_empty_bottom.setVisibility(View.GONE);
        }else {
            ll_bottom_test.setVisibility(View.VISIBLE);
            view_empty_bottom.setVisibility(View.VISIBLE);
        }
        //作业列表
        workList.clear();
        workList.addAll(taskAngleBean.getMapList());
        if (workList.size() == 0) {
            if (taskAngleBean.getVocabularyList() != null && taskAngleBean.getVocabularyList().size() > 0) {
                // An empty TaskWorkBean is added only when there are no tasks but a recommendation
                // exists. It keeps the data non-empty so the adapter shows the recommendation
                // header instead of the setEmptyView view.
                workList.add(new TaskAngleBean.TaskWorkBean());//添加空数据进行占位
            }
        }
        // Refreshes header, items and empty view after the in-place change.
        taskWorkAdapter.notifyDataSetChanged();
    }

    /**
     * 获取当月日期
     */
    private void getCurrentMonthDays(int selectYear, int selectMonth, int selectDay) {
        // Clears the strip first so the loop below adds exactly one entry per day of the selected
        // month.
        titleDayList.clear();
        Calendar calendar = Calendar.getInstance();
        // A 0 argument means today: (0, 0, 0) resolves all three from the current date, while (y,
        // 2, 0) keeps year y and month 2 and takes today's day of month.
        if (selectYear == 0) {
            selectYear = calendar.get(Calendar.YEAR);//年
        }
        if (selectMonth == 0) {
            selectMonth = calendar.get(Calendar.MONTH) + 1;//月，0~11 ，所以从零开始
        }
        if (selectDay == 0) {
            selectDay = calendar.get(Calendar.DATE);//日
        }
        // nowDay, nowMonth and nowYear always come from the current date, whatever the arguments,
        // and decide which days become type 4.
        int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;
        int nowYear = calendar.get(Calendar.YEAR);

        // Stored before the popup marking and the strip build, so the selection is kept for
        // onResume and for setMonthData's re-marking.
        this.selectYear = selectYear;
        this.selectMonth = selectMonth;
        this.selectDay = selectDay;
        // Runs only once the popup has generated months. It resets every non-filler day relative
        // to today: in the current year later days get 4 and the rest 0, later years get all 4 and
        // earlier years all 0. It then marks the chosen day 2 in the months of the selected year.
        if (monthList != null && monthList.size() > 0) {
            for (MonthEntity monthEntity : monthList) {
                if (monthEntity.getYear() == nowYear) {
                    for (DateEntity dateEntityChild : monthEntity.getList()) {
                        if (!(dateEntityChild.getType() == 1)) {
                            if (dateEntityChild.getMonth() == nowMonth && dateEntityChild.getDate() == nowDay) {
                                dateEntityChild.setType(0);
                            } else {
                                if (dateEntityChild.getMonth() > nowMonth) {
                                    dateEntityChild.setType(4);
                                } else if (dateEntityChild.getMonth() == nowMonth) {
                                    if (dateEntityChild.getDate() > nowDay) {
                                        dateEntityChild.setType(4);
                                    } else {
                                        dateEntityChild.setType(0);
                                    }
                                } else {
                                    dateEntityChild.setType(0);
                                }
                            }
                        }
                    }
                } else if (monthEntity.getYear() > nowYear) {
                    for (DateEntity dateEntityChild : monthEntity.getList()) {
                        if (!(dateEntityChild.getType() == 1)) {
                            dateEntityChild.setType(4);
                        }
                    }
                } else {
                    for (DateEntity dateEntityChild : monthEntity.getList()) {
                        if (!(dateEntityChild.getType() == 1)) {
                            dateEntityChild.setType(0);
                        }
                    }
                }
                // Within the selected year the first entry matching month and day becomes 2, and
                // the break ends the scan of that month's list.
                if (monthEntity.getYear() == selectYear) {
                    for (DateEntity dateEntityChild : monthEntity.getList()) {
                        if (dateEntityChild.getMonth() == selectMonth && dateEntityChild.getDate() == selectDay) {
                            dateEntityChild.setType(2);
                            break;
                        }
                    }
                }
            }
        }
        // Calendar months are 0-based, hence selectMonth - 1; setting the 1st lets
        // getActualMaximum return that month's length, e.g. 30 for month 4 or 29 for month 2 in a
        // leap year.
        calendar.set(selectYear, selectMonth - 1, 1);
        int selectDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);//月份的最大日期
        for (int i = 1; i <= selectDays; i++) {
            DateEntity dateEntity = new DateEntity();
            // Day types: 0 normal, 1 blank filler, 2 selected, 4 future and not clickable. Type 2
            // is applied again after the future check, so the selected day always ends as 2
            // even if it lies after today in the current month.
            if (i == selectDay) {
                dateEntity.setType(2);
            } else {
                dateEntity.setType(0);
            }
            if (nowYear == selectYear && nowMonth == selectMonth && i > nowDay) {
                dateEntity.setType(4);//不可点击状态
            }
            if (i == selectDay) {
                dateEntity.setType(2);//选中日期
            }
            dateEntity.setDate(i);
            dateEntity.setMonth(selectMonth);
            dateEntity.setYear(selectYear);
            // Lunar label shown with the day in the strip.
            dateEntity.setDesc(Lunar.getLunarDate(selectYear, selectMonth, i));
            String monthStr = selectMonth >= 10 ? selectMonth + "" : "0" + selectMonth;
            String dayStr = i >= 10 ? i + "" : "0" + i;
            // dateFormat is the key that getTrainHistoryDetail matches against each TaskDailyBean
            // time.
            dateEntity.setDateFormat(selectYear + "-" + monthStr + "-" + dayStr);
            titleDayList.add(dateEntity);
        }
        // The first and last entries give the month's range, e.g. day 1 and day 30 for a 30-day
        // month; the list can't be empty here because every month has at least 28 days.
        String titleStartData = titleDayList.get(0).getDateFormat();
        String titleEndData = titleDayList.get(titleDayList.size() - 1).getDateFormat();
        // Passing true makes the response mark hasTask on strip entries rather than on popup
        // months.
        getTrainHistoryDetail(true, titleStartData, titleEndData, selectDay);
        titleDayAdapter.notifyDataSetChanged();
        int finalCurrentDay = selectDay;
        // Position selectDay - 1 holds the selected day; the scroll runs after a 50 ms delay
        // rather than during the adapter update.
        rv_title_month.postDelayed(new Runnable() {
            @Override
            public void run() {
                rv_title_month.smoothScrollToPosition(finalCurrentDay - 1);
            }
        }, 50);
        // Any day selection brings the task area back, undoing the 40003 empty page until the next
        // getData error.
        rl_task_all.setVisibility(View.VISIBLE);
        include_empty_page.setVisibility(View.GONE);
    }


    // 获取状态栏高度的方法
    private int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the platform dimension by name; getIdentifier returns 0 when it doesn't exist,
        // and the height then stays 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        // The calendar popup is created on the first tap and only shown again later; the refresh
        // picks up the type changes that getCurrentMonthDays made to monthList in the meantime.
        switch (v.getId()) {
            case R.id.rl_calendar :
                if (popWindows != null) {
                    popWindows.showPopWindowBottom();
                    if (calendarMonthAdapter != null) {
                        calendarMonthAdapter.notifyDataSetChanged();
                    }
                } else {
                    showCalendarPop();
                }
                break;

            case R.id.im_notice:
                startActivity(new Intent(getContext(), NoticeActivity.class));
                break;
            // The empty-page button and the bottom prompt both open the same test screen.
            case R.id.tv_go_testing:
            case R.id.ll_bottom_test:
                startActivity(new Intent(getContext(), ClearLevelTestActivtiy.class));
                break;
            case R.id.tv_go_binding:
                startActivity(new Intent(getContext(), BindTeacherActivity.class));
                break;
        }
    }


    /**
     * 日历表弹框
     */
    private void showCalendarPop() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.pop_calendar, null);
        WindowManager wm = getActivity().getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        int width = outMetrics.widthPixels;
        TextView tv_cancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tv_today = (TextView) view.findViewById(R.id.tv_today);
        // Headers run Monday to Sunday in a 7-column grid, and setMonthData's count of leading
        // filler cells follows that order.
        List<String> weekList = new ArrayList<String>() {{
            add("一");
            add("二");
            add("三");
            add("四");
            add("五");
            add("六");
            add("日");
        }};
        RecyclerView rv_week = view.findViewById(R.id.rv_week);
        rv_week.setLayoutManager(new GridLayoutManager(getContext(), 7));
        rv_week.setAdapter(new CalendarWeekAdapter(weekList));
        RecyclerView rv_month = view.findViewById(R.id.rv_month);
        rv_month.setLayoutManager(new LinearLayoutManager(getContext()));
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rv_month.getLayoutManager();
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout, position 0, the newest month, sits at the bottom, and the older
        // months that load-more appends stack above it.
        linearLayoutManager.setReverseLayout(true);
        rv_month.setNestedScrollingEnabled(false);

        // Reads the date held by the calendar field, then moves that shared cursor to the 1st of
        // its month; setMonthData depends on starting from that day.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        nowDay = day;
        calendar.set(year, month, 1);
        // The adapter shares monthList, so months appended by setMonthData appear after
        // notifyDataSetChanged.
        calendarMonthAdapter = new CalendarMonthAdapter(monthList);
        calendarMonthAdapter.getLoadMoreModule().setEnableLoadMore(true);
        calendarMonthAdapter.getLoadMoreModule().setLoadMoreView(new CustomLoadMoreView());
        rv_month.setAdapter(calendarMonthAdapter);
        // The first four months are generated right away; each load-more adds four older ones from
        // where the cursor stopped.
        setMonthData(calendarMonthAdapter);

        calendarMonthAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                setMonthData(calendarMonthAdapter);
            }
        });
        int delayTime = 50;
        // After a 50 ms delay, scrolls to position 0 so the current month is visible first.
        rv_month.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager layoutManager = (LinearLayoutManager) rv_month.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
        }, delayTime);
        // Stored so later taps on rl_calendar reuse this popup instead of building another.
        popWindows = new PopWindows(getActivity(), getContext(), view);
        popWindows.showPopWindowBottom();
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel calls cleanPopAlpha without changing the selection.
                popWindows.cleanPopAlpha();
            }
        });
        tv_today.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                int currentYear = calendar.get(Calendar.YEAR);
                int currentMonth = calendar.get(Calendar.MONTH) + 1;
                int currentDay = calendar.get(Calendar.DATE);
                // The same 50 ms delay as the day strip's scroll. It scrolls back to the current month,
                // then makes today the selection for both the strip and the task list before
                // closing.
                tv_today.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rv_month.getLayoutManager();
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        getCurrentMonthDays(currentYear, currentMonth, currentDay);//设置为今日
                        String monthStr = currentMonth >= 10 ? currentMonth + "" : "0" + currentMonth;
                        String dayStr = currentDay >= 10 ? currentDay + "" : "0" + currentDay;
                        getData(currentYear + "-" + monthStr + "-" + dayStr);//获取数据
                        popWindows.cleanPopAlpha();
                    }
                }, delayTime);
            }
        });
        // Picking a day in the popup follows the same path as the strip: rebuild the strip, load
        // that day's tasks, then cleanPopAlpha.
        calendarMonthAdapter.setActionItemClickCallback(new CalendarMonthAdapter.ActionItemClickCallback() {
            @Override
            public void onItemDayClick(int currentYear, int currentMonth, int currentDay) {
                getCurrentMonthDays(currentYear, currentMonth, currentDay);
                String monthStr = currentMonth >= 10 ? currentMonth + "" : "0" + currentMonth;
                String dayStr = currentDay >= 10 ? currentDay + "" : "0" + currentDay;
                getData(currentYear + "-" + monthStr + "-" + dayStr);
                popWindows.cleanPopAlpha();
            }
        });
    }

    /**
     * 设置日历月份
     */
    private void setMonthData(CalendarMonthAdapter calendarMonthAdapter) {
        // Four months per call, newest first; each pass reads the cursor, builds that month's
        // entries and moves the cursor one month back at the end.
        for (int i = 0; i < 4; i++) {
            List<DateEntity> dateList = new ArrayList<>();
            MonthEntity monthEntity = new MonthEntity();
            //设置月份最大日期
            int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
            year = calendar.get(Calendar.YEAR);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the mapping gives the number
            // of blank cells before day 1 in the Monday-first grid, e.g. a month starting on
            // Wednesday (4) gets 2 fillers and one starting on Sunday gets 6.
            int currentWeek = calendar.get(Calendar.DAY_OF_WEEK);//这个月1号星期几
            if (currentWeek == 1) {
                currentWeek = 6;
            } else {
                //周一~周六对应0~5
                currentWeek = currentWeek - 2;
            }
            for (int j = 0; j < currentWeek; j++) {
                DateEntity dateEntity = new DateEntity();
                dateEntity.setType(1);//不显示状态
                dateList.add(dateEntity);
            }
            for (int j = 1; j <= days; j++) {
                DateEntity dateEntity = new DateEntity();
                // currentI 0 is the first month ever generated, the current one: days after nowDay
                // get type 4 and nowDay itself is preselected, while every older month starts with
                // all days at 0.
                if (currentI == 0) {
                    if (j > nowDay) {//之后日期不可点击
                        dateEntity.setType(4);
                    } else if (j == nowDay) {//当日选中
                        dateEntity.setType(2);
                    } else {
                        dateEntity.setType(0);
                    }
                } else {
                    dateEntity.setType(0);
                }
                // The batch range runs from the 1st of the oldest month (i 3) to the last day of
                // the newest month (i 0).
                if (i == 0 && j == 1) {
                    popEndTime = year + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + days;
                } else if (i == 3 && j == days) {//本页的最后那天
                    popStartTime = year + "-" + (calendar.get(Calendar.MONTH) + 1) + "-1";
                }
                dateEntity.setMonth(calendar.get(Calendar.MONTH) + 1);
                dateEntity.setDate(j);
                // parentPos records which generated month, counted from the newest, the day
                // belongs to.
                dateEntity.setParentPos(currentI);
                dateEntity.setDesc(Lunar.getLunarDate(year, calendar.get(Calendar.MONTH) + 1, j));
                String monthStr = dateEntity.getMonth() >= 10 ? dateEntity.getMonth() + "" : "0" + dateEntity.getMonth();
                String dayStr = j >= 10 ? j + "" : "0" + j;
                dateEntity.setDateFormat(year + "-" + monthStr + "-" + dayStr);
                dateList.add(dateEntity);
            }
            // Incremented per month, so only the very first month gets today-relative types.
            currentI++;
            year = calendar.get(Calendar.YEAR);
            // month is 1-based from here on for the title, e.g. Calendar MONTH 0 gives a title
            // ending in 1月.
            month = calendar.get(Calendar.MONTH) + 1;
            monthEntity.setTitle(year + "年" + month + "月");
            monthEntity.setYear(year);
            monthEntity.setList(dateList);
            monthList.add(monthEntity);
            //选中最新的时间
            if (monthList != null && monthList.size() > 0) {
                for (MonthEntity monthEntity1 : monthList) {
                    if (monthEntity1.getYear() == selectYear) {
                        //删除选中的标记
                        for (DateEntity dateEntityChild : monthEntity1.getList()) {
                            if (dateEntityChild.getType() == 2) {
                                dateEntityChild.setType(0);
                                break;
                            }
                        }
                        //创建选中标记
                        for (DateEntity dateEntityChild : monthEntity1.getList()) {
                            if (dateEntityChild.getMonth() == selectMonth && dateEntityChild.getDate() == selectDay) {
                                dateEntityChild.setType(2);
                                break;
                            }
                        }
                    }
                }
            }
            // Stepping back from the 1st keeps day 1 and rolls the year over, e.g. month 0 goes to
            // month 11 of the previous year.
            calendar.add(Calendar.MONTH, -1);
        }
        // Asks which days in the batch range have tasks; the answer marks hasTask on popup
        // entries.
        getTrainHistoryDetail(false, popStartTime, popEndTime, 0);//获取
        // Ends the load-more state so the next scroll to the end can trigger another batch.
        calendarMonthAdapter.getLoadMoreModule().loadMoreComplete();//加载完成
        calendarMonthAdapter.notifyDataSetChanged();
    }

    /**
     * 接口
     */
    private void getTrainHistoryDetail(boolean isTitleReq, String startStr, String endStr, int currentDay) {
        if (dataBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // startData and endData are the range bounds: the strip passes its first and last
        // dateFormat, the popup its batch range.
        map.put("startData", startStr);
        map.put("endData", endStr);
        map.put("userId", dataBean.getUser_id());
        ApiEngine.getInstance().getPeriodTask(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<TaskDailyBean>>(getActivity(), true) {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(String message, String action) {
                        // Only "-105" is handled; other errors leave the hasTask marks unchanged.
                        if (action.equals("-105")) {
                            NetWorkShowDialog.showNetworkErrorDialog(MyActivityManager.getInstance().getCurrentActivity());
                        }
                    }

                    @Override
                    public void onSuccess(List<TaskDailyBean> taskDailyBeanList) {
                        // A null list keeps the previous marks.
                        if (taskDailyBeanList != null) {
                            taskDailyList.clear();
                            taskDailyList.addAll(taskDailyBeanList);
                            if (isTitleReq) {
                                for (TaskDailyBean taskDailyBean : taskDailyList) {
                                    if (taskDailyBean.isTask()) {
                                        for (DateEntity dateEntity : titleDayList) {
                                            // Matching is exact string equality, so a day is
                                            // marked only when getTime() uses the same zero-padded
                                            // yyyy-MM-dd form as dateFormat; the break stops at
                                            // the first match.
                                            if (dateEntity.getDateFormat().equals(taskDailyBean.getTime())) {
                                                dateEntity.setHasTask(true);
                                                break;
                                            }
                                        }
                                    }
                                }
                                if (titleDayAdapter != null) {
                                    titleDayAdapter.notifyDataSetChanged();
                                    int delayTime = 50;
                                    // Repeats the scroll to currentDay - 1 once the marks are
                                    // redrawn, with the same 50 ms delay as in
                                    // getCurrentMonthDays.
                                    rv_title_month.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            rv_title_month.smoothScrollToPosition(currentDay - 1);
                                        }
                                    }, delayTime);
                                }
                            } else {
                                for (TaskDailyBean taskDailyBean : taskDailyList) {
                                    if (taskDailyBean.isTask()) {
                                        for (MonthEntity monthEntity : monthList) {
                                            for (DateEntity dateEntity : monthEntity.getList()) {
                                                // Filler cells never get a dateFormat, so null
                                                // entries are skipped; the break leaves only the
                                                // current month's list, and the scan continues
                                                // through the remaining months.
                                                if (dateEntity.getDateFormat() == null) {
                                                    continue;
                                                }
                                                if (dateEntity.getDateFormat().equals(taskDailyBean.getTime())) {
                                                    dateEntity.setHasTask(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                if (calendarMonthAdapter != null) {
                                    // Ends the load-more state again after the asynchronous marks
                                    // are applied.
                                    calendarMonthAdapter.getLoadMoreModule().loadMoreComplete();//加载完成
                                    calendarMonthAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }
}
