/*
 * Binds one training-history entry per list row, choosing a title, a detail line and a score
 * display from the entry's type code. BaseQuickAdapter calls convert for each row it shows, and
 * LoadMoreModule lets the hosting list page in more entries. Each branch of convert sets the
 * visibility of the score text and the star itself, because rows are recycled between entries of
 * different types.
 */
package com.example.eastsound.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.HistoryRecordBean;

import java.math.BigDecimal;
import java.util.List;

public class TrainRecordAdapter extends BaseQuickAdapter<HistoryRecordBean.HistoryItemBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Every row inflates item_train_record, and data is the list the library adapter renders from.
     */
    public TrainRecordAdapter(List<HistoryRecordBean.HistoryItemBean> data){
        super(R.layout.item_train_record,data);

    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryRecordBean.HistoryItemBean item) {
        // A null entry returns early, so the recycled row keeps whatever it showed last.
        if (item==null){
            return;
        }
        TextView tvTime = helper.getView(R.id.tv_time);
        TextView tvTotalTrainWords = helper.getView(R.id.tv_total_train_words);
        TextView tvTrainingVocabulary = helper.getView(R.id.tv_training_vocabulary);
        ImageView  imStar = helper.getView(R.id.im_star);
        TextView ev_vocabulary_score = helper.getView(R.id.tv_score);
        tvTime.setText(item.getCreate_time());
        // getType must be non-null because equals is called on it; any code other than 2 and 4 to
        // 9 falls through to the final branch.
        if (item.getType().equals("2")){
            //练习时长
            tvTotalTrainWords.setText(item.getTrain_name());
            tvTrainingVocabulary.setText(getContext().getString(R.string.txt_training_long,item.getTrain_hour_long()));
            // Timed practice has no score, so the score and the star are hidden; every later
            // branch makes them visible again for recycled rows.
            ev_vocabulary_score.setVisibility(View.GONE);
            imStar.setVisibility(View.GONE);

        }else if (item.getType().equals("4")){
            tvTotalTrainWords.setText("故事排排序");
            tvTrainingVocabulary.setText(getContext().getString(R.string.txt_training_content,item.getTrain_name()));
            ev_vocabulary_score.setVisibility(View.VISIBLE);
            imStar.setVisibility(View.VISIBLE);
            // Types 4 and 5 show the raw total score with no scaling, unlike the final branch.
            ev_vocabulary_score.setText(""+item.getTotal_score());


        }else if (item.getType().equals("5")){
            tvTotalTrainWords.setText("看图讲故事");
            tvTrainingVocabulary.setText( getContext().getString(R.string.txt_training_content,item.getTrain_name()));
            ev_vocabulary_score.setVisibility(View.VISIBLE);
            imStar.setVisibility(View.VISIBLE);
            ev_vocabulary_score.setText(""+item.getTotal_score());


        }else if (item.getType().equals("6")){
            tvTotalTrainWords.setText("我是小侦探");
            tvTrainingVocabulary.setText(getContext().getString(R.string.txt_training_content,item.getTrain_name()));
            // Types 6 to 9 display the star count as given rather than deriving it from a score.
            ev_vocabulary_score.setText(item.getStar_num());
            ev_vocabulary_score.setVisibility(View.VISIBLE);
            imStar.setVisibility(View.VISIBLE);
        }else if (item.getType().equals("7")){
            tvTotalTrainWords.setText("卡片乐消除");
            // Types 7 to 9 show the completion time in seconds after a fixed label, instead of a
            // training name.
            tvTrainingVocabulary.setText("完成时间："+item.getComplete_time()+"s");
            ev_vocabulary_score.setText(item.getStar_num());
            ev_vocabulary_score.setVisibility(View.VISIBLE);
            imStar.setVisibility(View.VISIBLE);

        }else if (item.getType().equals("8")){
            tvTotalTrainWords.setText("概念配对");
            tvTrainingVocabulary.setText("完成时间："+item.getComplete_time()+"s");
            ev_vocabulary_score.setText(item.getStar_num());
            ev_vocabulary_score.setVisibility(View.VISIBLE);
            imStar.setVisibility(View.VISIBLE);

        }else if (item.getType().equals("9")){
            tvTotalTrainWords.setText("物品找找看");
            tvTrainingVocabulary.setText("完成时间："+item.getComplete_time()+"s");
            ev_vocabulary_score.setText(item.getStar_num());
            ev_vocabulary_score.setVisibility(View.VISIBLE);
            imStar.setVisibility(View.VISIBLE);

        }else {
            tvTotalTrainWords.setText( getContext().getString(R.string.txt_total_train_words,(item.getTrain_total())));
            tvTrainingVocabulary.setText(getContext().getString(R.string.txt_training_vocabulary, item.getTrain_name()));
            ev_vocabulary_score.setVisibility(View.VISIBLE);
            imStar.setVisibility(View.VISIBLE);
            // The score is divided by 20 and passed to BigDecimal through its string form, so
            // rounding works on the printed digits. For example, 87 gives 4.35f, which becomes the
            // string "4.35" and prints as 4.4 after HALF_UP at one decimal. Building the
            // BigDecimal from the float's binary value could land just under 4.35 and round to
            // 4.3.
            BigDecimal   b  =new BigDecimal(""+(item.getTotal_score()/20f)); ;
            ev_vocabulary_score.setText(""+b.setScale(1,   BigDecimal.ROUND_HALF_UP));

        }


    }

    /**
     * Maps a score to 0 to 5 stars in bands of 20: 0 gives 0, 1 to 20 gives 1, 45 gives 3, and
     * anything above 80 gives 5. A negative score falls into the first band and gives 1.
     */
    private int getScoreStar(int totalScore){
        if(totalScore == 0){
            return 0;
        }else if(totalScore <= 20){
            return 1;
        }else if(totalScore <= 40){
            return 2;
        }else if(totalScore <= 60){
            return 3;
        }else if(totalScore <= 80){
            return 4;
        }else{
            return 5;
        }
    }
}
