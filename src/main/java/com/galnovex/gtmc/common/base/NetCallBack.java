package com.galnovex.gtmc.common.base;

import com.galnovex.common.net.self.BaseCallBack;

/**
 * A BaseCallBack for requests that report no progress.
 */
public abstract class NetCallBack implements BaseCallBack {
    @Override
    public void progress(double p, long total, long current, boolean b) {
    }
}
