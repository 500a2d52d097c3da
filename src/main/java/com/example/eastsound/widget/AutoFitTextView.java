/*
 * Shrinks the text size until the rendered text passes the loop's fit test against the view's
 * width minus horizontal padding. The check runs from onDraw on every draw. It copies the current
 * paint into mTextPaint and steps mTextSize down one pixel at a time, then applies the result as a
 * pixel text size.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 自动适应大小的TextView
 */

public class AutoFitTextView extends androidx.appcompat.widget.AppCompatTextView {
    private Paint mTextPaint;
    private float mTextSize;

    public AutoFitTextView(Context context) {
        super(context);
    }

    public AutoFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void refitText(String text, int textWidth) {
        if (text != null && textWidth > 0) {
            // A fresh copy of the view's paint is used so that trial sizes do not touch the paint
            // that actually draws the text.
            this.mTextPaint = new Paint();
            this.mTextPaint.set(this.getPaint());
            int availableWidth = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();

            float[] widths = new float[text.length()];
            Rect bounds = new Rect();

            this.mTextPaint.getTextBounds(text, 0, text.length(), bounds);

            int textWidth2 = bounds.width();
            //文字默认大小
            this.mTextSize = this.getTextSize();

            // The first test uses the pixel bounds of the whole string; after each one-pixel
            // decrease, textWidth2 is reassigned from getTextWidths before the next comparison.
            while (textWidth2 > availableWidth) {
                this.mTextPaint.setTextSize(--this.mTextSize);
                textWidth2 = this.mTextPaint.getTextWidths(text, widths);
            }

            // Applied in pixels because mTextSize started from getTextSize, which is already in
            // pixels.
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.mTextSize);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.refitText(this.getText().toString(), this.getWidth());
    }



}
