/*
 * Provider contract for checking whether a named module has a fix, returning a boolean, plus two
 * path constants.
 */
package com.galnovex.gtmc.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface FixesSerivce extends IProvider {
    /**
     * 检查模块修复
     */
    boolean checkModuleFix(Context mContext, String module);

    String MODULE_FIX_HOME_SERVICE = "/MODULE_FIX/FIX_HOME/";

    String CHECK_MODULE_FIX_SERVICE = "/CHECK_MODULE/CHECK_FIX/";

}
