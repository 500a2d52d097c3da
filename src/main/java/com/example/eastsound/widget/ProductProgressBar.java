/*
 * Draws a rounded grey track along the bottom third of the view and fills it from the left in
 * proportion to progress. Above the end of the fill it writes the tip, the progress and the unit
 * in the fill colour. Each setter only stores its value and redraws.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar from 0 to maxProgress across the whole width (callers place their range markers
 * by the same fraction of the width). Above the filled end it writes the tip and the value with its
 * unit, e.g. "继续保持! 12s".
 */
public class ProductProgressBar extends View {
    private Paint paint;
    private Paint textPaint;
    private RectF rect = new RectF();
    private int maxProgress = 100;//最大值
    private int progress;//当前值
    private int progressColor = 0xFF92CA3C;//进度颜色
    private String textTip = "";//提示文字
    private String unitStr = "";//单位

    public ProductProgressBar(Context context) {
        this(context, null);
    }

    public ProductProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(SizeUtil.dp2px(context, 12));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 默认高度36dp：上面文字，下面进度条
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(SizeUtil.dp2px(getContext(), 36), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        // With the default 36dp height, the bar is 12dp tall and the text gets the 24dp above it.
        float barH = h / 3f;
        float radius = barH / 2;
        // 底色
        rect.set(0, h - barH, w, h);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 进度
        float end = maxProgress <= 0 ? 0 : w * Math.min(progress, maxProgress) / (float) maxProgress;
        rect.right = end;
        paint.setColor(progressColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // 提示文字，以进度末端为中心，不超出左右边界
        String text = textTip + " " + progress + unitStr;
        float textW = textPaint.measureText(text);
        // The text is centred on the end and then clamped: with width 300 and text 80 wide, an end
        // at 30 starts the text at 0 and an end at 290 starts it at 220.
        float x = Math.max(0, Math.min(end - textW / 2, w - textW));
        textPaint.setColor(progressColor);
        // The baseline sits the text's descent plus 2px above the top of the bar.
        canvas.drawText(text, x, h - barH - textPaint.descent() - 2, textPaint);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setTextTip(String textTip) {
        this.textTip = textTip;
        invalidate();
    }

    public void setUnitStr(String unitStr) {
        this.unitStr = unitStr;
        invalidate();
    }
}
