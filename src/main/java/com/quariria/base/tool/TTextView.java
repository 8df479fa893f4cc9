/*
 * Null-tolerant helpers for setting and reading TextView text. setText does nothing when the
 * activity is gone, the id does not resolve to a TextView, or the text is null. The getters return
 * "" for a null view, a non-TextView or empty text, and getText(View) delegates to
 * getText(TextView).
 */
package com.quariria.base.tool;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

public class TTextView {

    /**
     * 设置TextView内容，带安全检测
     *
     * @param activity Activity
     * @param resourceId 资源ID
     * @param text 显示文本
     */
    public static void setText(Activity activity, @IdRes int resourceId, String text) {
        // isFinishing covers an activity that is closing but not yet destroyed.
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        View view = activity.findViewById(resourceId);
        // This check also fails when findViewById returns null for an id that is not in the
        // layout.
        if (!(view instanceof TextView)) {
            return;
        }

        // A null text leaves the current text unchanged rather than clearing it.
        if (text == null) {
            return;
        }

        ((TextView) view).setText(text);
    }

    /**
     * 获取整理后的TextView内容字符串,若view为null则返回""
     * @param view 需要获取内容的textview
     * @return String
     */
    public static String getTrimText(TextView view) {
        if(view == null){
            return "";
        }
        String temp = "";
        if (TextUtils.isEmpty(view.getText())){
            temp = "";
        }
        else{
            // Leading and trailing whitespace is removed, so "  abc " gives "abc" and "   " gives
            // "".
            temp = view.getText().toString().trim();
        }
        return temp;
    }

    /**
     * 获取TextView内容字符串,若view为null则返回""
     * @param view 需要获取内容的textview
     * @return String
     */
    public static String getText(TextView view) {
        if(view == null){
            return "";
        }
        String temp = "";
        if (TextUtils.isEmpty(view.getText())){
            temp = "";
        }
        else{
            temp = view.getText().toString();
        }
        return temp;
    }

    /**
     * 获取TextView内容字符串,若view为非TextView则返回""
     * @param view 需要获取内容的view
     * @return String
     */
    public static String getText(View view) {
        if (!(view instanceof TextView)) {
            return "";
        }

        //返回TextView的字符串
        return getText((TextView)view);
    }
}
