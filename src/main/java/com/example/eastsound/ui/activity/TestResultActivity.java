/*
 * Shows the result of one speech test by requesting a report for the stored user and the report id
 * passed in the intent, then filling in score texts, banded descriptions, rows of low-scoring
 * items and a four-axis radar chart. initView binds the views, starts an endlessly repeating
 * loading animation, reads the stored user and sends the request. The observer's onSuccess and
 * onError both hide the loading overlay and cancel the animation, and only onSuccess goes on to
 * setResultView. setResultView keeps the report in testDataBean, and the suggestion link needs
 * that report before it can open StudySuggestActivity. The three low-item builders share one
 * row-wrapping calculation based on the screen width, and onDestroy cancels any animation still
 * running.
 */
package com.example.eastsound.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.api.ApiEngine;
import com.example.eastsound.api.BaseObserver;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.TestRecordBean;
import com.example.eastsound.util.MyActivityManager;
import com.example.eastsound.util.NetWorkShowDialog;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.widget.PolygonsView;
import com.example.eastsound.widget.SizeUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TestResultActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_initial_situation;
    private TextView tv_simple_situation;
    private TextView tv_tone_situation;
    private TextView tv_articulation_situation;
    private LinearLayout ll_low_initial;//所有低于系统推荐分值声母
    private LinearLayout ll_low_simple;//所有低于系统推荐分值韵母
    private LinearLayout ll_low_tone;//所有低于系统推荐分值音调
    private TextView tv_see_train_suggest;
    private TextView tv_score;
    private TextView tv_more_than_national_kids;
    private View view_low_scores;
    private TextView tv_initial_consonant;
    private TextView tv_simple_consonant;
    private TextView tv_tone;
    private View include_page_loading;

    /**
     * Report from the last successful request. It is null until then, so taps on the suggestion
     * link do nothing before data arrives.
     */
    private TestRecordBean testDataBean;
    private PolygonsView polygonsView;
    /**
     * Running loading animation, or null once cancelled. It repeats forever, so every path that
     * hides the overlay or ends the screen must cancel it.
     */
    AnimatorSet animatorSet;
    /**
     * User parsed from the JSON stored under "user". It stays null when nothing is stored, and
     * then no request is sent.
     */
    private LoginUserBean dataBean;
    /**
     * Read from the intent extra of the same name and sent unchanged as a request parameter.
     */
    private String report_train_id;//训练报告ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_result);
        initView();
    }

    /**
     * 开始加载动画
     * @param im_bottom_shadow 最底下的阴影
     * @param im_top_logo 最上面的logo
     */
    private void startLoadingAnim(ImageView im_bottom_shadow, ImageView im_top_logo) {
        // All three animators last 1500 ms and repeat without end, so the logo bounce and the
        // shadow squeeze stay in step. As the logo rises 100 px and falls back, the shadow narrows
        // to 70% of its width and flattens to 85% of its height, then returns to full size.
        List<Animator> animatorList = new ArrayList<>();//动画列表

        ObjectAnimator logoTranslationY = ObjectAnimator.ofFloat(im_top_logo, "translationY", 0, -100,0);
        logoTranslationY.setDuration(1500);
        logoTranslationY.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(logoTranslationY);

        ObjectAnimator shadowScaleX = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleX", 1f,0.7f,1f);
        shadowScaleX.setDuration(1500);
        shadowScaleX.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(shadowScaleX);

        ObjectAnimator shadowScaleY = ObjectAnimator.ofFloat(im_bottom_shadow, "scaleY", 1f,0.85f,1f);
        shadowScaleY.setDuration(1500);
        shadowScaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorList.add(shadowScaleY);

        animatorSet = new AnimatorSet();
        // The interpolator set on the AnimatorSet is applied to each child animator, so the motion
        // runs at constant speed instead of easing.
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(animatorList);
        animatorSet.start();
    }

    /**
     * Binds the views, shows the full-page loading overlay with its animation, hides the radar,
     * loads the user and starts the request. The overlay must be made visible before
     * getTestContentTrainReport runs, because that method reads its visibility.
     */
    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(R.string.txt_test_result);
        tv_initial_situation = findViewById(R.id.tv_initial_situation);
        tv_simple_situation = findViewById(R.id.tv_simple_situation);
        tv_tone_situation = findViewById(R.id.tv_tone_situation);
        tv_articulation_situation = findViewById(R.id.tv_articulation_situation);
        ll_low_initial = findViewById(R.id.ll_low_initial);
        ll_low_simple = findViewById(R.id.ll_low_simple);
        ll_low_tone = findViewById(R.id.ll_low_tone);
        tv_see_train_suggest = findViewById(R.id.tv_see_train_suggest);
        tv_see_train_suggest.setOnClickListener(this);

        tv_score = findViewById(R.id.tv_score);
        tv_more_than_national_kids = findViewById(R.id.tv_more_than_national_kids);
        view_low_scores = findViewById(R.id.view_low_scores);
        tv_initial_consonant = findViewById(R.id.tv_initial_consonant);
        tv_simple_consonant = findViewById(R.id.tv_simple_consonant);
        tv_tone = findViewById(R.id.tv_tone);

        include_page_loading = findViewById(R.id.include_page_loading);
        ImageView im_bottom_shadow = findViewById(R.id.im_bottom_shadow);
        ImageView im_top_logo = findViewById(R.id.im_top_logo);
        include_page_loading.setVisibility(View.VISIBLE);
        startLoadingAnim(im_bottom_shadow,im_top_logo);

        polygonsView = findViewById(R.id.view_radar);
        // INVISIBLE keeps the radar's space in the layout while it has no data to draw;
        // setResultView makes it visible.
        polygonsView.setVisibility(View.INVISIBLE);

        String user = SharedPreferencesUtil.getInstance().getString("user");
        // A missing or empty preference leaves dataBean null, which stops the request below.
        if (!TextUtils.isEmpty(user)) {
            dataBean = new Gson().fromJson(user, LoginUserBean.class);
        }

        report_train_id = getIntent().getStringExtra("report_train_id");
        getTestContentTrainReport();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_see_train_suggest:
                // testDataBean is set only by setResultView, so this guard ignores taps until a
                // report has loaded.
                if (testDataBean == null) {
                    return;
                }
                Intent intent = new Intent(this, StudySuggestActivity.class);
                Bundle bundle = new Bundle();
                // The whole report is passed to the next screen as a Serializable extra under the
                // key "testDataBean".
                bundle.putSerializable("testDataBean", testDataBean);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends userId and report_train_id on an io thread and handles the answer on the main thread.
     * When no user is stored it returns at once, and the overlay and animation stay in place until
     * onDestroy cancels the animation.
     */
    private void getTestContentTrainReport() {
        if (dataBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Concatenating with an empty string turns the user id into text for the string map.
        map.put("userId", dataBean.getUser_id()+"");
        map.put("report_train_id", report_train_id);
        // Evaluates to false here, because initView made the overlay visible just before calling
        // this method; the observer is constructed with that flag.
        boolean showLoading = (include_page_loading.getVisibility() == View.VISIBLE) ? false : true;

        ApiEngine.getInstance().getTestContentTrainReport(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TestRecordBean>(this, showLoading) {
                    @Override
                    public void onSuccess(TestRecordBean testRecordBean) {
                        // The overlay is hidden and the endless animation stopped before any views
                        // are filled.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        setResultView(testRecordBean);
                    }

                    @Override
                    public void onError(String msg, String code) {
                        // Errors also clear the overlay and stop the animation, so the page is not
                        // left spinning.
                        include_page_loading.setVisibility(View.GONE);
                        if (animatorSet != null) {
                            animatorSet.cancel();
                            animatorSet = null;
                        }
                        // Only the code "-105" opens the network error dialog, shown on the
                        // activity MyActivityManager reports as current. Any other error just
                        // leaves the result views unfilled.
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
     * Fills every result widget from one report and keeps it for the suggestion screen. Each
     * helper reads its own fields of body, and the radar is made visible first so it appears
     * together with the texts.
     */
    private void setResultView(TestRecordBean body) {
        polygonsView.setVisibility(View.VISIBLE);
        testDataBean = body;
        // The age fraction gets a percent sign appended before it goes into the formatted string,
        // so 85 becomes "85%".
        tv_more_than_national_kids.setText(getString(R.string.txt_more_than_national_kids,body.getAge_fraction() + "%"));
        // The font is read from the app assets on each call and is used only for the large total
        // score number.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/chalkboardse.ttc");
        tv_score.setTypeface(type);
        // Prefixing an empty string converts the numeric total score to text.
        tv_score.setText(""+body.getTotal_score());
        setIntialSituation(body.getConsoSum());
        setSimpleSituation(body.getNalsSum());
        setToneSituation(body.getToneSum());
        setArticulationSituation(body.getTotalSum());
        setLowView(body);
        initRadar(body);
    }

    /**
     * Configures a four-vertex radar with four filled polygon layers and assigns one score and one
     * label to each vertex.
     */
    private void initRadar(TestRecordBean body) {
        polygonsView.setDiagonalsLineEnable(true);
        polygonsView.setDiagonalsLineColor(Color.parseColor("#ffffff"));
        polygonsView.setProgressLineWidth(2f);
        polygonsView.setProgressLineColor(Color.parseColor("#FF5454"));

        // This one value sets both the vertex count and the layer count. The two loops below
        // handle indexes 0 to 3 only.
        int vecretes = 4;
        polygonsView.setVertexs(vecretes);
        polygonsView.setPolygonCount(vecretes);

        for (int i = 0; i < vecretes; i++) {
            polygonsView.setPolygonStyle(i, Paint.Style.FILL);
            if (i == 0) {
                // All layers share the RGB colour fa8642 and differ only in alpha (0x4d, 0x33,
                // 0x26, 0x1A, roughly 30%, 20%, 15% and 10%), so each later layer is fainter.
                polygonsView.setPolygonColor(i, Color.parseColor("#4dfa8642"));
            } else if (i == 1) {
                polygonsView.setPolygonColor(i, Color.parseColor("#33fa8642"));
            } else if (i == 2) {
                polygonsView.setPolygonColor(i, Color.parseColor("#26fa8642"));
            } else if (i == 3) {
                polygonsView.setPolygonColor(i, Color.parseColor("#1Afa8642"));
            }
        }

        for (int j = 0; j < vecretes; j++) {
            if (j == 0) {
                // Vertex order is 0 clarity from totalSum, 1 finals from nalsSum, 2 tone from
                // toneSum and 3 initials from consoSum. Each label is a Chinese word in the same
                // grey colour at text size 26f.
                polygonsView.setProgress(j, body.getTotalSum());
                polygonsView.setVertexText(j, "清晰度");
                polygonsView.setVertexTextColor(j, Color.parseColor("#aaaaaa"));
                polygonsView.setVertexTextSize(j, 26f);
            } else if (j == 1) {
                polygonsView.setProgress(j, body.getNalsSum());
                polygonsView.setVertexText(j, "韵母");
                polygonsView.setVertexTextColor(j, Color.parseColor("#aaaaaa"));
                polygonsView.setVertexTextSize(j, 26f);
            } else if (j == 2) {
                polygonsView.setProgress(j, body.getToneSum());
                polygonsView.setVertexText(j, "音调");
                polygonsView.setVertexTextColor(j, Color.parseColor("#aaaaaa"));
                polygonsView.setVertexTextSize(j, 26f);
            } else if (j == 3) {
                polygonsView.setProgress(j, body.getConsoSum());
                polygonsView.setVertexText(j, "声母");
                polygonsView.setVertexTextColor(j, Color.parseColor("#aaaaaa"));
                polygonsView.setVertexTextSize(j, 26f);
            }
        }
    }

    /**
     * 按声母平均得分分段显示描述：<70、70~79、80~89、90~99
     */
    private void setIntialSituation(int consoSum) {
        // A value of 100 or more, or a negative value, matches no branch and leaves the text
        // unchanged. The three methods below behave the same way.
        if (consoSum >= 0 && consoSum < 70) {
            tv_initial_situation.setText(getString(R.string.txt_initial_situation_one));
        }else if (consoSum >= 70 && consoSum < 80) {
            tv_initial_situation.setText(getString(R.string.txt_initial_situation_two));
        }else if (consoSum >= 80 && consoSum < 90) {
            tv_initial_situation.setText(getString(R.string.txt_initial_situation_three));
        }else if (consoSum >= 90 && consoSum < 100) {
            tv_initial_situation.setText(getString(R.string.txt_initial_situation_four));
        }
    }


    // 按韵母得分分段显示描述：<70、70~79、80~89、90~99
    private void setSimpleSituation(int nalsSum) {
        // Same bands as the initials description. For example, 85 falls in 80 to 89 and selects
        // the third string.
        if (nalsSum >= 0 && nalsSum < 70) {
            tv_simple_situation.setText(getString(R.string.txt_simple_situation_one));
        }else if (nalsSum >= 70 && nalsSum < 80) {
            tv_simple_situation.setText(getString(R.string.txt_simple_situation_two));
        }else if (nalsSum >= 80 && nalsSum < 90) {
            tv_simple_situation.setText(getString(R.string.txt_simple_situation_three));
        }else if (nalsSum >= 90 && nalsSum < 100) {
            tv_simple_situation.setText(getString(R.string.txt_simple_situation_four));
        }
    }


    // 按音调得分分段显示描述：<70、70~79、80~89、90~99
    private void setToneSituation(int toneSum) {
        // Same bands. For example, 69 is still below 70 and selects the first string.
        if (toneSum >= 0 && toneSum < 70) {
            tv_tone_situation.setText(getString(R.string.txt_tone_situation_one));
        }else if (toneSum >= 70 && toneSum < 80) {
            tv_tone_situation.setText(getString(R.string.txt_tone_situation_two));
        }else if (toneSum >= 80 && toneSum < 90) {
            tv_tone_situation.setText(getString(R.string.txt_tone_situation_three));
        }else if (toneSum >= 90 && toneSum < 100) {
            tv_tone_situation.setText(getString(R.string.txt_tone_situation_four));
        }
    }

    // 按清晰度得分分段显示描述：<70、70~79、80~89、90~99
    private void setArticulationSituation(int totalSum) {
        // Same bands, applied to totalSum, the value that also feeds the clarity vertex of the
        // radar.
        if (totalSum >= 0 && totalSum < 70) {
            tv_articulation_situation.setText(getString(R.string.txt_articulation_situation_one));
        }else if (totalSum >= 70 && totalSum < 80) {
            tv_articulation_situation.setText(getString(R.string.txt_articulation_situation_two));
        }else if (totalSum >= 80 && totalSum < 90) {
            tv_articulation_situation.setText(getString(R.string.txt_articulation_situation_three));
        }else if (totalSum >= 90 && totalSum < 100) {
            tv_articulation_situation.setText(getString(R.string.txt_articulation_situation_four));
        }
    }

    /**
     * Rebuilds the three low-score lists and shows the shared section only when at least one of
     * them has entries.
     */
    private void setLowView(TestRecordBean body) {
        // Each container is emptied first, so a repeated call does not stack new rows under the
        // old ones.
        ll_low_initial.removeAllViews();
        setInitialView(body.getPoorConsoList(), ll_low_initial, R.drawable.bg_code_gray_radius);
        ll_low_simple.removeAllViews();
        setSimpleView(body.getPoorNalsList(), ll_low_simple, R.drawable.bg_code_gray_radius);
        ll_low_tone.removeAllViews();
        setToneView(body.getPoorToneList(), ll_low_tone, R.drawable.bg_code_gray_radius);

        // The nesting works as a chain of ORs. view_low_scores is GONE only when the initials,
        // finals and tone lists are all null or empty. For example, empty initials and finals with
        // one tone entry keep it VISIBLE.
        if (body.getPoorConsoList() == null || body.getPoorConsoList().size() == 0) {
            if (body.getPoorNalsList() == null || body.getPoorNalsList().size() == 0) {
                if (body.getPoorToneList() == null || body.getPoorToneList().size() == 0) {
                    view_low_scores.setVisibility(View.GONE);
                }else{
                    view_low_scores.setVisibility(View.VISIBLE);
                }
            }else{
                view_low_scores.setVisibility(View.VISIBLE);
            }
        }else{
            view_low_scores.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 低分声母
     */
    private void setInitialView(List<String> data, LinearLayout view, int res) {
        final List<String> list = new ArrayList<>();

        //添加显示内容
        if (data == null || data.size() == 0) {
            // An empty or null list hides both the container and its heading, and no rows are
            // added.
            view.setVisibility(View.GONE);
            tv_initial_consonant.setVisibility(View.GONE);
            return;
        }

        list.addAll(data);
        tv_initial_consonant.setVisibility(View.VISIBLE);
        //测量屏幕宽度用于计算每行可添加的item个数
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        // Full screen width in pixels, not the measured width of the parent view.
        int useWidth = metric.widthPixels;
        int width = SizeUtil.dp2px(this, 25);//item宽度
        int oneCell = SizeUtil.dp2px(this, 8);//item间隔
        SizeUtil.dp2px(this, 4);

        int padding = SizeUtil.dp2px(this, 6);//内边距

        // Usable row width is the screen width minus the row padding on both sides, one item gap
        // and 20 dp on each side. Example at 3 px per dp on a 1080 px screen: 1080 − 36 − 24 − 120
        // = 900.
        int floatWidth = useWidth -  padding  * 2 - oneCell - SizeUtil.dp2px(this, 20) * 2;//屏幕最大宽度
        // Integer division rounds down. With 75 px items and 24 px gaps, 900 / 99 gives 9 items
        // per row.
        int counts = floatWidth / (width + oneCell);///每行能显示的item个数

        int size = list.size();
        double a, b;
        a = size;
        b = counts * 1.0;
        // The row count is rounded up. For example, 20 items at 9 per row give ceil(20 / 9) = 3
        // rows.
        int line = (int) Math.ceil(a / b);//需要的行数
        for (int j = 0; j < line; j++) {
            // Each row is a fresh container, inflated against view for its layout params but
            // attached only after the inner loop has filled it.
            LinearLayout yellow = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_yellow_ll, view, false);
            yellow.setGravity(Gravity.CENTER_VERTICAL);
            yellow.setPadding(padding, 0, padding, 0);
            yellow.setBackgroundResource(res);
            for (int i = 0; i < counts; i++) {
                // Uses the flat index j * counts + i. In the last row of the example, j = 2 and i
                // = 2 give 20, past the last index 19, so that row ends with two items.
                if (j * counts + i > list.size() - 1) {
                    //内容已全部放完
                    break;
                }
                // Each low-scoring initial is shown as text in its own inflated item.
                View view2 = View.inflate(this, R.layout.include_syllable_item, null);
                TextView tv_syllable = view2.findViewById(R.id.tv_syllable);
                tv_syllable.setText(list.get(j * counts + i));
                yellow.addView(view2);
            }

            view.addView(yellow);
        }
    }

    /**
     * Uses the same row wrapping as setInitialView, but each item is 70 dp wide and holds a final
     * as text. In the same example, 900 / (210 + 24) gives 3 items per row.
     */
    private void setSimpleView(List<String> data, LinearLayout view, int res) {
        final List<String> list = new ArrayList<>();
        //添加显示内容
        if (data == null || data.size() == 0) {
            // An empty or null list hides the finals container and its heading.
            view.setVisibility(View.GONE);
            tv_simple_consonant.setVisibility(View.GONE);
            return;
        }

        list.addAll(data);
        tv_simple_consonant.setVisibility(View.VISIBLE);
        //测量屏幕宽度用于计算每行可添加的item个数
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int useWidth = metric.widthPixels;
        int width = SizeUtil.dp2px(this, 70);//item宽度
        int oneCell = SizeUtil.dp2px(this, 8);//item间隔
        SizeUtil.dp2px(this, 4);

        int padding = SizeUtil.dp2px(this, 6);//内边距

        int floatWidth = useWidth -  padding  * 2 - oneCell - SizeUtil.dp2px(this, 20) * 2;//屏幕最大宽度
        int counts = floatWidth / (width + oneCell);///每行能显示的item个数

        int size = list.size();
        double a, b;
        a = size;
        b = counts * 1.0;
        int line = (int) Math.ceil(a / b);//需要的行数
        for (int j = 0; j < line; j++) {
            LinearLayout yellow = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_yellow_ll, view, false);
            yellow.setGravity(Gravity.CENTER_VERTICAL);
            yellow.setPadding(padding, 0, padding, 0);
            yellow.setBackgroundResource(res);
            for (int i = 0; i < counts; i++) {
                if (j * counts + i > list.size() - 1) {
                    //内容已全部放完
                    break;
                }
                // Finals reuse the tone item layout and its tv_tone text view to show their text.
                View view2 = View.inflate(this, R.layout.include_tone_item, null);
                TextView tv_tone = view2.findViewById(R.id.tv_tone);
                tv_tone.setText(list.get(j * counts + i));
                yellow.addView(view2);
            }

            view.addView(yellow);
        }
    }

    /**
     * Uses the same row wrapping with 70 dp items, but each entry is a tone code drawn as an icon
     * instead of text.
     */
    private void setToneView(List<String> data, LinearLayout view, int res) {
        final List<String> list = new ArrayList<>();
        //添加显示内容
        if (data == null || data.size() == 0) {
            // An empty or null list hides the tone container and its heading.
            view.setVisibility(View.GONE);
            tv_tone.setVisibility(View.GONE);
            return;
        }
        list.addAll(data);

        tv_tone.setVisibility(View.VISIBLE);
        //测量屏幕宽度用于计算每行可添加的item个数
        WindowManager wm = this.getWindowManager();
        DisplayMetrics metric = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metric);
        int useWidth = metric.widthPixels;
        int width = SizeUtil.dp2px(this, 70);//item宽度
        int oneCell = SizeUtil.dp2px(this, 8);//item间隔
        SizeUtil.dp2px(this, 4);

        int padding = SizeUtil.dp2px(this, 6);//内边距

        int floatWidth = useWidth -  padding  * 2 - oneCell - SizeUtil.dp2px(this, 20) * 2;//屏幕最大宽度
        int counts = floatWidth / (width + oneCell);///每行能显示的item个数

        int size = list.size();
        double a, b;
        a = size;
        b = counts * 1.0;
        int line = (int) Math.ceil(a / b);//需要的行数
        for (int j = 0; j < line; j++) {
            LinearLayout yellow = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.include_yellow_ll, view, false);
            yellow.setGravity(Gravity.CENTER_VERTICAL);
            yellow.setPadding(padding, 0, padding, 0);
            yellow.setBackgroundResource(res);
            for (int i = 0; i < counts; i++) {
                if (j * counts + i > list.size() - 1) {
                    //内容已全部放完
                    break;
                }
                View view2 = View.inflate(this, R.layout.include_report_tone_item, null);
                ImageView im_tone = view2.findViewById(R.id.im_tone);
                // Codes "0" to "4" each pick one icon. Any other string adds the item with no
                // background image.
                switch (list.get(j * counts + i)) {
                    case "0":
                        im_tone.setBackgroundResource(R.mipmap.icon_tone_no);
                        break;
                    case "1":
                        im_tone.setBackgroundResource(R.mipmap.icon_tone_one);
                        break;
                    case "2":
                        im_tone.setBackgroundResource(R.mipmap.icon_tone_two);
                        break;
                    case "3":
                        im_tone.setBackgroundResource(R.mipmap.icon_tone_three);
                        break;
                    case "4":
                        im_tone.setBackgroundResource(R.mipmap.icon_tone_four);
                        break;
                }

                yellow.addView(view2);
            }

            view.addView(yellow);
        }
    }

    /**
     * Receives String events on the main thread. Only "finishTestResult" closes this screen; any
     * other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loadEventBus(String msg){
        if (msg.equals("finishTestResult")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The animation repeats forever, so it is cancelled here for the case where no request
        // finished, such as when no user was stored.
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet = null;
        }
        super.onDestroy();
    }
}
