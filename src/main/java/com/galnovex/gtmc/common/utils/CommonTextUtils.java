/*
 * Shows dealer names in a TextView and drops a brand prefix when the full name is at least as wide
 * as the view. setDealerName gets its text from getDealerName, which measures the name with
 * OneLine. OneLine also writes the full name into the view, so the view briefly shows the
 * unshortened name before setDealerName replaces it. setViewTreeObserver posts the same call to
 * the view's queue, because getWidth() is 0 until the view is laid out.
 */
package com.galnovex.gtmc.common.utils;

import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

/**
 * 文本编辑工具类
 */
public class CommonTextUtils {
    /**
     * Default prefix that is stripped from names too wide for the view.
     */
    private static final String START_NAME = "样例品牌";
    /**
     * This name and the next are returned whole, even though they start with the prefix and may be
     * too wide.
     */
    private static final String FILTER_ONE = "样例品牌第一店";
    private static final String FILTER_TWO = "样例品牌实业有限公司";

    /**
     * 设置经销商名称前缀字样
     * @param dealerName 经销商名称
     */
    public static void setDealerName(String dealerName, TextView textView) {
        // Uses START_NAME as the prefix to strip.
        setDealerName(dealerName, textView, START_NAME);
    }

    /**
     * 设置经销商名称 ,设置前缀字样
     * @param dealerName 经销商名称
     * @param startName 前缀字样
     */
    public static void setDealerName(String dealerName, TextView textView, String startName) {
        String dName = getDealerName(dealerName, startName, textView);
        // An empty result, or the null that getDealerName returns for an empty name, leaves the
        // view's current text unchanged.
        if (TextUtils.isEmpty(dName)) {
            return;
        }
        if (textView == null) {
            return;
        }
        // Overwrites the full name that OneLine already placed in the view.
        textView.setText(dName);
    }

    /**
     * 设置文本
     * @param dealerName 经销商名称
     * @param startName 前缀字样
     */
    public static String getDealerName(String dealerName, String startName, TextView textView) {
        String dName = "";
        if (TextUtils.isEmpty(dealerName)) {
            // Returns null rather than an empty string; setDealerName treats both the same way.
            return null;
        }
        // Only names that start with startName are candidates for shortening.
        if (dealerName.startsWith(startName)) {
            //过滤掉第一店数据
            if (FILTER_ONE.equals(dealerName)) {
                return dealerName;
            } else if (FILTER_TWO.equals(dealerName)) {
                return dealerName;
            } else {
                //文本超过一行，去掉前缀
                if (OneLine(dealerName, textView)) {
                    // The prefix is removed, so with the default prefix "样例品牌某店" becomes "某店".
                    int index = startName.length();
                    dName = dealerName.substring(index);
                    return dName;
                } else {
                    return dealerName;
                }
            }
        } else {
            // Names without the prefix are returned unchanged, whatever their width.
            dName = dealerName;
            return dName;
        }
    }

    /**
     * 判断文本是否超过一行
     */
    public static boolean OneLine(String content, TextView textView) {
        // With no view there is nothing to measure, so the name is kept whole.
        if (textView == null) {
            return false;
        }
        TextPaint paint = textView.getPaint();
        // Sets the paint to the view's text size before measuring.
        paint.setTextSize(textView.getTextSize());
        int width = (int) paint.measureText(content);
        //设置文本
        textView.setText(content);
        boolean oneLine;
        // True means the text is at least as wide as the view. Example: text measured at 300 px in
        // a 280 px view gives true. Before layout, getWidth() is 0, so any text gives true.
        if (width >= textView.getWidth()) {
            oneLine = true;
        } else {
            oneLine = false;
        }
        return oneLine;
    }

    public static void setViewTreeObserver(String dealerName, TextView textView) {
        if (textView != null) {
            // Runs setDealerName on a later pass of the UI thread's queue, when the view may
            // already have its width.
            textView.post(new Runnable() {
                @Override
                public void run() {
                    CommonTextUtils.setDealerName(dealerName, textView);
                }
            });
        }

    }
}
