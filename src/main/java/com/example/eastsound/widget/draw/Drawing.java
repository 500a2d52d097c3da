/*
 * Turns touch gestures into Path strokes and repaints all of them in onDraw. A stroke is created
 * on finger down with the pen colour, size and type current at that moment, and it grows while the
 * finger moves. On finger up it joins the stroke list and the redo list is emptied; a cancel drops
 * the stroke. The optional PaintViewCallBack hears about each touch-down and each finished stroke.
 */
package com.example.eastsound.widget.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.example.eastsound.widget.draw.comm.PaintViewCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * Colouring board over the view's background picture. Strokes are kept as a list so undo moves the
 * last one to the redo list and redo brings it back. Pen type 1 paints in the pen colour; type 2
 * is an eraser that clears strokes (never the background), since strokes are drawn on their own
 * layer.
 */
public class Drawing extends View {
    public static final int TYPE_PEN = 1;//画笔
    public static final int TYPE_ERASER = 2;//橡皮擦
    private List<Stroke> strokes = new ArrayList<>();//已画的笔画
    private List<Stroke> undoneStrokes = new ArrayList<>();//撤销的笔画
    private Stroke current;
    private int penColor = 0xFFF00505;
    /**
     * Stroke width in pixels, copied into each new stroke.
     */
    private int penSize = 25;
    private int penType = TYPE_PEN;
    private Paint paint;
    private PaintViewCallBack callBack;

    public Drawing(Context context) {
        this(context, null);
    }

    public Drawing(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer holds only the strokes, so a CLEAR stroke wipes stroke pixels in it.
        // The background that View.draw paints before onDraw shows through when the layer is
        // merged back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        for (Stroke stroke : strokes) {
            drawStroke(canvas, stroke);
        }
        // The stroke in progress is drawn last, above the finished ones.
        if (current != null) {
            drawStroke(canvas, current);
        }
        canvas.restoreToCount(layer);
    }

    private void drawStroke(Canvas canvas, Stroke stroke) {
        paint.setStrokeWidth(stroke.size);
        paint.setColor(stroke.color);
        // One Paint is shared, so the mode is set to null for pen strokes; otherwise an eraser's
        // CLEAR mode would carry over to the strokes drawn after it.
        paint.setXfermode(stroke.type == TYPE_ERASER ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
        canvas.drawPath(stroke.path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pen settings are copied into the stroke here, so later setPenColor, setPenSize
                // or setPenType calls affect only new strokes.
                current = new Stroke(penColor, penSize, penType);
                current.path.moveTo(x, y);
                if (callBack != null) {
                    callBack.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.path.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A tap has moveTo and lineTo at the same point, a path of zero length. The extra
                // 0.1-pixel segment gives the round cap something to draw.
                if (current != null) {
                    // 单击也画一个点
                    current.path.lineTo(x + 0.1f, y);
                    strokes.add(current);
                    // A new stroke discards the redo history, so redo can never bring back a
                    // stroke on top of newer work.
                    undoneStrokes.clear();
                    current = null;
                    if (callBack != null) {
                        callBack.onHasDraw();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // The unfinished stroke is dropped without being saved and without notifying the
                // callback.
                current = null;
                break;
        }
        invalidate();
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true;
    }

    // 撤销最后一笔
    public void undo() {
        if (!strokes.isEmpty()) {
            // Undo and redo work as stacks: with strokes [A, B, C], two undos leave [A] and the
            // redo list [C, B], and one redo gives [A, B].
            undoneStrokes.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    // 恢复最近撤销的一笔
    public void redo() {
        if (!undoneStrokes.isEmpty()) {
            strokes.add(undoneStrokes.remove(undoneStrokes.size() - 1));
            invalidate();
        }
    }

    // 换新画：清空所有笔画
    public void addNewDrawing() {
        // Clears the redo list too, so nothing from the previous picture can be redone.
        strokes.clear();
        undoneStrokes.clear();
        current = null;
        invalidate();
    }

    public void setCallBack(PaintViewCallBack callBack) {
        this.callBack = callBack;
    }

    public void setPenColor(int penColor) {
        this.penColor = penColor;
    }

    public void setPenSize(int penSize) {
        this.penSize = penSize;
    }

    public void setPenType(int penType) {
        this.penType = penType;
    }

    private static class Stroke {
        Path path = new Path();
        int color;
        int size;
        int type;

        Stroke(int color, int size, int type) {
            this.color = color;
            this.size = size;
            this.type = type;
        }
    }
}
