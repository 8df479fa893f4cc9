/*
 * Shows dealer names in a TextView and strips a leading brand prefix when the full name measures
 * at least as wide as the view, or as the view minus a 60 margin in the Context overloads. The
 * setDealerName overloads call getDealerName, which calls OneLine to measure the name. OneLine
 * also sets the full name on the view as a side effect. Two full names are exempt from stripping.
 * setViewTreeObserver reruns this before each draw because widths are known only after layout.
 */
package com.library.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.library.verification.utils.Tools;

public class TextTools {
    // 品牌名前缀
    private static final String START_NAME = "示例品牌";
    // 第一店需要显示的名字,不截取前缀
    private static final String FILTER_ONE = START_NAME + "第一店";
    // 公司全称,不截取前缀
    private static final String FILTER_TWO = START_NAME + "有限公司";

    /**
     * 特殊化 代销点显示的名称 ： 以品牌名开头的截取掉品牌名后设置此名称
     * 
     * @param name
     *            名称
     * @param textView
     *            设置的textView
     */
    public static void setDealerName(String name, TextView textView) {
        setDealerName(name, textView, START_NAME);
    }

    public static void setDealerName(String name, TextView textView,
            Context context) {
        // Same as the two-argument form, but the width check reserves Tools.dip2px(context, 60).
        setDealerName(name, textView, START_NAME, context);
    }

    /**
     * 特殊化 代销点显示的名称 ： 以品牌名开头的截取掉品牌名后设置此名称
     * 
     * @param name
     *            名称
     * @param startName
     *            品牌名前缀
     * @param textView
     *            设置的textView
     */
    public static void setDealerName(String name, TextView textView,
            String startName) {
        String newNme = getDealerName(name, startName, textView);
        // An empty name leaves the view's previous text untouched.
        if (TextUtils.isEmpty(newNme)) {
            return;
        }
        if (textView == null) {
            return;
        }
        textView.setText(newNme);
    }

    /**
     * 特殊化 代销点显示的名称 ： 以品牌名开头的截取掉品牌名后设置此名称
     * 
     * @param name
     *            名称
     * @param startName
     *            品牌名前缀
     * @param textView
     *            设置的textView
     */
    public static void setDealerName(String name, TextView textView,
            String startName, Context context) {
        String newNme = getDealerName(name, startName, textView, context);
        if (TextUtils.isEmpty(newNme)) {
            return;
        }
        if (textView == null) {
            return;
        }
        textView.setText(newNme);
    }

    /**
     * 得到代销店展示的汽车的名字
     * 
     * @param name
     *            名称
     * @param startName
     *            品牌名前缀
     */

    public static String getDealerName(String name, String startName,
            TextView textView) {
        // Null or empty input returns null, which the setters treat as nothing to set.
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Names equal to FILTER_ONE or FILTER_TWO keep their prefix regardless of width.
        if (name.startsWith(startName) && !FILTER_ONE.equals(name)
                && !FILTER_TWO.equals(name)) {
            // OneLine returns true when the full name reaches or exceeds the view's width, and
            // only then is the prefix dropped.
            if (OneLine(name, textView)) {
                // Drops the leading startName. For example,
                // START_NAME + "X店" becomes "X店".
                return name.substring(startName.length());
            }
        }
        return name;
    }

    /**
     * 得到代销店展示的汽车的名字
     * 
     * @param name
     *            名称
     * @param startName
     *            品牌名前缀
     */

    public static String getDealerName(String name, String startName,
            TextView textView, Context context) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        if (name.startsWith(startName) && !FILTER_ONE.equals(name)
                && !FILTER_TWO.equals(name)) {
            if (OneLine(name, textView, context)) {
                return name.substring(startName.length());
            }
        }
        return name;
    }

    /**
     * @param name
     *            判断代销店的名字是一行还是两行
     */
    public static boolean OneLine(String name, TextView textView,
            Context context) {
        TextPaint paint = textView.getPaint();
        paint.setTextSize(textView.getTextSize());
        // The measured width is truncated to an int.
        int width = (int) paint.measureText(name);
        // The full name is set here, so the view shows it even when no prefix is stripped.
        textView.setText(name);
        // For example, if dip2px returns 180 for a 600-wide view, a name measuring 420 or more
        // counts as too wide.
        return width >= textView.getWidth() - Tools.dip2px(context, 60);
    }

    /**
     * @param name
     *            判断代销店的名字是一行还是两行
     */
    public static boolean OneLine(String name, TextView textView) {
        TextPaint paint = textView.getPaint();
        paint.setTextSize(textView.getTextSize());
        int width = (int) paint.measureText(name);
        textView.setText(name);
        // Before layout getWidth() is 0, so every name counts as too wide and a prefixed name is
        // stripped. The pre-draw listeners recheck once the view has a size.
        return width >= textView.getWidth();
    }

    public static void setViewTreeObserver(final String name,
            final TextView textView) {
        // The listener is never removed and returns true, so the name is recomputed before every
        // frame without cancelling the draw.
        textView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        TextTools.setDealerName(name, textView);
                        return true;
                    }

                });
    }

    public static void setViewTreeObserver(final String name,
            final TextView textView, final String nameBefore,
            final Context context) {
        textView.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The text is first reset to name, so nameBefore is prepended to a fresh
                        // value each frame instead of piling up.
                        textView.setText(name);
                        // Uses START_NAME as the prefix along with the 60 margin check.
                        TextTools.setDealerName(name, textView, context);
                        String dealerName = textView.getText().toString();
                        // nameBefore and a space are prepended to whatever name remains after
                        // stripping.
                        textView.setText(nameBefore + " " + dealerName);
                        return true;
                    }

                });
    }
}
