/*
 * Application base that registers a Logger Android adapter at startup and passes the subclass's
 * isDebug() answer to Log.
 */
package com.galnovex.common.base;

import android.support.multidex.MultiDexApplication;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.galnovex.common.log.Log;

public abstract class BaseApplication extends MultiDexApplication {

    public AndroidLogAdapter mAndroidLogAdapter;
    @Override
    public void onCreate() {
        super.onCreate();
        mAndroidLogAdapter = new AndroidLogAdapter();
        Logger.addLogAdapter(mAndroidLogAdapter);
        Log.setDebug(isDebug());
    }
    protected abstract boolean isDebug();
}
