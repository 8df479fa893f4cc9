/*
 * Shows the current car's image, name and licence from shared preferences and routes taps on the
 * screen's rows to other key screens. initData reads the stored car details and keeps the
 * isSubAcount extra from the launching intent. OnClick forwards that same extra to SmartKeyFixAT
 * and KeyVerifyAT, opens KeyFixAT without it, and finishes on back.
 */
package com.welvofen.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvofen.cn.GlideApp;
import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.utils.SharedPreferencesUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 钥匙设置
 */
public class KeySetAT extends BaseActivity {

    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_smartkey_set)
    LinearLayout ll_smartkey_set;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.iv_car)
    ImageView iv_car;
    @BindView(R.id.tv_car_name)
    TextView tv_car_name;
    @BindView(R.id.tv_car_licence)
    TextView tv_car_licence;
    @BindView(R.id.ll_welvofen_fix)
    LinearLayout ll_welvofen_fix;
    @BindView(R.id.ll_verify)
    LinearLayout ll_verify;
    /**
     * Copied from the launching intent and passed on unchanged; it stays null if the extra was
     * absent, and KeyVerifyAT only lets "0" start a calibration.
     */
    private String isSubAcount;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_key_set);
    }

    @Override
    protected void initData() {
        // Each preference falls back to an empty string when unset, so the views show blank text;
        // the casts assume the stored values are strings.
        String car_name = (String) SharedPreferencesUtils.getParam(this, "car_name", "");
        String car_url = (String) SharedPreferencesUtils.getParam(this, "car_url", "");
        String car_lisence = (String) SharedPreferencesUtils.getParam(this, "car_lisence", "");
        // Loads the stored image URL into iv_car, caching the decoded resource on disk rather than
        // the original download.
        GlideApp.with(this).load(car_url).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(iv_car);
        isSubAcount = getIntent().getStringExtra("isSubAcount");
        tv_car_licence.setText(car_lisence);
        tv_car_name.setText(car_name);
    }


    @Override
    public void initView(Bundle saveInstanceState) {
        title_name.setText("钥匙设置");
    }
    /**
     * One handler serves all four bound rows and dispatches on view id; the binding class wraps
     * each row in a debouncing listener.
     */
    @OnClick({R.id.ll_welvofen_fix, R.id.ll_verify, R.id.ll_back, R.id.ll_smartkey_set})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.ll_smartkey_set:
                //智能钥匙设置
                Intent it = new Intent();
                it.setClass(this, SmartKeyFixAT.class);
                it.putExtra("isSubAcount", isSubAcount);
                startActivity(it);
                break;
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_welvofen_fix:
                //蓝牙钥匙修复
                startActivity(new Intent(this, KeyFixAT.class));
                break;
            case R.id.ll_verify:
                //蓝牙钥匙校准
                Intent intent = new Intent();
                intent.setClass(this, KeyVerifyAT.class);
                intent.putExtra("isSubAcount", isSubAcount);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    @Override
    public void onRetry() {

    }
}
