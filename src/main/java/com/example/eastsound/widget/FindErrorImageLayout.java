/*
 * Shows an image at a given pixel size, with an overlay of tappable markers placed at fractional
 * positions over it. setPoints must come before setImgBg: setImgBg sizes the image and overlay,
 * loads the image with Glide and builds one marker per point, and noticePoints rebuilds the
 * markers. A tap on a marker turns it green, pulses it and reports pointClick. A tap elsewhere on
 * the overlay adds an error marker there, pulses it and reports errorClick. Both paths share
 * canClick, touchFlag and canUseCound, and the class never re-enables canClick or changes
 * canUseCound, so the caller must reset both between taps.
 */
package com.example.eastsound.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.eastsound.R;
import com.example.eastsound.bean.PointSimple;
import com.example.eastsound.widget.shinebutton.SimpleAnimatorListener;

import java.util.List;

public class FindErrorImageLayout extends FrameLayout implements View.OnTouchListener {

    Context mContext;

    ImageView imgBg;
    FrameLayout layouPoints;
    private int currentHeight;
    private int currentWidth;

    private PointClickListener pointClickListener;
    /**
     * Remaining tries as set by the caller. At zero or below, any tap only reports finishClick and
     * changes nothing on screen.
     */
    private int canUseCound = 0;
    /**
     * True while a pulse started by a tap is running. It stops a second tap from starting another
     * pulse until onAnimationEnd clears it.
     */
    private boolean touchFlag = false;
    /**
     * Starts false, so nothing responds until setCanClick(true) is called. Each accepted tap sets
     * it back to false.
     */
    private boolean canClick = false;


    /**
     * Must be set before setImgBg or noticePoints, because addPoints iterates it. Each item is
     * handed its marker view through setIm_point.
     */
    List<PointSimple> points;

    public FindErrorImageLayout(Context context) {
        this(context, null);
    }

    public FindErrorImageLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindErrorImageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        mContext = context;
        // Passing this as the root attaches the inflated layout directly to this frame.
        View view = inflate(context, R.layout.layout_imgview_find_error_point, this);
        imgBg = view.findViewById(R.id.imgBg);
        layouPoints = view.findViewById(R.id.layouPoints);
        // Only the overlay gets the touch listener, so taps that a marker consumes go to that
        // marker's click listener instead of onTouch.
        layouPoints.setOnTouchListener(this);
    }

    /**
     * w and h are kept because addPoints and onTouch measure pixel offsets against them. The
     * overlay gets the same size so its coordinates line up with the image.
     */
    public void setImgBg(int w, int h, String url) {
        currentWidth = w;
        currentHeight = h;
        android.view.ViewGroup.LayoutParams llp = imgBg.getLayoutParams();
        llp.width = w;
        llp.height = h;
        imgBg.setLayoutParams(llp);
        Glide.with(mContext).asBitmap().load(url).into(imgBg);

        android.view.ViewGroup.LayoutParams p = layouPoints.getLayoutParams();
        p.width = currentWidth;
        p.height = currentHeight;
        layouPoints.setLayoutParams(p);

        addPoints();
    }

    public void setCanUseCound(int canUseCound) {
        this.canUseCound = canUseCound;
    }

    public void setPoints(List<PointSimple> points) {
        this.points = points;
    }

    public void noticePoints() {
        addPoints();
    }

    /**
     * Removes and recreates every marker, so a rebuild drops any found state (tag -1, disabled)
     * from earlier taps.
     */
    private void addPoints() {
        int w = currentWidth;
        int h = currentHeight;
        layouPoints.removeAllViews();
        for (int i = 0; i < points.size(); i++) {
            double wScale = points.get(i).getWidthScale();
            double hScale = points.get(i).getHeightScale();

            // Inflated with this as parent but not attached, so the root gets FrameLayout params,
            // which the cast below relies on.
            final RelativeLayout viewContent = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_img_sure_point, this, false);
            final ImageView im_point = viewContent.findViewById(R.id.im_point);
            // The tag holds the list index used to look up the point on click; it is replaced by
            // -1 once found.
            im_point.setTag(i);
            points.get(i).setIm_point(im_point);
            im_point.setVisibility(VISIBLE);
            im_point.setBackgroundResource(R.drawable.bg_transparent_border_ovil);

            FrameLayout.LayoutParams p = (LayoutParams) viewContent.getLayoutParams();
            // Fractions become pixel offsets from the overlay's top-left corner: w=1000 and
            // wScale=0.25 give leftMargin 250.
            p.leftMargin = (int) (w * wScale);
            p.topMargin = (int) (h * hScale);
            im_point.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!canClick) {
                        return;
                    }
                    // With no tries left, the marker stays as it is and only finishClick is
                    // reported.
                    if (canUseCound <= 0) {
                        if (pointClickListener != null) {
                            pointClickListener.finishClick();
                        }
                        return;
                    }
                    // a tag of -1 marks a point that has already been found
                    if ((int) im_point.getTag() != -1 && !touchFlag) {
                        // Locks out further taps on both paths until the caller calls
                        // setCanClick(true) again.
                        canClick = false;
                        touchFlag = true;
                        im_point.setBackgroundResource(R.drawable.bg_green_border_ovil);
                        // Scales the marker from 1 up to 2 and back over 500 ms, starting after 50
                        // ms.
                        ObjectAnimator animator1 = ObjectAnimator.ofFloat(viewContent, "scaleY", 1f, 1.5f, 2.0f, 1.5f, 1f);
                        ObjectAnimator animator2 = ObjectAnimator.ofFloat(viewContent, "scaleX", 1f, 1.5f, 2.0f, 1.5f, 1f);
                        AnimatorSet set = new AnimatorSet();
                        set.playTogether(animator1, animator2);
                        set.setDuration(500);
                        set.setStartDelay(50);
                        set.addListener(new SimpleAnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                touchFlag = false;
                                if (pointClickListener != null) {
                                    // Reports the point by its index before the tag is overwritten
                                    // with -1, then disables the marker so the same point cannot
                                    // be reported twice. All of this runs only when a listener is
                                    // set.
                                    pointClickListener.pointClick(points.get((int) im_point.getTag()), im_point);
                                    im_point.setTag(-1);
                                    im_point.setClickable(false);
                                    im_point.setEnabled(false);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }
                        });
                        set.start();
                    }
                }
            });
            layouPoints.addView(viewContent, p);
        }
    }

    public void setPointClickListener(PointClickListener pointClickListener) {
        this.pointClickListener = pointClickListener;
    }

    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!canClick) {
            return false;
        }
        if (canUseCound <= 0) {
            if (pointClickListener != null) {
                pointClickListener.finishClick();
            }
            return false;
        }
        if (touchFlag) {
            return false;
        }
        canClick = false;
        touchFlag = true;

        // Inflated with this as parent but not attached, so the cast to FrameLayout params below
        // holds.
        final RelativeLayout view = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.layout_img_error_point, this, false);
        LayoutParams p = (LayoutParams) view.getLayoutParams();

        // The touch point is shifted up and left by this margin, then clamped so the marker stays
        // within the overlay.
        int margin = SizeUtil.dp2px(mContext, 30);
        int pw;
        int ph;
        // For example, with width 1000 and margin 90: x=980 gives pw 820, x=50 gives 0, and x=500
        // gives 410.
        if (event.getX() + margin > currentWidth) {
            pw = currentWidth - 2 * margin;
        } else if (event.getX() < margin) {
            pw = 0;
        } else {
            pw = (int) (event.getX() - margin);
        }

        if (pw > currentWidth - 2 * margin) {
            pw = currentWidth - 2 * margin;
        }

        // Vertical placement uses the same rule against currentHeight.
        if (event.getY() + margin > currentHeight) {
            ph = currentHeight - 2 * margin;
        } else if (event.getY() < margin) {
            ph = 0;
        } else {
            ph = (int) (event.getY() - margin);
        }
        if (ph > currentHeight - 2 * margin) {
            ph = currentHeight - 2 * margin;
        }

        // Logs the marker's left and top as fractions of the overlay size.
        Log.e("kashdfkss", "============" + (pw * 1.0f / currentWidth));
        Log.e("kashdfkss", "============" + (ph * 1.0f / currentHeight));

        p.leftMargin = pw;
        p.topMargin = ph;
        ImageView im_point = view.findViewById(R.id.im_point);
        layouPoints.addView(view, p);

        // Same pulse as a found marker: scale 1 to 2 and back over 500 ms, starting after 50 ms.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 2.0f, 1.5f, 1f);
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 2.0f, 1.5f, 1f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animator1, animator2);
        set.setDuration(500);
        set.setStartDelay(50);
        set.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                touchFlag = false;
                // errorClick is posted 200 ms after the pulse ends, so the marker is shown at rest
                // before the caller reacts.
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pointClickListener != null) {
                            pointClickListener.errorClick(view);
                        }
                    }
                }, 200);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
            }
        });
        set.start();

        // Returning false hands the event on to the overlay's own onTouchEvent.
        return false;
    }

    /**
     * pointClick gets a found point with its marker, errorClick gets the added error marker, and
     * finishClick fires on a tap with no tries left.
     */
    public interface PointClickListener {
        void pointClick(PointSimple point, View clickView);

        void errorClick(View clickView);

        void finishClick();
    }
}
