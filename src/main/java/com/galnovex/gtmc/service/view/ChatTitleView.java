/*
 * Toolbar icon that shows a customer-chat entry only when the logged-in user has customers for the
 * current shop. initView sets the icon, the right-aligned toolbar layout and click handling,
 * resolves the user and chat services, and registers on EventBus. A SalesShopUpdateEvent sets the
 * shop id and calls updateViewVisibility, which asks the chat service for customers and shows the
 * icon for a non-empty list. A click passes the dialog check, notifies the optional listener and
 * hands this view to the chat service's toSkip.
 */
package com.galnovex.gtmc.service.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.common.constant.Constants;
import com.galnovex.gtmc.common.utils.FixUtils;
import com.galnovex.gtmc.service.component.ChatService;
import com.galnovex.gtmc.service.component.UserService;
import com.galnovex.gtmc.service.entity.CustomerInfo;
import com.galnovex.gtmc.service.entity.SalesShopUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

public class ChatTitleView extends AppCompatImageView implements View.OnClickListener{
    //聊天服务
    @Autowired(name = "/SERVICE_CHAT/CHAT/")
    ChatService mChatService;
    //用户服务
    @Autowired(name = "/SERVICE_USER/USER/")
    UserService mUserService;

    //上下文
    private Context mContext;

    //客户列表信息
    private List<CustomerInfo> mCustomerInfoList;
    //点击进入销售详情时的参数，区分是哪个销售,进入我的或者ta的外出/回店
    private ChatService.SaleType mSaleType;
    //商店的ID
    private String mShopId;
    //ToolBar中layoutParams
    private Toolbar.LayoutParams mLayoutParams;
    private ChatViewClickListener mListener;

    private void initView(Context context){
        mContext = context;
        mCustomerInfoList = new ArrayList<>();
        // The guard is needed because onAttachedToWindow registers too, and EventBus throws when
        // the same subscriber registers twice.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        setImageResource(R.mipmap.icon_chat_kefu_black);
        mLayoutParams = new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mLayoutParams.gravity = Gravity.RIGHT;
        mLayoutParams.rightMargin = DensityUtil.dip2px(15);
        setLayoutParams(mLayoutParams);
        //用户服务
        if(mUserService == null){
            mUserService = ARouter.getInstance().navigation(UserService.class);
        }
        //聊天服务
        if(mChatService == null){
            mChatService = ARouter.getInstance().navigation(ChatService.class);
        }
        setOnClickListener(this);
    }

    public ChatTitleView(Context context) {
        super(context);
        initView(context);
    }


    public ChatTitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 设置图片资源
     * @param drawable
     */
    public void setImage(Drawable drawable) {
        setImageDrawable(drawable);
    }

    /**
     * EventBus
     * @param event
     */
    public void onEventMainThread(SalesShopUpdateEvent event){
        // EventBus calls onEventMainThread methods on the main thread, so visibility can be
        // changed here directly.
        mShopId = event.getShopId();
        updateViewVisibility();
    }

    /**
     * 刷新显示状态
     */
    public void updateViewVisibility(){
        //未登录状态
        if(!mUserService.getUserInfo(mContext).isLogin()){
            // Logged-out users never see the icon; this check runs before any shop id lookup.
            setVisibility(GONE);
            return;
        }
        //注册 S 进这个页面都没有工牌，先隐藏
        if(TextUtils.isEmpty(mShopId)){
            // A shop id from an event or setShopId takes precedence. The user's own store id is
            // only a fallback, and once copied it is reused on later calls.
            mShopId = mUserService.getUserInfo(mContext).getuOwnStoreId();
        }
        if(TextUtils.isEmpty(mShopId)){
            setVisibility(GONE);
            return;
        }
        //获取客户信息
        mChatService.getCustomer(mContext, mShopId, new ChatService.onCustomerCallBack() {
            @Override
            public void onResult(List<CustomerInfo> customerInfoList) {
                // The view is hidden first and shown again only for a non-empty list. The cached
                // list is cleared and refilled in place rather than replaced, and a null result
                // just clears it.
                setVisibility(GONE);
                if (customerInfoList != null) {
                    mCustomerInfoList.clear();
                    mCustomerInfoList.addAll(customerInfoList);
                    if (customerInfoList.size() > 0) {
                        setVisibility(VISIBLE);
                    }
                } else {
                    mCustomerInfoList.clear();
                }
            }
        });
    }

    public String getShopId() {
        return mShopId;
    }

    public void setShopId(String mShopId) {
        this.mShopId = mShopId;
    }

    /**
     * Returns the live list, not a copy; updateViewVisibility refills this same object.
     */
    public List<CustomerInfo> getCustomerInfoList() {
        return mCustomerInfoList;
    }

    /**
     * After replacing the list, later updates clear and fill the caller's list.
     */
    public void setCustomerInfoList(List<CustomerInfo> mCustomerInfoList) {
        this.mCustomerInfoList = mCustomerInfoList;
    }

    public ChatService.SaleType getSaleType() {
        return mSaleType;
    }

    public void setSaleType(ChatService.SaleType mSaleType) {
        this.mSaleType = mSaleType;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        //防护
        if (!FixUtils.fixDialog(mContext, "4101", Constants.fixCommonBean)) {
            // When FixUtils.fixDialog returns false, the click is only tracked for analytics; the
            // listener and toSkip are skipped.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        // The listener runs before the chat service receives this view.
        if (mListener != null) {
            mListener.chatViewClick();
        }
        //进入直呼页面
        mChatService.toSkip(mContext,this);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 直呼界面监听回调
     * @param mListener
     */
    public void setOnChatViewClickListener(ChatViewClickListener mListener) {
        this.mListener = mListener;
    }
    /**
     * Returns this view itself, typed as ImageView.
     */
    public ImageView getImageView(){
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops EventBus from holding the view once it leaves the window;
        // attaching registers it again.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Called on each click that passes the dialog check, before navigation.
     */
    public interface ChatViewClickListener{
        void chatViewClick();
    }
}
