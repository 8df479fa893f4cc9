/*
 * A centered loading panel that inflates netease_load and keeps its ProgressBar. The overridden
 * setVisibility swaps the bar's drawables every time the panel is shown or hidden, so
 * NeteaseLoadStatus changes the image simply by setting visibility.
 */
package com.library.verification.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.galnovex.gtmc.common.R;

public class NeteaseLoadingView extends LinearLayout {

    private ProgressBar progress_bar;

    public NeteaseLoadingView(Context context) {
        super(context);
        init(context, (AttributeSet) null);
    }

    public NeteaseLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public NeteaseLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NeteaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){
        initPage(context, attrs);
    }

    private void initPage(Context context, AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.netease_load, this);
        setGravity(Gravity.CENTER);
        // This bar reference is captured right after inflation because setVisibility dereferences
        // it on every call.
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
    }

    /**
     * 显示时将进度条切换为progressbg，隐藏时切换为netease_loading
     */
    @Override
    public void setVisibility(int visibility) {
        // The superclass call comes first so that the view's visibility changes before the images
        // are swapped. Both the indeterminate and the progress drawable are set, so the bar shows
        // the same image in either mode. Each call loads fresh Drawable instances from the
        // resources, and visibility values other than the three view constants leave the drawables
        // unchanged.
        super.setVisibility(visibility);
        if(visibility == VISIBLE){
            progress_bar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.progressbg));
            progress_bar.setProgressDrawable(getResources().getDrawable(R.drawable.progressbg));
        }else if(visibility == GONE || visibility == INVISIBLE){
            progress_bar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.netease_loading));
            progress_bar.setProgressDrawable(getResources().getDrawable(R.drawable.netease_loading));
        }

    }
}
