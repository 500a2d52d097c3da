package com.example.eastsound.widget;

import android.widget.ImageView;

/**
 * Drag-and-drop of one puzzle piece onto its slot; the same rules as DragDeleteView.
 */
public class PuzzleDragDeleteView {

    public static void attach(ImageView dragView, ImageView targetView, Callback callback) {
        DragDeleteView.attach(1, dragView, targetView, callback);
    }

    public interface Callback extends DragDeleteView.Callback {
    }
}
