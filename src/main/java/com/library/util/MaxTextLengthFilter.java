/*
 * An InputFilter that caps a text field at a fixed character count, truncating insertions that
 * exceed it.
 */
package com.library.util;

import android.text.InputFilter;
import android.text.Spanned;

import com.galnovex.common.log.Log;

public class MaxTextLengthFilter implements InputFilter {

    private int mMaxLength;

    public MaxTextLengthFilter(int max) {
        mMaxLength = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
        // 获取最大允许输入长度
        int keep = mMaxLength - (dest.length() - (dend - dstart));
        // keep is the room left once the replaced range is removed. For example, max 10 with dest
        // at 8 chars and 2 being replaced gives keep 4, so a 6-char insert is cut to 4.
        int sourceLength = end - start;
        if (keep < sourceLength) {
            Log.e("最多只能输入" + mMaxLength + "个字");
        }

        if (keep <= 0) {
            return "";
        } else if (keep >= sourceLength) {
            return null; // keep original
        } else {
            return source.subSequence(start, start + keep); // truncate
        }
    }
}
