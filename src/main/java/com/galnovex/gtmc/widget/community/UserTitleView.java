/*
 * Title bar for community screens, built by inflating user_title_view into this RelativeLayout and
 * caching its child views once in init. Every constructor runs init, so the child fields are set
 * before any setter can be called. The back arrow finishes the hosting Activity. The setters fill
 * in text, switch between a plain title and a user block with head image and labels, toggle the
 * two labels, and pass a phone value to the follow button.
 */
package com.galnovex.gtmc.widget.community;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.widget.RoundBaseImageView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

public class UserTitleView extends RelativeLayout {

    /**
     * Kept from the constructor so the back-arrow listener can cast it to Activity and finish it.
     * The view must therefore be created with an Activity context, or a click throws
     * ClassCastException.
     */
    private Context mContext;
    private CommunityConcernButton mConcernButton;

    //标题
    private ImageView ivBack;
    private RoundBaseImageView ivHead;
    private TextView tvUserName;
    private TextView tvTitle;
    private TextView tvRecommendLabel;
    private TextView tvActivityLabel;
    private LinearLayout llTvUser;

    public UserTitleView(Context context) {
        super(context);
        init(context);
    }

    public UserTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public UserTitleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Inflating with this as root attaches the layout's children directly under this view, which
     * is what lets findViewById on this view find them, so the lookups must come after the
     * inflate.
     */
    private void init(final Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.user_title_view, this);
        ivBack = findViewById(R.id.iv_back);
        ivHead = findViewById(R.id.iv_title_head);
        tvUserName = findViewById(R.id.tv_title_userName);
        tvRecommendLabel = findViewById(R.id.tv_title_recommend);
        tvActivityLabel = findViewById(R.id.tv_title_activity);

        llTvUser = findViewById(R.id.ll_title_user);
        tvTitle = findViewById(R.id.tv_title);
        mConcernButton = findViewById(R.id.ccb);

        ivBack.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                ((Activity) mContext).finish();
                // finish() only schedules the Activity to close, so this tracking call still runs
                // and records the click.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }
    /**
     * Exposes the head image so callers can load an avatar into it; nothing here loads one.
     */
    public RoundBaseImageView getHeadView() {
        return ivHead;
    }
    public void setUserName(String userName) {
        tvUserName.setText(userName);
    }
    /**
     * 设置标题
     * @param text
     */
    public void setTitle(String text) {
        tvTitle.setText(text);
    }
    /**
     * 标题类型 0 常规类型有标题 1用户类型有头像等点赞元素
     * @param type
     */
    public void setTitleType(int type) {
        // Only 0 selects the plain title. Any other value, such as 1, 2 or -1, hides tvTitle and
        // shows the user block.
        if (0 == type) {
            tvTitle.setVisibility(View.VISIBLE);
            llTvUser.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.GONE);
            llTvUser.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 活动标签显示与否
     * @param isVisible 是否显示
     */
    public void setActivityLabelVisible(boolean isVisible) {
        if (isVisible)
            tvActivityLabel.setVisibility(View.VISIBLE);
        else
            tvActivityLabel.setVisibility(View.GONE);
    }
    /**
     * 优选列表标签显示与否
     * @param isVisible 是否显示
     */
    public void setRecommendLabelVisible(boolean isVisible) {
        if (isVisible)
            tvRecommendLabel.setVisibility(View.VISIBLE);
        else
            tvRecommendLabel.setVisibility(View.GONE);
    }
    /**
     * 设置关注是否设置到控件上
     * @param isVisible
     */
    public void setConcernVisible(boolean isVisible, String phone) {
        // Only true does anything: the phone goes to the follow button. False leaves the button as
        // it is, since nothing here hides it.
        if (isVisible)
            mConcernButton.setConcernPhone(phone);
    }
}
