/*
 * Draws a vertical picker from an adapter and turns drags into item changes. Touch moves add up in
 * dragOffset, which shifts every drawn row. On release the offset is rounded to whole rows,
 * setCurrentItem applies the change and clears the offset, and only then does the listener hear
 * the new index. Wrapping or clamping of indexes happens in normalize, which both drawing and
 * selection use. Text size times line spacing gives the row height, which sets the measured
 * height.
 */
package com.welvofen.cn.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picker wheel: the current item sits between two divider lines with the others above and
 * below; dragging turns the wheel, and on release it settles on the nearest item and tells the
 * listener. A cyclic wheel runs on past its ends.
 */
public class WheelView extends View {
    /**
     * Number of rows meant to be visible; onMeasure sizes the view to this many row heights.
     */
    private static final int VISIBLE_ITEMS = 5;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint();
    private ArrayWheelAdapter adapter;
    private OnItemSelectedListener listener;
    private String label = "";
    /**
     * Row height is the text size times this; e.g. 18sp at scaledDensity 2 is 36px text and 57.6px
     * rows.
     */
    private float lineSpacingMultiplier = 1.6f;
    private boolean cyclic = true;
    private int currentItem;
    /**
     * Pixels dragged since the last settle. It is positive when the finger moved down, which
     * brings earlier items toward the centre.
     */
    private float dragOffset;
    private float lastY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        dividerPaint.setColor(Color.LTGRAY);
        setTextSize(18);
    }

    public void setTextSize(float sp) {
        float px = sp * getResources().getDisplayMetrics().scaledDensity;
        textPaint.setTextSize(px);
        centerPaint.setTextSize(px);
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        lineSpacingMultiplier = multiplier;
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setDividerColor(int color) {
        dividerPaint.setColor(color);
        invalidate();
    }

    public void setLabel(String label) {
        // Null becomes empty, so onDraw can append the label without printing "null".
        this.label = label == null ? "" : label;
        invalidate();
    }

    public void setAdapter(ArrayWheelAdapter adapter) {
        this.adapter = adapter;
        // Replacing the adapter resets the selection to the first item without telling the
        // listener.
        setCurrentItem(0);
    }

    public void setCurrentItem(int index) {
        // Out-of-range indexes are wrapped or clamped here, and with no items the index becomes 0.
        currentItem = normalize(index);
        dragOffset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int normalize(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        // Cyclic: the double modulo keeps negative indexes in range, e.g. -1 with 5 items is ((-1
        // % 5) + 5) % 5 = 4. Not cyclic: clamped, so -1 gives 0 and 7 gives 4.
        return cyclic ? ((index % count) + count) % count : Math.max(0, Math.min(count - 1, index));
    }

    private float itemHeight() {
        return centerPaint.getTextSize() * lineSpacingMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height, e.g. 300px for 60px rows; resolveSize then fits that to
        // the parent's spec.
        int height = (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        // The centre row sits between two divider lines one row height apart, centred on the
        // view's middle.
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, dividerPaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, dividerPaint);
        if (count() == 0) {
            return;
        }
        // Draws one extra row beyond each edge of the five (i from -3 to 3), so a row sliding in
        // during a drag is already painted.
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            // A non-cyclic wheel leaves blank space past its ends instead of wrapping.
            if (!cyclic && (index < 0 || index >= count())) {
                continue;
            }
            Object item = adapter.getItem(normalize(index));
            // Subtracting half of descent plus ascent (ascent is negative) centres the glyphs
            // vertically on the row's y.
            float y = centerY + i * itemHeight + dragOffset - (centerPaint.descent() + centerPaint.ascent()) / 2;
            // Only slot i == 0 gets the label and the dark paint. That slot belongs to
            // currentItem, so while dragging the dark text moves away from the dividers until
            // release.
            canvas.drawText(String.valueOf(item) + (i == 0 ? label : ""), getWidth() / 2f, y, i == 0 ? centerPaint : textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the gesture once it starts here.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Rounds the drag to whole rows against its direction: with 60px rows, dragging up
                // 100px gives round(100 / 60) = 2, so the wheel moves two items later.
                int steps = Math.round(-dragOffset / itemHeight());
                setCurrentItem(currentItem + steps);
                // Cancel and up both lead here, and the listener is called even when steps is 0 or
                // clamping leaves the item unchanged.
                if (listener != null) {
                    listener.onItemSelected(currentItem);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
