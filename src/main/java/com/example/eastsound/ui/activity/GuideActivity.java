/*
 * Shows a four-page introduction in a pager with four dot indicators and highlights the dot of the
 * selected page. While the last page is showing, a left swipe of at least a quarter of the screen
 * width opens SplashNewActivity and closes this screen. Before leaving that way, a first_time_open
 * flag keyed by the app version name is stored as true, the same flag onPause writes.
 */
package com.example.eastsound.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;
import com.example.eastsound.util.AppUtils;
import com.example.eastsound.util.SharedPreferencesUtil;
import com.example.eastsound.widget.MyViewPage;
import com.example.eastsound.widget.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private ViewPagerAdapter viewPagerAdapter;
    private MyViewPage viewPager;
    // 脚标
    private int currentItem = 0;
    private List<View> views;
    private View view_point1;
    private View view_point2;
    private View view_point3;
    private View view_point4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_guide);
        
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        // Pages are inflated without a parent. Their order here fixes indices 0 to 3, which the
        // dot highlighting and the last-page check depend on.
        views.add(inflater.inflate(R.layout.layout_guide_step_one, null));
        views.add(inflater.inflate(R.layout.layout_guide_step_two, null));
        views.add(inflater.inflate(R.layout.layout_guide_step_three, null));
        views.add(inflater.inflate(R.layout.layout_guide_step_four, null));
        view_point1 = findViewById(R.id.view_point1);
        view_point2 = findViewById(R.id.view_point2);
        view_point3 = findViewById(R.id.view_point3);
        view_point4 = findViewById(R.id.view_point4);
        viewPagerAdapter = new ViewPagerAdapter(views, this);
        viewPager = (MyViewPage) findViewById(R.id.viewPager);
        viewPager.setAdapter(viewPagerAdapter);
        addListener();
    }

    /**
     * Resets all four dots to the unselected drawable, so only the dot set afterwards looks
     * selected.
     */
    private void hintViews() {
        view_point1.setBackgroundResource(R.drawable.bg_ovil_wihte_border);
        view_point2.setBackgroundResource(R.drawable.bg_ovil_wihte_border);
        view_point3.setBackgroundResource(R.drawable.bg_ovil_wihte_border);
        view_point4.setBackgroundResource(R.drawable.bg_ovil_wihte_border);
    }

    private void addListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Stores the position for the touch listener, then highlights one dot; a position
                // above 3 would leave every dot unselected.
                currentItem =  position;
                Log.i("Guide", "监听改变" + position);
                hintViews();
                if (position == 0) {
                    view_point1.setBackgroundResource(R.drawable.bg_ovil_42270c);
                } else if (position == 1) {
                    view_point2.setBackgroundResource(R.drawable.bg_ovil_42270c);
                } else if (position == 2) {
                    view_point3.setBackgroundResource(R.drawable.bg_ovil_42270c);
                } else if(position==3){
                    view_point4.setBackgroundResource(R.drawable.bg_ovil_42270c);
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Records where a gesture starts and ends. Returning false lets the pager handle the same
        // events, so normal paging keeps working.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float startY;
            float endX;
            float endY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getX();
                        startY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        endX = event.getX();
                        endY = event.getY();
                        WindowManager wm = (WindowManager) getApplicationContext()
                                .getSystemService(Context.WINDOW_SERVICE);
                        Point point = new Point();
                        wm.getDefaultDisplay().getSize(point);

                        int screenWidth = point.x;
                        // 在最后一页向左滑动超过屏幕宽度四分之一时进入下一页面
                        if (currentItem == views.size() - 1) {
                            // The screen width is read at each lift. On a 1080 px wide screen, the
                            // finger must move at least 270 px to the left (integer division); a
                            // rightward or shorter swipe does nothing.
                            if (startX - endX > 0 && startX - endX >= screenWidth / 4) {
                                // The key includes the version name, so each app version gets its
                                // own flag.
                                SharedPreferencesUtil.getInstance().put("first_time_open"+ AppUtils.getVersionName(GuideActivity.this), true);

                                Intent loginNewActivity = new Intent(GuideActivity.this,SplashNewActivity.class);
                                startActivity(loginNewActivity);
                                GuideActivity.this.finish();
                            }
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 离开引导页时记录当前版本已打开过
     */
    @Override
    protected void onPause() {
        super.onPause();

        SharedPreferencesUtil.getInstance().put("first_time_open"+ AppUtils.getVersionName(GuideActivity.this), true);
    }
}
