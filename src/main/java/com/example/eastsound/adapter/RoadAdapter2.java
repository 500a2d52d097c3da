/*
 * Lays out a road map of syllable tiles from SyllableBean.ResultBean items. Each bound position
 * picks one of six road images and a matching left offset for the letter, repeating every six
 * rows. Placeholder items show only the road image. Other items show either a header or a letter
 * badge, and the badge background depends on is_fee, is_light and an is_vip flag that convert
 * rewrites from member types. Taps on the badge go to the adapter's child-click listener.
 */
package com.example.eastsound.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.LoginUserBean;
import com.example.eastsound.bean.SyllableBean;
import com.example.eastsound.util.DimendUtil;
import com.example.eastsound.widget.SizeUtil;

import java.util.List;

public class RoadAdapter2 extends BaseQuickAdapter<Object, BaseViewHolder> implements LoadMoreModule {
    private Context mContext;
    /**
     * Six road images, chosen by position % 6, so positions 0 and 6 share road1.
     */
    private int[] imageArr = {R.mipmap.road1, R.mipmap.road2, R.mipmap.road3,
            R.mipmap.road4, R.mipmap.road5, R.mipmap.road6};
    /**
     * Left margin of the letter as a fraction of the display width, paired index by index with
     * imageArr. For example, position 7 uses 7 % 6 = 1, so on a 1080 px wide screen the margin is
     * (int)(1080 × 0.459586375) = 496 px.
     */
    private double[] letterArr = {0.525279805,0.459586375,0.306301703,
            0.442287105,0.296569343,0.271970803};

    /**
     * Read once in the constructor and reused for every margin computed in convert.
     */
    private int displayWidth;



    /**
     * The logged-in user. It may be null, in which case only the item's own member_type decides
     * is_vip.
     */
    LoginUserBean user;


    public RoadAdapter2(int layoutResId, List data, Context context, LoginUserBean user) {
        super(layoutResId, data);
        this.mContext = context;
        this.user = user;

        displayWidth = DimendUtil.getDisplayWidth(context);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {


        TextView tv_letter = helper.getView(R.id.alpha);
        int position = helper.getPosition();

        // Every item must be a SyllableBean.ResultBean; any other type throws ClassCastException
        // here.
        SyllableBean.ResultBean roadBean = (SyllableBean.ResultBean) item;


        // This writes into the item itself, so the flag persists in the data list. The item's own
        // member_type below can override it.
        if(user != null && TextUtils.equals(user.getMember_type(), "0")){
            roadBean.setIs_vip("1");
        }

        // member_type "0" or "2" forces is_vip to "1", and "1" forces it to "0". Any other value
        // keeps whatever the user check set or what the item already held.
        if(TextUtils.equals(roadBean.getMember_type(), "0") || TextUtils.equals(roadBean.getMember_type(), "2")){
            roadBean.setIs_vip("1");
        }else if(TextUtils.equals(roadBean.getMember_type(), "1")){
            roadBean.setIs_vip("0");
        }



        if (TextUtils.equals(roadBean.getIs_null(), "yes")) { //占位图
            helper.setVisible(R.id.rl_rt, false);
            helper.setVisible(R.id.alpha, false);
            helper.setImageResource(R.id.img_road, imageArr[position % 6]);

        } else {
            // Placeholder binding hides both views, so they are shown again here for a recycled
            // holder. The header/letter split just below then decides which one stays visible.
            helper.setVisible(R.id.rl_rt, true);
            helper.setVisible(R.id.alpha, true);
            if (TextUtils.equals(roadBean.getIs_header(), "yes")){
                helper.setVisible(R.id.rl_rt, true);
                helper.setVisible(R.id.alpha, false);
            }else{
                helper.setVisible(R.id.rl_rt, false);
                helper.setVisible(R.id.alpha, true);
            }

            // The typeface is loaded from assets again on every bind of a non-placeholder row.
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/nunito_extrabold_unhinted.ttf");
            tv_letter.setTypeface(typeface);
            tv_letter.setText(roadBean.getSyllable_name());
            helper.setText(R.id.tv_level,roadBean.getLevel_name());

            //左边距
            ViewGroup.LayoutParams params1 = tv_letter.getLayoutParams();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) params1;
            params.leftMargin = (int)(displayWidth * letterArr[position % 6]);
            tv_letter.setLayoutParams(params);
            // The default bottom padding is 10 dp. Locked badges below override it with 22 dp, so
            // it must be reset here for recycled holders.
            tv_letter.setPadding(0,0,0, SizeUtil.dp2px(tv_letter.getContext(),10));
            helper.setImageResource(R.id.img_road, imageArr[position % 6]);

            // A row with is_fee == 1 shows shengli when is_light is empty or "1", and haizai
            // otherwise, with no lock check.
            if(roadBean.getIs_fee() == 1) {
                if (TextUtils.isEmpty(roadBean.getIs_light()) || roadBean.getIs_light().equals("1")) {
                    tv_letter.setBackgroundResource(R.mipmap.shengli);
                } else {
                    tv_letter.setBackgroundResource(R.mipmap.haizai);
                }
            } else {
                // An empty is_vip counts as "1" (unlocked). Any other value shows the lock image
                // with the larger padding.
                if (TextUtils.isEmpty(roadBean.getIs_vip()) || roadBean.getIs_vip().equals("1")) {
                    // The first row always shows haizai. Later rows show shengli only when
                    // is_light is exactly "1", and haizai for anything else, including null.
                    if (position == 0) {
                        tv_letter.setBackgroundResource(R.mipmap.haizai);
                    } else if (position == 1) {
                        if (!TextUtils.equals(roadBean.getIs_light(), "1")) {
                            tv_letter.setBackgroundResource(R.mipmap.haizai);
                        } else {
                            tv_letter.setBackgroundResource(R.mipmap.shengli);
                        }
                    } else {
                        if (TextUtils.equals(roadBean.getIs_light(), "1")) {
                            tv_letter.setBackgroundResource(R.mipmap.shengli);
                        } else {
                            tv_letter.setBackgroundResource(R.mipmap.haizai);
                        }
                    }
                } else {
                    tv_letter.setBackgroundResource(R.mipmap.lock);
                    tv_letter.setPadding(0,0,0, SizeUtil.dp2px(tv_letter.getContext(),22));
                }
            }


            tv_letter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This reports a child click, not an item click, so listeners must be
                    // registered for child clicks. The position is read at tap time.
                    setOnItemChildClick(view, helper.getLayoutPosition());
                }
            });
        }
    }
}
