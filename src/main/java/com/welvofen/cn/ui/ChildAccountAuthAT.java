/*
 * Shows the sub-accounts linked to the stored car and lets the user grant, re-grant or revoke a
 * shared car key for each one. initData reads the VIN, phone, token and car picture URL from
 * shared preferences and calls loadData. loadData fetches the sub-account rows through gtmcUtils,
 * displays them, then fetches the VIN's shared keys and marks the rows whose phone matches a key's
 * receiver. A grant button opens CarAuthAT, and a cancel button stores that row's phone and keyId
 * and opens a confirm dialog that revokes the key and reloads. onActivityResult reloads after a
 * grant, or after the re-login that loadData starts on result code 40303.
 */
package com.welvofen.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.welvofen.cn.GlideApp;
import com.welvofen.cn.R;
import com.welvofen.cn.adapter.ChildAccountAuthAdapter;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.base.BaseResponse;
import com.welvofen.cn.bean.ChildAccountAuthBean;
import com.welvofen.cn.bean.QuaririaChildBean;
import com.welvofen.cn.bean.ShareGoBean;
import com.welvofen.cn.component.Constant;
import com.welvofen.cn.presenter.contract.CarAuthContract;
import com.welvofen.cn.presenter.presenterImpl.CarAuthImpl;
import com.welvofen.cn.ui.dialog.AuthTipsDialog;
import com.welvofen.cn.ui.dialog.CancelAuthDialog;
import com.welvofen.cn.ui.dialog.CommonDialog;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.welvofen.cn.utils.ValidateUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quariria.key.QuaririaSecureKeyManager;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.callback.QuaririaCallback;
import com.quariria.key.callback.QuaririaKeysCallback;
import com.quariria.key.exception.QuaririaException;
import com.selrivo.gtmc.sdk.ui.ICallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ChildAccountAuthAT extends BaseActivity<CarAuthImpl> implements CarAuthContract.View{

    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Session and car values are read from shared preferences in initData. token and phone are
     * replaced after a re-login in onActivityResult.
     */
    private String phone;
    private String token;
    private String car_vin;
    private String car_url;
    /**
     * child_phone and keyId are set when a row's cancel button is tapped, and they are read later
     * by the revoke confirmation and its success callback. The dialog is shown only after both are
     * set.
     */
    private String child_phone;
    private String keyId = null;
    private ChildAccountAuthAdapter adapter;
    private CancelAuthDialog authDialog;
    private CommonDialog commonDialog;
    private AuthTipsDialog tipsDialog;
    /**
     * This header shows the car picture. It is built once in initView and re-attached by loadData
     * each time rows are found.
     */
    private View headerView;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_child_account_auth);
    }

    @Override
    protected void initData() {
        // An empty string is the default, so with nothing stored the requests below run with an
        // empty VIN, phone and token.
        car_vin = (String) SharedPreferencesUtils.getParam(ChildAccountAuthAT.this,"car_vin","");
        phone = (String) SharedPreferencesUtils.getParam(ChildAccountAuthAT.this,"phone","");
        token = (String) SharedPreferencesUtils.getParam(ChildAccountAuthAT.this,"token","");
        car_url = (String) SharedPreferencesUtils.getParam(ChildAccountAuthAT.this,"car_url","");
        loadData();
    }

    @Override
    public CarAuthImpl getPresenter() {
        return new CarAuthImpl();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText("子账号授权");
        recyclerview.setLayoutManager(new LinearLayoutManager(ChildAccountAuthAT.this));
        // A null list leaves the adapter empty until loadData calls setNewData.
        adapter = new ChildAccountAuthAdapter(null);
        adapter.openLoadAnimation();
        headerView = getHeaderView(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adapter.addHeaderView(getHeaderView(getRemoveHeaderListener()), 0);
            }
        });
        recyclerview.setAdapter(adapter);

        authDialog = new CancelAuthDialog(ChildAccountAuthAT.this);
        authDialog.setMyClickListener(new CancelAuthDialog.MyClickListener() {
            @Override
            public void onClick() {
                // Revokes the key using the keyId and car_vin captured from the tapped row. On
                // success it reloads the list, shows the success dialog for 0.8 s, and tells the
                // presenter about the cancelled share with the stored token and child_phone.
                QuaririaSecureKeyManager.revokeSharedSecureKey(keyId, car_vin, new QuaririaCallback() {
                    @Override
                    public void onSuccess() {
                        authDialog.dismiss();
                        loadData();
                        showControlCarLoadingDialog("取消授权成功",R.drawable.ic_leal_gou,false);
                        timerDismiss();
                        mPresenter.loadCancelShare(token,child_phone,car_vin);
                    }

                    @Override
                    public void onError(QuaririaException e) {
                        // A failed revoke leaves the list as it is and shows the key manager's
                        // error message in a tips dialog.
                        tipsDialog = new AuthTipsDialog(ChildAccountAuthAT.this, "温馨提示", e.getErrorMsg());
                        tipsDialog.showPopupWindow();
                    }
                });
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The row bean is read before the switch, so each of the three actions works on
                // the tapped child.
                QuaririaChildBean child = (QuaririaChildBean) adapter.getItem(position);
                switch (view.getId()){
                    // Both grant actions open CarAuthAT with the child's mobile and owner id under
                    // request code 1, and the result lands in the non-996 branch of
                    // onActivityResult.
                    case R.id.tv_auth://第一次授权
                    case R.id.tv_re_auth://再次授权
                        Intent intent = new Intent();
                        intent.setClass(ChildAccountAuthAT.this,CarAuthAT.class);
                        intent.putExtra("child_mobie",child.getUserMobie());
                        intent.putExtra("child_id",child.getOwnerUserId());
                        startActivityForResult(intent,1);
                        break;
                    case R.id.tv_cancel_auth:
                        child_phone = child.getUserMobie();
                        keyId = child.getKeyId();
                        authDialog.showPopupWindow();
                        break;
                }
            }
        });
    }

    @OnClick({R.id.ll_back})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            default:
                break;
        }
    }


    /**
     * Loads in two stages. First the sub-account list for phone and car_vin is shown with every
     * row unauthorized. Then the VIN's shared keys are fetched and the same rows are rebuilt with
     * key details. The list is created fresh on each call and shared by both callbacks, so the
     * second stage clears and refills it. Both callbacks use adapter and headerView, so initView
     * must have run before they fire.
     */
    public void loadData(){
        List<QuaririaChildBean> list = new ArrayList<>();
        gtmcUtils.getSubaccountList(phone,car_vin,"1", new ICallback() {
            @Override
            public void onResult(String resultCode, String msg, String data) {
                Log.e("ddd",data);
                ChildAccountAuthBean bean = new Gson().fromJson(data, ChildAccountAuthBean.class);
                if(bean != null && bean.getData() != null && bean.getData().getRows() != null && bean.getData().getRows().size() > 0){
                    // Removing the header before adding it keeps repeated reloads from stacking
                    // the same header view.
                    adapter.removeHeaderView(headerView);
                    adapter.addHeaderView(headerView);
                    for (int i = 0; i < bean.getData().getRows().size(); i++) {
                        QuaririaChildBean child = new QuaririaChildBean();
                        child.setUserMobie(bean.getData().getRows().get(i).getPhone());
                        child.setOwnerUserId(""+bean.getData().getRows().get(i).getId());
                        child.setAuth(false);
                        list.add(child);
                    }
                    adapter.setNewData(list);
                    showSuccess();

                    List<String> vinList = new ArrayList<>();
                    vinList.add(car_vin);
                    QuaririaSecureKeyManager.getSharedSecureKeys(vinList, 3, 6, -1, new QuaririaKeysCallback() {
                        @Override
                        public void onSuccess(List<QuaririaSecureKey> list1,boolean canceled) {
                            Log.e("onSuccess","onSuccess"+list1.size());
                            for (int i = 0;i < list1.size();i++){
                                Log.e("手机",""+list1.get(i).getReceiverMobile());
                            }
                            // If no keys come back, the first-stage rows stay as they are, all
                            // unauthorized.
                            if(list1 != null && list1.size() >0){
                                list.clear();
                                for (int j = 0; j < bean.getData().getRows().size(); j++) {
                                    Log.e("size",""+bean.getData().getRows().size());
                                    QuaririaChildBean child = new QuaririaChildBean();
                                    child.setUserMobie(bean.getData().getRows().get(j).getPhone());
                                    child.setOwnerUserId(""+bean.getData().getRows().get(j).getId());
                                    child.setAuth(false);
                                    // Rows are matched to keys by phone number. With rows for
                                    // phones A and B and one key whose receiver mobile is B, row B
                                    // gets that key's timestamps, keyId, owner mobile and status
                                    // and is marked authorized, while row A stays unauthorized.
                                    // When several keys match one row, the last matching key in
                                    // list1 wins.
                                    for (int k = 0;k < list1.size();k++){
                                        Log.e("onSuccess",""+list1.get(k).getReceiverMobile());
                                        if(bean.getData().getRows().get(j).getPhone().equals(list1.get(k).getReceiverMobile())){
                                            child.setCreateTimestamp(list1.get(k).getCreateTimestamp());
                                            child.setEndTimestamp(list1.get(k).getEndTimestamp());
                                            child.setKeyId(list1.get(k).getKeyId());
                                            child.setOwnerMobile(list1.get(k).getOwnerMobile());
                                            child.setStatus(list1.get(k).getStatus());
                                            child.setAuth(true);
                                            Log.e("yyy","yyy");
                                        }
                                    }
                                    list.add(child);
                                }
                                adapter.setNewData(list);
                            }
                        }

                        @Override
                        public void onError(QuaririaException exception) {
                            // Error code 4000 shows a fixed network-check toast, and any other
                            // code shows the library's own message.
                            if (exception.getErrorCode() == 4000) {
                                ToastUtil.showShort("请检查网络");
                            } else {
                                ToastUtil.showShort(exception.getErrorMsg());
                            }
                            Log.e("QuaririaException",exception.toString());
                        }
                    });
                }else{
                    // Reached when the parsed bean is null or holds no rows. The screen ends in
                    // the empty state either way.
                    Log.e("ddd",data);

                    //token过期失效
                    if(bean != null && bean.getResultCode().equals("40303")){
                        //清楚存储信息
                        SharedPreferencesUtils.clearParam(ChildAccountAuthAT.this,"token","");
                        SharedPreferencesUtils.clearParam(ChildAccountAuthAT.this,"phone","");
                        SharedPreferencesUtils.clearParam(ChildAccountAuthAT.this,"id","");
                        // After the stored session is cleared, the push alias is reset and the key
                        // manager is logged out. Login then starts with request code 996, which
                        // onActivityResult handles.
                        JPushInterface.setAlias(ChildAccountAuthAT.this, 1, "GGGGGG");
                        QuaririaSecureKeyManager.logout();
                        Constant.toLogin(gtmcUtils,ChildAccountAuthAT.this,996);
                    }
                    // The empty state is shown even when a re-login has just been started.
                    showEmpty();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 996 is the re-login started from loadData. A result of 1000 with valid data
        // stores the new token, phone and id, passes them to gtmcUtils, and reloads with the new
        // values.
        if(requestCode == 996){
            if (resultCode == 1000&& ValidateUtils.isValidate(data)) {
                SharedPreferencesUtils.setParam(ChildAccountAuthAT.this,"token",data.getStringExtra("indenification"));
                SharedPreferencesUtils.setParam(ChildAccountAuthAT.this,"phone",data.getStringExtra("phone"));
                SharedPreferencesUtils.setParam(ChildAccountAuthAT.this,"id",data.getStringExtra("id"));
                Log.e("eee",data.getStringExtra("indenification")+"   "+data.getStringExtra("phone")+"   "+data.getStringExtra("id"));
                gtmcUtils.saveUserInfo(data.getStringExtra("indenification"), data.getStringExtra("phone"), data.getStringExtra("id"));
                token = data.getStringExtra("indenification");
                phone = data.getStringExtra("phone");
                loadData();
            }
        }else{
            // Any other request code, such as the grant screen started with code 1, shows a
            // success dialog for 0.8 s and reloads on RESULT_OK.
            if(resultCode == RESULT_OK){
                showControlCarLoadingDialog("授权成功",R.drawable.ic_leal_gou,false);
                timerDismiss();
                loadData();
            }
        }

    }
    @Override
    public void addShareGoInfo(BaseResponse<ShareGoBean> bean) {

    }

    @Override
    public void addShareCancelInfo(BaseResponse bean) {

    }

    @Override
    public void addExceptionInfo(String error) {

    }

    @Override
    public void onRetry() {

    }

    private View getHeaderView(View.OnClickListener listener) {
        // The header is inflated against the RecyclerView's parent without being attached, so its
        // layout params come from that parent while the adapter decides where the header goes.
        View view = getLayoutInflater().inflate(R.layout.layout_child_account_header, (ViewGroup) recyclerview.getParent(), false);
        ImageView iv_car = view.findViewById(R.id.iv_car);
        // The picture comes from the stored car_url. RESOURCE disk caching stores the decoded,
        // transformed image rather than the original download.
        GlideApp.with(this).load(car_url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iv_car);
        return view;
    }

    private View.OnClickListener getRemoveHeaderListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the clicked view itself from the adapter's headers.
                adapter.removeHeaderView(v);
            }
        };
    }
    private void timerDismiss(){
        // Each call creates a new Timer, and the hide call runs on that Timer's own thread after
        // 800 ms.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                hideControlCarLoadingDialog();
            }
        },800);//0.8s

    }
}
