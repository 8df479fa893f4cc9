/*
 * Shows the signed-in user's messages as a paged list. initData reads the stored token and asks
 * the presenter for page 1, and the presenter's callbacks fill or update the list that backs the
 * adapter. Pull-to-refresh goes back to page 1 and load-more moves to the next page, both asking
 * for 10 rows at a time. Tapping a row asks the presenter to mark that message read, and only a
 * success response opens the detail screen and flags the row. Any callback with result code 40303
 * clears the stored credentials and starts login with request code 993, and that result stores the
 * new token and reloads page 1.
 */
package com.welvofen.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.welvofen.cn.R;
import com.welvofen.cn.adapter.MsgListAdapter;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.MsgBoxRreshBean;
import com.welvofen.cn.bean.MsgListBean;
import com.welvofen.cn.component.Constant;
import com.welvofen.cn.presenter.contract.MsgListContract;
import com.welvofen.cn.presenter.presenterImpl.MsgListImpl;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quariria.key.QuaririaSecureKeyManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgListAT extends BaseActivity<MsgListImpl> implements MsgListContract.View {

    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    /**
     * The adapter is built on this same instance and setNewData is given it too, so the adapter
     * and this field always hold the same rows.
     */
    private List<MsgListBean.MsgListData> list;
    private MsgListAdapter adapter;
    private String token;

    /**
     * Position of the last tapped row, used once the status response comes back.
     */
    private int pos;
    /**
     * Content of the last tapped row, sent to MsgDetailsAT as the "content" extra.
     */
    private String messageContent = null;
    /**
     * Page number of the latest request, starting at 1; load-more raises it before asking, while
     * refresh and a new login set it back to 1.
     */
    private int currentpage = 1;

    @Override
    public void initContentView() {
        setContentView(R.layout.layout_common_recycle_refresh);
    }

    @Override
    protected void initData() {
        // Falls back to an empty string when no token is stored, and the request is sent anyway.
        token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        mPresenter.loadMsgListInfo(token, 10, 1, "up");
    }

    @Override
    public MsgListImpl getPresenter() {
        return new MsgListImpl();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        list = new ArrayList<>();
        title_name.setText("消息列表");

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MsgListAdapter(list);
        adapter.openLoadAnimation();
        recyclerview.setAdapter(adapter);
        adapter.setNewData(list);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's position and content are saved here because the status response
                // that later opens the detail screen carries no item data.
                pos = position;
                MsgListBean.MsgListData item = (MsgListBean.MsgListData) adapter.getItem(position);
                mPresenter.loadMsgStatusUpdateInfo(token, item.getMessageId() + "");
                messageContent = item.getMessageContent();
            }
        });

        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                currentpage++;
                mPresenter.loadMsgListInfo(token, 10, currentpage, "down");

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The list is cleared before the request so page 1 is not appended after the rows
                // already shown.
                currentpage = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                mPresenter.loadMsgListInfo(token, 10, currentpage, "up");
            }
        });
    }

    @Override
    public void onRetry() {

    }

    @OnClick({R.id.ll_back})
    public void OnClick(View view) {
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }

    @Override
    public void addMsgListInfo(BaseResponse<MsgListBean> bean) {
        // Rows are appended to whatever the list holds; refresh and re-login empty it first, so
        // page 1 starts clean. A null response or empty page shows the empty view.
        if (bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
            list.addAll(bean.getData().getList());
            adapter.setNewData(list);
            showSuccess();
        } else if (bean != null && bean.getResultCode() == 40303) {
            // Result code 40303 clears the stored token, phone and id, resets the push alias and
            // logs out the key manager before opening login.
            SharedPreferencesUtils.clearParam(this, "token", "");
            SharedPreferencesUtils.clearParam(this, "phone", "");
            SharedPreferencesUtils.clearParam(this, "id", "");
            cn.jpush.android.api.JPushInterface.setAlias(this, 1, "GGGGGG");
            QuaririaSecureKeyManager.logout();
            toLogin();
        } else {
            showEmpty();
        }
        // Stops the refresh spinner whatever the branch, failures included.
        smartRefreshLayout.finishRefresh(true);
    }

    @Override
    public void addMoreMsgListInfo(BaseResponse<MsgListBean> bean) {
        if (bean != null && bean.getData() != null && bean.getData().getList() != null && bean.getData().getList().size() > 0) {
            // The adapter's data is list itself, so adding to the adapter appends to list once.
            adapter.addData(bean.getData().getList());
            adapter.loadMoreComplete();
            adapter.notifyDataSetChanged();
        } else if (bean != null && bean.getResultCode() == 40303) {
            SharedPreferencesUtils.clearParam(this, "token", "");
            SharedPreferencesUtils.clearParam(this, "phone", "");
            SharedPreferencesUtils.clearParam(this, "id", "");
            cn.jpush.android.api.JPushInterface.setAlias(this, 1, "GGGGGG");
            QuaririaSecureKeyManager.logout();
            toLogin();
        } else {
            // An empty page or error response marks the adapter's load-more as failed.
            adapter.loadMoreFail();
        }
        // The load-more indicator is stopped in every branch.
        smartRefreshLayout.finishLoadMore(true);
    }

    @Override
    public void addMsgStatusInfo(BaseResponse bean) {
        // Only code 200 opens the detail screen; codes other than 200 and 40303 do nothing here.
        if (bean != null && bean.getResultCode() == 200) {
            // Posts a MsgBoxRreshBean so EventBus subscribers can refresh their message counts.
            EventBus.getDefault().post(new MsgBoxRreshBean());
            Intent intent = new Intent();
            intent.setClass(this, MsgDetailsAT.class);
            intent.putExtra("content", messageContent);
            startActivity(intent);
            // Guards the index, since the list may have been cleared or shortened after the tap.
            if (pos < list.size()) {
                list.get(pos).setReadingFlag(true);
            }
            adapter.notifyDataSetChanged();
        } else if (bean != null && bean.getResultCode() == 40303) {
            SharedPreferencesUtils.clearParam(this, "token", "");
            SharedPreferencesUtils.clearParam(this, "phone", "");
            SharedPreferencesUtils.clearParam(this, "id", "");
            cn.jpush.android.api.JPushInterface.setAlias(this, 1, "GGGGGG");
            QuaririaSecureKeyManager.logout();
            toLogin();
        }
    }

    @Override
    public void addExceptionInfo(String errStr) {
        ToastUtil.showShort(errStr);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 993 is the request code toLogin uses; result code 1000 brings back the token under
        // "indenification", along with phone and id.
        if (requestCode == 993 && resultCode == 1000) {
            SharedPreferencesUtils.setParam(this, "token", data.getStringExtra("indenification"));
            SharedPreferencesUtils.setParam(this, "phone", data.getStringExtra("phone"));
            SharedPreferencesUtils.setParam(this, "id", data.getStringExtra("id"));
            Log.e("eee", data.getStringExtra("phone") + "   " + data.getStringExtra("id"));
            gtmcUtils.saveUserInfo(data.getStringExtra("indenification"), data.getStringExtra("phone")
                    , data.getStringExtra("id"));
            // Reloads page 1, in place of the rows held, with the token returned by login.
            token = data.getStringExtra("indenification");
            // The token is updated before the reload because the earlier one was cleared when
            // login was triggered.
            currentpage = 1;
            list.clear();
            mPresenter.loadMsgListInfo(token, 10, currentpage, "up");
        }
    }

    private void toLogin() {
        // Passes 993 so onActivityResult can pick out the login result.
        Constant.toLogin(gtmcUtils, this, 993);
    }

}
