/*
 * Builds one child view per adapter item and routes its clicks back to the adapter.
 */
package com.example.eastsound.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout filled from a TagAdapter; tapping a tag reports it to the adapter's onSelected.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setAdapter(final TagAdapter<T> adapter) {
        // Views from an earlier adapter are removed first, so a second call replaces the tags
        // rather than adding to them.
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The loop index is copied into a final variable for the listener, and the captured
            // tagView passes the same view to onSelected.
            final int position = i;
            final View tagView = adapter.getView(this, i, adapter.getItem(i));
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.onSelected(position, tagView);
                }
            });
            // A view added without params gets FlowLayout's default MarginLayoutParams.
            addView(tagView);
        }
    }
}
