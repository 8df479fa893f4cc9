/*
 * Callback pair that ListView invokes when the user pulls to refresh or to load more.
 */
package com.galnovex.common.widget;

public interface OnListViewListener {
    public void onRefresh();

    public void onLoadMore();
}
