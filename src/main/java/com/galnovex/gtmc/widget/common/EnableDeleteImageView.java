/*
 * Builds its two children in code. A center-cropped image fills the frame, and a white × on a
 * translucent black box is added after it, pinned to the top end corner. The getters expose both
 * views for loading images and handling the delete tap.
 */
package com.galnovex.gtmc.widget.common;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * An image with a delete mark in its top right corner.
 */
public class EnableDeleteImageView extends FrameLayout {
    private final ImageView imageView;
    private final TextView deleteView;

    public EnableDeleteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        deleteView = new TextView(context);
        deleteView.setText("×");
        deleteView.setTextColor(Color.WHITE);
        // An alpha of 160 out of 255 gives about 63% opacity.
        deleteView.setBackgroundColor(Color.argb(160, 0, 0, 0));
        deleteView.setGravity(Gravity.CENTER);
        // Added second, so it draws over the image and receives touches in its corner first.
        addView(deleteView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public ImageView getImageView() {
        return imageView;
    }

    public TextView getDeleteView() {
        return deleteView;
    }
}
