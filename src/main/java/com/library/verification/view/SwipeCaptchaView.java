/*
 * Draws a slide captcha over an ImageView. createCaptcha picks a square hole at a random spot;
 * onDraw darkens the hole and paints the image's hole region as a piece at the current swipe
 * offset; matchCaptcha compares that offset with the hole. While the user slides, the host feeds
 * setCurrentSwipeValue values from 0 to getMaxSwipeValue, then calls matchCaptcha. createCaptcha
 * must run after layout, because it sizes everything from the view's width and height.
 */
package com.library.verification.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Random;

/**
 * Slide captcha: a square piece is cut out of the image at a random place; the swipe value moves
 * the piece along the row, and matchCaptcha passes when it lies over its hole (within a few
 * pixels).
 */
public class SwipeCaptchaView extends ImageView {
    public interface OnCaptchaMatchCallback {
        void matchSuccess(SwipeCaptchaView swipeCaptchaView);

        void matchFailed(SwipeCaptchaView swipeCaptchaView);
    }

    /**
     * Converted to pixels with the display density in matchCaptcha.
     */
    private static final float TOLERANCE_DP = 3;
    private final Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint piecePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private OnCaptchaMatchCallback callback;
    private Bitmap source;
    private int pieceSize;
    private int holeLeft;
    private int holeTop;
    private int swipeValue;

    public SwipeCaptchaView(Context context) {
        this(context, null);
    }

    public SwipeCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        holePaint.setColor(Color.argb(160, 0, 0, 0));
        piecePaint.setStyle(Paint.Style.STROKE);
        piecePaint.setColor(Color.WHITE);
    }

    public void setOnCaptchaMatchCallback(OnCaptchaMatchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Kept so onDraw can copy the hole's pixels into the piece.
        source = bm;
        super.setImageBitmap(bm);
    }

    /**
     * Cuts a new piece at a random place right of the start.
     */
    public void createCaptcha() {
        int width = getWidth();
        int height = getHeight();
        // Example: a 400 by 200 view gives a 50 px piece, holeLeft in 50..349 and holeTop in
        // 0..149, so the hole lies right of the start and inside the view; the max(1, …) guards
        // keep nextInt's bound positive on an unlaid-out view.
        pieceSize = Math.max(1, Math.min(width, height) / 4);
        holeLeft = pieceSize + random.nextInt(Math.max(1, width - 2 * pieceSize));
        holeTop = random.nextInt(Math.max(1, height - pieceSize));
        swipeValue = 0;
        invalidate();
    }

    public int getMaxSwipeValue() {
        // With a 400 px view and a 50 px piece this is 350, where the piece's right edge meets the
        // view's edge.
        return Math.max(0, getWidth() - pieceSize);
    }

    public void setCurrentSwipeValue(int value) {
        swipeValue = value;
        invalidate();
    }

    /**
     * Offset at which the piece covers its hole.
     */
    public int getTargetSwipeValue() {
        return holeLeft;
    }

    public void matchCaptcha() {
        if (callback == null) {
            return;
        }
        // Example: at density 2 the tolerance is 6 px, so a swipe of 100 against a hole at 104
        // matches and a hole at 107 fails; pieceSize 0 means no captcha exists yet, and that
        // always fails.
        float tolerance = TOLERANCE_DP * getResources().getDisplayMetrics().density;
        if (pieceSize > 0 && Math.abs(swipeValue - holeLeft) <= tolerance) {
            callback.matchSuccess(this);
        } else {
            callback.matchFailed(this);
        }
    }

    public void resetCaptcha() {
        swipeValue = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the image until createCaptcha has set a piece size.
        if (pieceSize == 0) {
            return;
        }
        Rect hole = new Rect(holeLeft, holeTop, holeLeft + pieceSize, holeTop + pieceSize);
        canvas.drawRect(hole, holePaint);
        Rect piece = new Rect(swipeValue, holeTop, swipeValue + pieceSize, holeTop + pieceSize);
        if (source != null && getWidth() > 0 && getHeight() > 0) {
            // View pixels map to bitmap pixels by the size ratio: an 800 px bitmap in a 400 px
            // view gives sx 2, so a hole at x 100 is read from bitmap x 200.
            float sx = (float) source.getWidth() / getWidth();
            float sy = (float) source.getHeight() / getHeight();
            Rect from = new Rect((int) (hole.left * sx), (int) (hole.top * sy), (int) (hole.right * sx), (int) (hole.bottom * sy));
            canvas.drawBitmap(source, from, piece, null);
        }
        canvas.drawRect(piece, piecePaint);
    }
}
