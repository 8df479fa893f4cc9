/*
 * Lists the user's vehicles and lets the user pick one. loadData requests the list for the stored
 * phone through gtmcUtils, caches the raw reply under "car_list_data", keeps only entries whose
 * car code is non-empty and passes Constant.isCarIA5, and shows them in the adapter;
 * pull-to-refresh runs the same path. Tapping an item's iv_select view calls gtmcUtils.selectCar;
 * on result code 200 the item is remembered in vehicleData and the list reloads. Leaving through
 * the back row or the back key returns vehicleData as the "vehicleData" extra. A 40303 reply
 * clears the session and starts login with request code 991, and the result of that login resets
 * phone and reloads.
 */
package com.welvofen.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.welvofen.cn.R;
import com.welvofen.cn.adapter.VehicleListAdapter;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.bean.VehicleListBean;
import com.welvofen.cn.component.Constant;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.welvofen.cn.utils.ToastUtil;
import com.welvofen.cn.utils.ValidateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.quariria.key.QuaririaSecureKeyManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.selrivo.gtmc.sdk.ui.ICallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:选择车辆
 */
public class VehicleListAT extends BaseActivity {
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.tv_add_car)
    TextView tv_add_car;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Created empty in initView; each successful loadData replaces its contents with setNewData.
     */
    private VehicleListAdapter adapter;
    /**
     * Set in initData and again after a re-login; loadData sends no request while it is empty.
     */
    private String phone;
    /**
     * The last item whose selection the server accepted. It stays null until one is accepted and
     * goes into the result intent as it is, null included.
     */
    private VehicleListBean.VehicleListData vehicleData;


    @Override
    public void initContentView() {
        setContentView(R.layout.at_vehicle_list);
    }

    @Override
    protected void initData() {
        phone = (String) SharedPreferencesUtils.getParam(VehicleListAT.this, "phone", "");
        loadData();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText("车联网车辆");

        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with null data, and rows appear only when loadData's callback calls
        // setNewData.
        adapter = new VehicleListAdapter(null);
        adapter.openLoadAnimation();
        recyclerview.setAdapter(adapter);
        // Only pull-to-refresh is enabled, which is why onLoadMore has nothing to do.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

        //item点击
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The item comes from the adapter's current data at the clicked position.
                VehicleListBean.VehicleListData itemBean = (VehicleListBean.VehicleListData) adapter.getItem(position);
                // Only the iv_select child starts a selection; clicks on any other child are
                // ignored.
                if (view.getId() == R.id.iv_select) {
                    gtmcUtils.selectCar(phone, itemBean.getVin(), new ICallback() {
                        @Override
                        public void onResult(String resultCode, String error, String result) {
                            Log.e("ddd", result);
                            // A reply that lacks a numeric resultCode makes JSONObject or getInt
                            // throw JSONException. The exception is printed and no toast is shown.
                            // Example: {"resultCode":200} selects the car, and {"resultCode":500}
                            // shows the short failure toast.
                            try {
                                JSONObject object = new JSONObject(result);
                                if (object.getInt("resultCode") == 200) {
                                    // vehicleData is set before the reload, so a back press right
                                    // afterwards returns the new car even if the reload then
                                    // fails. showLoading stays in effect until the callback calls
                                    // showSuccess or showEmpty.
                                    vehicleData = itemBean;
                                    showLoading();
                                    loadData();
                                } else {
                                    ToastUtil.showShort("切换失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onRetry() {

    }


    public void loadData() {
        // TextUtils.isEmpty is true for both null and "", so neither case sends a request.
        if (!TextUtils.isEmpty(phone)) {

            gtmcUtils.getVehicleList(phone, new ICallback() {
                @Override
                public void onResult(String resultCode, String error, String result) {
                    Log.e("vvv", result);

                    // The raw reply is cached before parsing, whatever it holds, error replies
                    // included.
                    SharedPreferencesUtils.setParam(VehicleListAT.this, "car_list_data", result);
                    VehicleListBean data = new Gson().fromJson(result, VehicleListBean.class);
                    if (data != null && data.getData() != null && data.getData().isEmpty() == false) {

                        List<VehicleListBean.VehicleListData> temData = new ArrayList<>();
                        for (int i = 0; i < data.getData().size(); i++) {
                            // Entries with a null or "" car code are dropped first, so isCarIA5
                            // only sees non-empty codes. If every entry is dropped, an empty list
                            // still goes through showSuccess; showEmpty is used only when the
                            // reply itself has no data.
                            if (data.getData().get(i).getCarCode() != null && data.getData().get(i).getCarCode().equals("") == false && Constant.isCarIA5(data.getData().get(i).getCarCode())) {
                                temData.add(data.getData().get(i));
                            }
                        }
                        adapter.setNewData(temData);
                        showSuccess();
                        // The null checks allow for a reply that arrives after unbind has nulled
                        // the field.
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh(true);
                        }

                    } else {
                        // Here the result code is compared as the number 40303, while UserInfoAT
                        // compares the string "40303".
                        if (data != null && data.getResultCode() == 40303) {
                            SharedPreferencesUtils.clearParam(VehicleListAT.this, "token", "");
                            SharedPreferencesUtils.clearParam(VehicleListAT.this, "phone", "");
                            SharedPreferencesUtils.clearParam(VehicleListAT.this, "id", "");
                            JPushInterface.setAlias(VehicleListAT.this, 1, "GGGGGG");
                            //退出登录
                            QuaririaSecureKeyManager.logout();
                            // Request code 991 must match the check in onActivityResult.
                            Constant.toLogin(gtmcUtils, VehicleListAT.this, 991);
                        }
                        // The empty state is shown in every no-data case, including right after
                        // the 40303 hand-off to login.
                        showEmpty();
                        if (smartRefreshLayout != null) {
                            smartRefreshLayout.finishRefresh();
                        }
                    }
                }
            });
        }


    }


    @OnClick({R.id.ll_back, R.id.tv_add_car})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                // The back row and the back key build the same result: RESULT_OK with vehicleData,
                // which is null if nothing was selected.
                Intent intent = new Intent();
                intent.putExtra("vehicleData", vehicleData);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.tv_add_car:
                gtmcUtils.goAddCarActivity();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 991 with result code 1000 and data that passes isValidate is handled.
        if (requestCode == 991 && resultCode == 1000 && ValidateUtils.isValidate(data)) {
            //登录成功后的token
            SharedPreferencesUtils.setParam(VehicleListAT.this, "token", data.getStringExtra("indenification"));
            //手机号
            SharedPreferencesUtils.setParam(VehicleListAT.this, "phone", data.getStringExtra("phone"));
            //用户Id
            SharedPreferencesUtils.setParam(VehicleListAT.this, "id", data.getStringExtra("id"));
            Log.e("eee", data.getStringExtra("phone") + "   " + data.getStringExtra("id"));
            gtmcUtils.saveUserInfo(data.getStringExtra("indenification"), data.getStringExtra("phone"), data.getStringExtra("id"));
            // The field has to be updated because loadData reads phone from it, not from
            // preferences.
            phone = data.getStringExtra("phone");

            loadData();
        }

    }

    /**
     * 按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key mirrors the back row. The menu key is consumed and does nothing, and any
        // other key goes to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                Intent intent = new Intent();
                intent.putExtra("vehicleData", vehicleData);
                setResult(RESULT_OK, intent);
                finish();
                return true;
            case KeyEvent.KEYCODE_MENU:
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
