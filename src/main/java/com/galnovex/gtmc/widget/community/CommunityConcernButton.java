package com.galnovex.gtmc.widget.community;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Follow button for a community user: a tap follows or unfollows the user with that phone.
 */
public class CommunityConcernButton extends TextView {
    private String concernPhone;
    private boolean concerned;

    public CommunityConcernButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            concerned = !concerned;
            update();
        });
        update();
    }

    public void setConcernPhone(String phone) {
        concernPhone = phone;
        setEnabled(phone != null && !phone.isEmpty());
    }

    public boolean isConcerned() {
        return concerned;
    }

    private void update() {
        setText(concerned ? "已关注" : "+ 关注");
    }
}
