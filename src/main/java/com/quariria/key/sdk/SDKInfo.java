/*
 * Collects device, app and SDK details into a multi-line report: getDetail calls each collector in
 * turn and joins their strings. The app's package name, version and PackageInfo are read through
 * reflection. The class and member names for those calls are built at run time by decodeString and
 * decodeBytes, from the key parts and byte table set in the static initializer. Most methods also
 * advance the shared static counters branchSeed and branchState, so their values depend on the
 * order of earlier calls. Failures from reflective calls are unwrapped and rethrown unchecked
 * through rethrow.
 */
package com.quariria.key.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.quariria.key.cache.AuthCache;
import com.security.cipher.CharPairCipher;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 获取SDK版本号和基本信息封装类.
 */
public class SDKInfo {

    // 控制流混淆用的计数器
    private static int branchSeed = 1;
    /**
     * Partner counter to branchSeed. Methods compute one counter from the other as (x + k) % 128,
     * so both stay in 0..127, and only their parity ever selects a branch.
     */
    private static int branchState = 0;
    /**
     * Four key parts passed to CharPairCipher.decode in the order 1, 2, 3, 4. Only initKeys sets
     * them, and it must run before any decodeString call.
     */
    private static char keyPart1;
    private static char keyPart2;
    private static char keyPart3;
    private static char keyPart4;
    /**
     * Byte table that decodeBytes reads as per-step deltas and that getPackageName indexes
     * directly to build its arguments.
     */
    private static byte[] encodedBytes;
    public static final int MAGIC_NUMBER;
    static {
        // The keys are set ahead of every other static field, so they are in place as soon as the
        // class is loaded.
        initKeys();
        encodedBytes = new byte[]{};
        MAGIC_NUMBER = 120;
        // With branchSeed still at its initial 1, this gives (1 + 69) % 128 = 70.
        int next = (branchSeed + 69) % 128;
        branchState = next;
        int i = next % 2;
    }

    /**
     * 获取SDK版本号.
     * @param context 上下文实例
     *
     * @return {@link QuaririaSDKVersion} SDK版本实例
     */
    public static QuaririaSDKVersion getSDKVersion(@NonNull Context context){
        // A new instance is built on every call. The setters are package-private, so callers
        // outside this package get a read-only view holding a fixed version literal and an empty
        // commit id and release date.
        QuaririaSDKVersion sdkVersion = new QuaririaSDKVersion();
        sdkVersion.setVersion("3.0.0");
        sdkVersion.setCommitId("");
        sdkVersion.setReleaseDate("");
        int i = (branchSeed + 81) % 128;
        branchState = i;
        boolean z = i % 2 != 0;
        if (z) {
            int unused = 44 / 0;
        }
        return sdkVersion;
    }

    /**
     * sdk基本信息
     *
     * @return sdk基本信息
     */
    public static String getDetail(Context context)  {
        // Sections are joined in a fixed order. Line breaks come only after the model, the release
        // date and the commit id, and the empty-string appends insert nothing, so the values in
        // between run together.
        StringBuilder builder = new StringBuilder();
        builder.append("基本信息：\n");
        builder.append("手机型号 = ");
        builder.append(getPhoneModel());
        builder.append("\n");
        builder.append("应用可用内存 = ");
        builder.append(getAllowMemorySize());
        builder.append("");
        // Empty unless context is an Activity.
        builder.append(getDisplayMetrics(context));
        builder.append("");
        builder.append(getSystemVersion());
        builder.append("");
        builder.append(AuthCache.getInstance().getPrimaryInfo());
        builder.append("");
        builder.append(AuthCache.getInstance().getSecondaryInfo());
        builder.append("");
        builder.append(getFullAppVersion(context));
        builder.append("");
        // getSDKVersion runs three times here, and each call returns a new object with the same
        // fixed values.
        builder.append(SDKInfo.getSDKVersion(context).getVersion());
        builder.append("");
        builder.append(SDKInfo.getSDKVersion(context).getReleaseDate());
        builder.append("\n");
        builder.append("SDK构建commitID = ");
        builder.append(SDKInfo.getSDKVersion(context).getCommitId());
        builder.append("\n");
        String str = builder.toString();
        int next = (branchSeed + 47) % 128;
        branchState = next;
        int i = next % 2;
        return str;
    }

    /**
     * 获取包名称.
     *
     * @param context 上下文
     * @return 包名
     */
    private static String getPackageName(Context context)  {
        int i = (branchState + 71) % 128;
        branchSeed = i;
        if (i % 2 == 0)
            ((SDKInfo) null).hashCode();
        // A null context short-circuits to a fixed default name without touching reflection.
        if (context == null) {
            int next = (branchState + 83) % 128;
            branchSeed = next;
            if (next % 2 == 0)
                ((SDKInfo) null).hashCode();
            return "com.example.sdk";
        } else {
            int next2 = (branchState + 93) % 128;
            branchSeed = next2;
            int i2 = next2 % 2;
            try {
                // The class and method names come from decodeBytes over entries of encodedBytes.
                // The method is looked up with no parameters and invoked on context.
                Class<?> cls = Class.forName(decodeBytes((byte) (encodedBytes[8] - 1), encodedBytes[38], (byte) (encodedBytes[38] + 1)));
                Method get = cls.getMethod(decodeBytes(encodedBytes[38], (byte) (encodedBytes[38] + 1), encodedBytes[38]), new Class[0]);
                String str = (String) get.invoke(context, (Object[]) null);
                return str;
            } catch (Throwable e) {
                // Reflection wraps an exception thrown by the target in a wrapper whose cause is
                // the real error. The cause is therefore preferred, and the wrapper itself is
                // rethrown only when it has none.
                Throwable cause = e.getCause();
                if (cause == null)
                    throw rethrow(e);
                throw rethrow(cause);
            }
        }
    }

    /**
     * 获取包版本信息.
     *
     * @param context 上下文
     * @return 包版本信息
     */
    private static String getVersionName(Context context)  {
        try {
            int next = (branchState + 1) % 128;
            branchSeed = next;
            int i = next % 2;
            // A null context or a null PackageInfo falls through to the literal "1.0.0". On
            // success, getPackageInfo runs a second time to fetch the object read below.
            if ((context != null) && (getPackageInfo(context) != null)) {
                PackageInfo packageInfo = getPackageInfo(context);
                Class<?> cls = Class.forName(decodeString("")
                        .intern());
                // A public field of the PackageInfo is read by a name decoded at run time and
                // returned as a String.
                Field field = cls.getField(decodeString("")
                        .intern());
                return (String) field.get(packageInfo);
            }
            int next2 = (branchSeed + 121) % 128;
            branchState = next2;
            if (next2 % 2 != 0)
                ((SDKInfo) null).hashCode();
            return "1.0.0";
        } catch (Throwable e) {
            // Any failure, including one rethrown from getPackageName, escapes unchecked.
            throw rethrow(e);
        }
    }

    /**
     * 获取系统版本.
     *
     * @return 系统版本
     */
    private static String getSystemVersion() {
        int i = (branchSeed + 13) % 128;
        branchState = i;
        boolean z = i % 2 != 0;
        // The device's user-visible Android release string.
        String str = Build.VERSION.RELEASE;
        if (z)
            ((SDKInfo) null).hashCode();
        int next = (branchState + 75) % 128;
        branchSeed = next;
        int i2 = next % 2;
        return str;
    }

    /**
     * 获取手机型号.
     *
     * @return 返回手机型号
     */
    public static String getPhoneModel() {
        int i = (branchState + 19) % 128;
        branchSeed = i;
        String str = Build.MODEL;
        if (i % 2 == 0)
            ((Object[]) null).clone();
        int next = (branchState + 41) % 128;
        branchSeed = next;
        if (next % 2 == 0)
            ((SDKInfo) null).hashCode();
        return str;
    }

    /**
     * 获取手机品牌.
     *
     * @return 手机品牌
     */
    public static String getPhoneBrand() {
        int next = (branchSeed + 79) % 128;
        branchState = next;
        int i = next % 2;
        // getDetail does not include the brand.
        String str = Build.BRAND;
        int next2 = (branchSeed + 15) % 128;
        branchState = next2;
        boolean z = next2 % 2 != 0;
        if (z)
            ((Object[]) null).clone();
        return str;
    }

    /**
     * 获取packageInfo.
     *
     * @param context 上下文
     * @return packageInfo
     */
    private static PackageInfo getPackageInfo(Context context) {
        int next = (branchSeed + 13) % 128;
        branchState = next;
        int i = next % 2;
        PackageManager manager;
        String packageName;
        try {
            // A failure here, such as a null context making getPackageManager throw, is logged and
            // turned into null instead of propagating.
            manager = context.getPackageManager();
            packageName = getPackageName(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        int next2 = (branchState + 63) % 128;
        branchSeed = next2;
        int i2 = next2 % 2;
        try {
            Class<?> cls = Class.forName(decodeString("")
                    .intern());
            Method method = cls.getMethod(decodeString("")
                    .intern(), new Class[]{
                    String.class, Integer.TYPE});
            // Invoked on the manager with the package name and the integer 0 as arguments.
            Object object = method.invoke(manager, new Object[]{packageName,
                    Integer.valueOf(0)});
            return (PackageInfo) object;
        } catch (Throwable e) {
            Throwable cause = e.getCause();
            // Prefers the cause, so the target's own exception, not the reflection wrapper,
            // decides the branch below.
            Throwable failure = cause != null ? cause : e;
            // 只有 Exception 被吞掉，其余错误继续抛出
            if (!(failure instanceof Exception))
                throw rethrow(failure);
            failure.printStackTrace();
            return null;
        }
    }

    /**
     * 获取应用可用内存大小.
     *
     * @return 应用可用内存大小
     */
    private static String getAllowMemorySize()  {
        // Runtime.maxMemory is the JVM heap ceiling in bytes, and dividing by 1024 gives KB. For
        // example, 268435456 bytes becomes 262144.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory()  / 1024L);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(maxMemory);
        stringBuilder.append("");
        String str = stringBuilder.toString();
        int next = (branchSeed + 65) % 128;
        branchState = next;
        int i = next % 2;
        return str;
    }

    /**
     * 获取显示信息.
     *
     * @param context 上下文
     * @return 显示信息
     */
    private static String getDisplayMetrics(Context context) {
        int next = (branchState + 85) % 128;
        branchSeed = next;
        int i = next % 2;
        if (context instanceof Activity) {
            DisplayMetrics outMetrics = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getRealMetrics(outMetrics);
            StringBuilder stringBuilder = new StringBuilder();
            // Width and height, and dpi and density, are joined with no separator. For example, a
            // 1080 by 2340 display at 440 dpi and density 2.75 yields "10802340_dpi = 4402.75"
            // followed by a newline.
            stringBuilder.append(outMetrics.widthPixels);
            stringBuilder.append("");
            stringBuilder.append(outMetrics.heightPixels);
            stringBuilder.append("_dpi = ");
            stringBuilder.append(outMetrics.densityDpi);
            stringBuilder.append("");
            stringBuilder.append(outMetrics.density);
            stringBuilder.append("\n");
            String str2 = stringBuilder.toString();
            int next3 = (branchState + 125) % 128;
            branchSeed = next3;
            if (next3 % 2 == 0) {
                int unused = 75 / 0;
            }
            return str2;
        } else {
            // Non-Activity contexts, including null, contribute nothing to the report.
            int next2 = (branchState + 61) % 128;
            branchSeed = next2;
            if (next2 % 2 == 0) {
                ((Object[]) null).clone();
                return "";
            } else {
                return "";
            }
        }

    }

    /**
     * 获取完整包版本信息.
     *
     * @param context 上下文
     * @return 包版本信息
     */
    private static String getFullAppVersion(Context context) {
        // Produces "Version:<name>_Patch:***", where the patch part is a fixed literal. For
        // example, a null context gives "Version:1.0.0_Patch:***".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Version:");
        stringBuilder.append(getVersionName(context));
        stringBuilder.append("_Patch:");
        stringBuilder.append("***");
        String str = stringBuilder.toString();
        int next = (branchSeed + 11) % 128;
        branchState = next;
        if (next % 2 != 0) {
            int unused = 90 / 0;
        }
        return str;
    }

    /**
     * 按字符对解密字符串，首字符为长度.
     */
    private static String decodeString(String encoded)  {
        int next = (branchState + 49) % 128;
        branchSeed = next;
        int i = next % 2;
        char[] source = null;
        if (encoded != null) {
            int next2 = (branchSeed + 65) % 128;
            branchState = next2;
            source = encoded.toCharArray();
            if (next2 % 2 != 0)
                ((SDKInfo) null).hashCode();
        }
        // The output has the same length as the input. Chars are decoded two at a time, so the
        // input length must be even for the read at index + 1 to stay in range.
        char[] decoded = new char[source.length];
        char[] pair = new char[2];
        int index = 0;
        while (index < source.length) {
            int step = (branchState + 85) % 128;
            branchSeed = step;
            int p = step % 2;
            pair[0] = source[index];
            pair[1] = source[index + 1];
            // CharPairCipher.decode transforms the pair in place using the four key parts, and the
            // results are copied back to the same positions.
            CharPairCipher.decode(pair, keyPart1, keyPart2, keyPart3, keyPart4);
            decoded[index] = pair[0];
            decoded[index + 1] = pair[1];
            index += 2;
            int step2 = (branchState + 97) % 128;
            branchSeed = step2;
            int p2 = step2 % 2;
        }
        // The first decoded char is the payload length. For example, decoded chars {3, 'a', 'b',
        // 'c'} yield "abc", and any chars past that length are dropped.
        char length = decoded[0];
        return new String(decoded, 1, length);
    }

    /**
     * 根据字节表和偏移量解码字符串.
     */
    private static String decodeBytes(int index, int value, int size) {
        // Builds bytes from a start value by adding successive table entries minus 8. The parity
        // of the new branchState picks one of two formulas for the start value, the table offset
        // and the output size.
        int next = (branchSeed + 115) % 128;
        branchState = next;
        byte[] source = encodedBytes;
        byte[] result;
        int current;
        int position;
        int last;
        int written;
        if (next % 2 != 0) {
            current = (value >>> 125) + 87;
            position = 95 >>> (index - 14);
            int count = (size >>> 26) + 10;
            result = new byte[count];
            last = count + 66;
            written = 1;
        } else {
            // For example, value 1, index 0 and size 2 give a first byte of 103, a table offset of
            // 25 and 32 output bytes, with the last one written at index 31.
            current = value * 6 + 97;
            position = 25 - index * 22;
            int count = size * 9 + 14;
            result = new byte[count];
            last = count - 1;
            written = 0;
        }
        if (source == null) {
            int step = (branchSeed + 33) % 128;
            branchState = step;
            int p = step % 2;
            current = current + position - 8;
        }
        while (true) {
            // The offset is advanced before use, so the first delta comes from offset + 1. Each
            // later byte is the previous one plus source[position] - 8; for example, 103 followed
            // by an entry of 10 gives 105, truncated to a byte on store.
            position++;
            result[written] = (byte) current;
            if (written == last) {
                // String(byte[], int hibyte) combines each byte with the given high byte, here 0,
                // so negative bytes become chars 0x80 to 0xFF.
                return new String(result, 0);
            }
            written++;
            current = current + source[position] - 8;
        }
    }

    /**
     * 初始化解码密钥.
     */
    static void initKeys() {
        // decodeString passes these as keyPart1 to keyPart4 in that order, so changing any
        // assignment changes every decoded name.
        keyPart3 = '\u9c99';
        keyPart4 = '\ue4e6';
        keyPart1 = '\u549a';
        keyPart2 = '\u1066';
    }

    /**
     * The cast to type variable T is unchecked and erased, so any Throwable, checked or not, is
     * thrown without a throws clause. The RuntimeException return type only lets callers write
     * throw rethrow(e), so the compiler treats the call site as ending there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
