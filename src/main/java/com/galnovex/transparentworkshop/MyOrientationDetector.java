/*
 * Watches the orientation sensor, sorts each reading into a 0, 90, 180 or 270 band, and changes
 * the host Activity's requested orientation. The context must be an Activity, because it is cast
 * on construction. Readings arrive only after the inherited enable() is called. With sensor mode
 * on, a change of band while the Activity is fixed to portrait or landscape hands rotation back to
 * the sensor. With it off, every reading forces NOSENSOR.
 */
package com.galnovex.transparentworkshop;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.view.Display;
import android.view.OrientationEventListener;
import android.view.WindowManager;

public class MyOrientationDetector extends OrientationEventListener {
    private Activity mContext;
    private int mLastOrientation = 0;
    private boolean isOrientationSensor = false;
    private WindowManager mWindowManager;

    public MyOrientationDetector(Context context) {
        super(context);
        mContext = (Activity) context;
        mWindowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Compares the default display's current size: 1920x1080 gives true, and a square or tall
     * display gives false.
     */
    public boolean isWideScrren() {
        Display display = mWindowManager.getDefaultDisplay();
        Point outPoint = new Point();
        display.getSize(outPoint);
        boolean flag = outPoint.x > outPoint.y;
        return flag;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int curetOrientation = getCurentOrientationEx(orientation);
        // Only a change of band re-checks the request, so jitter inside one band does nothing.
        // Because mLastOrientation starts at 0, a first reading in the 0 band is not treated as a
        // change.
        if (curetOrientation != mLastOrientation) {
            mLastOrientation = curetOrientation;
            int requestOrientation = mContext.getRequestedOrientation();
            // Only a fixed portrait or landscape request is released to SENSOR; other requested
            // modes are left as they are.
            if ((requestOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || requestOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    && isOrientationSensor) {
                mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
        }
        // This runs on every reading, not only on band changes, so NOSENSOR is set again and again
        // while sensor mode is off.
        if (!isOrientationSensor) {
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        }
    }

    public void setOrientationSensor(boolean isOrientationSensor) {
        this.isOrientationSensor = isOrientationSensor;
    }

    //0 90 180 270
    private int getCurentOrientationEx(int orientation) {
        // Bands are centred on the right angles: 44 gives 0, 45 gives 90 and 315 gives 0. The
        // library's -1 for an unknown angle, such as a flat device, is below 45 and also gives 0.
        if (orientation >= 315 || orientation < 45) {
            return 0;
        }
        if (orientation >= 45 && orientation < 135) {
            return 90;
        }
        if (orientation >= 135 && orientation < 225) {
            return 180;
        }
        if (orientation >= 225 && orientation < 315) {
            return 270;
        }
        return 0;
    }
}
