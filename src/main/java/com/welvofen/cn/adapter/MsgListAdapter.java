/*
 * Binds each message row into item_msg_list. Content, creation date and message type fill the text
 * fields through StringUtils.toValidateString, and an unread marker shows only while the item's
 * reading flag is false.
 */
package com.welvofen.cn.adapter;

import android.support.annotation.Nullable;
import android.view.View;

import com.welvofen.cn.R;
import com.welvofen.cn.bean.MsgListBean;
import com.welvofen.cn.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MsgListAdapter extends BaseQuickAdapter<MsgListBean.MsgListData, BaseViewHolder> {
    public MsgListAdapter(@Nullable List<MsgListBean.MsgListData> data) {
        super(R.layout.item_msg_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgListBean.MsgListData item) {
        helper.setText(R.id.tv_content, StringUtils.toValidateString(item.getMessageContent()));
        helper.setText(R.id.tv_time, StringUtils.toValidateString(item.getCreateDate()));
        helper.setText(R.id.tv_tittle, StringUtils.toValidateString(item.getMessageType()));
        // Both branches set visibility because rows are recycled; leaving one out would carry over
        // a stale marker from the item previously bound to that row.
        if (item.isReadingFlag()){
            helper.getView(R.id.tv_read_status).setVisibility(View.GONE);
        }else {
            helper.getView(R.id.tv_read_status).setVisibility(View.VISIBLE);
        }
    }
}
