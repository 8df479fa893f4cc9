package com.galnovex.gtmc.service.component;

/**
 * @Description: 弹窗关闭回调
 * @file CommonPopWindowDissmiss.java
 */
public interface CommonPopWindowDissmiss {
    void dismiss();

}
