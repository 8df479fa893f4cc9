/*
 * Shows a static key-repair screen with a fixed title and a back button that closes it. It loads
 * no data.
 */
package com.welvofen.cn.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;

public class KeyFixAT extends BaseActivity {


    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.title_name)
    TextView title_name;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_key_fix);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title is set in code; everything else on the screen comes from the at_key_fix
        // layout.
        title_name.setText("钥匙修复");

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
    public void onRetry() {

    }

}
