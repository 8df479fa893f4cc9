/*
 * Gives callers one shared client for the wallet app's car key service. sendRequest first runs
 * bindWalletService, which runs checkWallet to find the wallet package and its version. It then
 * binds the service and waits on BIND_LOCK until the connection callback stores the binder in
 * walletService. The request runs on a WalletRequestThread that fills the shared response and
 * notifies a per-call lock, while the caller blocks for up to 41 seconds. Local codes are 999 for
 * no wallet or a failed scan, 1403 for an old version, 998 for a failed bind and 997 for pending;
 * 0 means ready.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.vivo.business.walletapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewConfiguration;

import com.wallet.aidl.IVivoWalletService;
import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.global.InitProvider;

import java.util.List;
import java.util.Map;

public class VivoWalletApi {
    static final String TAG;
    private static final Object BIND_LOCK;
    private static VivoWalletApi sInstance;
    private static int sDecodeKey;
    private static boolean sDecodeFromChars;
    private static boolean sDecodeFromBytes;
    private static char[] sDecodeTable;
    /**
     * Written by the connection callbacks and read by bindWalletService and WalletRequestThread;
     * null means not bound.
     */
    IVivoWalletService walletService;
    /**
     * Gates the package scan so it runs only until one scan completes; the two fields below cache
     * its findings.
     */
    private boolean walletChecked = false;
    private boolean walletInstalled = false;
    private long walletVersionCode = 0;
    /**
     * One connection object, so every bind from this singleton reports to the same callbacks.
     */
    private final ServiceConnection serviceConnection = new WalletServiceConnection(this);

    class WalletServiceConnection implements ServiceConnection {
        final VivoWalletApi api;

        WalletServiceConnection(VivoWalletApi vivoWalletApi) {
            this.api = vivoWalletApi;
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // The binder is stored before notifyAll so that a thread woken in bindWalletService
            // finds walletService non-null.
            this.api.walletService = IVivoWalletService.Stub.asInterface(iBinder);
            synchronized (BIND_LOCK) {
                BIND_LOCK.notifyAll();
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            // Once this is null, the next bindWalletService sees walletService == null and binds
            // again.
            this.api.walletService = null;
        }
    }

    static {
        // Runs before TAG and BIND_LOCK are set, so the decode settings are in place before any
        // method can call decode.
        initDecodeTable();
        TAG = VivoWalletApi.class.getSimpleName();
        BIND_LOCK = new Object();
    }

    private VivoWalletApi() {
    }

    static void initDecodeTable() {
        sDecodeKey = 134;
        sDecodeFromChars = true;
        sDecodeFromBytes = true;
        sDecodeTable = new char[]{};
    }

    public static VivoWalletApi getInstance() {
        if (sInstance == null) {
            synchronized (VivoWalletApi.class) {
                // Checked again while holding the class lock, so two threads making the first call
                // concurrently create a single instance.
                if (sInstance == null) {
                    sInstance = new VivoWalletApi();
                }
            }
        }
        return sInstance;
    }

    /**
     * Looks up the installed wallet once and checks that its version supports the car key API.
     */
    private synchronized <T> VivoWalletResponse<T> checkWallet() {
        // After a completed scan, later calls skip straight to the cached flags.
        if (!this.walletChecked) {
            try {
                List<PackageInfo> installedPackages = InitProvider.getAppContext().getPackageManager().getInstalledPackages(0);
                if (installedPackages != null) {
                    for (PackageInfo packageInfo : installedPackages) {
                        // Reads a field of each PackageInfo by reflection; the class and field
                        // names both come from decode.
                        String packageName = (String) Class.forName(decode(null, 127 - View.resolveSize(0, 0), null, "").intern())
                                .getField(decode(null, AndroidCharacter.getEastAsianWidth('0') + 123, null, "").intern())
                                .get(packageInfo);
                        // A match sets walletInstalled and stores the version; packages that do
                        // not match leave both fields unchanged.
                        if (packageName.toLowerCase().equals("com.vivo.wallet")) {
                            this.walletInstalled = true;
                            this.walletVersionCode = Class.forName(decode(null, 127 - (ViewConfiguration.getEdgeSlop() >> 16), null, "").intern())
                                    .getField(decode(null, 126 - TextUtils.lastIndexOf("", '0', 0, 0), null, "").intern())
                                    .getInt(packageInfo);
                        }
                    }
                }
            } catch (Exception e) {
                LogUtils.e(VivoWalletApi.class.getSimpleName(), e.toString());
                // Returning here skips setting walletChecked, so the next call scans again.
                return new VivoWalletResponse<>(999);
            }
        }
        // Set even when no wallet was found, so a not-installed result stays cached for the life
        // of the singleton.
        this.walletChecked = true;
        if (!this.walletInstalled) {
            return new VivoWalletResponse<>(999);
        }
        // For example, version 22509 gives 1403, while 22510 passes and gives 0.
        if (this.walletVersionCode < 22510) {
            return new VivoWalletResponse<>(1403);
        }
        return new VivoWalletResponse<>(0);
    }

    /**
     * Binds the wallet service if needed and blocks until the connection callback arrives, for
     * 41 s at most.
     */
    private <T> VivoWalletResponse<T> bindWalletService() {
        VivoWalletResponse response = checkWallet();
        // A failed check is returned as is, without binding; an existing binder skips the bind.
        if (response.isSuccess() && this.walletService == null) {
            Context appContext = InitProvider.getAppContext();
            Intent intent = new Intent();
            intent.setClassName("com.vivo.wallet", "com.vivo.pay.base.openapi.service.VivoOpenApiService");
            intent.setAction("com.vivo.openapi.carkey.RemoteService");
            intent.setPackage("com.vivo.wallet");
            // Flag 1 is Context.BIND_AUTO_CREATE, which lets the system start the wallet service
            // for the binding.
            if (!appContext.bindService(intent, this.serviceConnection, 1)) {
                LogUtils.e(TAG, "Bind wallet aidl sevices fail");
                return new VivoWalletResponse<>(998);
            }
            synchronized (BIND_LOCK) {
                try {
                    // The connection may already be in; a caller on the thread that delivers it
                    // stops waiting at the same limit as a request.
                    if (this.walletService == null) {
                        BIND_LOCK.wait(41000);
                    }
                    if (this.walletService != null) {
                        LogUtils.d(TAG, "Nfc vivo bind service success!!");
                        // Returns the checkWallet response, whose code is 0.
                        return response;
                    }
                    LogUtils.e(TAG, "Nfc vivo bind service failed: Service is null!");
                    return new VivoWalletResponse<>(998);
                } catch (InterruptedException e) {
                    LogUtils.e(VivoWalletApi.class.getSimpleName(), e.toString());
                    return new VivoWalletResponse<>(998);
                }
            }
        }
        return response;
    }

    public final <T> VivoWalletResponse<T> sendRequest(String str, Map<String, String> map) {
        VivoWalletResponse response = bindWalletService();
        // Logs before the success check, so failed binds are logged as well.
        LogUtils.i(this, "enter access wallet api, the operation is " + str + "and the request is " + new Gson().toJson(map));
        // A fresh lock for each call, so concurrent requests wake only their own callers.
        Object obj = new Object();
        if (!response.isSuccess()) {
            return response;
        }
        // 997 marks the request as pending; if the worker never writes a code, the caller gets 997
        // back.
        response.setCode(997);
        // The worker writes code, message and result into this same response object.
        Thread walletRequestThread = new WalletRequestThread(this, str, map, response, obj);
        walletRequestThread.start();
        synchronized (obj) {
            try {
                // The request thread may have answered before the wait.
                if (response.getCode() == 997) {
                    // After a timeout the response is returned with 997, even though the worker
                    // may still write to it later.
                    obj.wait(41000);
                }
            } catch (InterruptedException e) {
                // An interrupt is swallowed, and the response is returned with whatever code it
                // holds at that point.
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * Decodes a string through the lookup table, reading the codes in reverse order.
     */
    private static String decode(int[] codes, int offset, String chars, String encoded) {
        try {
            // ISO-8859-1 maps each char to one byte; Java bytes are signed, so chars above 127
            // give negative values before offset is added.
            byte[] bytes = encoded != null ? encoded.getBytes("ISO-8859-1") : null;
            char[] charCodes = chars != null ? chars.toCharArray() : null;
            char[] table = sDecodeTable;
            int key = sDecodeKey;
            if (sDecodeFromBytes) {
                int length = bytes.length;
                char[] out = new char[length];
                for (int i = 0; i < length; i++) {
                    out[i] = (char) (table[bytes[length - 1 - i] + offset] - key);
                }
                return new String(out);
            }
            if (!sDecodeFromChars) {
                int length = codes.length;
                char[] out = new char[length];
                for (int i = 0; i < length; i++) {
                    out[i] = (char) (table[codes[length - 1 - i] - offset] - key);
                }
                return new String(out);
            }
            int length = charCodes.length;
            char[] out = new char[length];
            for (int i = 0; i < length; i++) {
                out[i] = (char) (table[charCodes[length - 1 - i] - offset] - key);
            }
            return new String(out);
        } catch (Throwable t) {
            // Rethrows checked exceptions, such as the encoding one, unchanged, without declaring
            // them.
            throw sneakyThrow(t);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so any Throwable passes through it.
        throw (T) thrown;
    }
}
