package com.example.eastsound.widget.flyanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * A comet: a bright head in the centre of the view and a fading tail. start(rotation) points the
 * tail at rotation degrees, clockwise from straight up (the direction the comet came from); each
 * call also flickers the tail. end() hides it until the next start.
 */
public class Comet extends View {
    private Paint headPaint;
    private Paint tailPaint;
    private Path tailPath = new Path();
    private int rotation;//彗尾方向
    private int frame;//帧数，用于闪烁
    private boolean isRunning;

    public Comet(Context context) {
        this(context, null);
    }

    public Comet(Context context, AttributeSet attrs) {
        super(context, attrs);
        headPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        headPaint.setColor(Color.parseColor("#FFF6C2"));
        tailPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void start(int rotation) {
        this.rotation = rotation;
        frame++;
        isRunning = true;
        invalidate();
    }

    public void end() {
        isRunning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isRunning) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float half = Math.min(cx, cy);
        float r = half / 5;
        // 彗尾长度在80%-100%之间闪动
        float tail = half * (0.8f + 0.05f * (frame % 5));
        canvas.save();
        canvas.rotate(rotation, cx, cy);
        tailPaint.setShader(new LinearGradient(cx, cy, cx, cy - tail,
                Color.parseColor("#FFFFD852"), Color.TRANSPARENT, Shader.TileMode.CLAMP));
        tailPath.reset();
        tailPath.moveTo(cx - r, cy);
        tailPath.lineTo(cx + r, cy);
        tailPath.lineTo(cx, cy - tail);
        tailPath.close();
        canvas.drawPath(tailPath, tailPaint);
        canvas.restore();
        canvas.drawCircle(cx, cy, r, headPaint);
    }
}
