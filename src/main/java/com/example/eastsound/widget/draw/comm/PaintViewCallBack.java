package com.example.eastsound.widget.draw.comm;

/**
 * 画板回调
 */
public interface PaintViewCallBack {
    // 完成一笔
    void onHasDraw();

    // 手指按下
    void onTouchDown();
}
