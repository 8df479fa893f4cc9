/*
 * Binds each agreement row into item_gtmc_agree and shows its name through
 * StringUtils.toValidateString. On every bind it also writes the raw name to the error log under
 * the tag eqqqwe, where String.valueOf turns a null name into the text null.
 */
package com.welvofen.cn.adapter;

import android.support.annotation.Nullable;
import android.util.Log;

import com.welvofen.cn.R;
import com.welvofen.cn.bean.GtmcAgreeBean;
import com.welvofen.cn.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class GtmcAgreeAdapter extends BaseQuickAdapter<GtmcAgreeBean.GtmcAgreeRow, BaseViewHolder> {
    public GtmcAgreeAdapter(@Nullable List<GtmcAgreeBean.GtmcAgreeRow> data) {
        super(R.layout.item_gtmc_agree, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GtmcAgreeBean.GtmcAgreeRow item) {
        Log.e("eqqqwe",String.valueOf(item.getAgreementName()));
        helper.setText(R.id.tv_name, StringUtils.toValidateString(item.getAgreementName()));

    }
}
