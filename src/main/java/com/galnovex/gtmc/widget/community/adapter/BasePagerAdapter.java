/*
 * Pages over a caller-owned list of views held by reference. Changes to that list appear after
 * notifyDataSetChanged.
 */
package com.galnovex.gtmc.widget.community.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over a list of views; after a view is removed from the list, notifyDataSetChanged drops
 * its page.
 */
public class BasePagerAdapter extends PagerAdapter {
    private final List<View> views;

    public BasePagerAdapter(List<View> views) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page objects are the views themselves, so the key check is identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        // A view that is still attached is not added again, because adding a view that already has
        // a parent throws.
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager destroy and recreate every page on notifyDataSetChanged,
        // so removed views disappear and the rest are added again.
        return POSITION_NONE;
    }
}
