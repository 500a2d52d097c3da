/*
 * Draws a vertical road of levels, where each row shows one of six road images under a syllable
 * badge. The badge's offset, background and padding depend on the row position and on the item's
 * access fields. convert first rewrites the item's is_vip flag from member types, then uses
 * is_null, is_header, is_fee, is_vip and is_light to decide what is shown. Badge clicks are
 * forwarded to the adapter's child-click listener.
 */
package com.example.eastsound.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.ClassifyBean;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.widget.SizeUtil;

import java.util.List;

public class VocabularyRoadAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {
    // 图片资源
    private int[] imageArr = {
            R.mipmap.road1,
            R.mipmap.road2,
            R.mipmap.road3,
            R.mipmap.road4,
            R.mipmap.road5,
            R.mipmap.road6,
    };

    // 锁的距离左边位置
    private double[] letterArr = {
            0.525279805,
            0.459586375,
            0.306301703,
            0.442287105,
            0.296569343,
            0.271970803,
    };
    private Context mContext;
    LoginUserBean user;
    //设备屏幕宽度
    private int displayWidth;


    public VocabularyRoadAdapter2(int layoutResId, List data, Context context, LoginUserBean user) {
        super(layoutResId, data);
        mContext = context;
        this.user = user;
        // The width is read once here and reused for every margin computed in convert.
        displayWidth = DimendUtil.getDisplayWidth(mContext);
    }

    @Override
    protected void convert( final BaseViewHolder helper, Object itemObject) {
        TextView alpha = helper.getView(R.id.alpha);
        int position = helper.getPosition();
        // The data list is untyped, so each element must be a ClassifyBean.ResultBean or this cast
        // throws.
        ClassifyBean.ResultBean item = (ClassifyBean.ResultBean) itemObject;
        if(user!=null&& TextUtils.equals(user.getMember_type(),"0")){//超级会员--全部可用
            item.setIs_vip("1");
        }
        // This runs after the user check and writes into the item itself. An item member type of 1
        // resets is_vip to 0 even for a user whose member type is 0, while item types other than
        // 0, 1 and 2 keep the earlier value.
        if (TextUtils.equals(item.getMember_type(), "0")||TextUtils.equals(item.getMember_type(),"2")) {
            item.setIs_vip("1");
        } else if (TextUtils.equals(item.getMember_type(), "1")) {
            item.setIs_vip("0");

        }
        // A placeholder row shows only the road image and returns before the badge, the font and
        // the click listener are set.
        if (item.getIs_null() != null && item.getIs_null().equals("yes")) {
            helper.setVisible(R.id.rl_rt, false);
            helper.setVisible(R.id.alpha, false);
            helper.setImageResource(R.id.img_road, imageArr[position % imageArr.length]);
            return;
        }else {
            helper.setVisible(R.id.rl_rt, true);
            helper.setVisible(R.id.alpha, true);
        }
        if (item.getIs_header() != null && item.getIs_header().equals("yes")) {
            helper.setVisible(R.id.rl_rt, true);
            helper.setVisible(R.id.alpha, false);
        } else {
            helper.setVisible(R.id.rl_rt, false);
            helper.setVisible(R.id.alpha, true);
        }

        // 设置字母的显示
        if (item.getSyllable_name()!=null&&item.getSyllable_name().length()==4){
            // Four-character syllables get 20dp side padding and 3dp top padding; shorter ones
            // reset padding to zero so a recycled row does not keep the old padding.
            helper.getView(R.id.alpha).setPadding(SizeUtil.dp2px(mContext,20),SizeUtil.dp2px(mContext,3),SizeUtil.dp2px(mContext,20),0);
        }else {
            helper.getView(R.id.alpha).setPadding(0,0,0,0);
        }
        Typeface fontFromAssets = Typeface.createFromAsset(mContext.getAssets(), "fonts/happy_font.ttf");
        alpha.setTypeface(fontFromAssets);
        helper.setText(R.id.alpha, item.getSyllable_name());

        helper.setText(R.id.tv_level,item.getLevel_name());
        //设置字母的位置
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) alpha.getLayoutParams();
        // For example, on a 1080-wide display at position 7, index 7 % 6 = 1 gives 1080 ×
        // 0.459586375 ≈ 496.35, which is truncated to a 496 margin.
        params.leftMargin = (int) (displayWidth * letterArr[position % imageArr.length]); //边距
        alpha.setLayoutParams(params);
        helper.setImageResource(R.id.img_road, imageArr[position % imageArr.length]);//设置路的图片

        //现在权限1：有权限   0：无权限
        if (item.getIs_fee()==1){
            if (!TextUtils.equals(item.getIs_light(),"1")){
                //未学习
                alpha.setBackgroundResource(R.mipmap.haizai);
            }else {
                alpha.setBackgroundResource(R.mipmap.shengli);
            }
        }else {
            if (TextUtils.equals(item.getIs_vip(),"1")) {
                // Position 0 always shows the unfinished background, even when is_light is 1.
                // Position 1 and every later row pick the background by is_light.
                if (position == 0) {//第一道默认都开启
                    alpha.setBackgroundResource(R.mipmap.haizai);
                } else if (position == 1) {
                    if (!TextUtils.equals(item.getIs_light(), "1")) {
                        alpha.setBackgroundResource(R.mipmap.haizai);
                    } else {
                        alpha.setBackgroundResource(R.mipmap.shengli);
                    }
                } else {//通过上一道开启
                    if (TextUtils.equals(item.getIs_light(), "1")) {
                        alpha.setBackgroundResource(R.mipmap.shengli);
                    } else {
                        alpha.setBackgroundResource(R.mipmap.haizai);
                    }
                }
            } else {
                // Locked rows add 10dp bottom padding, replacing the padding set earlier.
                alpha.setBackgroundResource(R.mipmap.lock);

                if (item.getSyllable_name()!=null&&item.getSyllable_name().length()==4){
                    helper.getView(R.id.alpha).setPadding(SizeUtil.dp2px(mContext,20),SizeUtil.dp2px(mContext,3),SizeUtil.dp2px(mContext,20),SizeUtil.dp2px(mContext,10));
                }else {
                    helper.getView(R.id.alpha).setPadding(0,0,0,SizeUtil.dp2px(mContext,10));
                }
            }
        }

        alpha.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLayoutPosition is read at click time, so the reported position reflects
                // inserts or removals made after binding.
                setOnItemChildClick(v, helper.getLayoutPosition());
            }
        });

    }


}
