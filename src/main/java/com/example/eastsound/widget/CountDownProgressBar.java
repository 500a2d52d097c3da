/*
 * Draws a square countdown ring: a full background circle plus an arc whose sweep follows an
 * animator that counts currentValue from 0 to maxValue over the given duration. setDuration starts
 * it, and each animator update stores the value and invalidates. onDraw then redraws the arc and,
 * when shouldCount is set, passes remaining whole seconds to the listener. onFinish fires when the
 * value reaches maxValue, after which the animator is dropped so the next setDuration builds a new
 * one. pause, resume and onDestory act only while an animator exists.
 */
package com.example.eastsound.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.example.eastsound.R;

/**
 * 本类的注意事项:调用{@link CountDownProgressBar#setDuration(int, OnChangeListener)}开始
 */
public class CountDownProgressBar extends View {
    private Paint circlePaint;//画圆环的画笔
    private Paint textPaint;//画实际进度文字的画笔
    private int firstColor;//圆环的颜色
    private int secondColor;//进度圆弧的颜色
    private int circleWidth;//画笔的宽度
    private int centerTextSize;//文字的大小
    /**
     * Number of animation steps; progress and remaining time are both fractions of this value.
     */
    private int maxValue = 200;//最大值
    private int currentValue;//当前值
    private OnChangeListener listener;//监听
    private ValueAnimator animator;//动画
    private int duration;//时长
    private int centerTextColor = Color.BLUE;//文字颜色
    private boolean isShowGradient = false;//是否显示渐变色
    private int[] colorArray = {Color.parseColor("#FFD852"), Color.parseColor("#FFD852"), Color.parseColor("#FFD852")};
    private float alphaAngle;
    /**
     * Gates drawText, so remaining-time callbacks are sent only when this is true.
     */
    private boolean shouldCount;

    //顺时针或者逆时针：0为顺时针；1为逆时针
    private int rotate = 0;

    /**
     * 属性索引
     * 1  中间进度百分比的字符串颜色   centerTextColor
     * 2  中间进度百分比的字符串字体大小  centerTextSize
     * 3  圆环的宽度   circleWidth
     * 4  圆环颜色    firstColor
     * 5  使用渐变色
     * 6  进度颜色    secondColor
     */
    public CountDownProgressBar(Context context) {
        this(context, null);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //context.getTheme().obtainStyledAttributes 方法和  context .obtainStyledAttributes方法是一样的功能
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CountDownProgressBar, defStyle, 0);

        // The literal case values 1 to 6 are matched against the styleable indices listed above;
        // any attribute absent from XML leaves its field at its initializer, for example
        // circleWidth stays 0 and firstColor stays 0.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 1:
                    centerTextColor = a.getColor(attr, Color.BLUE);
                    break;
                case 2:
                    centerTextSize = a.getDimensionPixelSize(attr, (int) dip2px(40));
                    break;
                case 3:
                    circleWidth = a.getDimensionPixelSize(attr, (int) dip2px(6));
                    break;
                case 4:
                    firstColor = a.getColor(attr, Color.LTGRAY);
                    break;
                case 5:
                    isShowGradient = a.getBoolean(attr, false);
                    break;
                case 6:
                    secondColor = a.getColor(attr, Color.BLUE);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);  //消除锯齿
        circlePaint.setDither(true); //设置图片能防抖效果
        //画笔宽度 以像素为单位 可以是浮点值  我设置6dp
        circlePaint.setStrokeWidth(circleWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);  //消除锯齿
        textPaint.setDither(true); //设置图片能防抖效果
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is made square using the smallest of screen width, screen height and the two
        // spec sizes; for example a 1080x1920 screen with a 600x800 spec gives 600x600.
        int Width = getResources().getDisplayMetrics().widthPixels;
        int Height = getResources().getDisplayMetrics().heightPixels;

        int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
        int measureWidth = MeasureSpec.getSize(widthMeasureSpec);

        int minWidth = Math.min(Width, measureWidth);
        int minHeight = Math.min(Height, measureHeight);

        int min = Math.min(minWidth, minHeight);
        setMeasuredDimension(min, min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /**
         * 圆心的x坐标
         */
        int centre = getWidth() / 2;
        /**
         * 半径
         */
        int mRadius = centre - circleWidth / 2;

        drawCircle(canvas, centre, mRadius);
        if (shouldCount) {
            drawText(canvas, centre);
        }
    }

    /**
     * 画第一 和第二个圆环
     *
     * @param canvas
     * @param centre
     * @param mRadius
     */
    private void drawCircle(Canvas canvas, int centre, int mRadius) {
        // The shader is cleared first so a gradient set for the previous arc does not tint the
        // background ring.
        circlePaint.setShader(null);
        circlePaint.setColor(firstColor); // 设置圆环的颜色
        circlePaint.setStyle(Paint.Style.STROKE); // 设置空心
        canvas.drawCircle(centre, centre, mRadius, circlePaint); // 画出圆环

        RectF oval = new RectF(centre - mRadius, centre - mRadius, centre
                + mRadius, centre + mRadius); // 用于定义的圆弧的形状和大小的界限
        //使用渐变色
        if (isShowGradient) {
            LinearGradient linearGradient = new LinearGradient(circleWidth, circleWidth, getMeasuredWidth() - circleWidth, getMeasuredHeight() - circleWidth, colorArray, null, Shader.TileMode.MIRROR);
            circlePaint.setShader(linearGradient);
        }
        circlePaint.setColor(secondColor); // 设置进度的颜色
        circlePaint.setStrokeCap(Paint.Cap.ROUND);// 圆弧两端变成圆角
        // With rotate 0 the arc shrinks: at currentValue 50 of 200 the sweep is 360 - 90 = 270
        // degrees. Other values make it grow, giving 90 degrees at the same point. The arc always
        // starts at -90, the top of the circle.
        if (rotate == 0) {
            alphaAngle = 360.0f - currentValue * 360.0f / maxValue * 1.0f;

        } else {
            alphaAngle = currentValue * 360.0f / maxValue * 1.0f;
        }
        canvas.drawArc(oval, -90, alphaAngle, false, circlePaint); // 根据进度画圆弧
    }

    public void setShouldCount(boolean shouldCount) {
        this.shouldCount = shouldCount;
    }

    /**
     * 是否顺时针
     *
     * @param rotate
     */
    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    /**
     * 计算剩余时间并通知监听
     *
     * @param canvas
     * @param centre
     */
    private void drawText(Canvas canvas, int centre) {
        // Integer arithmetic: with duration 10000 and currentValue 50, (150 * 10) / 200 = 7, plus
        // 1 gives 8. At currentValue 200 it gives 1, and durations under 1000 ms always give 1.
        // The listener is called on every qualifying draw, so it can receive the same value
        // repeatedly.
        int currentTime = (maxValue - currentValue) * (duration / 1000) / maxValue + 1;
        if(listener != null) {
            listener.onChange(currentTime);
        }
    }

    /**
     * 以下都是一些设置 修改属性的方法  自行看方法名即可
     */
    public void setCircleWidth(int circleWidth) {
        // The argument is taken in dp and stored in pixels for the paint stroke.
        this.circleWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                circleWidth, getResources().getDisplayMetrics());
        // 画笔宽度
        circlePaint.setStrokeWidth(this.circleWidth);
        invalidate();
    }

    public void setFirstColor(int firstColor) {
        this.firstColor = firstColor;
        // drawCircle resets the paint colour from the fields on every draw, so the stored field is
        // what takes effect.
        circlePaint.setColor(this.firstColor);
        invalidate();
    }

    public void setSecondColor(int secondColor) {
        this.secondColor = secondColor;
        circlePaint.setColor(this.secondColor);
        invalidate();
    }

    public void setColorArray(int[] colorArray) {
        this.colorArray = colorArray;
        invalidate();
    }

    /**
     * 设置动画时间
     *
     * @param duration 毫秒
     * @param l
     */
    public void setDuration(int duration, OnChangeListener l) {
        // A listener passed here replaces any set through setOnChangeListener, and
        // setOnChangeListener can later replace this one.
        listener = l;
        this.duration = duration;
        // An existing animator is cancelled and restarted with the new duration rather than
        // rebuilt, keeping its single update listener.
        if (animator != null) {
            animator.cancel();
        } else {
            animator = ValueAnimator.ofInt(0, maxValue);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    currentValue = (Integer) animation.getAnimatedValue();
                    invalidate();
                    // onFinish and dropping the animator happen only when a listener is set;
                    // without one the finished animator is kept and reused.
                    if(maxValue == currentValue && listener != null) {
                        listener.onFinish();
                        animator = null;
                    }
                }
            });
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 摧毁控件的时候调用
     */
    public void onDestory() {
        // currentValue is reset only when an animator exists, and no redraw is requested here.
        if (animator != null) {
            animator.cancel();
            currentValue = 0;
        }
    }

    /**
     * 继续
     */
    public void resume() {
        if (animator != null) {
            animator.resume();
        }

    }

    /**
     * 暂停
     */
    public void pause() {
        if (animator != null) {
            animator.pause();
        }
    }

    /**
     * 当前时间变化的时候接收
     */
    public interface OnChangeListener {
        /**
         * 当剩余时间变化的时候这个方法会被调用
         * @param currentTime 剩余时间
         */
        void onChange(int currentTime);

        /**
         * 显示数据结束的时候
         */
        void onFinish();
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }
    /**
     * Uses system density with +0.5 before truncation; at density 3, px2dip(100) is 33.83, which
     * truncates to 33.
     */
    public static int px2dip(int pxValue) {
        return (int)(pxValue / Resources.getSystem().getDisplayMetrics().density + 0.5F);
    }
    /**
     * Returns the value with +0.5 added but not truncated; callers that cast to int round it, so
     * dip2px(6) at density 3 is 18.5, which becomes 18.
     */
    public static float dip2px(float dipValue) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return dipValue * scale + 0.5F;
    }
}
