/*
 * Stand-in for Flexbox's layout manager on the support RecyclerView (the served Flexbox is AndroidX
 * only): lays the items out in a row, left to right, and starts a new line when the next item
 * does not fit (with FlexWrap.WRAP).
 */
package com.google.android.flexbox;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {
    private int flexDirection = FlexDirection.ROW;
    private int flexWrap = FlexWrap.NOWRAP;

    public FlexboxLayoutManager(Context context) {
    }

    public void setFlexDirection(int direction) {
        flexDirection = direction;
        requestLayout();
    }

    public void setFlexWrap(int wrap) {
        flexWrap = wrap;
        requestLayout();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * All items are laid out on each pass and no scrolling is offered, unlike the library's
     * manager, which recycles views and scrolls.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int right = getWidth() - getPaddingRight();
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = getDecoratedMeasuredWidth(child);
            int height = getDecoratedMeasuredHeight(child);
            // Any direction but COLUMN, reverse ones too, lays out as a left-to-right row.
            boolean column = flexDirection == FlexDirection.COLUMN;
            if (!column && flexWrap == FlexWrap.WRAP && left + width > right && left > getPaddingLeft()) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top, left + width, top + height);
            if (column) {
                top += height;
            } else {
                left += width;
                lineHeight = Math.max(lineHeight, height);
            }
        }
    }
}
