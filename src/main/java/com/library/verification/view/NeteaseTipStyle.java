/*
 * Supplies the text, color and icon that a TipTextView shows for each check status. START gets a
 * plain blue prompt, SUCCESS a gray message with a tick icon, and FAIL a two-color message with a
 * failure icon.
 */
package com.library.verification.view;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.galnovex.gtmc.common.R;

public class NeteaseTipStyle implements ITipViewStyleCustom{

    /**
     * Index 0 is used for START, 1 for SUCCESS and 2 for FAIL.
     */
    private final String[] tip = {"请滑动验证码", "验证成功", "验证失败  拖动滑块将悬浮图像正确拼合"};

    @Override
    public void show(TipTextView tipTextView, TipTextView.CheckStatus status) {
        if(status == TipTextView.CheckStatus.START){
            tipTextView.setText(tip[0]);
            // Colors are 32-bit ARGB values; the 0xff prefix makes them fully opaque.
            tipTextView.setTextColor(0xff3aacea);
            tipTextView.setTipImage(R.drawable.netease_ts);
        }else if(status == TipTextView.CheckStatus.FAIL){
            // FAIL colors the text with spans instead of setTextColor: characters 0 to 4, the
            // first four characters, are red and the rest is gray. The boundary 4 is tied to the
            // length of that leading phrase, so it must change if the text at index 2 changes.
            SpannableStringBuilder builder = new SpannableStringBuilder(tip[2]);
            ForegroundColorSpan fistSpan = new ForegroundColorSpan(0xfff44646);
            ForegroundColorSpan secondSpan = new ForegroundColorSpan(0xff545454);
            //red
            builder.setSpan(fistSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //gray
            builder.setSpan(secondSpan, 4, tip[2].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tipTextView.setText(builder);
            tipTextView.setTipImage(R.drawable.netease_fail);
        }else if(status == TipTextView.CheckStatus.SUCCESS){
            tipTextView.setText(tip[1]);
            tipTextView.setTextColor(0xff545454);
            tipTextView.setTipImage(R.drawable.correct);
        }
    }
}
