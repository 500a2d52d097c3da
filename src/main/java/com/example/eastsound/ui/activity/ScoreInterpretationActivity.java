/*
 * Shows a fixed portrait score interpretation layout, sets its title in code and closes when the
 * back area is tapped.
 */
package com.example.eastsound.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;

public class ScoreInterpretationActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_socre_interpretation);
        initView();
    }


    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("得分解读");

    }

    @Override
    public void onClick(View view) {
        // Only the back area is registered as a listener; any other id falls to the empty default.
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;

            default:
                break;

        }
    }
}
