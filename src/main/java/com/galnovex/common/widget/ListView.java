/*
 * Wraps a RecyclerView inside a SmartRefreshLayout, inflated from view_common_list_root_view, to
 * give a list pull-to-refresh and load-more. The view registers itself as both refresh listeners
 * and forwards each gesture to a single OnListViewListener, if one is set. The caller supplies the
 * adapter and layout manager, loads data when notified, then calls stopRefreshView or
 * stopLoadMoreView to end the indicator. Every constructor builds the inner widgets, so the
 * setters and getters work right after construction.
 */
package com.galnovex.common.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.galnovex.common.R;

/**
 * Shares its simple name with android.widget.ListView, so imports must choose the intended class.
 */
public class ListView extends LinearLayout implements OnLoadmoreListener,OnRefreshListener{


    private Context mContext;
    private View mRootView;
    private RecyclerView mList;

    private SmartRefreshLayout mRefresh;

    private OnListViewListener mOnListViewListener;

    public ListView(Context context) {
        super(context);
        inits(context);
    }

    public ListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inits(context);
    }

    public ListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inits(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inits(context);
    }


    private void inits(Context context){
        mContext=context;
        initViews();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private void initViews(){
        // With attachToRoot true, inflate adds the layout as children of this view and returns
        // this view itself, so mRootView is the ListView and the lookups below search those
        // children.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_common_list_root_view,this,true);
        mRefresh = mRootView.findViewById(R.id.srl);
        mRefresh.setRefreshHeader(new ClassicsHeader(mContext));
        mRefresh.setRefreshFooter(new ClassicsFooter(mContext));
        mList = mRootView.findViewById(R.id.list);
        // Registering this view routes both gestures through onRefresh and onLoadmore below, which
        // hand them on to mOnListViewListener.
        mRefresh.setOnRefreshListener(this);
        mRefresh.setOnLoadmoreListener(this);
    }


    public void setAdapter(RecyclerView.Adapter adapter){
        mList.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout){
        mList.setLayoutManager(layout);
    }


    public void setOnListViewListener(OnListViewListener onListViewListener) {
        this.mOnListViewListener = onListViewListener;
    }

    /**
     * With no listener set, the pull is dropped; nothing here finishes the footer, so
     * stopLoadMoreView must be called when loading ends.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshlayout) {
        if(mOnListViewListener!=null){
            mOnListViewListener.onLoadMore();
        }
    }

    /**
     * Same as onLoadmore: the header is not finished here, so the listener's work must end with
     * stopRefreshView.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        if(mOnListViewListener!=null){
            mOnListViewListener.onRefresh();
        }


    }

    public SmartRefreshLayout getRefreshLayout(){
        return mRefresh;
    }

    public  RecyclerView getListView(){
        return mList;
    }


    /**
     * Call once load-more work ends, whether it succeeded or failed, to end the footer's loading
     * state.
     */
    public void stopLoadMoreView() {
        mRefresh.finishLoadmore();
    }

    public void stopRefreshView() {
        mRefresh.finishRefresh();
    }
}
