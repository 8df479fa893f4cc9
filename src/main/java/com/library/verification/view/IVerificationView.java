package com.library.verification.view;

import android.view.ViewGroup;

import java.util.List;

/**
 * 验证码View接口
 * 里面包含了验证图片的URL列表
 * 验证成功回调
 */
public interface IVerificationView extends IBaseView{

    /**
     * 设置验证码回调监听器
     * @param listener 回调监听器
     */
    void setData(ViewGroup viewGroup, List<String> urlList, VerificationListener listener);

    /**
     * 手动关闭验证码
     */
    void dismiss();

}
