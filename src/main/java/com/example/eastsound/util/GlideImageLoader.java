package com.example.eastsound.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.eastsound.bean.StudentHomeBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Banner pages: the home banner hands in StudentHomeBean.BannerBean items, whose img_url is
 * loaded; anything else goes to Glide as it is.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object model = path;
        if (path instanceof StudentHomeBean.BannerBean) {
            model = ((StudentHomeBean.BannerBean) path).getImg_url();
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(context).load(model).into(imageView);
    }
}
