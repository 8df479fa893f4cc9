/*
 * Bridges to an optional Oppo keep-alive wrapper class that is reached only through reflection.
 * The private constructor loads the wrapper and device-bean classes once. checkSupportFeature
 * invokes no-argument boolean methods on a wrapper instance it creates when first needed, and
 * later calls reuse that instance. supportAlive chains the device, manifest and SDK checks. Each
 * public operation runs supportAlive, then the init-complete check and the argument checks, before
 * invoking the wrapper and turning its boolean result into a Response.
 */
package com.quariria.key.alive.third.oppo;

import android.content.Context;
import android.content.pm.PackageManager;

import com.quariria.key.alive.third.Response;
import com.quariria.key.business.InitBusiness;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.config.SDKConfigManager;
import com.quariria.key.global.InitProvider;
import com.quariria.key.tools.SPHelper;
import com.quariria.key.util.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Oppo 适配动态加载类
 */

public class OppoWrapper {
    private static final String TAG = OppoWrapper.class.getSimpleName();
    private static OppoWrapper wrapper;
    /**
     * Both stay null when the constructor cannot load the classes. supportAlive then fails at once
     * with 100002, so the operations never reach them.
     */
    private static Class<?> oppoClz;
    private static Class<?> clzBean;
    private static final Object lockObj = new Object();
    /**
     * Created when first needed by checkSupportFeature, bindDevice or unBindDevice, and shared
     * afterwards. hasIssuedCard and forwardToWallet rely on the earlier isInitComplete check
     * having created it.
     */
    private Object wrapperObj;

    /**
     * 获取实例
     */
    public static OppoWrapper getInstance(){
        if (wrapper == null){
            synchronized (lockObj){
                if (wrapper == null){
                    wrapper = new OppoWrapper();
                }
            }
        }
        return wrapper;
    }

    /**
     * 初始化类
     */
    private OppoWrapper(){
        try {
            oppoClz = Class.forName("com.quariria.vck.third.oppo.OppoAliveWrapper");
            clzBean = Class.forName("com.quariria.vck.third.DeviceBean");

        } catch (ClassNotFoundException e) {
            LogUtils.e(TAG,"Not support oppo alive!"+e.toString());
        }
    }

    /**
     * 判断支持oppo方法
     * @param methodName
     */
    private boolean checkSupportFeature(String methodName){
        // Any failure gives false, so callers treat the feature as unsupported. This covers a null
        // class, a missing method and a null result.
        boolean resReturn = false;
        try {
            Method method = oppoClz.getDeclaredMethod(methodName);
            method.setAccessible(true);
            if (wrapperObj == null){
                wrapperObj = oppoClz.newInstance();
            }
            resReturn = (boolean) method.invoke(wrapperObj);
        }  catch (Exception e) {
            LogUtils.d("Not support oppo alive feature!");
        }
        return resReturn;
    }

    /**
     * 初始化oppo SDK
     */
    public void initOppoSdk(){
        try {
            // Runs init only when the device check and both manifest entries pass. Unlike
            // supportAlive, it does not require isSupportAlive.
            if (checkSupportFeature("isOppoPhone") && hasConfigQuaririaAuth() && hasConfigOppoAlive()){
                try {
                    byte indexKey = (byte) (seed & 5);
                    byte lengthKey = encodedBytes[38];
                    // The parameter type of the wrapper's init method is rebuilt from the byte
                    // table by decryptName, and the app context from InitProvider is passed as the
                    // argument. Reflection errors are logged; any other throwable leaves unchecked
                    // through sneakyThrow.
                    Class<?> paramClass = Class.forName(decryptName(indexKey, lengthKey, (byte) lengthKey));
                    Method method = oppoClz.getDeclaredMethod("init", paramClass);
                    method.invoke(wrapperObj,InitProvider.getAppContext());
                } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                    LogUtils.d(TAG,e.toString());
                }
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }

    }

    /**
     * 绑定车辆
     * @param vin 车辆唯一标识
     */
    public Response bindDevice(String vin){
        // The checks run in order: support, SDK init, a non-empty VIN, then a MAC stored for the
        // VIN in SPHelper. The first failure returns its code; for example, a VIN with no stored
        // MAC gives 100007.
        if (supportAlive().getCode() != 0){
            return Response.get(supportAlive().getCode());
        }
        if (!checkSupportFeature("isInitComplete")){
            return Response.get(100004);
        }

        if (!TextUtils.isNotEmpty(vin)){
            return Response.get(100006);
        }

        String deviceMac = SPHelper.getIns(InitBusiness.getContext()).getMac(vin);
        if (!TextUtils.isNotEmpty(deviceMac)){
            return Response.get(100007);
        }

        boolean resReturn = false;
        try {
            Method method = oppoClz.getMethod("bindDevice", clzBean);
            Object deviceBeanObj = createDeviceBean(deviceMac,vin);
            if (deviceBeanObj == null){
                LogUtils.d(TAG, "create bean with error!");
                return Response.get(1, "create bean with error!");
            }
            if (wrapperObj == null){
                wrapperObj = oppoClz.newInstance();
            }
            // A caught reflection failure leaves resReturn false, so the caller gets code 1 with
            // "失败" and no exception.
            resReturn = (boolean) method.invoke(wrapperObj, deviceBeanObj);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
            LogUtils.d(TAG, e.toString());
        }

        return Response.get(resReturn ? 0 : 1, resReturn ? "成功" : "失败");
    }

    /**
     * 判断用户是否已经开通oppo三方保活
     * @param vin
     *
     * @return  code为0表示已开通，否则未开通
     */
    public Response hasIssuedCard(String vin){

        if (supportAlive().getCode() != 0){
            return Response.get(supportAlive().getCode());
        }

        if (!checkSupportFeature("isInitComplete")){
            return Response.get(100004);
        }

        if (!TextUtils.isNotEmpty(vin)){
            return Response.get(100006);
        }

        boolean resReturn = false;
        try {
            // The wrapper is asked with the manifest company id and the VIN. If the id lookup
            // fails, an empty string is passed on as it is.
            Method method = oppoClz.getDeclaredMethod("isIssuedCard", String.class, String.class);
            resReturn = (boolean) method.invoke(wrapperObj, getCompanyIdFromMetaInfo(), vin);
        }  catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LogUtils.d(TAG, e.toString());
        }

        return Response.get(resReturn ? 0 : 1, resReturn ? "已经开通" : "未开通");
    }


    /**
     * oppo 跳转钱包
     */
    public Response forwardToWallet(String qrCode){
        if (supportAlive().getCode() != 0){
            return Response.get(supportAlive().getCode());
        }

        if (!checkSupportFeature("isInitComplete")){
            return Response.get(100004);
        }

        if (!TextUtils.isNotEmpty(qrCode)){
            return Response.get(100006);
        }

        try {
            // A failed reflective call returns code 1 at once, before the success result below.
            Method method = oppoClz.getDeclaredMethod("forwardToWallet", String.class);
            method.invoke(wrapperObj, qrCode);
        }  catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            LogUtils.d(TAG, e.toString());
            return Response.get(1, "失败");
        }
        // Reports 0 once the checks pass and the wrapper call succeeds.
        return Response.get(0);
    }


    /**
     * 车辆解除绑定
     * @param vin 车辆唯一标识
     */
    public Response unBindDevice(String vin) {
        if (supportAlive().getCode() != 0){
            return Response.get(supportAlive().getCode());
        }

        if (!checkSupportFeature("isInitComplete")){
            return Response.get(100004);
        }

        if (!TextUtils.isNotEmpty(vin)){
            return Response.get(100006);
        }

        String deviceMac = SPHelper.getIns(InitBusiness.getContext()).getMac(vin);
        if (!TextUtils.isNotEmpty(deviceMac)){
            return Response.get(100007);
        }

        boolean resReturn = false;
        try {
            // Works like bindDevice but catches every Exception, so a null result also reports
            // code 1 with "注销失败".
            Method method = oppoClz.getMethod("unbindDevice", clzBean);
            Object deviceBeanObj = createDeviceBean(deviceMac,vin);
            if (wrapperObj == null){
                wrapperObj = oppoClz.newInstance();
            }
            if (deviceBeanObj == null){
                LogUtils.d(TAG, "create bean with error!");
                return Response.get(1, "create bean with error!");
            }
            resReturn = (boolean) method.invoke(wrapperObj, deviceBeanObj);
        } catch (Exception e) {
            LogUtils.d(TAG, e.toString());
        }
        return Response.get(resReturn ? 0 : 1, resReturn ? "已注销" : "注销失败");
    }

    /**
     * 获取metainfo信息中携带的companyId
     */
    private String getCompanyIdFromMetaInfo() {
        // Reads the manifest meta-data entry for the company id. The class and method that supply
        // the package name are rebuilt from the byte table and invoked reflectively on the app
        // context. Any Exception, including missing meta-data, is logged and gives "". Other
        // throwables propagate unchecked.
        try {
            String companyId = "";
            try {
                PackageManager pm = InitProvider.getAppContext().getPackageManager();
                Context context = InitProvider.getAppContext();
                String packageName;
                try {
                    byte indexKey = (byte) (seed & 5);
                    byte lengthKey = encodedBytes[38];
                    Class<?> targetClass = Class.forName(decryptName(indexKey, lengthKey, (byte) lengthKey));
                    byte methodIndexKey = encodedBytes[38];
                    byte methodLengthKey = (byte) (methodIndexKey + 1);
                    packageName = (String) targetClass.getMethod(decryptName(methodIndexKey, methodLengthKey, (byte) methodLengthKey), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    // Rethrowing the cause surfaces the invoked method's own failure instead of
                    // the reflection wrapper around it.
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object o = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.get("oplus.app.carlink.sdk.companyid");
                if (o != null) {
                    companyId = o.toString();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
            return companyId;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 获取metainfo信息中携带的INGEEK三方保活厂商
     */
    private String getQuaririaAliveAuth(){
        // Uses the same lookup as getCompanyIdFromMetaInfo, but reads the
        // "com.quariria.alive.third.company" entry that names the configured keep-alive vendor.
        try {
            String companyId = "";
            try {
                PackageManager pm = InitProvider.getAppContext().getPackageManager();
                Context context = InitProvider.getAppContext();
                String packageName;
                try {
                    byte indexKey = (byte) (seed & 5);
                    byte lengthKey = encodedBytes[38];
                    Class<?> targetClass = Class.forName(decryptName(indexKey, lengthKey, (byte) lengthKey));
                    byte methodIndexKey = encodedBytes[38];
                    byte methodLengthKey = (byte) (methodIndexKey + 1);
                    packageName = (String) targetClass.getMethod(decryptName(methodIndexKey, methodLengthKey, (byte) methodLengthKey), (Class<?>[]) null)
                            .invoke(context, (Object[]) null);
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                Object o = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData.get("com.quariria.alive.third.company");
                if (o != null) {
                    companyId = o.toString();
                }
            } catch (Exception e) {
                LogUtils.e(TAG, e.toString());
            }
            return companyId;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * 判断是否添加了oppo配置
     */
    private boolean hasConfigOppoAlive(){
        // Any non-empty company id entry counts as configured.
        return TextUtils.isNotEmpty(getCompanyIdFromMetaInfo());
    }

    /**
     * 是否有相关保活厂商
     */
    private boolean hasConfigQuaririaAuth(){
        // The vendor entry is lower-cased before the check, so a value of "Oppo" passes. The
        // meta-data is read twice on this path.
        return TextUtils.isNotEmpty(getQuaririaAliveAuth()) && getQuaririaAliveAuth().toLowerCase().contains("oppo");
    }

    /**
     * 创建oppo保活车辆实体
     * @param mac 车辆 macAddress
     * @param vin 车辆 vin
     */
    private Object createDeviceBean(String mac, String vin) {
        // Sets the public fields macAddress, serviceUUID, companyId and vin on a new bean, in that
        // order. Returns null only if instantiation fails. A later field failure is logged, and
        // the bean comes back with the remaining fields unset.
        Object deviceBean = null;
        try {
            deviceBean = clzBean.newInstance();
            Field macField = clzBean.getField("macAddress");
            macField.set(deviceBean, mac);
            Field oppoServiceUUIDField = clzBean.getField("serviceUUID");
            oppoServiceUUIDField.set(deviceBean, SDKConfigManager.getBleServiceUUID());
            Field oppoCompanyIdField = clzBean.getField("companyId");
            oppoCompanyIdField.set(deviceBean, getCompanyIdFromMetaInfo());
            Field oppoVinField = clzBean.getField("vin");
            oppoVinField.set(deviceBean,vin);
        } catch (Exception e) {
            LogUtils.d(e.toString());
        }

        return deviceBean;
    }

    /**
     * 是否支持三方保活的总判断，依次检查:
     * 1、三方rom oppo
     * 2、在manifest中配置了INGEEK三方保活厂商oppo
     * 3、在manifest中添加了oppo的companyId
     * 4、oppo sdk 支持保活
     * 全部满足时返回code为0，否则返回对应错误码
     */
    public Response supportAlive(){
        // The checks stop at the first failure and return its code: 100002 for the device, 100005
        // for the vendor entry, 100001 for the company id and 100003 for SDK support.
        if (!checkSupportFeature("isOppoPhone")){
            return Response.get(100002);
        }

        if (!hasConfigQuaririaAuth()){
            return Response.get(100005);
        }

        if (!hasConfigOppoAlive()){
            return Response.get(100001);
        }

        if (!checkSupportFeature("isSupportAlive")){
            return Response.get(100003);
        }

        return Response.get(0,"");
    }


    /**
     * Set by the static initializer through initTable, and read only by the name lookups.
     */
    public static int seed;
    private static byte[] encodedBytes;

    /**
     * 从编码表中解出字符串
     */
    private static String decryptName(byte indexKey, short lengthKey, int valueKey) {
        // Builds a string of 23 - lengthKey*9 bytes, reading the table from index 26 -
        // indexKey*22. The first byte is valueKey*6 + 97, and each next byte is the previous one
        // minus table[index] minus 8, with index moving up by one. The String(byte[], int)
        // constructor turns each byte into a char whose high byte is 0.
        int index = 26 - indexKey * 22;
        byte[] table = encodedBytes;
        int length = 23 - lengthKey * 9;
        int value = valueKey * 6 + 97;
        byte[] buffer = new byte[length];
        int last = length - 1;
        int count;
        if (table == null) {
            value = index - value - 8;
            index++;
            count = 0;
        } else {
            count = 0;
        }
        while (true) {
            buffer[count] = (byte) value;
            int next = count + 1;
            if (count == last) {
                return new String(buffer, 0);
            }
            value = value - table[index] - 8;
            index++;
            count = next;
        }
    }

    /**
     * Fills encodedBytes and sets seed. The static initializer first sets seed to 0 and then calls
     * this method, so seed ends with the value set here.
     */
    private static void initTable() {
        encodedBytes = new byte[]{
                (byte) 56, (byte) 107, (byte) -97, (byte) -6, (byte) -21, (byte) 2, (byte) -22, (byte) -5, (byte) -2, (byte) -3, (byte) 46, (byte) -61, (byte) -20, (byte) -7, (byte) -14, (byte) 7, (byte) -17, (byte) -14, (byte) 62, (byte) -29, (byte) -52, (byte) -7, (byte) -14, (byte) 7, (byte) -27, (byte) -4, (byte) -6, (byte) -23, (byte) 28, (byte) -25, (byte) -10, (byte) -16, (byte) 2, (byte) -14, (byte) -6, (byte) 15, (byte) -27, (byte) -20, (byte) 0
        };
        seed = 211;
    }

    /**
     * 不经声明抛出受检异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast to the inferred type parameter lets a checked Throwable leave a
        // method that declares none. The RuntimeException return type only lets callers write
        // throw sneakyThrow(e).
        throw (T) thrown;
    }

    static {
        // Runs when the class loads, so the table exists before any constructor or name lookup
        // uses it.
        seed = 0;
        initTable();
    }
}
