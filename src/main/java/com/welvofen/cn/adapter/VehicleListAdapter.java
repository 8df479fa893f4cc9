/*
 * Binds each vehicle row into item_vehicle_list. It shows the registration number and vehicle name
 * as text, loads the model image with Glide, and sets a net-status label and a check icon from two
 * integer fields. Taps on the check icon go to the adapter's item-child click listener registered
 * by the host.
 */
package com.welvofen.cn.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.welvofen.cn.GlideApp;
import com.welvofen.cn.R;
import com.welvofen.cn.bean.VehicleListBean;
import com.welvofen.cn.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class VehicleListAdapter extends BaseQuickAdapter<VehicleListBean.VehicleListData, BaseViewHolder> {
    public VehicleListAdapter(@Nullable List<VehicleListBean.VehicleListData> data) {
        super(R.layout.item_vehicle_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VehicleListBean.VehicleListData item) {
        helper.setText(R.id.tv_car_licence, StringUtils.toValidateString(item.getRegistNo()));
        helper.setText(R.id.tv_car_model,StringUtils.toValidateString(item.getVhcName()));
        // The net-status label is hidden only when the value equals 1004; any other value shows
        // it.
        if (item.getVhcNetStatus()==1004){
            helper.getView(R.id.tv_vhcnet_status).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_vhcnet_status).setVisibility(View.VISIBLE);
        }
        // Glide loads asynchronously into iv_car and replaces any earlier request on that view, so
        // a recycled row does not keep the previous vehicle's image.
        GlideApp.with(mContext).load(item.getModelImage()).into((ImageView) helper.getView(R.id.iv_car));
        // Only a selected status of exactly 1 shows the checked icon; every other value shows the
        // unchecked one.
        if (item.getIsSelectedStatus()==1){
            ((ImageView) helper.getView(R.id.iv_select)).setImageResource(R.drawable.ic_vehicle_check_on);
        }else {
            ((ImageView) helper.getView(R.id.iv_select)).setImageResource(R.drawable.ic_vehicle_check_off);
        }
        helper.addOnClickListener(R.id.iv_select);
    }
}
