/*
 * Image view that clips its drawing so only the top two corners are rounded. onLayout stores the
 * current size, and onDraw builds a path from that size and the radius, then clips the canvas
 * before the image is drawn. On API levels below 18, the constructors that take attributes switch
 * the view to a software layer before clipPath is used.
 */
package com.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义上方圆角图片
 */
public class RoundBaseImageView extends AppCompatImageView {

    /**
     * Corner radius in pixels, 30 by default. setRadius does not request a redraw, so a new value
     * shows only on the next draw.
     */
    private int radius  = 30;

    private float width,height;

    public RoundBaseImageView(Context context) {
        super(context);
    }

    public RoundBaseImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if(Build.VERSION.SDK_INT < 18){
            this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    public RoundBaseImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if(Build.VERSION.SDK_INT < 18){
            this.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // If the view is not larger than the radius in both width and height, it draws without
        // clipping. For example, with radius 30 and height 20, the clip is skipped.
        if(width > radius && height > radius){
            Path roundRectPath = new Path();
            roundRectPath.moveTo(radius, 0);
            roundRectPath.lineTo(width - radius, 0);
            // The control point sits on the corner itself, which curves the edge into the corner.
            // With width 200 and radius 30, the curve runs from (170,0) to (200,30).
            roundRectPath.quadTo(width, 0, width, radius);
            // The path runs straight down the sides and along the bottom, so both bottom corners
            // stay square.
            roundRectPath.lineTo(width, height);
            roundRectPath.lineTo(0, height);
            roundRectPath.lineTo(0, radius);
            roundRectPath.quadTo(0, 0, radius, 0);
            canvas.clipPath(roundRectPath);
        }
        super.onDraw(canvas);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
