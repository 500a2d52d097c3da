package com.example.eastsound.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Vertical bar filled from the bottom. The fill sits 1dp inside the border at top and bottom, so
 * the usable height is the view height minus 2dp, as the callers' labels assume.
 */
public class VerticalProgress extends View {
    private Paint paint;
    private RectF rect = new RectF();
    private int max = 100;//最大值
    private int progress;//当前值

    public VerticalProgress(Context context) {
        this(context, null);
    }

    public VerticalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float border = SizeUtil.dp2px(getContext(), 1);
        // 边框和底色
        rect.set(0, 0, w, h);
        paint.setColor(Color.parseColor("#FFE3A3"));
        canvas.drawRoundRect(rect, w / 2, w / 2, paint);
        rect.inset(border, border);
        paint.setColor(Color.parseColor("#FFF8E6"));
        canvas.drawRoundRect(rect, rect.width() / 2, rect.width() / 2, paint);
        // 从底部往上画进度
        if (max > 0 && progress > 0) {
            rect.top = rect.bottom - rect.height() * Math.min(progress, max) / max;
            paint.setColor(Color.parseColor("#FFB83D"));
            canvas.drawRoundRect(rect, rect.width() / 2, rect.width() / 2, paint);
        }
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
