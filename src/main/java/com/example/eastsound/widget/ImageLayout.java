/*
 * Shows an image at a given pixel size with an overlay of word markers placed at fractional
 * positions over it. setPoints must come before setImgBg, because setImgBg sizes the image and
 * overlay, loads the image with Glide and builds the markers; noticePoints rebuilds them after the
 * list changes. A tap on a marker passes its point to the listener.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.bean.PointSimple;

import java.util.List;

public class ImageLayout extends FrameLayout implements View.OnClickListener{
    Context mContext;
    ImageView imgBg;
    FrameLayout layouPoints;
    private int currentHeight;
    private int currentWidth;
    private PointClickListener pointClickListener;

    public ImageLayout(Context context) {
        this(context, null);
    }

    public ImageLayout(Context context, AttributeSet attrs)  {
        this(context, attrs, 0);
    }

    public ImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext=context;
        View view= inflate(context, R.layout.layout_imgview_point, this);
        imgBg=view.findViewById(R.id.imgBg);
        layouPoints=view.findViewById(R.id.layouPoints);
    }

    /**
     * w and h are kept because addPoints turns each point's fractions into pixel margins against
     * them. The overlay gets the same size so markers line up with the image.
     */
    public void setImgBg(int w,int h,String url){
        currentWidth=w;
        currentHeight=h;
        android.view.ViewGroup.LayoutParams llp=imgBg.getLayoutParams();
        llp.width=w;
        llp.height=h;
        imgBg.setLayoutParams(llp);
        android.view.ViewGroup.LayoutParams p=layouPoints.getLayoutParams();
        p.width=currentWidth;
        p.height=currentHeight;
        layouPoints.setLayoutParams(p);
        Glide.with(mContext).asBitmap().load(url).into(imgBg);
        addPoints();
    }


    List<PointSimple> points;
    public void setPoints(List<PointSimple> points) {
            this.points=points;
    }

    public void noticePoints(){
        addPoints();
    }

    /**
     * Removes and recreates every marker from the current list. For example, w=800 and wScale=0.5
     * give leftMargin 400.
     */
    private void addPoints() {
        int w=currentWidth;
        int h=currentHeight;
        layouPoints.removeAllViews();
        for (int i = 0; i <points.size() ; i++) {
            double wScale = points.get(i).getWidthScale();
            double hScale = points.get(i).getHeightScale();

            // Inflated with this as parent but not attached, so the root gets FrameLayout params
            // for the cast below.
            RelativeLayout  viewContent=(RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.layout_img_point,this,false);
            ImageView im_point=viewContent.findViewById(R.id.im_point);
            // The tag holds the list index that onClick uses to find the point.
            im_point.setTag(i);

            // Only the exact value "1" selects the read icon; null, empty or any other value shows
            // the unread icon.
            if(!TextUtils.isEmpty(points.get(i).getIsLearned())&&points.get(i).getIsLearned().equals("1")){
                im_point.setImageResource(R.mipmap.icon_read_word);
            }else{
                im_point.setImageResource(R.mipmap.icon_unread_word);
            }


            points.get(i).setIm_point(im_point);

            // A hidden marker still has its view built and placed, so list indexes and tags stay
            // aligned.
            if (points.get(i).isGone()) {
                im_point.setVisibility(GONE);
            } else {
                im_point.setVisibility(VISIBLE);
            }
            FrameLayout.LayoutParams p = (LayoutParams) viewContent.getLayoutParams();
            p.leftMargin = (int) (w * wScale);
            p.topMargin = (int) (h * hScale);

            im_point.setOnClickListener(this);
            layouPoints.addView(viewContent, p);
        }
    }

    @Override
    public void onClick(View view) {
        // Looks the point up in the current list by the tag index. Nothing is reported when no
        // listener is set.
        int index=(int)view.getTag();
            if (pointClickListener != null) {
                pointClickListener.pointClick(points.get(index));
            }
    }

    public void setPointClickListener(PointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    public interface PointClickListener {
        void pointClick(PointSimple point);
    }
}
