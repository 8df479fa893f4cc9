/*
 * Shows the about screen. initData fills in the current cache size, and initView sets the title
 * and version label and prepares the clear-cache dialog. OnClick routes taps on the four bound
 * rows. Confirming the dialog clears the cache through CacheUtil and then measures the size again,
 * so the label shows what remains. The agreement and introduction rows open other screens, and the
 * back row finishes the activity.
 */
package com.welvofen.cn.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvofen.cn.R;
import com.welvofen.cn.base.BaseActivity;
import com.welvofen.cn.ui.dialog.ClearCacheDialog;
import com.welvofen.cn.utils.AppUtils;
import com.welvofen.cn.utils.CacheUtil;

//关于我们，清理缓存
public class AboutUsAT extends BaseActivity {

    /**
     * 用户协议
     */
    @BindView(R.id.ll_gtmc_agree)
    LinearLayout ll_gtmc_agree;
    /**
     * 标题名称
     */
    @BindView(R.id.title_name)
    TextView title_name;
    /**
     * 点击返回
     */
    @BindView(R.id.ll_back)
    LinearLayout ll_back;
    /**
     * 点击介绍
     */
    @BindView(R.id.ll_introduce)
    LinearLayout ll_introduce;
    /**
     * 清理缓存
     */
    @BindView(R.id.ll_clear_cache)
    LinearLayout ll_clear_cache;
    /**
     * 版本号
     */
    @BindView(R.id.tv_vesion)
    TextView tv_vesion;
    /**
     *缓存大小
     */
    @BindView(R.id.tv_cache_size)
    TextView tv_cache_size;

    /**
     * 清理缓存弹窗
     */
    private ClearCacheDialog cacheDialog;



    @Override
    public void initContentView() {
        setContentView(R.layout.at_about_us);
    }

    @Override
    protected void initData() {
        try {
            // A failure while measuring the cache is only printed, and the size label keeps its
            // layout text.
            String totalCacheSize = CacheUtil.getTotalCacheSize(AboutUsAT.this);
            tv_cache_size.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title_name.setText("关于我们");
        tv_vesion.setText("V" + AppUtils.getVersionName(this));

        // The dialog is created once here and reused for every clear-cache tap; OnClick only shows
        // it.
        cacheDialog = new ClearCacheDialog(this);
        cacheDialog.setMyClickListener(new ClearCacheDialog.MyClickListener() {
            @Override
            public void onClick() {
                // The dialog is dismissed before clearing, and the size is measured again
                // afterwards rather than being assumed to be empty.
                cacheDialog.dismiss();
                CacheUtil.clearAllCache(AboutUsAT.this);
                try {
                    String totalCacheSize = CacheUtil.getTotalCacheSize(AboutUsAT.this);
                    tv_cache_size.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onRetry() {

    }

    @OnClick({R.id.ll_back, R.id.ll_clear_cache,R.id.ll_gtmc_agree,R.id.ll_introduce})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_gtmc_agree://用户协议
                startActivity(new Intent(this,GtmcAgreeAT.class));
                break;
            case R.id.ll_introduce://介绍
                Intent intent = new Intent();
                intent.setClass(this,HtmlAT.class);
                // HtmlAT receives id 1, and the title goes under the extra key spelled "tittle".
                intent.putExtra("id",1);
                intent.putExtra("tittle","丰云启航介绍");
                startActivity(intent);
                break;
            case R.id.ll_clear_cache://清理缓存
                cacheDialog.showPopupWindow();
                break;
        }
    }

}
