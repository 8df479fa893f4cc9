/*
 * Bottom-sheet picker that shows a list of T values on a wheel, using each element's toString as
 * its label, and returns the chosen element when OK is pressed. Every constructor runs initViews,
 * which inflates the layout, wires the close icon and sets the content view. setDatas fills mData
 * and pushes the labels to the wheel, and the OK handler from setOnOkClick maps the wheel's
 * selected index back into mData. The wheel items and mData must stay in the same order, because
 * the confirmed index is used directly against mData.
 */
package com.galnovex.gtmc.widget.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.galnovex.gtmc.common.R;
import com.galnovex.gtmc.widget.common.CommonWheelView;

import java.util.ArrayList;
import java.util.List;

public class CommonListDialog<T> extends ReBottomSheetDialog {

    private TextView mTitle;
    private CommonWheelView mList;
    private Button mBtnOk;
    private ImageView iv_finish;

    private Context mContext;
    private View mRootView;
    private OnOKClick mOnOKClick;

    /**
     * Position i here is the element returned when wheel item i is confirmed, so it must line up
     * with the labels given to the wheel.
     */
    private List<T> mData = new ArrayList<>();

    public CommonListDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public CommonListDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected CommonListDialog(@NonNull Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    private void initViews(Context mContext) {
        this.mContext = mContext;

        setCanceledOnTouchOutside(true);
        // Back-press cancellation is turned off, so the close icon wired below is the explicit way
        // to dismiss.
        setCancelable(false);

        // Inflated without a parent and only attached by setContentView at the end of this method,
        // after the views are looked up.
        mRootView = getLayoutInflater().inflate(R.layout.dialog_comment_list_bottom, null);
        mTitle = mRootView.findViewById(R.id.title);
        mList = mRootView.findViewById(R.id.list);
        mBtnOk = mRootView.findViewById(R.id.btn_ok);
        iv_finish = mRootView.findViewById(R.id.iv_finish);

        iv_finish.setVisibility(View.VISIBLE);
        iv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        setContentView(mRootView);
    }


    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        if (null != mTitle) {
            mTitle.setText(title);
        }

    }

    /**
     * 设置列表数据
     *
     * @param list
     * @param clear
     */
    public void setDatas(List<T> list, boolean clear) {
        // With clear false the new items are appended after the existing ones, and the wheel then
        // gets the full combined label list.
        if (clear) {
            mData.clear();
        }
        if (null != list && list.size() > 0) {
            mData.addAll(list);
        }

        if (null != mList) {
            mList.setItems(toStringList());
        }
    }

    /**
     * Works like setDatas but leaves the wheel as it is, so the new labels appear only after a
     * later setItems or setDatas call.
     */
    public void setData(List<T> list, boolean clear) {
        if (clear) {
            mData.clear();
        }
        if (null != list && list.size() > 0) {
            mData.addAll(list);
        }

    }

    /**
     * Feeds labels straight to the wheel without touching mData, so the OK handler still resolves
     * the index against whatever mData holds.
     */
    public void setItems(List<String> list) {
        if (null != mList) {
            mList.setItems(list);
        }
    }

    private List<String> toStringList() {

        List<String> list = new ArrayList<>();
        for (Object object : mData) {
            list.add(object.toString());

        }
        return list;
    }

    /**
     * The OK button gets its listener only here, so until this is called, pressing OK does
     * nothing.
     */
    public void setOnOkClick(final OnOKClick onOKClick) {

        mOnOKClick = onOKClick;
        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // A value of -1 means the wheel reports no selection, and the callback then gets
                // null. For example, index 2 with three items returns mData.get(2).
                int index = mList.getSeletedIndex();
                if (-1 != index) {
                    if (null == mData || mData.size() == 0) {
                        mOnOKClick.onOkClick(v, null);
                    } else {
                        T obj = mData.get(index);
                        mOnOKClick.onOkClick(v, obj);
                    }
                } else {
                    mOnOKClick.onOkClick(v, null);
                }
                // Analytics click tracking runs after the callback has returned.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public interface OnOKClick<T> {
        void onOkClick(View view, T entity);
    }

}
