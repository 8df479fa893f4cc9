/*
 * Wraps a BottomSheetDialog holding a title, a RecyclerView list and an OK button; the user taps a
 * row to select it, then confirms. The selected row's adapter position is stored as an Integer in
 * the RecyclerView's tag, where -1 means nothing is selected. onItemClick writes the tag, convert
 * reads it to highlight the row, setDatas resets it on clear, and the OK handler turns it back
 * into an element of mData. setLayoutId can replace the row binding with a caller-supplied one
 * over the same mData.
 */
package com.galnovex.gtmc.widget.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;

import java.util.ArrayList;
import java.util.List;

public class ListDialog<T> implements BaseQuickAdapter.OnItemClickListener {

    private TextView mTitle;
    private RecyclerView mListView;
    private Button mbtnOk;
    private OnOKClick mOnOKClick;

    private Context mContext;
    private BottomSheetDialog mDialog;
    private BaseQuickAdapter mAdapter;

    /**
     * Rows are bound from this list in order, so a row's adapter position is its index here.
     */
    private List<T> mData = new ArrayList<>();

    public ListDialog(Context context) {
        this.mContext = context;

        initViews();
    }

    private void initViews() {
        mDialog = new BottomSheetDialog(mContext);
        mDialog.setContentView(R.layout.view_common_dialog_list);

        mListView = mDialog.findViewById(R.id.list);
        mTitle = mDialog.findViewById(R.id.title);
        mbtnOk = mDialog.findViewById(R.id.btn_ok);

        // The tag starts at -1 so that the casts in getTag and the OK handler work before any tap
        // and no row begins highlighted.
        mListView.setTag(-1);

        // 设置 RecyclerView 布局
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        mListView.addItemDecoration(new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));

        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(R.layout.item_common_dialog_list, mData) {

            @Override
            protected void convert(BaseViewHolder helper, T item) {
                helper.setText(R.id.text, item.toString());

                // Each branch sets both background and text colour, because recycled row views
                // would otherwise keep the previous styling. Example: with tag 2, the row at
                // position 2 gets the drawable and white text, and every other row gets a white
                // background and black text.
                if (helper.getAdapterPosition() == (int) mListView.getTag()) {
                    helper.setBackgroundRes(R.id.ll_bg, R.drawable.bg_list_btn);
                    helper.setTextColor(R.id.text, Color.WHITE);
                } else {
                    helper.setBackgroundColor(R.id.ll_bg, Color.WHITE);
                    helper.setTextColor(R.id.text, Color.BLACK);
                }
            }
        };

        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 显示
     */
    public void show() {
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * 结束
     */
    public void dismiss() {
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void setLayoutId(@LayoutRes int layoutId, final Adapter adapter) {
        // The replacement adapter hands binding to the caller's Adapter, so the built-in highlight
        // from initViews is not applied, and a null adapter leaves rows unbound. The item click
        // listener is set again because it was attached to the previous adapter.
        mAdapter = new BaseQuickAdapter<T, BaseViewHolder>(layoutId, mData) {

            @Override
            protected void convert(BaseViewHolder helper, T item) {
                if (null != adapter) {
                    adapter.convert(helper, item);
                }
            }
        };

        mAdapter.setOnItemClickListener(this);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // notifyDataSetChanged rebinds every row, which clears the old highlight and draws the new
        // one; tapping row 4 after row 1 moves the tag from 1 to 4.
        mListView.setTag(position);
        adapter.notifyDataSetChanged();
    }


    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 设置列表数据
     *
     * @param list
     * @param clear
     */
    public void setDatas(List<T> list, boolean clear) {
        // The selected position in the tag is reset when the data is cleared. It keeps its value
        // when data is only appended.
        if (clear) {
            mListView.setTag(-1);
            mData.clear();
            mAdapter.notifyDataSetChanged();
        }
        if (null != list && list.size() > 0) {
            mData.addAll(list);
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * The OK button gets its listener only here, so it does nothing until this is called.
     */
    public void setOnOKClick(final OnOKClick onOKClick) {

        mOnOKClick = onOKClick;
        mbtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // After an append the stored index still names the same element, since addAll only
                // adds at the end of mData.
                int index = (int) mListView.getTag();
                if (-1 != index) {
                    T obj = mData.get(index);
                    mOnOKClick.onOkClick(v, obj);
                } else {
                    mOnOKClick.onOkClick(v, null);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Returns the selected row position, or -1 when nothing is selected or the data was just
     * cleared.
     */
    public int getTag() {
        return (int) mListView.getTag();
    }

    public interface Adapter<T> {

        public void convert(BaseViewHolder helper, T item);

    }

    public interface OnOKClick<T> {
        void onOkClick(View view, T entity);
    }
}
