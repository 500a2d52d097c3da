/*
 * Shows a fixed screen with the title set in initView and the membership agreement and after-sales
 * text held in protocolStr. Only the back button is wired, and it closes the screen.
 */
package com.example.eastsound.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.eastsound.R;
import com.example.eastsound.base.BaseActivity;

public class VipProtocolActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_back;
    private TextView tv_title;
    private TextView tv_protocol;

    /**
     * Fixed text placed as-is into tv_protocol. Its newline characters produce the paragraph and
     * blank-line layout on screen.
     */
    private String protocolStr = "会员协议及售后政策：\n" +
            "\n" +
            "1.关于会员有效时间：\n" +
            "用户付费后获得所购买的套餐类型所对应的会员时长。购买后会员界面会显示有效时间，过期后会员自动失效。\n" +
            "\n" +
            "2.关于课程解锁：\n" +
            "用户付费成为会员后，在对应的有效时间内，可以解锁会员身份所覆盖的所有内容的使用权限。有效时间结束，付费内容将被锁定。\n" +
            "若付费后出现课程解锁不成功或有效时长未生效等问题，可联系客服，凭借付费截图，申请解锁及开通。\n" +
            "\n" +
            "3.关于退款：\n" +
            "a.本订阅付费所涵盖的内容使用，均为虚拟内容及训练。我们再订阅之前，所有付费形式均提供了试用关卡，为避免耽误训练，请试用后再进行付费购买，如果因个人原因对训练内容不满意而申请退款，恕不退款。\n" +
            "b.如因软件问题或解锁、会员有效时间出问题而申请退款，可联系客服，提供付费记录及问题界面（解锁不成功或有效时长不对），申请退款。\n" +
            "\n" +
            "4.如何联系客服：\n" +
            "星星语训客服电话：0000-00000000-0000或关注“星星语训发音训练”公众号进行留言。\n" +
            "客服服务时间：工作日9:00-18:00\n" +
            "\n";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_protocol);
        initView();
    }

    private void initView() {
        rl_back = findViewById(R.id.rl_back);
        rl_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText("会员协议");
        tv_protocol = findViewById(R.id.tv_protocol);
        tv_protocol.setText(protocolStr);
    }

    /**
     * Handles only rl_back. Any other view id falls through the switch without effect.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;
        }
    }
}
