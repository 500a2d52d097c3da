package com.example.eastsound.widget;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Drag-and-drop of a card onto its target. The card follows the finger; let go with its centre over
 * the target, it is hidden and onDelete is called. Let go anywhere else after moving, it slides back
 * and onError is called. onMove reports every move.
 */
public class DragDeleteView {

    /**
     * @param count number of cards in the round (each card has its own target, so the drop test
     *              does not need it)
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attach(int count, final ImageView dragView, final ImageView targetView, final Callback callback) {
        dragView.setTranslationX(0);
        dragView.setTranslationY(0);
        dragView.setOnTouchListener(new View.OnTouchListener() {
            float startX;
            float startY;
            boolean isMoved;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        startY = event.getRawY();
                        isMoved = false;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        isMoved = true;
                        v.setTranslationX(event.getRawX() - startX);
                        v.setTranslationY(event.getRawY() - startY);
                        callback.onMove();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (!isMoved) {
                            return true;
                        }
                        if (isOver(v, targetView)) {
                            // 放对了：隐藏卡片，位置还原
                            v.setVisibility(View.INVISIBLE);
                            v.setTranslationX(0);
                            v.setTranslationY(0);
                            callback.onDelete();
                        } else {
                            // 放错了：卡片回到原位
                            v.animate().translationX(0).translationY(0).setDuration(200).start();
                            callback.onError();
                        }
                        return true;
                }
                return false;
            }
        });
    }

    // 拖动view的中心是否在目标view内（屏幕坐标，包含平移）
    private static boolean isOver(View dragView, View targetView) {
        int[] drag = new int[2];
        int[] target = new int[2];
        dragView.getLocationOnScreen(drag);
        targetView.getLocationOnScreen(target);
        Rect rect = new Rect(target[0], target[1], target[0] + targetView.getWidth(), target[1] + targetView.getHeight());
        return rect.contains(drag[0] + dragView.getWidth() / 2, drag[1] + dragView.getHeight() / 2);
    }

    public interface Callback {
        void onDelete();

        void onError();

        void onMove();
    }
}
