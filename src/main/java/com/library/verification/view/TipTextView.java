/*
 * A TextView that shows a verification tip: a CheckStatus picks the text, the text color and a
 * small icon on the left. If an ITipViewStyleCustom has been set, the view is handed to it to
 * render instead. A VerificationManagerParameter can switch the whole view between visible and
 * gone.
 */
package com.library.verification.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.library.verification.manager.VerificationManager;
import com.library.verification.utils.Tools;
import com.galnovex.gtmc.common.R;

public class TipTextView extends TextView {
    /**
     * Null until setStyleCustom is called; while it is null, show uses the built-in styles.
     */
    private ITipViewStyleCustom styleCustom;

    /**
     * Index 0 is used for both FAIL and START, and index 1 for SUCCESS.
     */
    private final String[] tip = {
            "请输入正确的图片验证码",
            "输入正确"
    };

    public TipTextView(Context context) {
        super(context);
    }

    public TipTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TipTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TipTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setStyleCustom(ITipViewStyleCustom styleCustom) {
        this.styleCustom = styleCustom;
    }

    public void show(CheckStatus status) {
        // A null status matches none of the branches below and leaves the view unchanged.
        if (styleCustom == null) { //使用默认提示样式
            if (status == CheckStatus.SUCCESS) {
                setText(tip[1]);
                // Colors are opaque ARGB values; FAIL and START share one color and one icon.
                setTextColor(0xFF545454);
                setTipImage(R.drawable.correct);
            } else if (status == CheckStatus.FAIL) {
                setText(tip[0]);
                setTextColor(0xFFF44646);
                setTipImage(R.drawable.fail);
            } else if (status == CheckStatus.START) {
                setText(tip[0]);
                setTextColor(0xFFF44646);
                setTipImage(R.drawable.fail);
            }
        } else {
            styleCustom.show(this, status); //使用调用者自定义展示效果
        }
    }

    /**
     * Both branches end in the custom style when one is set, and in the built-in style otherwise.
     */
    public void show(CheckStatus status, boolean isShowDef) {
        if (!isShowDef) {
            show(status);
        } else {
            if (styleCustom != null) {
                styleCustom.show(this, status);
            } else {
                show(status);
            }
        }
    }


    /**
     * 设置提示图片
     *
     * @param drawableID
     */
    public void setTipImage(int drawableID) {
        Drawable d = getResources().getDrawable(drawableID);
        // setCompoundDrawables draws the drawable with the bounds it already has, so they are set
        // here to a 13dp square; without them the bounds stay empty.
        d.setBounds(0, 0, Tools.dip2px(getContext(), 13), Tools.dip2px(getContext(), 13));
        setCompoundDrawablePadding(Tools.dip2px(getContext(), 5));
        setCompoundDrawables(d, null, null, null);
    }

    /**
     * 设置内部提示文本状态
     */
    public void setVerificationManagerParameter(VerificationManager.VerificationManagerParameter parameter) {

        // A null parameter keeps the current visibility; GONE also frees the view's layout space.
        if (parameter != null) {
            if (parameter.isInsideTextTip()) {
                this.setVisibility(View.VISIBLE);
            } else {
                this.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 状态
     */
    public enum CheckStatus {
        SUCCESS,//成功
        START,//启动开始
        FAIL,//失败
    }
}
