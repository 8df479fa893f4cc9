/*
 * Static swipe-back settings: a fixed 40 dp edge width and a list of activity classes excluded
 * from swiping.
 */
package me.imid.swipebacklayout.lib.app;

import android.app.Activity;
import android.content.Context;

public class SwipeConstant {
    public static final boolean SWIPE_SWITCH = true;
    private static final int EDGE_SIZE = 40;
    /**
     * The list is empty, so isSwipeActivity returns true for every class.
     */
    private static final Class<? extends Activity>[] classes = new Class[]{};

    public static boolean isSwipeActivity(Class<? extends Activity> activityClass) {
        // A null class counts as swipeable. Only an exact class match in the list disables
        // swiping; subclasses of a listed class still swipe.
        if (activityClass == null) {
            return true;
        }
        if ((classes == null) || (classes.length == 0)) {
            return true;
        }
        for (int i = 0; i < classes.length; i++) {
            if ((classes[i] == null) || (!activityClass.equals(classes[i]))) {
                continue;
            }
            return false;
        }
        return true;
    }

    public static int getEdgeSize(Context context) {
        // The context is ignored. The value is in dp, and BaseSwipeBackActivity scales it to
        // pixels.
        return EDGE_SIZE;
    }
}
