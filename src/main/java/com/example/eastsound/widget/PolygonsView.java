/*
 * Draws a radar chart centred in the view: concentric reference polygons, optional spokes from the
 * centre to each vertex, a progress polygon and a label beyond each vertex. setVertexs sizes and
 * resets every per-vertex array (progress 0, no label, grey 24px text), so it must come before the
 * index setters, which throw for an index outside those arrays. setPolygonCount likewise resets
 * ring colours and styles. All layers share one Path and one Paint, with the Paint set afresh for
 * each layer.
 */
package com.example.eastsound.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Radar chart. setVertexs(n) gives n axes, the first pointing up and the rest clockwise;
 * setPolygonCount(m) draws m concentric rings, ring 0 the outermost. Each vertex has a label and a
 * progress from 0 to 100, and the progress polygon joins the points at progress% of the radius.
 */
public class PolygonsView extends View {
    private static final int MAX_PROGRESS = 100;
    private int vertexs;//顶点数
    private int[] progresses = new int[0];
    private String[] vertexTexts = new String[0];
    private int[] vertexTextColors = new int[0];
    private float[] vertexTextSizes = new float[0];
    private int[] polygonColors = new int[0];
    private Paint.Style[] polygonStyles = new Paint.Style[0];
    private boolean diagonalsLineEnable;//是否画对角线
    private int diagonalsLineColor = Color.WHITE;
    private int progressLineColor = Color.RED;
    private float progressLineWidth = 2f;
    private Paint paint;
    private Path path = new Path();

    public PolygonsView(Context context) {
        this(context, null);
    }

    public PolygonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setVertexs(int vertexs) {
        this.vertexs = vertexs;
        progresses = new int[vertexs];
        vertexTexts = new String[vertexs];
        vertexTextColors = new int[vertexs];
        vertexTextSizes = new float[vertexs];
        for (int i = 0; i < vertexs; i++) {
            vertexTextColors[i] = Color.GRAY;
            vertexTextSizes[i] = 24f;
        }
        invalidate();
    }

    public void setPolygonCount(int count) {
        polygonColors = new int[count];
        polygonStyles = new Paint.Style[count];
        for (int i = 0; i < count; i++) {
            polygonColors[i] = Color.LTGRAY;
            polygonStyles[i] = Paint.Style.STROKE;
        }
        invalidate();
    }

    public void setPolygonColor(int index, int color) {
        polygonColors[index] = color;
        invalidate();
    }

    public void setPolygonStyle(int index, Paint.Style style) {
        polygonStyles[index] = style;
        invalidate();
    }

    public void setProgress(int index, int progress) {
        // Clamped to 0..100, so a vertex never lies beyond the outer ring or past the centre.
        progresses[index] = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public void setVertexText(int index, String text) {
        vertexTexts[index] = text;
        invalidate();
    }

    public void setVertexTextColor(int index, int color) {
        vertexTextColors[index] = color;
        invalidate();
    }

    public void setVertexTextSize(int index, float size) {
        vertexTextSizes[index] = size;
        invalidate();
    }

    public void setDiagonalsLineEnable(boolean enable) {
        diagonalsLineEnable = enable;
        invalidate();
    }

    public void setDiagonalsLineColor(int color) {
        diagonalsLineColor = color;
        invalidate();
    }

    public void setProgressLineColor(int color) {
        progressLineColor = color;
        invalidate();
    }

    public void setProgressLineWidth(float width) {
        progressLineWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A polygon needs at least three vertices; with fewer, nothing is drawn.
        if (vertexs < 3) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxText = 0;
        for (float size : vertexTextSizes) {
            maxText = Math.max(maxText, size);
        }
        // 四周留出文字的位置
        float radius = Math.min(cx, cy) - maxText * 2;
        // A view too small for the label margin draws nothing.
        if (radius <= 0) {
            return;
        }
        int count = polygonColors.length;
        for (int i = 0; i < count; i++) {
            paint.setStyle(polygonStyles[i]);
            paint.setColor(polygonColors[i]);
            paint.setStrokeWidth(1);
            // Ring i has radius radius*(count-i)/count, so 3 rings on a radius of 102 measure 102,
            // 68 and 34. The outermost is drawn first, so filled inner rings paint over it.
            canvas.drawPath(polygon(cx, cy, radius * (count - i) / count, null), paint);
        }
        if (diagonalsLineEnable) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(diagonalsLineColor);
            for (int i = 0; i < vertexs; i++) {
                canvas.drawLine(cx, cy, x(cx, radius, i), y(cy, radius, i), paint);
            }
        }
        // 进度多边形
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressLineColor);
        paint.setStrokeWidth(progressLineWidth);
        // Each vertex sits at progress% of the radius, e.g. 50 on a radius of 102 gives 51. If
        // every progress is zero, the polygon collapses to the centre.
        canvas.drawPath(polygon(cx, cy, radius, progresses), paint);
        // 顶点文字
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < vertexs; i++) {
            if (vertexTexts[i] == null) {
                continue;
            }
            paint.setColor(vertexTextColors[i]);
            paint.setTextSize(vertexTextSizes[i]);
            // Labels sit one text size beyond the outer radius. Subtracting half of ascent plus
            // descent centres the text vertically on that point.
            float r = radius + vertexTextSizes[i];
            canvas.drawText(vertexTexts[i], x(cx, r, i), y(cy, r, i) - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    // 多边形路径；values不为空时各顶点按百分比缩放
    private Path polygon(float cx, float cy, float radius, int[] values) {
        // The same Path is reset and returned on every call, so the caller must draw it before
        // calling polygon again.
        path.reset();
        for (int i = 0; i < vertexs; i++) {
            // A null values array puts every vertex at the full radius. Otherwise values must have
            // at least vertexs entries.
            float r = values == null ? radius : radius * values[i] / MAX_PROGRESS;
            if (i == 0) {
                path.moveTo(x(cx, r, i), y(cy, r, i));
            } else {
                path.lineTo(x(cx, r, i), y(cy, r, i));
            }
        }
        path.close();
        return path;
    }

    private float x(float cx, float r, int i) {
        return cx + r * (float) Math.cos(angle(i));
    }

    private float y(float cy, float r, int i) {
        // Screen y grows downward, so increasing angles run clockwise.
        return cy + r * (float) Math.sin(angle(i));
    }

    // 第一个顶点朝上，顺时针排列
    private double angle(int i) {
        // E.g. with 4 vertices the angles are -90, 0, 90 and 180 degrees, which puts the vertices
        // at top, right, bottom and left.
        return -Math.PI / 2 + 2 * Math.PI * i / vertexs;
    }
}
