/*
 * Draws a text check code on a background colour with random noise lines and dots, and compares
 * user input with it. XML attributes set the counts, text length, size and colours, and the code
 * starts as mTextLength copies of "A". makeCheckCode pulls a new code from an ICheckCode, sets
 * isRefresh and invalidates. The next onDraw then fixes random character colours and line and dot
 * positions in a CheckCodeAttrs, which later draws reuse until the next refresh. Before the first
 * refresh, colours and noise are re-randomised on every draw.
 */
package com.library.verification.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.galnovex.gtmc.common.R;

import java.util.Random;

/**
 * < 自定义view - 用于生成验证码 >
 *
 */

public class CheckView extends View {

    /**
     * check_point_num	点数量
     */
    private int mPointNum;
    /**
     * check_line_num	线数量
     */
    private int mLineNum;

    /**
     * check_text_length	字符数量
     */
    private int mTextLength;
    /**
     * check_text_size	字体大小
     */
    private float mTextSize;
    private int mTextColor;

    private Context mContext = null;
    private String mCheckCode = null;

    private int mBgColor;

    private Paint mTempPaint = new Paint();
    private boolean isRefresh;
    private CheckCodeAttrs checkCodeAttrs;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckView);
        try {
            // Defaults when an attribute is missing: no dots, no lines, four characters, 30 px
            // text, white text on a white background.
            mPointNum = ta.getInteger(R.styleable.CheckView_check_point_num, 0);
            mLineNum = ta.getInteger(R.styleable.CheckView_check_line_num, 0);
            mTextLength = ta.getInteger(R.styleable.CheckView_check_text_length, 4);
            mTextSize = ta.getDimension(R.styleable.CheckView_check_text_size, 30);
            mTextColor = ta.getColor(R.styleable.CheckView_check_text_color, Color.WHITE);
            mBgColor = ta.getColor(R.styleable.CheckView_check_bg_color, Color.WHITE);
        } catch (Exception e) {

        } finally {
            if (ta != null) {
                ta.recycle();
            }
        }

        // One shared paint is recoloured for each character, line and dot during onDraw.
        mTempPaint.setAntiAlias(true);
        mTempPaint.setTextSize(mTextSize);
        mTempPaint.setStrokeWidth(3);
        mTempPaint.setColor(mTextColor);

        mCheckCode = initCheckCode();
    }

    private String initCheckCode() {
        StringBuffer builder = new StringBuffer();
        for (int i = 0; i < mTextLength; i++) {
            builder.append("A");
        }
        return builder.toString();
    }

    @Override
    public void onDraw(Canvas canvas) {
        int measuredHeight = getHeight();
        int measuredWidth = getWidth();

        // Random positions depend on the size at draw time. They are built here once per refresh
        // and then reused.
        if (isRefresh) {
            checkCodeAttrs = new CheckCodeAttrs();
            checkCodeAttrs.cirPos = makePoints(measuredHeight, measuredWidth);
            checkCodeAttrs.linePos = makeLines(measuredHeight, measuredWidth);
            checkCodeAttrs.codeColors = makeCodeFontColors();
            isRefresh = false;
        }

        canvas.drawColor(mBgColor);

        // Characters are spaced evenly. With width 400 and four characters, the first starts at
        // 400/4/2 = 50 and each next one moves 400/5 = 80, giving x = 50, 130, 210, 290. Assumes
        // mCheckCode has at least mTextLength characters.
        int startX = measuredWidth / mTextLength / 2;
        char[] checkCodeCharArray = mCheckCode.toCharArray();
        for (int i = 0; i < mTextLength; i++) {
            int fontColor = checkCodeAttrs != null ? checkCodeAttrs.codeColors[i] : getCodeFontColor();
            mTempPaint.setColor(fontColor);

            String text = "" + checkCodeCharArray[i];
            canvas.drawText(text, startX, getPositon(measuredHeight), mTempPaint);
            startX += measuredWidth / (mTextLength + 1);
        }

        int[] line = null;
        for (int i = 0; i < mLineNum; i++) {
            if (checkCodeAttrs != null) {
                line = checkCodeAttrs.linePos[i];
            } else {
                line = getLine(measuredHeight, measuredWidth);
            }

            // Lines and dots always use the configured text colour, not the random character
            // colours.
            mTempPaint.setColor(mTextColor);
            canvas.drawLine(line[0], // startX
                    line[1], // startY
                    line[2], // stopX
                    line[3], // stopY
                    mTempPaint);
        }

        int[] point = null;
        for (int i = 0; i < mPointNum; i++) {
            mTempPaint.setColor(mTextColor);
            if (checkCodeAttrs != null) {
                point = checkCodeAttrs.cirPos[i];
            } else {
                point = getPoint(measuredHeight, measuredWidth);
            }
            canvas.drawCircle(point[0], // cx
                    point[1], // cy
                    1, // Radius
                    mTempPaint);
        }
    }

    private int[] measureCodeFontSize(String code) {
        int[] codeSize = new int[2];
        Rect temp = new Rect();

        mTempPaint.getTextBounds(code, 0, code.length(), temp);

        int codeWidth = temp.width();
        int codeHeight = temp.height();
        codeSize[0] = codeWidth;
        codeSize[1] = codeHeight;
        return codeSize;
    }

    private float meausureCodeFontPos(String code) {
        float result = 0f;
        if (TextUtils.isEmpty(code)) {
            return result;
        }
        Paint.FontMetrics fontMetrics = mTempPaint.getFontMetrics();
        float top = fontMetrics.ascent;// 为基线到字体上边框的距离
        float bottom = fontMetrics.descent;// 为基线到字体下边框的距离
        // Ascent is negative and descent positive, so this gives the offset from the vertical
        // centre to a baseline that centres the glyphs. For example, ascent -28 and descent 8 give
        // 10.
        result = -(top + bottom) / 2;
        return result;
    }

    private int[] makeCodeFontColors() {
        int[] codeColors = new int[mTextLength];
        for (int index = 0; index < codeColors.length; index++) {
            int color = getCodeFontColor();
            codeColors[index] = color;
        }
        return codeColors;
    }

    private int getCodeFontColor() {
        Random random = new Random();
        // nextInt(0xffffff) yields 0 to 0xfffffe for the RGB bits, and the OR sets full alpha, so
        // the colour is opaque. A colour equal to the background is drawn again by recursion.
        int color = random.nextInt(0xffffff) | 0xff000000;
        if (color == mBgColor) {
            return getCodeFontColor();
        }
        return color;
    }

    private void invaliChenkCode() {
        invalidate();
    }

    public String getCheckCode() {
        return mCheckCode;
    }

    /**
     * Case-insensitive: input "abC1" matches code "ABc1". Empty or null input, or an empty code,
     * returns false.
     */
    public boolean verification(String result) {
        if (!TextUtils.isEmpty(result) && !TextUtils.isEmpty(mCheckCode)) {
            if (result.toUpperCase().equals(mCheckCode.toUpperCase())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * An empty code from impl keeps the previous code, but the decoration is still regenerated and
     * the view redrawn.
     */
    public void makeCheckCode(ICheckCode impl) {
        if (impl != null) {
            String code = impl.makeCheckCode(mTextLength);
            if (!TextUtils.isEmpty(code)){
                mCheckCode = code;
            }
        }
        isRefresh = true;
        invaliChenkCode();
    }

    /**
     * @return 文字基线的纵坐标，使文字垂直居中
     */
    public float getPositon(int height) {
        // With height 100 and a font offset of 10, the baseline sits at y = 60.
        int i = height / 2;
        float meausureCodeFontPos = meausureCodeFontPos(mCheckCode);
        float fl = i + meausureCodeFontPos;
        return fl;
    }

    private int[][] makeLines(int height, int width) {
        int[][] line = new int[mLineNum][];
        for (int i = 0; i < mLineNum; i++) {
            line[i] = getLine(height, width);
        }
        return line;
    }

    private int[][] makePoints(int height, int width) {
        int[][] result = new int[mPointNum][];
        for (int i = 0; i < mPointNum; i++) {
            int[] pointCover = getPoint(height, width);
            result[i] = pointCover;
        }
        return result;
    }

    /**
     * @return 线的位置数组
     */
    public static int[] getLine(int height, int width) {
        // Two random (x, y) pairs inside width by height give one line, stored as startX, startY,
        // stopX, stopY.
        int[] pos = new int[]{0, 0, 0, 0};
        for (int i = 0; i < 4; i += 2) {
            pos[i] = (int) (Math.random() * width);
            pos[i + 1] = (int) (Math.random() * height);
        }
        return pos;
    }

    /**
     * @return 点的位置数组
     */
    public static int[] getPoint(int height, int width) {
        // Only the first two slots, x and y, are filled; the dot is drawn with radius 1.
        int[] pos = new int[]{0, 0, 0, 0};

        pos[0] = (int) (Math.random() * width);
        pos[1] = (int) (Math.random() * height);

        return pos;
    }

    /**
     * Holds one refresh's random decoration, indexed by character, line and dot number.
     */
    class CheckCodeAttrs {
        String code;
        int[][] cirPos;
        int[][] linePos;
        int[] codeColors;
    }
}
