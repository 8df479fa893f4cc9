/*
 * A store-detail card that, given a dealer code, fetches that dealer's data and shows its name,
 * address, distance, available services and a hotline dialog, or a "no store" panel when there is
 * no dealer to show. The view inflates hidden and becomes visible only once a setDealerCode
 * overload shows either panel. A non-empty code goes through getShopData, whose asynchronous
 * success callback stores mDealerInfo and calls refreshView. refreshView rebuilds the service list
 * and recreates the call dialog that onClick later shows. Host screens react to the call and
 * change-dealer taps through the two listener interfaces.
 */
package com.galnovex.gtmc.widget.common;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.library.util.TextTools;
import com.library.verification.utils.Tools;
import com.library.widget.SelectDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.common.net.builder.GetBuilder;
import com.galnovex.common.net.self.HttpFactory;
import com.galnovex.common.utils.GsonUtils;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.common.base.NetCallBack;
import com.galnovex.gtmc.common.constant.Constants;
import com.galnovex.gtmc.common.entity.DealerFunctionInfo;
import com.galnovex.gtmc.common.entity.ShopDealerInfo;
import com.galnovex.gtmc.service.component.UserService;
import com.galnovex.gtmc.service.net.Net;
import com.galnovex.gtmc.service.utils.GtmcJsonUtils;
import com.galnovex.map.entity.LocationInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Clicks on the call icon, the change-dealer text and the no-store panel all come back to onClick
 * through this class.
 */
public class ShopDetailView extends LinearLayout implements View.OnClickListener {
    private TextView tvDealerName;
    private TextView tvAddr;
    private TextView tvShopDistance;
    private RecyclerView rvFunction;
    private LinearLayout llEnableService;
    private LinearLayout llParent;
    private LinearLayout llShopDistance;
    RelativeLayout rlNoMyStore;

    /**
     * Binds mFunctionList directly, so refreshView changes what is shown by editing that same list
     * in place and then notifying the adapter.
     */
    private BaseQuickAdapter<DealerFunctionInfo, BaseViewHolder> mAdapter;
    private List<DealerFunctionInfo> mFunctionList = new ArrayList<>();
    private Context mContext;
    private TextView tvChangeDealer;

    private ImageView ivShopContentCall;

    private CallClickListener mCallListener;
    private ItemClickListener mListener;
    /**
     * Null until a successful fetch, so getDealerInfo returns null before then.
     */
    private ShopDealerInfo mDealerInfo;
    /**
     * Rebuilt on every refreshView so its hotline entries match the current mDealerInfo.
     */
    private SelectDialog mCallDialog;
    private TextView tvNoMyStore;

    /**
     * "#.00" prints no leading zero for values below 1 (0.85 becomes ".85"), which is why
     * refreshView adds a "0" prefix in that case.
     */
    private DecimalFormat dFormat = new DecimalFormat("#.00");

    public ShopDetailView(Context context) {
        super(context);
        init(context);
    }

    public ShopDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShopDetailView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ShopDetailView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflates into this LinearLayout itself, so the findViewById calls below search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.view_shop_detail, this);

        tvDealerName = (TextView) findViewById(R.id.tv_dealerName);
        tvAddr = (TextView) findViewById(R.id.tv_addr);
        tvShopDistance = (TextView) findViewById(R.id.tv_shopDistance);
        rvFunction = (RecyclerView) findViewById(R.id.rv_function);
        llEnableService = (LinearLayout) findViewById(R.id.ll_enableService);
        llParent = (LinearLayout) findViewById(R.id.ll_parent);
        rlNoMyStore = (RelativeLayout) findViewById(R.id.rl_no_my_store);
        ivShopContentCall = (ImageView) findViewById(R.id.iv_shop_content_call);
        llShopDistance = (LinearLayout) findViewById(R.id.ll_shopDistance);
        tvChangeDealer = (TextView) findViewById(R.id.tv_changeDealer);
        tvNoMyStore = (TextView) findViewById(R.id.tv_no_my_store);

        ivShopContentCall.setOnClickListener(this);
        tvChangeDealer.setOnClickListener(this);
        rlNoMyStore.setOnClickListener(this);

        // Starts hidden; it becomes visible only once setDealerCode shows either the empty panel
        // or, through refreshView, the details.
        this.setVisibility(GONE);

        // A row-wrapping flexbox lets service icons flow onto new lines instead of one fixed-width
        // row.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        rvFunction.setLayoutManager(manager);

        mAdapter = new BaseQuickAdapter<DealerFunctionInfo,
                BaseViewHolder>(R.layout.item_dealer_function, mFunctionList) {
            @Override
            protected void convert(BaseViewHolder helper, DealerFunctionInfo item) {
                helper.setText(R.id.tv_function, item.getFunctionName());
                ((ImageView) helper.getView(R.id.iv_function)).
                        setImageResource(item.getImgResource());
            }
        };
        rvFunction.setAdapter(mAdapter);
    }

    /**
     * 根据经销商代码获取经销商信息并设置view
     *
     * @param dealerCode
     */
    public void setDealerCode(String dealerCode) {
        // An empty or null code shows only the no-store panel, with this overload's background and
        // its text hidden. It also serves as the fallback when a fetch returns no usable dealer.
        if (TextUtils.isEmpty(dealerCode)) {
            this.setVisibility(VISIBLE);
            llParent.setVisibility(GONE);
            rlNoMyStore.setVisibility(VISIBLE);
            rlNoMyStore.setBackgroundResource(R.mipmap.bg_intention_no_store);
            tvNoMyStore.setVisibility(GONE);
            return;
        }
        getShopData(dealerCode);

    }

    /**
     * 根据经销商代码获取经销商信息并设置view
     *
     * @param dealerCode
     */
    public void setDealerCode(String dealerCode, String code) {
        // Same empty-state handling as the one-argument overload, but with the alternate
        // background and the no-store text shown.
        if (TextUtils.isEmpty(dealerCode)) {
            this.setVisibility(VISIBLE);
            llParent.setVisibility(GONE);
            rlNoMyStore.setVisibility(VISIBLE);
            rlNoMyStore.setBackgroundResource(R.mipmap.bg_intention_no_store1);
            tvNoMyStore.setVisibility(VISIBLE);
            return;
        }
        // A non-empty code takes the code-aware fetch, whose code is later passed to refreshView
        // and limits the call dialog to the sales hotline.
        getShopData(dealerCode, code);
    }

    public ShopDealerInfo getDealerInfo() {
        return mDealerInfo;
    }

    private void getShopData(String dealerCode) {
        String url = Constants.HTTP_URL + "appgtmc/StoreManager/searchOne.json";
        // The user service is found through ARouter, and it supplies both the location and the
        // user id sent with the request.
        UserService service = ARouter.getInstance().navigation(UserService.class);
        LocationInfo locationInfo = service.getLocationInfo(mContext);
        String lat, lng;
        // Without a known location, lat and lng are sent as empty strings rather than left out.
        if (null == locationInfo) {
            lat = "";
            lng = "";

        } else {
            lat = locationInfo.getLat() + "";
            lng = locationInfo.getLon() + "";
        }
        ((GetBuilder) ((GetBuilder) new Net(mContext, HttpFactory.HttpType.OKHTTP).get()
                .url(url)
                .addParam("id", dealerCode)
                .addParam("userId", service.getUserInfo(mContext).getUserId())
                .addParam("lat", lat)).addParam("lng", lng))
                .send(new NetCallBack() {
                    @Override
                    public void isSuccess(String str) {
                        String data = GtmcJsonUtils.getJsonStr(str, "data");
                        ShopDealerInfo dealerInfo = GsonUtils.GsonToBean(data, ShopDealerInfo.class);
                        // The dealer is shown only when it parses and its open status is "0".
                        // Otherwise the one-argument empty state is shown through
                        // setDealerCode("").
                        if (null != dealerInfo && "0".equals(dealerInfo.getOpenStatus())) {
                            mDealerInfo = dealerInfo;
                            refreshView("");
                        } else {
                            setDealerCode("");

                        }
                    }

                    // A failed request changes nothing, so the view keeps whatever state it
                    // already had, including staying hidden if it never loaded.
                    @Override
                    public void isFail(Throwable throwable) {

                    }
                });
    }

    /**
     * Builds the same request as the one-argument version but also sends code. On success it
     * accepts any dealer that parses, with no open-status check.
     */
    private void getShopData(String dealerCode, final String code) {
        String url = Constants.HTTP_URL + "appgtmc/StoreManager/searchOne.json";
        UserService service = ARouter.getInstance().navigation(UserService.class);
        LocationInfo locationInfo = service.getLocationInfo(mContext);
        String lat, lng;
        if (null == locationInfo) {
            lat = "";
            lng = "";

        } else {
            lat = locationInfo.getLat() + "";
            lng = locationInfo.getLon() + "";
        }
        ((GetBuilder) ((GetBuilder) ((GetBuilder) new Net(mContext, HttpFactory.HttpType.OKHTTP).get()
                .url(url)
                .addParam("id", dealerCode)
                .addParam("userId", service.getUserInfo(mContext).getUserId())
                .addParam("lat", lat)).addParam("lng", lng)).addParam("code", code))
                .send(new NetCallBack() {
                    @Override
                    public void isSuccess(String str) {
                        String data = GtmcJsonUtils.getJsonStr(str, "data");
                        ShopDealerInfo dealerInfo = GsonUtils.GsonToBean(data, ShopDealerInfo.class);
                        if (null != dealerInfo) {
                            mDealerInfo = dealerInfo;
                            refreshView(code);
                        } else {
                            // A null parse falls back to the one-argument empty state, so the
                            // background is the one-argument one, not the alternate one.
                            setDealerCode("");
                        }
                    }

                    @Override
                    public void isFail(Throwable throwable) {

                    }
                });
    }

    /**
     * Switches to the detail panel and rebuilds everything from mDealerInfo, so it must only run
     * after mDealerInfo has been set.
     */
    private void refreshView(String code) {
        this.setVisibility(VISIBLE);
        llParent.setVisibility(VISIBLE);
        rlNoMyStore.setVisibility(GONE);
        tvNoMyStore.setVisibility(GONE);

        initCallPop(code);


        // Clearing first keeps services from doubling when a second fetch refreshes the same view.
        // Each flag equal to "1" then adds one entry, in a fixed order.
        mFunctionList.clear();
        if ("1".equals(mDealerInfo.getGSC_FLAG())) {
            DealerFunctionInfo functionInfo = new DealerFunctionInfo();
            functionInfo.setImgResource(R.mipmap.icon_common_shop_content_qsc);
            functionInfo.setFunctionName("取送车服务");
            mFunctionList.add(functionInfo);
        }
        if ("1".equals(mDealerInfo.getCLUB_FLAG())) {
            DealerFunctionInfo functionInfo = new DealerFunctionInfo();
            functionInfo.setImgResource(R.mipmap.icon_common_shop_content_cyh);
            functionInfo.setFunctionName("车友会");
            mFunctionList.add(functionInfo);
        }
        if ("1".equals(mDealerInfo.getORDER_FLAG())) {
            DealerFunctionInfo functionInfo = new DealerFunctionInfo();
            functionInfo.setImgResource(R.mipmap.icon_common_shop_content_xcdd);
            functionInfo.setFunctionName("新车订单");
            mFunctionList.add(functionInfo);
        }
        if ("1".equals(mDealerInfo.getWEICHAT_CS_FLAG())) {
            DealerFunctionInfo functionInfo = new DealerFunctionInfo();
            functionInfo.setImgResource(R.mipmap.icon_common_shop_content_kf);
            functionInfo.setFunctionName("在线客服");
            mFunctionList.add(functionInfo);
        }
        if ("1".equals(mDealerInfo.getRENTAL_FLAG())) {
            DealerFunctionInfo functionInfo = new DealerFunctionInfo();
            functionInfo.setImgResource(R.mipmap.icon_common_shop_content_zc);
            functionInfo.setFunctionName("租车服务");
            mFunctionList.add(functionInfo);
        }

        // Online payment is tied to open status "0" rather than a flag. On the one-argument path
        // that check already passed, so payment is always listed there.
        if ("0".equals(mDealerInfo.getOpenStatus())) {
            DealerFunctionInfo functionInfo = new DealerFunctionInfo();
            functionInfo.setImgResource(R.mipmap.icon_common_shop_content_pay);
            functionInfo.setFunctionName("在线支付");
            mFunctionList.add(functionInfo);

        }
        // The "available services" header and list are hidden together when no service qualifies.
        if (mFunctionList.size() > 0) {
            llEnableService.setVisibility(VISIBLE);
            rvFunction.setVisibility(VISIBLE);
        } else {
            llEnableService.setVisibility(GONE);
            rvFunction.setVisibility(GONE);
        }
        // The dealer name is set through a TextTools helper rather than setText directly.
        TextTools.setViewTreeObserver(mDealerInfo.getDEALER_NAME(), tvDealerName);
        tvAddr.setText(mDealerInfo.getADDRESS());

        // The distance arrives as a string and is read as meters: 850 becomes 0.85 and formats as
        // ".85", then "0.85km", while 12340 becomes "12.34km". An empty or null value clears the
        // text.
        String dstance = mDealerInfo.getDSTANCE();
        if (null != dstance && !"".equals(dstance)) {
            if (dFormat.format(Double.parseDouble(dstance) / 1000).startsWith(".")) {
                tvShopDistance.setText("0" + dFormat.format(Double.parseDouble(dstance) / 1000) + "km");
            } else {
                tvShopDistance.setText(dFormat.format(Double.parseDouble(dstance) / 1000) + "km");
            }
        } else {
            tvShopDistance.setText("");
        }


        // Needed because mFunctionList was edited in place behind the adapter.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the hotline dialog. A label for a missing number stays an empty string. A non-empty
     * code drops the after-sales entry and passes only the sales line.
     */
    private void initCallPop(String code) {
        // 拨打电话的弹窗
        String sales_hotline = mDealerInfo.getSALES_HOTLINE();
        String service_hotline = mDealerInfo.getSERVICE_HOTLINE();
        String marketingHotline = "";
        String saferHotline = "";
        if (!TextUtils.isEmpty(sales_hotline)) {
            marketingHotline = "销售热线  " + mDealerInfo.getSALES_HOTLINE();
        }
        if (!TextUtils.isEmpty(service_hotline)) {
            saferHotline = "售后热线  " + mDealerInfo.getSERVICE_HOTLINE();
        }
        mCallDialog = new SelectDialog(mContext);
        if (!TextUtils.isEmpty(code)) {
            mCallDialog.setText(marketingHotline, "");

        } else {
            mCallDialog.setText(marketingHotline, saferHotline);

        }
        // Position 0 dials the sales number and any other position dials the service number,
        // matching the order the labels were given to setText.
        mCallDialog.setOnItemClickListener(new SelectDialog.onItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    Tools.TELCall(mContext, mDealerInfo.getSALES_HOTLINE());
                } else {
                    Tools.TELCall(mContext, mDealerInfo.getSERVICE_HOTLINE());
                }
            }
        });
    }

    /**
     * The listener is called by onClick when the change-dealer text or the no-store panel is
     * tapped.
     */
    public void setOnItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    public void setCallClickListener(CallClickListener listener) {
        mCallListener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // The host callback runs before the dialog is shown. The dialog exists only after
        // refreshView has run at least once.
        if (R.id.iv_shop_content_call == id) {
            if (null != mCallListener) {
                mCallListener.mCallDialog();
            }
            mCallDialog.show();
        } else if (R.id.tv_changeDealer == id || R.id.rl_no_my_store == id) {
            if (null != mListener) {
                mListener.changeDealer();
            }
        }
        // Reports the click to the Sensors analytics helper for every click, whatever the branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Implemented by the host to open its dealer-switching flow.
     */
    public interface ItemClickListener {
        /**
         * 切换经销商
         */
        void changeDealer();
    }

    /**
     * Notified when the call icon is tapped, just before the hotline dialog opens.
     */
    public interface CallClickListener {
        /**
         * 拨号按钮
         */
        void mCallDialog();
    }
}
