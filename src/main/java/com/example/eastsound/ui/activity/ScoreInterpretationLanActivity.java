/*
 * Shows the landscape score interpretation layout with its own back and title ids. It forces
 * fullscreen and landscape and scales density with AutoSize so that 375dp spans the screen height.
 * getResources applies the same 375 and height basis that getSizeInDp and isBaseOnWidth report.
 */
package com.example.eastsound.ui.activity;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseCancelActivity;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

public class ScoreInterpretationLanActivity extends BaseCancelActivity implements CustomAdapt, View.OnClickListener {
    private RelativeLayout rl_back_lan;
    private TextView tv_title_lan;

    @Override
    public Resources getResources() {
        // Rescales density on each fetch so that 375dp equals the screen height. For example, a
        // landscape screen 1080 pixels tall gives 1dp = 1080/375 = 2.88 pixels.
        AutoSizeCompat.autoConvertDensity(super.getResources(), 375, false);
        return super.getResources();
    }

    @Override
    public float getSizeInDp() {
        return 375;
    }

    @Override
    public boolean isBaseOnWidth() {
        // False makes AutoSize measure against the screen height, matching the false passed in
        // getResources.
        return false;
    }

    @Override
    protected void onResume() {
        // Landscape is requested before super.onResume, and only when the screen is not already
        // landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    private void cancelView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fullscreen flag is added before setContentView, so the layout is first inflated
        // without the status bar.
        cancelView();
        setContentView(R.layout.activity_socre_interpretation_lan);
        initView();
    }


    private void initView() {
        rl_back_lan = findViewById(R.id.rl_back_lan);
        rl_back_lan.setOnClickListener(this);
        tv_title_lan = findViewById(R.id.tv_title_lan);
        tv_title_lan.setText("得分解读");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back_lan:
                finish();
                break;

            default:
                break;

        }
    }
}
