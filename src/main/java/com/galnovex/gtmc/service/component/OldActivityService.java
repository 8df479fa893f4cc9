/*
 * Provider contract that gathers older activity and car service screens. It covers car settings
 * and points, dealer selection, nickname changes, community block activity data, shop, activity
 * and service details, parking, QR code, card package, orders, insurance, maintenance, city
 * choice, plate binding and store choice. Every method takes a Context first. Only the two
 * getSelectDealerIntent overloads and getCommunityBlockActivityList return a value, and every
 * other method returns void. Flags such as isLogin and isShare are passed as String, not boolean.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.galnovex.gtmc.service.entity.NowSaleCarModelBean;

/**   
 * @Description: 活动
 * @file OldActivityService.java 
 */
public interface OldActivityService extends IProvider {

    /**
     * Service path; the page constants at the end use a /PAGE_OLD_ACTIVITY/ACTIVITY/ prefix
     * instead.
     */
    String SERVICE_OLD_ACTIVITY = "/SERVICE_OLD_ACTIVITY/ACTIVITY/";
    /**
     * 跳转到config activity
     */
    void goCarSetting(Context context, NowSaleCarModelBean modelInfo);

    /**
     * 跳转到单个车的积分详情页
     */
    void goCarPoint(Context context, NowSaleCarModelBean modelInfo);

    /**
     * 获取选择经销商的Intent
     */
    Intent getSelectDealerIntent(Context context);

    /**
     * 获取选择经销商的Intent
     */
    Intent getSelectDealerIntent(Context context, String dealerId);

    /**
     * 昵称变化
     */
    void changeNickName(Context context, String nickName);

    /**
     * 通过blockId，获取block下关联blockActivity的列表
     */
    String getCommunityBlockActivityList(Context context, String blockId);

    /**
     * 横幅点击存缓存
     */
    void updateCommunityBlockActivityState(Context context, String domainId);
    /**
     * 个人中心：门店详细介绍
     */
    public void goShoppingRelevantView(Context context, String number);

    /**
     * 选择经销商
     */
    void selectDealer(Context context);

    /**
     * 活动
     *
     */
    void goActivityDetailPage(Context mContext, String rczxActivityID, String isLogin, String isShare, String startTime,String endTime);


    /**
     * Opens the intention order screen with no argument besides the Context.
     */
    void goIntentionOrderActivity(Context context);

    /**
     * 活动
     *
     */
    void goServiceDetailPage(Context mContext, String couponId, String isShare, String activeUrl, String couponType);


    /**
     * 积分——综合商城 点击去逛逛
     */
    void goNowSaleCar(Context mContext);

    /**
     * 零时停车活动
     */
    void goUnconsciousParking(Context mContext);

    /**
     * 我的车
     */
    void goMyCar(Context mContext, String number);

    /**
     *  二维码
     */
    void goQRCode(Context mContext);

    /**
     * 预约试驾列表
     */
    void goIntentionOrderListActivity(Context mContext);

    /**
     * 卡座
     */
    void goCardPackage(Context mContext);

    /**
     * 选装件服务
     */
    void goOrderDetail(Context mContext, String orderId);

    /**
     * 车辆保险
     */
    void goInsuranceActivity(Context mContext, String carId, String plateNo);

    /**
     *  预约保养
     */
    void goMaintaingActivity(Context mContext, String carId);

    /**
     * Like the other single-argument screens here, it needs only a Context.
     */
    void go262vActivity(Context mContext);

    /**
     *  选择城市
     */
    void goCityPage(Context mContext, String selectDealerId, String selectDealerCode);


    /**
     * 车牌绑定
     */
    void writeCarNumber(Context mContext, String carId, String scrollTo,String plateNo);


    /**
     * Three-argument form of writeCarNumber, without a plate number.
     */
    void writeCarNumber(Context mContext, String carId, String scrollTo);

    /**
     *  选择门店
     */
    void goSelectAllCarManage(Context mContext);


    /**
     * 濒危车活动
     */
    void goNewsDetailPage(Context mContext, String type, String carId, String stateCode);




    /**
     * 车生活濒危车活动(不需要登陆)
     */
    String PAGE_OLD_ACTIVITY_NEW_DETAIL = "/PAGE_OLD_ACTIVITY/ACTIVITY/NEW/DETAIL/";

    /**
     * 预约试驾/购车/续/保活动(不需要登陆)
     */
    String PAGE_OLD_ACTIVITY_ACTIVITY_DETAIL = "/PAGE_OLD_ACTIVITY/ACTIVITY/ACTIVITY/DETAIL/";
    /**
     * Service detail page path; it shares the /PAGE_OLD_ACTIVITY/ACTIVITY/ prefix with the two
     * detail paths above.
     */
    String PAGE_OLD_ACTIVITY_SERVICE_DETAIL = "/PAGE_OLD_ACTIVITY/ACTIVITY/SERVICE/DETAIL/";



}
