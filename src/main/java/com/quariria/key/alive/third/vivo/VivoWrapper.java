/*
 * Connects the SDK's keep-alive calls to a vivo-specific implementation that is reached only
 * through reflection, so this class loads and runs whether or not that implementation is present.
 * getInstance builds one shared instance. Its constructor resolves the implementation class and a
 * device-bean class into static fields. Each public method then finds a method by name on those
 * classes and invokes it on wrapperObj, which is created on first use. supportAlive gates register
 * and unregister by checking the device brand and a company value in the host app's manifest
 * meta-data. Results are returned as Response objects whose code is 0 on success.
 */
package com.quariria.key.alive.third.vivo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.quariria.key.alive.third.Response;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.global.InitProvider;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * VIVO机型存活实现
 * {@link Response}
 *
 */

public class VivoWrapper {
    /**
     * Created lazily by whichever method first needs it and then reused.
     */
    private Object wrapperObj;
    /**
     * getInstance uses double-checked locking, which depends on this field being volatile so that
     * no thread sees a partly constructed instance.
     */
    private static volatile VivoWrapper wrapper = null;
    /**
     * Both stay null when the constructor cannot find the classes. Every reflective call on them
     * then throws, and each caller's catch turns that into a logged false or a failure result.
     */
    private static Class<?> vivoClz = null, clzBean = null;
    private static final String TAG = VivoWrapper.class.getSimpleName();
    private static final Object lockObj = new Object();

    /**
     * This initializer runs before the static block at the end of the class, and initConstants
     * then overwrites it. If that block were moved above these fields, the zero and null
     * initializers would wipe out the constants.
     */
    public static int keyMask = 0;
    private static byte[] encodedData = null;

    /**
     * A failed class lookup is only logged, so getInstance still returns an instance when no vivo
     * implementation exists.
     */
    private VivoWrapper() {
        try {
            vivoClz = Class.forName("com.quariria.vck.third.vivo.VivoAliveWrapper");
            clzBean = Class.forName("com.quariria.vck.third.DeviceBean");
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "Not support vivo alive!" + e.toString());
        }
    }

    public static VivoWrapper getInstance() {
        if (wrapper == null) {
            synchronized (lockObj) {
                if (wrapper == null) {
                    wrapper = new VivoWrapper();
                }
            }
        }
        return wrapper;
    }

    /**
     * Invokes a no-argument method by name and returns its Boolean result. Any failure, including
     * a null class or a null result, yields false. This method also creates wrapperObj, which
     * initVivoSdk then uses without its own null check.
     */
    private boolean checkSupportFeature(String featureName) {
        boolean isVivoPhone = false;
        try {
            Method method = vivoClz.getDeclaredMethod(featureName);
            method.setAccessible(true);
            if (wrapperObj == null) {
                wrapperObj = vivoClz.newInstance();
            }
            isVivoPhone = (Boolean) method.invoke(wrapperObj);
        } catch (Exception e) {
            LogUtils.d("Not support vivo alive feature!");
        }
        return isVivoPhone;
    }

    /**
     * Vivo sdk init
     */
    public void initVivoSdk() {
        try {
            // The feature check must run first because it is what creates wrapperObj before init
            // is invoked on it.
            if (checkSupportFeature("isVivoPhone") && hasConfigQuaririaAuth()) {
                // Uses the same decode arguments as getQuaririaAliveAuth, so both load the same
                // class.
                byte mask = (byte) (keyMask & 1);
                Class<?> loadClass = Class.forName(decodeString(mask, mask, mask));
                // getDeclaredMethod matches the parameter type exactly, so the class resolved
                // above must be the declared type of init's single parameter.
                Method method = vivoClz.getDeclaredMethod("init", loadClass);
                method.invoke(wrapperObj, InitProvider.getAppContext());
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LogUtils.d(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            // A missing argument class is rethrown unchecked and escapes this method, unlike the
            // reflective failures above, which are only logged.
            throw sneakyThrow(e);
        }
    }

    /**
     * Register config to support alive
     *
     * @param vin vehicle id number
     */
    public Response registerConfig(String vin) {

        // supportAlive runs a second time to build the returned code, so the manifest meta-data is
        // read again on this path.
        if (supportAlive().getCode() != 0) return Response.get(supportAlive().getCode());

        // The checks run in a fixed order: support first (100002 for brand, 100005 for meta-data),
        // then 100006 for an empty vin, then 100007 when no MAC address is stored for that vin.
        if (!TextUtils.isNotEmpty(vin)) {
            return Response.get(100006);
        }

        String macAddress = SPHelper.getIns(InitBusiness.getContext()).getMac(vin);
        if (!TextUtils.isNotEmpty(macAddress)) {
            return Response.get(100007);
        }

        boolean isSuccess = false;
        try {
            // createDeviceBean returns null only when instantiation fails. If a field assignment
            // fails after that, the partly filled bean is still registered.
            Object deviceBean = createDeviceBean(macAddress, vin);
            Method registerMethod = vivoClz.getMethod("registerConfig", clzBean);
            if (deviceBean == null) {
                LogUtils.d(TAG, "create bean with error!");
                return Response.get(1, "create bean with error!");
            }
            if (wrapperObj == null) {
                wrapperObj = vivoClz.newInstance();
            }
            // Unboxing a null result throws NullPointerException, which the catch below treats as
            // a failure.
            isSuccess = (boolean) registerMethod.invoke(wrapperObj, deviceBean);
        } catch (NoSuchMethodException | InvocationTargetException |
                IllegalAccessException | InstantiationException | NullPointerException e) {
            LogUtils.d(TAG, e.toString());
        }
        // Any caught exception leaves isSuccess false, so the caller sees code 1 and the failure
        // text instead of the exception.
        return Response.get(isSuccess ? 0 : 1, isSuccess ? "\u6210\u529f" : "\u5931\u8d25");
    }

    /**
     * UnRegister config
     *
     * @param vin vehicle id number
     */
    public Response unregisterConfig(String vin) {

        // Uses the same gating and the same error codes as registerConfig.
        if (supportAlive().getCode() != 0) return Response.get(supportAlive().getCode());

        if (!TextUtils.isNotEmpty(vin)) {
            return Response.get(100006);
        }
        String macAddress = SPHelper.getIns(InitBusiness.getContext()).getMac(vin);
        if (!TextUtils.isNotEmpty(macAddress)) {
            return Response.get(100007);
        }

        boolean isSuccess = false;
        try {
            Method unRegisterMethod = vivoClz.getMethod("unRegisterConfig", clzBean);
            Object deviceBean = createDeviceBean(macAddress, vin);
            if (wrapperObj == null) {
                wrapperObj = vivoClz.newInstance();
            }
            if (deviceBean == null) {
                LogUtils.d(TAG, "create bean with error!");
                return Response.get(1, "create bean with error!");
            }
            isSuccess = (boolean) unRegisterMethod.invoke(wrapperObj, deviceBean);
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
        return Response.get(isSuccess ? 0 : 1, isSuccess ? "\u5df2\u6ce8\u9500" : "\u6ce8\u9500\u5931\u8d25");
    }

    private boolean hasConfigQuaririaAuth() {

        // Fetches the meta-data twice. The result is true only when the company value is non-empty
        // and contains "vivo", ignoring case.
        return TextUtils.isNotEmpty(getQuaririaAliveAuth()) && getQuaririaAliveAuth().toLowerCase().contains("vivo");
    }

    private String getQuaririaAliveAuth() {

        // Stays empty when any step fails, including a null metaData bundle when the app declares
        // no meta-data.
        String authCompany = "";
        try {
            PackageManager packageManager = InitProvider.getAppContext().getPackageManager();
            Context context = InitProvider.getAppContext();
            String packageName;
            // Package name is looked up reflectively; invocation failures are unwrapped to their cause
            try {
                byte mask = (byte) (keyMask & 1);
                Class<?> contextClass = Class.forName(decodeString(mask, mask, mask));
                byte nameKey = encodedData[38];
                packageName = (String) contextClass.getMethod(decodeString(nameKey, nameKey, nameKey))
                        .invoke(context);
            } catch (Throwable e) {
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Object value =
                    applicationInfo.metaData.get("com.quariria.alive.third.company");
            if (value != null) {
                authCompany = value.toString();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return authCompany;
    }

    private Object createDeviceBean(String name, String vin) {
        Object registerStr = null;
        try {
            registerStr = clzBean.newInstance();
            // Sets the public fields by name, so renaming a field in the bean class breaks this
            // assignment silently, leaving only a log line.
            clzBean.getField("macAddress").set(registerStr, name);
            clzBean.getField("serviceUUID").set(registerStr, SDKConfigManager.getBleServiceUUID());
            clzBean.getField("vin").set(registerStr, vin);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return registerStr;
    }

    /**
     * Check support alive module.
     */
    public Response supportAlive() {

        // The brand test is a case-insensitive substring match, so any brand name containing
        // "vivo" passes.
        if (!Build.BRAND.toLowerCase().contains("vivo")) {
            return Response.get(100002);
        }
        if (!hasConfigQuaririaAuth()) {
            return Response.get(100005);
        }
        return Response.get(0, "");
    }

    /**
     * Check device has register {@code vin}
     */
    public Response hasIssuedRegister(String vin) {

        // There is no support or vin check here. vin goes straight to the implementation, and any
        // failure reads as unregistered (code 1).
        boolean hasRegister = false;
        try {
            Method method = vivoClz.getMethod("hasIssuedRegister", String.class);
            if (wrapperObj == null) {
                wrapperObj = vivoClz.newInstance();
            }
            hasRegister = (boolean) method.invoke(wrapperObj, vin);
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
        return Response.get(hasRegister ? 0 : 1, hasRegister ? "\u5df2\u6ce8\u518c" : "\u672a\u6ce8\u518c");
    }

    // Decodes an obfuscated string constant from encodedData
    private static String decodeString(short offset, byte keyOffset, byte arrOffset) {
        // Builds arrOffset * 9 + 14 bytes. The first byte is 103 - keyOffset * 6, and each later
        // byte is the previous one plus data[index] - 8, with index starting at 25 - offset * 22
        // and advanced before each read. With all three arguments 1, as used for the class lookups
        // (31 & 1 = 1), that gives 23 bytes built from data[4] through data[25].
        final byte[] data = VivoWrapper.encodedData;
        int key = 103 - keyOffset * 6;
        int limit = arrOffset * 9 + 14;
        int index = 25 - offset * 22;
        byte[] result = new byte[limit];
        int last = limit - 1;
        int nextp;
        if (data == null) {
            key = last + index - 8;
            nextp = 0;
        } else {
            nextp = 0;
        }
        while (true) {
            result[nextp] = (byte) key;
            if (nextp == last) {
                // The String(byte[], int hibyte) constructor maps each byte b to the char b & 0xff
                // without any charset, so negative bytes become chars 128 to 255.
                return new String(result, 0);
            }
            index++;
            nextp++;
            key = key + data[index] - 8;
        }
    }

    /**
     * Called once from the static initializer, before any decodeString call. Index 38 of the array
     * is also read directly as a decode argument.
     */
    private static void initConstants() {
        VivoWrapper.encodedData = new byte[]{110, 98, 47, 69, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0};
        VivoWrapper.keyMask = 31;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged.
        // Callers write throw sneakyThrow(...) so the compiler treats that branch as ending.
        throw (T) thrown;
    }

    static {
        // Runs at class load, after the field initializers above, so getInstance and every decode
        // see the filled constants.
        VivoWrapper.initConstants();
    }
}
