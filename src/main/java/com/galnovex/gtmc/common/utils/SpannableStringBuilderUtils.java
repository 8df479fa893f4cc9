/*
 * Rich-text builder that appends text and applies the given span objects to exactly the range just
 * appended. It returns itself, so calls can be chained.
 */
package com.galnovex.gtmc.common.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

// 生成富文本
public class SpannableStringBuilderUtils extends SpannableStringBuilder {

    public SpannableStringBuilderUtils appendSpannable(CharSequence contentStr) {
        // With no span arguments, only the text is appended.
        return appendSpannables(contentStr, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public SpannableStringBuilderUtils appendSpannable(CharSequence contentStr, Object... span) {
        // Applies the spans with exclusive-exclusive flags, so text typed at either edge later is
        // not covered by them.
        return appendSpannables(contentStr, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, span);
    }

    public SpannableStringBuilderUtils appendSpannables(CharSequence contentStr, int type, Object... span) {
        // The start is captured before append, so the spans cover only the new text. Example:
        // appending "cd" after "ab" spans offsets 2 to 4.
        int start = length();
        append(contentStr);
        // Each span object gets the same range and flag type.
        for (Object o : span) {
            setSpan(o, start, length(), type);
        }
        return this;
    }
}
