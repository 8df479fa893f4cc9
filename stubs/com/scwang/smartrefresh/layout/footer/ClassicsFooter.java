/* Stand-in for SmartRefreshLayout 1.x's classic footer (not served): a text line. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.TextView;
import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class ClassicsFooter extends TextView implements RefreshFooter {
    public ClassicsFooter(Context context) {
        super(context);
        setText("上拉加载更多");
    }

    public ClassicsFooter setDrawableSize(float dp) {
        setCompoundDrawablePadding((int) (dp * getResources().getDisplayMetrics().density));
        return this;
    }
}
