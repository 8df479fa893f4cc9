package com.galnovex.gtmc.widget.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text items with one row shown above and below the selected one; turning it reports
 * the selected index and item.
 */
public class CommonWheelView extends NumberPicker {
    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    private String[] items = new String[0];

    public CommonWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setWrapSelectorWheel(false);
    }

    /**
     * Rows shown on each side of the selected one (this wheel shows one).
     */
    public void setOffset(int offset) {
    }

    public void setItems(List<String> list) {
        items = list.toArray(new String[0]);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(0, items.length - 1));
        setDisplayedValues(items.length == 0 ? null : items);
        setValue(0);
    }

    public void setSeletion(int index) {
        if (index >= 0 && index < items.length) {
            setValue(index);
        }
    }

    public int getSeletedIndex() {
        return getValue();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        setOnValueChangedListener((picker, oldVal, newVal) ->
                listener.onSelected(newVal, newVal < items.length ? items[newVal] : null));
    }
}
