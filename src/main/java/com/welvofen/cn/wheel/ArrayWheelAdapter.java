/*
 * Wraps the caller's list itself rather than a copy. An index outside the list yields null instead
 * of throwing.
 */
package com.welvofen.cn.wheel;

import java.util.List;

/**
 * The items of a WheelView.
 */
public class ArrayWheelAdapter<T> {
    private final List<T> items;

    public ArrayWheelAdapter(List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items.size();
    }

    public T getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }
}
