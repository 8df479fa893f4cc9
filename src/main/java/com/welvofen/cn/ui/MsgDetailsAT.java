/*
 * Shows a message's full text from the Intent's "content" extra, sets the title, and finishes when
 * the back row is clicked.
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

public class MsgDetailsAT extends BaseActivity {

    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    @BindView(R.id.tv_content)
    TextView tv_content;
    private String content;

    @Override
    public void initContentView() {
        setContentView(R.layout.at_msg_details);
    }

    @Override
    protected void initData() {
        // An absent extra gives null, which the TextView shows as empty text.
        content = getIntent().getStringExtra("content");
        tv_content.setText(content);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText("消息详情");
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

    @Override
    public void onRetry() {

    }
}
