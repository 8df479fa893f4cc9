/*
 * Holds one app-wide database opened by init(context); db() returns null until init has run, and
 * isDebug only forwards its flag to Log.
 */
package com.galnovex.common;

import android.content.Context;

import com.galnovex.common.db.AppDatabase;
import com.galnovex.common.log.Log;

public class GalnoVex {

    private static AppDatabase mDb;

    public static void init(Context context){
        mDb = AppDatabase.getInstance(context, "galnovex-db");
    }

    public static void isDebug(boolean b) {
        Log.setDebug(b);
    }

    public static AppDatabase db() {
        return mDb;
    }
}
