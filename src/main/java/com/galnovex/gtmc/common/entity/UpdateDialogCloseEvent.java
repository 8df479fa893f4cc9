package com.galnovex.gtmc.common.entity;

/**
 * 关闭更新弹框通知首页隐藏更新选项
 */
public class UpdateDialogCloseEvent {
}
