/*
 * Logs the route path whenever ARouter cannot find a target for a navigation, and logs once when
 * set up; it does no other fallback work.
 */
package com.galnovex.gtmc.service.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
import com.galnovex.common.log.Log;

@Route(path = "/base/DegradeServiceImpl")
public class DegradeServiceImpl implements DegradeService {

    /**
     * ARouter calls this for a lost route, and only the postcard's path is logged.
     */
    @Override
    public void onLost(Context context, Postcard postcard) {
        //阿里路由降级策略
        Log.e("DegradeServiceImpl:onLost:" + postcard.getPath());
    }

    @Override
    public void init(Context context) {
        Log.d("初始化：DegradeServiceImpl");
    }
}
