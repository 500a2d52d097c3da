/*
 * Binds homework entries into rows that show a creation date, a completion label and a two-column
 * grid of train items. Taps on either the grid or the rl_next area pass the whole entry to one
 * listener set from outside. The isComplete flag, set by setComplete, only changes how entries not
 * marked "1" are labelled, so set it before binding or refresh afterwards. LoadMoreModule adds the
 * library's paging support.
 */
package com.example.eastsound.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.HomeworkItemBean;

import java.util.List;

public class HomeWorkListAdapter extends BaseQuickAdapter<HomeworkItemBean.DataItemBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Shared by all rows. When true, unfinished entries get the hard-coded label in the gray
     * colour instead of txt_to_be_complete in the red colour. Changing it does not redraw rows
     * that are already bound.
     */
    private boolean isComplete;

    public HomeWorkListAdapter(List<HomeworkItemBean.DataItemBean> data) {
        super(R.layout.item_homework, data);
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeworkItemBean.DataItemBean item) {
        if (item == null) {
            return;
        }

        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_state = helper.getView(R.id.tv_state);
        tv_date.setText(item.getCreate_date());
        RelativeLayout rl_next = helper.getView(R.id.rl_next);

        // equals is called on getIs_complete(), so a null value throws here. Only the exact string
        // "1" counts as completed.
        if (item.getIs_complete().equals("1")){
            tv_state.setText(R.string.txt_completed);
            tv_state.setTextColor(Color.parseColor("#666666"));
        }else {
            if (isComplete){
                tv_state.setText("未完成");
                tv_state.setTextColor(Color.parseColor("#666666"));
            }else {
                tv_state.setText(R.string.txt_to_be_complete);
                tv_state.setTextColor(Color.parseColor("#FF5454"));
            }
        }

        RecyclerView rv_train_item = helper.getView(R.id.rv_train_item);
        // A new layout manager and child adapter are created on each bind, because rows are
        // recycled and each entry carries its own list.
        rv_train_item.setLayoutManager(new GridLayoutManager(getContext(), 2));
        TrainItemAdapter itemAdapter = new TrainItemAdapter(item.getList());
        rv_train_item.setAdapter(itemAdapter);

        // A tap anywhere in the nested grid reports the parent entry, not the tapped child's
        // position.
        itemAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (allClickListener != null) {
                    allClickListener.doClick(item);
                }
            }
        });

        rl_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (allClickListener != null) {
                    allClickListener.doClick(item);
                }
            }
        });
    }


    public interface AllClickListener {
        void doClick(HomeworkItemBean.DataItemBean dataItemBean);
    }

    /**
     * May stay null; both click handlers check it before calling.
     */
    private AllClickListener allClickListener;

    public void setAllClickListener(AllClickListener allClickListener) {
        this.allClickListener = allClickListener;
    }
}
