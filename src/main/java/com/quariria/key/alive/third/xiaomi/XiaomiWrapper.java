/*
 * Connects the SDK's keep-alive calls to a Xiaomi-specific implementation reached only through
 * reflection. getInstance creates one shared instance whose constructor resolves the
 * implementation and device-bean classes into static fields. The public methods look up methods by
 * name on those classes and invoke them on wrapperObj, which is created on first use. register and
 * unregister are allowed only when supportAlive confirms the brand and a company value in the host
 * app's manifest meta-data. Each outcome is wrapped in a Response with code 0 for success.
 */
package com.quariria.key.alive.third.xiaomi;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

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
 * 小米机型存活代理
 * {@link Response}
 *
 */

public class XiaomiWrapper {

    /**
     * Created lazily by checkSupportFeature, register/unregister or hasIssuedRegister.
     */
    private Object wrapperObj;
    /**
     * Declared volatile so that the double-checked locking in getInstance never publishes a partly
     * built instance.
     */
    private static volatile XiaomiWrapper wrapper = null;
    /**
     * Both remain null if the constructor's lookups fail. Later reflective calls then throw, and
     * callers log that and report false or failure.
     */
    private static Class<?> xiaomiClz = null, clzBean = null;
    private static final String TAG = XiaomiWrapper.class.getSimpleName();
    private static final Object lockObj = new Object();

    /**
     * Initialized before the static block at the end of the class, which then overwrites it
     * through initConstants. Placing that block above these declarations would let the zero and
     * null initializers undo it.
     */
    public static int keyMask = 0;
    private static byte[] encodedData = null;

    /**
     * A missing class is only logged, so getInstance still returns an instance.
     */
    private XiaomiWrapper() {
        try {
            xiaomiClz = Class.forName("com.quariria.vck.third.xiaomi.XiaoMiAliveWrapper");
            clzBean = Class.forName("com.quariria.vck.third.DeviceBean");
        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG, "Not support xiaomi alive!" + e.toString());
        }
    }

    public static XiaomiWrapper getInstance() {
        if (wrapper == null) {
            synchronized (lockObj) {
                if (wrapper == null) {
                    wrapper = new XiaomiWrapper();
                }
            }
        }
        return wrapper;
    }

    /**
     * methodName is ignored. Support means Build.BRAND equals "xiaomi" exactly after lowercasing,
     * which is stricter than the substring test in supportAlive. The brand result is set before
     * the instance is created, so a failed instantiation can still return true while leaving
     * wrapperObj null.
     */
    private boolean checkSupportFeature(String methodName) {
        boolean isSupport = false;
        try {
            isSupport = Build.BRAND.toLowerCase().equals("xiaomi");
            if (wrapperObj == null) {
                wrapperObj = xiaomiClz.newInstance();
            }
        } catch (Exception e) {
            LogUtils.d("Not support xiaomi alive feature!");
        }
        Log.d("xiaomi","xiaomi support is"+isSupport);
        return isSupport;
    }

    /**
     * xiaomi sdk init
     */
    public void initXiaomiSdk() {
        try {
            // The feature check runs first because it creates wrapperObj, which init is invoked
            // on.
            if (checkSupportFeature("isXiaomiPhone") && hasConfigQuaririaAuth()) {
                // keyMask is 123, so masking with 5 gives 1.
                byte mask = (byte) (keyMask & 5);
                byte nameKey = encodedData[38];
                // Uses the same decode arguments as the class lookup in getQuaririaAliveAuth, so
                // both resolve the same class.
                Class<?> loadClass = Class.forName(decodeString(mask, nameKey, nameKey));
                Method method = xiaomiClz.getDeclaredMethod("init", loadClass);
                method.invoke(wrapperObj, InitProvider.getAppContext());
            }
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | NullPointerException e) {
            LogUtils.d(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            // A missing argument class escapes as an undeclared exception, while the reflective
            // errors caught above are only logged.
            throw sneakyThrow(e);
        }
    }

    /**
     * 注册设备
     *
     * @param vin 车架号
     */
    public Response registerConfig(String vin) {

        // supportAlive is evaluated again to produce the returned code, which repeats the manifest
        // meta-data read.
        if (supportAlive().getCode() != 0) return Response.get(supportAlive().getCode());

        // The error codes come in a fixed order: 100002 for the wrong brand, 100005 for missing
        // meta-data, 100006 for an empty vin, then 100007 when no MAC address is stored for that
        // vin.
        if (!TextUtils.isNotEmpty(vin)) {
            return Response.get(100006);
        }
        String macAddress = SPHelper.getIns(InitBusiness.getContext()).getMac(vin);
        if (!TextUtils.isNotEmpty(macAddress)) {
            return Response.get(100007);
        }

        boolean isSuccess = false;
        try {
            // createDeviceBean returns null only if the bean cannot be instantiated. A failure
            // while setting fields still yields a partly filled bean that is passed on.
            Object deviceBean = createDeviceBean(macAddress, vin);
            Method registerMethod = xiaomiClz.getMethod("registerConfig", clzBean);
            if (deviceBean == null) {
                LogUtils.d(TAG, "create bean with error!");
                return Response.get(1, "create bean with error!");
            }
            if (wrapperObj == null) {
                wrapperObj = xiaomiClz.newInstance();
            }
            // A null result fails to unbox and throws NullPointerException, which the catch below
            // turns into failure.
            isSuccess = (boolean) registerMethod.invoke(wrapperObj, deviceBean);
        } catch (NoSuchMethodException | InvocationTargetException |
                IllegalAccessException | InstantiationException | NullPointerException e) {
            LogUtils.d(TAG, e.toString());
        }
        // Caught exceptions leave isSuccess false, so failures surface only as code 1 plus the
        // failure text.
        return Response.get(isSuccess ? 0 : 1, isSuccess ? "\u6210\u529f" : "\u5931\u8d25");
    }

    /**
     * 反注册设备
     *
     * @param vin 车架号
     */
    public Response unregisterConfig(String vin) {

        // Same support, vin and MAC checks and codes as registerConfig.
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
            Method unRegisterMethod = xiaomiClz.getMethod("unRegisterConfig", clzBean);
            Object deviceBean = createDeviceBean(macAddress, vin);

            if (wrapperObj == null) {
                wrapperObj = xiaomiClz.newInstance();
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

        // getQuaririaAliveAuth runs twice. Lowercasing the company value gives a case-insensitive
        // substring test for "xiaomi".
        return TextUtils.isNotEmpty(getQuaririaAliveAuth()) && getQuaririaAliveAuth().toLowerCase().contains("xiaomi".toLowerCase());
    }

    private String getQuaririaAliveAuth() {

        // Returned empty when any step fails, including a null metaData bundle on an app without
        // meta-data.
        String appliance = "";

        try {
            PackageManager packageManager = (PackageManager) InitProvider.getAppContext().getPackageManager();
            Context context = InitProvider.getAppContext();
            String compilerCpp;
            // Package name is looked up reflectively; invocation failures are unwrapped to their cause
            try {
                byte mask = (byte) (keyMask & 5);
                byte classKey = encodedData[38];
                Class<?> contextClass = Class.forName(decodeString(mask, classKey, classKey));
                byte methodKey = encodedData[38];
                // The second decode receives keyOffset methodKey, and offset and length methodKey
                // + 1. If methodKey is k, the name has 23 - 9(k + 1) bytes and reading starts at
                // data[22(k + 1) + 4].
                byte methodLength = (byte) (methodKey + 1);
                compilerCpp = (String) contextClass.getMethod(decodeString(methodKey, methodLength, methodLength))
                        .invoke(context);
            } catch (Throwable e) {
                // An exception thrown by the invoked method arrives as the cause and is rethrown
                // in place of the wrapper. If it is an Exception, the outer catch logs it and
                // returns an empty string.
                Throwable cause = e.getCause();
                if (cause != null) {
                    throw sneakyThrow(cause);
                }
                throw sneakyThrow(e);
            }

            // The package name found reflectively above selects which app's meta-data is read.
            ApplicationInfo appInfo = packageManager.getApplicationInfo(compilerCpp, PackageManager.GET_META_DATA);

            Object value = appInfo.metaData.get("com.quariria.alive.third.company");

            if (null != value) {
                appliance = value.toString();
            }
        } catch (Exception e) {
            LogUtils.e(TAG, e.toString());
        }
        return appliance;
    }

    /**
     * Assigns the public macAddress, serviceUUID and vin fields by name. A renamed field fails
     * only with a log line, and the bean is still returned.
     */
    private Object createDeviceBean(String mac, String vin) {
        Object device = null;
        try {
            device = clzBean.newInstance();
            clzBean.getField("macAddress").set(device, mac);
            clzBean.getField("serviceUUID").set(device, SDKConfigManager.getBleServiceUUID());
            clzBean.getField("vin").set(device, vin);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }
        return device;
    }

    /**
     * 是否支持存活模块
     */
    public Response supportAlive() {
        // Any brand containing "xiaomi", ignoring case, passes here, while checkSupportFeature
        // requires an exact match.
        if (!Build.BRAND.toLowerCase().contains("xiaomi")) {
            return Response.get(100002);
        }
        if (!hasConfigQuaririaAuth()) {
            return Response.get(100005);
        }
        return Response.get(0, "");
    }

    /**
     * Has no support or vin checks, and passes vin directly to the implementation. Code 0 means
     * the implementation reported it registered, and any exception counts as unregistered.
     */
    public Response hasIssuedRegister(String vin) {
        boolean hasRegister = false;

        try {
            Method method = xiaomiClz.getMethod("hasIssuedRegister", String.class);
            if (wrapperObj == null) {
                wrapperObj = xiaomiClz.newInstance();
            }
            hasRegister = (boolean) method.invoke(wrapperObj, vin);
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
        return Response.get(hasRegister ? 0 : 1, hasRegister ? "\u5df2\u6ce8\u518c" : "\u672a\u6ce8\u518c");
    }

    // Decodes an obfuscated string constant from encodedData
    private static String decodeString(byte keyOffset, int offset, short dataLength) {
        // The result has 23 - dataLength * 9 bytes. The first byte is 103 - keyOffset * 6, and
        // each next byte adds data[start] - 8, with start beginning at offset * 22 + 4. For
        // dataLength 0 and offset 0 that is 23 bytes from data[4] through data[25], matching the
        // bytes VivoWrapper reads for its class name.
        int length = 23 - dataLength * 9;
        int key = 103 - keyOffset * 6;
        int start = offset * 22 + 4;
        final byte[] data = XiaomiWrapper.encodedData;
        final byte[] result = new byte[length];
        int last = length - 1;
        int i;
        if (data == null) {
            int previous = start;
            start++;
            key = last + previous - 8;
            i = 0;
        } else {
            i = 0;
        }
        while (true) {
            result[i] = (byte) key;
            if (i == last) {
                // The hibyte form of the String constructor turns each byte b into the char b &
                // 0xff, with no charset decoding.
                return new String(result, 0);
            }
            byte value = data[start];
            i++;
            start++;
            key = key + value - 8;
        }
    }

    /**
     * Invoked only from the static block, so the array and keyMask are set before any decode.
     * Index 38 doubles as a decode argument read by the callers.
     */
    private static void initConstants() {
        XiaomiWrapper.encodedData = new byte[] { 71, 92, -44, 65, 21, -2, 22, 5, 2, 3, -46, 61, 20, 7, 14, -7, 17, 14, -62, 29, 52, 7, 14, -7, 27, 4, 6, 23, -28, 25, 10, 16, -2, 14, 6, -15, 27, 20, 0 };
        XiaomiWrapper.keyMask = 123;
    }

    // Rethrows any throwable unchanged without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op, so the throwable is rethrown as is. The RuntimeException
        // return type only lets callers write throw.
        throw (T) thrown;
    }

    static {
        // Runs after the static field initializers above, so the constants they set to zero and
        // null are replaced before first use.
        XiaomiWrapper.initConstants();
    }
}
