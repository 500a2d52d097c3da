/*
 * Renders one report row per syllable type: the type name plus two tag flows, one for good
 * syllables and one for bad. Each flow gets an anonymous TagAdapter that inflates
 * item_report_syllable and colours the text. A section is hidden when its list is null or empty,
 * and the divider is shown only when both sections have data.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.ReportDayDetailBean;
import com.example.eastsound.widget.flowlayout.FlowLayout;
import com.example.eastsound.widget.flowlayout.TagAdapter;
import com.example.eastsound.widget.flowlayout.TagFlowLayout;

import java.util.List;

public class LearnSyllableAdapter extends BaseQuickAdapter<ReportDayDetailBean.LearnSyllableBean, BaseViewHolder> {


    public LearnSyllableAdapter(List<ReportDayDetailBean.LearnSyllableBean> data) {
        super(R.layout.item_learn_syllable, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReportDayDetailBean.LearnSyllableBean item) {
        if (item == null) {
            return;
        }
        TextView tv_name = helper.getView(R.id.tv_name);
        RelativeLayout rl_good = helper.getView(R.id.rl_good);
        RelativeLayout rl_bad = helper.getView(R.id.rl_bad);
        View view_line = helper.getView(R.id.view_line);
        TagFlowLayout tl_good = helper.getView(R.id.tl_good);
        TagFlowLayout tl_bad = helper.getView(R.id.tl_bad);

        tv_name.setText(item.getSyllableTypeName());
        // Reset to visible first because rows are recycled. Either empty branch below hides it
        // again, so it ends up visible only when both lists are non-empty.
        view_line.setVisibility(View.VISIBLE);
        if (item.getGoodSyllableList() != null && item.getGoodSyllableList().size() != 0) {
            rl_good.setVisibility(View.VISIBLE);
            // A new TagAdapter is built from the good list on every bind, so the tags always match
            // the current item.
            tl_good.setAdapter(new TagAdapter<String>(item.getGoodSyllableList()) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View view = View.inflate(LearnSyllableAdapter.this.getContext(),
                            R.layout.item_report_syllable, null);
                    TextView tv_syllable = view.findViewById(R.id.tv_syllable);
                    tv_syllable.setTextColor(Color.parseColor("#92CA3C"));
                    tv_syllable.setText(s);
                    return view;
                }

                @Override
                public void onSelected(int position, View view) {

                }
            });
        } else {
            // An empty good list hides its section and also the divider.
            rl_good.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }

        if (item.getBadSyllableList() != null && item.getBadSyllableList().size() != 0) {
            rl_bad.setVisibility(View.VISIBLE);
            tl_bad.setAdapter(new TagAdapter<String>(item.getBadSyllableList()) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    View view = View.inflate(LearnSyllableAdapter.this.getContext(),
                            R.layout.item_report_syllable, null);
                    TextView tv_syllable = view.findViewById(R.id.tv_syllable);
                    // Bad syllables differ from good ones only in this text colour.
                    tv_syllable.setTextColor(Color.parseColor("#FF879D"));
                    tv_syllable.setText(s);
                    return view;
                }

                @Override
                public void onSelected(int position, View view) {

                }
            });
        } else {
            rl_bad.setVisibility(View.GONE);
            view_line.setVisibility(View.GONE);
        }


    }


}
