/*
 * Lists the teachers bound to the user, supporting load-more. Each row shows the avatar, name and
 * school name. Its unbind button reports the teacher's user id to an UnbindClickListener. The
 * avatar is loaded with Glide from its URL, or falls back to a bundled male or female image by sex
 * when the URL is empty.
 */
package com.example.eastsound.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.eastsound.R;
import com.example.eastsound.bean.MyTeacherBean;

import java.util.List;

public class MyTeacherAdapter extends BaseQuickAdapter<MyTeacherBean.MyTeacherItemBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Read when the unbind button is tapped, so it can be set before or after rows are bound.
     */
    private UnbindClickListener unbindClickListener;

    public MyTeacherAdapter(List<MyTeacherBean.MyTeacherItemBean> data) {
        super(R.layout.item_my_teacher, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTeacherBean.MyTeacherItemBean result) {
        if (null == result) {
            return;
        }

        ImageView im_header = helper.getView(R.id.im_header);

        TextView tv_teacher_name = helper.getView(R.id.tv_teacher_name);
        TextView tv_unbind = helper.getView(R.id.tv_unbind);
        TextView tv_center = helper.getView(R.id.tv_center);

        // An empty or null avatar URL switches to the bundled images, and getSex must then be
        // non-null.
        if (!TextUtils.isEmpty(result.getAvatar())){
            Glide.with(getContext()).asBitmap().load(result.getAvatar()).into(im_header);
        }else {
            // Only "0" picks the male image; any other value picks the female one.
            if (result.getSex().equals("0")){ // 男
                im_header.setImageResource(R.mipmap.icon_male_teahcer);
            }else {// 女
                im_header.setImageResource(R.mipmap.icon_female_teahcer);
            }
        }

        tv_teacher_name.setText(result.getUser_name());
        tv_center.setText(result.getSchool_name());

        // A fresh listener per bind keeps the teacher id tied to the item now shown by this
        // recycled holder.
        tv_unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener, the tap does nothing.
                if (null != unbindClickListener) {
                    unbindClickListener.unBindTeacher(result.getTeacher_user_id());
                }
            }
        });

    }

    public void setUnbindClickListener(UnbindClickListener unbindClickListener) {
        this.unbindClickListener = unbindClickListener;
    }

    public interface UnbindClickListener {
        void unBindTeacher(String teacher_user_id);
    }

}
