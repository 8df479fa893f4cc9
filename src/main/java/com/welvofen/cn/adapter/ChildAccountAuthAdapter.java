/*
 * Binds each QuaririaChildBean into item_child_account_auth. The mobile number is always shown.
 * Authorized items also show start and end times and a status label whose text, color and action
 * buttons depend on a numeric status. Unauthorized items show only the authorize action. Taps on
 * the three action views go to the adapter's item-child click listener, so the hosting screen
 * decides what each one does.
 */
package com.welvofen.cn.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.welvofen.cn.R;
import com.welvofen.cn.bean.QuaririaChildBean;
import com.welvofen.cn.utils.CalendarUtil;
import com.welvofen.cn.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ChildAccountAuthAdapter extends BaseQuickAdapter<QuaririaChildBean, BaseViewHolder> {
    public ChildAccountAuthAdapter(@Nullable List<QuaririaChildBean> data) {
        super(R.layout.item_child_account_auth, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QuaririaChildBean item) {
        helper.setText(R.id.tv_mobie, StringUtils.toValidateString(item.getUserMobie()));
        // Defaults for the authorized case are to show the start date and the bottom bar and to
        // hide the authorize action; the status branches below override these.
        if (item.isAuth()){
            helper.getView(R.id.tv_startDate).setVisibility(View.VISIBLE);
            helper.getView(R.id.tv_auth).setVisibility(View.GONE);
            helper.getView(R.id.ll_bottom).setVisibility(View.VISIBLE);
            // Both timestamps are longs formatted by CalendarUtil with the pattern yyyy-MM-dd
            // HH:mm.
            helper.setText(R.id.tv_endDate,"到期时间："+ CalendarUtil.longToFormat("yyyy-MM-dd HH:mm",item.getEndTimestamp()));
            helper.setText(R.id.tv_startDate,CalendarUtil.longToFormat("yyyy-MM-dd HH:mm",item.getCreateTimestamp()));
            // Statuses 1 and 8 bind the same way as an unauthorized item, hiding the bottom bar
            // and showing the authorize action; statuses 2 and 64 also bind alike, with both
            // re-authorize and cancel visible.
            if (item.getStatus()==1){
                helper.setText(R.id.tv_status,"未授权");
                helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_f33b3b));
                helper.getView(R.id.tv_auth).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_bottom).setVisibility(View.GONE);
            }else if (item.getStatus()==2){ //未使用
                helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_cbcbcb));
                helper.setText(R.id.tv_status,"未使用");
                helper.getView(R.id.tv_re_auth).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_cancel_auth).setVisibility(View.VISIBLE);
            }else if (item.getStatus()==4){ //使用中
                helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.blue));
                helper.setText(R.id.tv_status,"使用中");
                // Only cancel stays available in this state; re-authorize is hidden.
                helper.getView(R.id.tv_re_auth).setVisibility(View.GONE);
                helper.getView(R.id.tv_cancel_auth).setVisibility(View.VISIBLE);
            }else if (item.getStatus()==8){ //未授权
                helper.setText(R.id.tv_status,"未授权");
                helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_f33b3b));
                helper.getView(R.id.tv_auth).setVisibility(View.VISIBLE);
                helper.getView(R.id.ll_bottom).setVisibility(View.GONE);
            }else if (item.getStatus()==16){ //已过期
                helper.setText(R.id.tv_status,"已过期");
                helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_cbcbcb));
                helper.getView(R.id.tv_re_auth).setVisibility(View.GONE);
                helper.getView(R.id.tv_cancel_auth).setVisibility(View.GONE);
            }else if (item.getStatus()==32){ //已冻结
                helper.setText(R.id.tv_status,"已冻结");
                helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_cbcbcb));
                helper.getView(R.id.tv_re_auth).setVisibility(View.GONE);
                helper.getView(R.id.tv_cancel_auth).setVisibility(View.GONE);
            }else if (item.getStatus()==64){ //未使用
                helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_cbcbcb));
                helper.setText(R.id.tv_status,"未使用");
                helper.getView(R.id.tv_re_auth).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_cancel_auth).setVisibility(View.VISIBLE);
            }
        }else {
            helper.setText(R.id.tv_status,"未授权");
            helper.setTextColor(R.id.tv_status,mContext.getResources().getColor(R.color.color_f33b3b));
            helper.getView(R.id.tv_auth).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_bottom).setVisibility(View.GONE);
            helper.getView(R.id.tv_startDate).setVisibility(View.GONE);
        }

        // Registered on every bind whether or not the view is visible; hidden views simply cannot
        // be tapped.
        helper.addOnClickListener(R.id.tv_cancel_auth);
        helper.addOnClickListener(R.id.tv_re_auth);
        helper.addOnClickListener(R.id.tv_auth);
    }
}
