/*
 * Stores, removes and reads single values in one private preferences file, choosing the typed
 * SharedPreferences call from the runtime class of the object passed in. Writers pass the value to
 * store, and readers pass a default whose class picks the getter, so a key must be read with the
 * same type it was written with. Only String, Integer, Boolean, Float and Long are handled.
 */
package com.welvofen.cn.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    /**
     * All three methods open this same file name, so they share one key space.
     */
    private final static String FILE_NAME = "share_date";

    public static void setParam(Context context, String key, Object object) {

        // A null value writes nothing; an object of any other class still commits, but with no
        // change.
        if (object != null) {
            String type = object.getClass().getSimpleName();
            SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            if ("String".equals(type)) {
                editor.putString(key, (String) object);
            } else if ("Integer".equals(type)) {
                editor.putInt(key, (Integer) object);
            } else if ("Boolean".equals(type)) {
                editor.putBoolean(key, (Boolean) object);
            } else if ("Float".equals(type)) {
                editor.putFloat(key, (Float) object);
            } else if ("Long".equals(type)) {
                editor.putLong(key, (Long) object);
            }

            // commit writes synchronously on the calling thread, and its success result is
            // discarded.
            editor.commit();
        }
    }

    /**
     * Each supported type removes the key the same way, so the object only has to be one of the
     * five classes; any other class removes nothing, and null throws NullPointerException.
     */
    public static void clearParam(Context context, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.remove(key);
        } else if ("Integer".equals(type)) {
            editor.remove(key);
        } else if ("Boolean".equals(type)) {
            editor.remove(key);
        } else if ("Float".equals(type)) {
            editor.remove(key);
        } else if ("Long".equals(type)) {
            editor.remove(key);
        }

        editor.commit();
    }

    /**
     * The default must not be null. Reading a key that holds a different type than the default's
     * makes SharedPreferences throw ClassCastException.
     */
    public static Object getParam(Context context, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("String".equals(type)) {
            return sp.getString(key, (String) object);
        } else if ("Integer".equals(type)) {
            return sp.getInt(key, (Integer) object);
        } else if ("Boolean".equals(type)) {
            return sp.getBoolean(key, (Boolean) object);
        } else if ("Float".equals(type)) {
            return sp.getFloat(key, (Float) object);
        } else if ("Long".equals(type)) {
            return sp.getLong(key, (Long) object);
        }

        // Reached for a default of any class outside the five, even when the key is set.
        return null;
    }
}
