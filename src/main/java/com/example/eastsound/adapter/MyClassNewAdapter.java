/*
 * Shows a paged list of a user's classes with teachers, supporting load-more. Each row shows a
 * date, a teacher avatar and the teacher name. When is_end is "1", the row shows the end date with
 * an end-of-class label. Otherwise, including when is_end is empty or null, it shows bind_date
 * with a start label. The avatar comes from the avatar URL when present, or else from a bundled
 * image picked by sex.
 */
package com.example.eastsound.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.MyTeacherBean;

import java.util.List;

public class MyClassNewAdapter extends BaseQuickAdapter<MyTeacherBean.MyTeacherItemBean, BaseViewHolder> implements LoadMoreModule {
    public MyClassNewAdapter(List<MyTeacherBean.MyTeacherItemBean> data) {
        super(R.layout.item_class_new, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTeacherBean.MyTeacherItemBean result) {
        if (null == result) {
            return;
        }

        ImageView im_teacher_header = helper.getView(R.id.im_teacher_header);

        TextView tv_date = helper.getView(R.id.tv_date);
        TextView tv_teacher_name = helper.getView(R.id.tv_teacher_name);

        // Each date is cut at its first space, so a value such as "D T" shows only "D". A value
        // without a space is shown whole, and bind_date or end_date must be non-null for the
        // contains call.
        if (TextUtils.isEmpty(result.getIs_end())) {
            tv_date.setText("开课时间：" + (result.getBind_date().contains(" ") ? result.getBind_date().split(" ")[0] : result.getBind_date()));
        } else {
            // Any non-empty value other than "1" falls through to the start-date branch.
            if (result.getIs_end().equals("1")) { // 已结课
                tv_date.setText("结课时间：" + (result.getEnd_date().contains(" ") ? result.getEnd_date().split(" ")[0] : result.getEnd_date()));
            } else {
                tv_date.setText("开课时间：" + (result.getBind_date().contains(" ") ? result.getBind_date().split(" ")[0] : result.getBind_date()));
            }
        }

        if (!TextUtils.isEmpty(result.getAvatar())){
            Glide.with(getContext()).asBitmap().load(result.getAvatar()).into(im_teacher_header);
        }else {
            // Only "0" selects the male image; any other sex value selects the female one, and
            // getSex must be non-null when no avatar is set.
            if (result.getSex().equals("0")){ // 男
                im_teacher_header.setImageResource(R.mipmap.icon_male_teahcer);
            }else {// 女
                im_teacher_header.setImageResource(R.mipmap.icon_female_teahcer);
            }
        }
        // The name is passed as the argument to the formatted string resource, not shown raw.
        tv_teacher_name.setText(getContext().getString(R.string.txt_my_teacher_name, result.getUser_name()));
    }


}
