/*
 * Lists the service and privacy agreements. initData asks the GtmcAgreeImpl presenter for the list
 * using the saved token, and the presenter answers through addGtmcAgreeListInfo or
 * addExceptionInfo. Agreement groups are flattened into one row list for GtmcAgreeAdapter, and
 * tapping a row opens HtmlAT for that agreement. When no data comes back and the result code is
 * 40303, stored login data is cleared and the login screen is opened with request code 995. A
 * matching result saves the new credentials and loads the list again.
 */
package com.welvofen.cn.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.welvofen.cn.adapter.GtmcAgreeAdapter;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.GtmcAgreeBean;
import com.welvofen.cn.component.Constant;
import com.welvofen.cn.presenter.contract.GtmcAgreeContract;
import com.welvofen.cn.presenter.presenterImpl.GtmcAgreeImpl;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quariria.key.QuaririaSecureKeyManager;

import java.util.ArrayList;
import java.util.List;

public class GtmcAgreeAT extends BaseActivity<GtmcAgreeImpl> implements GtmcAgreeContract.View {

    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private GtmcAgreeAdapter adapter;
    private String token;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_gtmc_agree);
    }

    @Override
    protected void initData() {
        token = (String) SharedPreferencesUtils.getParam(this, "token", "");
        mPresenter.loadGtmcAgreeListInfo(token);
    }

    /**
     * The base class calls this to build mPresenter; every call returns a new GtmcAgreeImpl.
     */
    @Override
    public GtmcAgreeImpl getPresenter() {
        return new GtmcAgreeImpl();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText("服务协议和隐私政策");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts without data; setNewData fills it once the presenter replies.
        adapter = new GtmcAgreeAdapter(null);
        adapter.openLoadAnimation();
        recyclerview.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                // Items are GtmcAgreeRow because the adapter holds the flattened rows, not the
                // groups.
                GtmcAgreeBean.GtmcAgreeRow dataBean = (GtmcAgreeBean.GtmcAgreeRow) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(GtmcAgreeAT.this, HtmlAT.class);
                intent.putExtra("id", dataBean.getAgreementId());
                // The extra key "tittle" is spelled to match what HtmlAT reads.
                intent.putExtra("tittle", dataBean.getAgreementName());
                startActivity(intent);
            }
        });


    }


    @OnClick({R.id.ll_back,})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;


        }
    }


    @Override
    public void addGtmcAgreeListInfo(BaseResponse<List<GtmcAgreeBean>> basebean) {
        if (basebean != null) {
            // An empty list is handled like missing data and falls through to the result-code
            // check.
            if (basebean.getData() != null && basebean.getData().size() > 0) {

                List<GtmcAgreeBean> gtmcAgreeBeans = basebean.getData();
                List<GtmcAgreeBean.GtmcAgreeRow> addagrredatas = new ArrayList<>();
                // Rows keep group order. For example, groups holding 3 and 2 agreements give 5
                // rows, the first group's rows first.
                for (int i = 0; i < gtmcAgreeBeans.size(); i++) {
                    addagrredatas.addAll(gtmcAgreeBeans.get(i).getAgreements());
                }
                adapter.setNewData(addagrredatas);
                showSuccess();
            } else {
                // Code 40303 is checked only when no data came back. Any other code shows the
                // empty state.
                if (basebean.getResultCode() == 40303) {
                    //清除登录信息
                    SharedPreferencesUtils.clearParam(this, "token", "");
                    SharedPreferencesUtils.clearParam(this, "phone", "");
                    SharedPreferencesUtils.clearParam(this, "id", "");
                    //清除极光绑定
                    JPushInterface.setAlias(this, 1, "GGGGGG");
                    //请求退出授权
                    QuaririaSecureKeyManager.logout();
                    // Request code 995 is the value onActivityResult matches below.
                    Constant.toLogin(gtmcUtils, this, 995);
                } else {
                    //没有协议数据
                    showEmpty();
                }
            }
        } else {
            showEmpty();
        }
    }

    @Override
    public void addExceptionInfo(String exception) {
        ToastUtil.showShort(exception);
    }

    @Override
    public void onRetry() {

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Both codes must match; any other result, such as a cancelled login, leaves the screen
        // unchanged.
        if (requestCode == 995 && resultCode == 1000) {
            //保存个人信息
            SharedPreferencesUtils.setParam(this, "token", intent.getStringExtra("indenification"));
            SharedPreferencesUtils.setParam(this, "phone", intent.getStringExtra("phone"));
            SharedPreferencesUtils.setParam(this, "id", intent.getStringExtra("id"));
            Log.e("eee", intent.getStringExtra("phone") + "   " + intent.getStringExtra("id"));
            //保存登录信息到sdk
            gtmcUtils.saveUserInfo(intent.getStringExtra("indenification"),
                    intent.getStringExtra("phone"),
                    intent.getStringExtra("id"));
            // The reload uses the new token from the result directly, because the token field
            // still holds the value read in initData.
            mPresenter.loadGtmcAgreeListInfo(intent.getStringExtra("indenification"));
        }
    }
}
