/*
 * Provider contract for energy points. It reads the count as a String, opens the details and
 * explanation pages, and refreshes either a TextView or an EnergyCountView with the count. The
 * page path constants follow.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.library.widget.EnergyCountView;

/**
 * Implementations are reached through ARouter's provider lookup.
 */
public interface EnergyService extends IProvider {

    String SERVICE_ENERGY = "/SERVICE_ENERGY/ENERGY/";

    /**
     * 获取 能量数目
     */
    String getEnergyCount(Context mContext);

    /**
     * 跳转到能量获取明细
     */
    void goEnergyDetailsPage(Context mContext);

    /**
     * 跳转能量说明页
     */
    void goEnergyExplainPage(Context mContext);


    /**
     * 更新能量数目
     */
    void  RefreshEnergyCount(Context mContext,TextView textView);


    /**
     * 刷新能量view
     */
    void RefreshEnergyView(Context mContext, EnergyCountView energyCountView);




    /**
     * 多少积分能量兑换活动（攒积分赢活动）
     */
    String PAGE_ENERGY_EXPLAIN = "/PAGE_ENERGY/ENERGY/EXPLAIN/";
    /**
     * 能量获取明细（攒积分）
     */
    String PAGE_ENERGY_DETAILS = "/PAGE_ENERGY/ENERGY/DETAILS/";
}
