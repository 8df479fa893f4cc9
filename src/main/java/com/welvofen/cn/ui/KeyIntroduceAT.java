/*
 * Screen that only shows the at_key_introduce layout and has no data or presenter work. Its one
 * piece of behaviour is the back row, whose click handler finishes the activity and returns to the
 * previous screen.
 */
package com.welvofen.cn.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;

public class KeyIntroduceAT extends BaseActivity {
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @Override
    protected void initData() {

    }

    @Override
    public void initContentView() {
        setContentView(R.layout.at_key_introduce);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void onRetry() {

    }
    @OnClick(R.id.ll_back)
    public void OnClick(View view){
        // Dispatches on view id so further clickable views could share this handler.
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
