/*
 * Runnable that hands a named calibration log payload to the callback held by CalibrateLogHolder.
 * It also offers a static helper that maps the cached brand key from AuthCache to a VehicleBrand.
 */
package com.quariria.key.calibrate;

import com.quariria.key.cache.AuthCache;
import com.quariria.key.global.CalibrateLogHolder;

/**
 * 标定日志回调任务
 */
public final class CalibrateLogTask implements Runnable {
    private byte[] data;
    private String name;
    
    
    private byte[] getData() {
        return this.data;
    }
    
    public static VehicleBrand getCarBrand() {
    	String str = AuthCache.getInstance().getBrandKey();
    	 // Any key not matched below falls back to GAC, and two different keys both map to CHERY.
    	 VehicleBrand brandType = VehicleBrand.GAC;
    	 switch (str) {
			case "dbe2d8473e0c8029":
				brandType = VehicleBrand.ZOTYE;
				break;
			case "9ea603889db156b5":
				brandType = VehicleBrand.GAC_AFTER;
				break;
			case "9e8213d97817eb44":
			case "d66a3de6db80b2bc":
				brandType = VehicleBrand.CHERY;
				break;
			case "1c8ee836b58140f3":
				brandType = VehicleBrand.ENOVATE;
				break;
			case "7d9cc355dbcd92fb":
				brandType = VehicleBrand.FAW;
				break;
			default:
				break;
		}
         
  		return brandType;
    }

    public CalibrateLogTask() { }
    
    public CalibrateLogTask(String name,byte[] data) {
    	this.data = data;
    	this.name = name;
    }
    
    /**
     * 将标定日志数据通知上层
     */
    @Override
    public final void run() {
        // A task built with the no-argument constructor has null data, so running it does nothing.
        if (getData() == null)
            return;
        CalibrateLogHolder holder = CalibrateLogHolder.getInstance();
        holder.getCallback().onCalibrateLogReceived(name, getData());
    }

}
