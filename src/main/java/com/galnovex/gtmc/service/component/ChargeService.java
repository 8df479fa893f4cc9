/*
 * ARouter provider contract for the charging screens. It opens the start page for a shop, charging
 * gun, gun status and QR voucher, and it opens the charging home, the car list, the card page and
 * receipts. Matching page path constants sit below.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Extending IProvider lets callers get an implementation through ARouter's service lookup instead
 * of constructing one.
 */
public interface ChargeService extends IProvider{

    /**
     * All page path constants here share the /PAGE_CHARGE/CHARGE/ prefix, while the service path
     * uses /SERVICE_CHARGE/.
     */
    String SERVICE_CHARGE = "/SERVICE_CHARGE/CHARGE/";

    /**
     * 家装 免密充电
     * @param shopId      商户ID
     */
    void goChargeStartActivity(Context mContext, String shopId,String gunNum,String gunStatus ,String qrCodeVoucher);

    /**
     * 单独充电
     * @param shopId    商户ID
     */
    void goChargeHomeActivity(Context mContext, String shopId);

    /**
     * 跳到打开车列表
     */
    void goOpenCarList(Context mContext);


    /**
     * 跳到携电卡
     */
    void goChargeMyCardActivity(Context mContext);

    /**
     * 充电收据
     */
    void goChargeReceiptReoordActivity(Context mContext);


    /**
     * 首页
     */
    String PAGE_CHARGE_HOME = "/PAGE_CHARGE/CHARGE/HOME/";

    /**
     *  充电启动页
     */
    String PAGE_CHARGE_START = "/PAGE_CHARGE/CHARGE/START/";
    /**
     * 充电收据
     */
    String PAGE_CHARGE_RECEIPT_RECODE = "/PAGE_CHARGE/CHARGE/RECEIPT/";


    /**
     * 携电卡
     */
    String PAGE_CHARGE_MY_ELECTRIC_CARD = "/PAGE_CHARGE/CHARGE/CARD/";


    /**
     *  车列表
     */
    String PAGE_CHARGE_CAR_LIST = "/PAGE_CHARGE/CHARGE/CAR_LIST/";






}
