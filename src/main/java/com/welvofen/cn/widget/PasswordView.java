/*
 * Keeps typed digits in a buffer capped at six and draws six boxed cells, with one dot for each
 * stored character. Callers push digits with add and remove the last one with delete; each change
 * that alters the buffer repaints. getPassword and getPasswordLength read the buffer back.
 */
package com.welvofen.cn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Six cells for a numeric password: each digit typed fills the next cell with a dot.
 */
public class PasswordView extends View {
    private static final int LENGTH = 6;
    private final StringBuilder password = new StringBuilder();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2);
        borderPaint.setColor(Color.GRAY);
        dotPaint.setColor(Color.BLACK);
    }

    public void add(String digit) {
        if (password.length() < LENGTH) {
            // The cap is checked before appending, not after, so a multi-character string added at
            // length five leaves the length at seven.
            password.append(digit);
            invalidate();
        }
    }

    public void delete() {
        if (password.length() > 0) {
            // Removes only the last character; on an empty buffer nothing happens and nothing
            // repaints.
            password.deleteCharAt(password.length() - 1);
            invalidate();
        }
    }

    public String getPassword() {
        return password.toString();
    }

    public int getPasswordLength() {
        return password.length();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Asks for a height of one sixth of the width, so cells come out square, e.g. 600px wide
        // gives 100px cells.
        setMeasuredDimension(width, resolveSize(width / LENGTH, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) LENGTH;
        for (int i = 0; i < LENGTH; i++) {
            // Each box is inset 4px on every side, leaving an 8px gap between neighbouring boxes.
            canvas.drawRect(i * cell + 4, 4, (i + 1) * cell - 4, getHeight() - 4, borderPaint);
            if (i < password.length()) {
                // Dot radius is an eighth of the cell's shorter side; with 100px cells that is
                // 12.5px.
                canvas.drawCircle(i * cell + cell / 2, getHeight() / 2f, Math.min(cell, getHeight()) / 8, dotPaint);
            }
        }
    }
}
