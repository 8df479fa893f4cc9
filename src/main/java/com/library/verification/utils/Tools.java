/*
 * Static helpers for the verification screens: dp-to-pixel conversion and WebView sizing from
 * display density, device id lookup, date text conversion, and a single reused custom toast. They
 * also cover app version lookup, a permission-gated phone call flow and fixed captcha settings.
 * The methods are independent except that the call flow reports denials through showToast and the
 * WebView width comes from dip2px.
 */
package com.library.verification.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galnovex.gtmc.common.R;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Tools {
    public static final String TAG = "Tools";

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 11dp at
        // density 1.5 is 16.5 + 0.5 = 17.0, giving 17 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static float getWebViewScale(Context mContext){
        // Falls back to 1.0 on a null context or any exception; otherwise the result is the
        // display density.
        if (mContext == null){
            return (float) 1.0;
        }

        DisplayMetrics dm = null;
        float scale = (float) 1.0;
        try{
            dm = mContext.getResources().getDisplayMetrics();
            int realWidth = dm.widthPixels;
            int realHeight = dm.heightPixels;
            scale = dm.density;
        }catch (Exception e){
        }
        return scale;
    }

    public static int getWebViewWidth(Context mContext) {
        if (mContext == null){
            return 0;
        }
        DisplayMetrics dm = null;
        int dialogWidth = 0;
        try {
            dm = mContext.getResources().getDisplayMetrics();
            int realWidth = dm.widthPixels;
            int realHeight = dm.heightPixels;
            float scale = dm.density;
            // Width is fixed at 250dp converted to pixels, so density 3.0 gives 750 px. The method
            // returns 0 on a null context or failure.
            dialogWidth = dip2px(mContext, 250);
        } catch (Exception e) {
            Log.e(TAG, "getDilogWidth failed");
        }
        return dialogWidth;
    }


    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String deviceId = "";
        try {
            // Returns an empty string for a null context, a missing telephony service or a thrown
            // exception; otherwise it passes on whatever the service returns.
            TelephonyManager mTelephonyMgr = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (mTelephonyMgr != null)
                deviceId = mTelephonyMgr.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "getImei failed");
        }
        return deviceId;
    }

    public static long timeStrToSecond(String timeStr, String formatType) {
        long second;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(formatType);
            Date d = sdf.parse(timeStr);
            // The value is epoch milliseconds from Date.getTime; an unparseable string or pattern
            // yields 0.
            second = d.getTime();
        } catch (Exception e) {
            second = 0;
            e.printStackTrace();
        }
        return second;
    }

    public static String gettime(long timet, String formatType) {
        SimpleDateFormat formatter = new SimpleDateFormat(formatType);
        // timet is taken as epoch milliseconds and formatted with the given pattern in the default
        // time zone.
        return formatter.format(timet);
    }

    /**
     * Shared by every showToast call. The first call builds the toast from its context, and later
     * calls only swap the text, so the first call fixes the context and position.
     */
    private static TextView message;
    private static Toast toast;

    public static void showToast(final Context context, String text) {
        if (toast == null) {
            toast = new Toast(context);
            View v = LayoutInflater.from(context).inflate(R.layout.common_toast_layout, null);
            message = (TextView) v.findViewById(R.id.message);
            message.setText(text);
            toast.setView(v);
            toast.setDuration(Toast.LENGTH_SHORT);
            if (context instanceof Activity) {
                android.view.Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
                int screenHeight = display.getHeight();
                // Top gravity with a y offset of two thirds of the screen height: a screen 1920 px
                // tall places the toast 1280 px from the top. The offset is applied only when the
                // first context is an Activity.
                toast.setGravity(Gravity.TOP, 0, screenHeight * 2 / 3);
            }
        } else {
            message.setText(text);
        }
        toast.show();
    }

    public static String getVersion(Context context) {

        // Stays empty when the package lookup throws.
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    public static void TELCall(final Context context, final String TELNumber) {
        // Null or empty numbers return at once, before any permission request.
        if (TELNumber == null || "".equals(TELNumber)) {
            return;
        }
        // The context must be an Activity; any other Context fails this cast.
        RxPermissions rxPermissions = new RxPermissions((Activity) context);
        rxPermissions.requestEach(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    @SuppressLint("MissingPermission")
                    public void accept(Permission permission) throws Exception {
                        // requestEach emits one Permission per requested permission, here only
                        // CALL_PHONE. When it is granted, a dialog shows the number, and its
                        // positive button dismisses the dialog and starts a direct call to a tel:
                        // URI. A denial that allows a rationale and a permanent denial each show a
                        // different toast.
                        if (permission.granted) {

                            new MaterialDialog.Builder(context)
                                    .content(TELNumber)
                                    .positiveText("呼叫")
                                    .negativeText("取消")
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {

                                        @Override
                                        @SuppressLint("MissingPermission")
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            Intent phoneIntent = new Intent(
                                                    "android.intent.action.CALL", Uri.parse("tel:"
                                                    + TELNumber));
                                            context.startActivity(phoneIntent);
                                        }
                                    }).show();

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            Tools.showToast(context, "您拒绝了电话的访问");
                        } else {
                            Tools.showToast(context, "请去设置界面，设置电话权限");
                        }
                    }
                });


    }

    public static int getScreenWidth_phone(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Constant settings: each getter below returns the same literal on every call.
     */
    public static String getCaptchaId() {
        return "YOUR_CAPTCHA_ID";
    }

    public static boolean getDebug() {
        return false;
    }

    public static String getSDKVER() {
        return "2.0";
    }

    public static String getTitle() {
        return "";
    }

}
