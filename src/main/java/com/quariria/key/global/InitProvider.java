/*
 * Uses the ContentProvider start-up hook to keep the application Context in a static field and to
 * initialise one phone-maker-specific wrapper chosen from Build.BRAND. The data operations are
 * stubs that return null or 0. getAppContext returns null until onCreate has run.
 */
package com.quariria.key.global;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.quariria.key.alive.third.oppo.OppoWrapper;
import com.quariria.key.alive.third.vivo.VivoWrapper;
import com.quariria.key.alive.third.xiaomi.XiaomiWrapper;
import com.quariria.key.components.implementation.log.LogUtils;

public class InitProvider extends ContentProvider {

  private static Context context;

  @Override
  public boolean onCreate() {
    LogUtils.d(InitProvider.class.getSimpleName(), "create context provider!!!");
    // Stored statically so any class can reach the Context through getAppContext without holding a
    // reference to the provider.
    context = getContext();
    // Matching is case-insensitive and by substring. The first matching branch wins, so at most
    // one wrapper is initialised, and an unmatched brand initialises none.
    if (Build.BRAND.toLowerCase().contains("oppo") || Build.BRAND.toLowerCase().contains("oneplus")
        || Build.BRAND.toLowerCase().contains("realme") || Build.BRAND.toLowerCase()
        .contains("oplus")) {
      OppoWrapper.getInstance().initOppoSdk();
    } else if (Build.BRAND.toLowerCase().contains("vivo")) {
      VivoWrapper.getInstance().initVivoSdk();
    } else if (Build.BRAND.toLowerCase().contains("xiaomi")) {
      XiaomiWrapper.getInstance().initXiaomiSdk();
    }
    // Returning true tells the system that the provider loaded.
    return true;
  }

  /**
   * The provider serves no data: delete and update report 0 rows, while query, insert and getType
   * return null.
   */
  @Override
  public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
    return 0;
  }

  @Nullable
  @Override
  public String getType(@NonNull Uri uri) {
    return null;
  }

  @Nullable
  @Override
  public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
    return null;
  }

  @Nullable
  @Override
  public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
      @Nullable String[] selectionArgs, @Nullable String sortOrder) {
    return null;
  }

  public static Context getAppContext() {
    return context;
  }

  @Override
  public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
      @Nullable String[] selectionArgs) {
    return 0;
  }
}
