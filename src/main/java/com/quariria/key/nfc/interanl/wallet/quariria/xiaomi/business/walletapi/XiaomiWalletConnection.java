/*
 * Wraps a bound remote card service for wallet operations. Each public operation first runs
 * WalletStatusChecker.checkWalletStatus and returns its status if nonzero, then binds and waits
 * until onServiceConnected supplies walletService, calls the matching remote method with the
 * params map, and turns the JSON reply into a WalletStatus through Gson. Any exception during the
 * call unbinds the service and yields code 998. The lock guards walletService and pairs the wait
 * in bindWalletService with notifyAll in the connect, disconnect and death callbacks; Android
 * delivers onServiceConnected on the main thread, so the public methods must be called off it.
 */
package com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.google.gson.Gson;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.result.DeviceInfoResult;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.result.QueryCardInfoResult;
import com.quariria.key.nfc.interanl.wallet.quariria.xiaomi.business.walletapi.result.WalletResult;

import java.util.Map;

public final class XiaomiWalletConnection implements ServiceConnection, IBinder.DeathRecipient {

    /**
     * Monitor for walletService; every read and write of that field in the bind and callback paths
     * happens while holding it.
     */
    private final Object lock = new Object();
    private final Context context;
    /**
     * Null until onServiceConnected runs, and set back to null on unbind, disconnect or binder
     * death.
     */
    private com.wallet.tsm.service.ICardOpenService walletService;
    /**
     * Both fields point at this object, which serves as its own connection and death recipient, so
     * bind, unbind, link and unlink all use the same instance.
     */
    private final ServiceConnection serviceConnection = this;
    private final IBinder.DeathRecipient deathRecipient = this;

    public XiaomiWalletConnection(Context context) {
        this.context = context;
    }

    // Binds the wallet service if needed and blocks until it is connected, unless the bind is
    // refused.
    private void bindWalletService(Context context) {
        LogUtils.i("bindXiaoMiWalletService enter");
        // The bind and wait run under one lock; wait releases it, which lets onServiceConnected
        // enter and set the field.
        synchronized (XiaomiWalletConnection.this.lock) {
            // An existing connection is reused without binding again.
            if (XiaomiWalletConnection.this.walletService == null) {
                Intent intent = new Intent();
                intent.setPackage("");
                intent.setAction("com.miui.tsmclient.action.CARD_OPEN_SERVICE");
                // Refused or missing, the service never connects: the call then fails (998).
                if (!context.bindService(intent, XiaomiWalletConnection.this.serviceConnection, Context.BIND_AUTO_CREATE)) {
                    return;
                }
            }

            // The loop rechecks the field because disconnect and binder death also call notifyAll
            // while leaving it null; an interrupt is only logged, so the wait goes on.
            while (XiaomiWalletConnection.this.walletService == null) {
                try {
                    XiaomiWalletConnection.this.lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // After a failed call the connection is dropped, so the next call binds again and its connect
    // callback ends the wait.
    private void unbindWalletService() {
        synchronized (this.lock) {
            if (this.walletService != null) {
                // The death link is removed before dropping the reference, so binderDied is not
                // called for a service that is no longer in use.
                this.walletService.asBinder().unlinkToDeath(this.deathRecipient, 0);
                this.walletService = null;
            }
            // unbindService is called even when no service was connected.
            this.context.unbindService(this.serviceConnection);
        }
    }

    /**
     * Returns the checker's status unchanged when it is nonzero, otherwise the remote reply's code
     * and message.
     */
    public final WalletStatus canAddCard(Map<String, String> params) {
        LogUtils.i(this, "enter can add nfc card, the request is " + new Gson().toJson(params));
        WalletStatus walletStatus = WalletStatusChecker.checkWalletStatus(context);
        if (walletStatus.resultCode != 0) {
            return walletStatus;
        }
        this.bindWalletService(this.context);

        try {
            String resultJson = this.walletService.canOpenCard(params);
            LogUtils.i(this, "钱包查询是否可以开卡结果：" + resultJson);
            // Gson yields null for a null or empty reply, so the field access below throws and the
            // catch turns it into 998.
            WalletResult result = new Gson().fromJson(resultJson, WalletResult.class);
            return new WalletStatus(result.resultCode, result.resultMsg);
        } catch (Exception e) {
            this.unbindWalletService();
            LogUtils.i(this, "钱包查询是否可以开卡结果：" + e.getMessage());
        }

        // Reached only after the catch, since the try block either returns or throws.
        return new WalletStatus(998, "unknow error to exception");
    }

    public final WalletStatus getSeid(Map<String, String> params) {
        LogUtils.i(this, "enter xiaomi get seid, the request is " + new Gson().toJson(params));
        WalletStatus walletStatus = WalletStatusChecker.checkWalletStatus(this.context);

        // Unlike canAddCard, a null parsed reply here keeps the checker's (0, "success") status
        // instead of failing.
        if (walletStatus.resultCode != 0) {
            return walletStatus;
        } else {
            this.bindWalletService(this.context);

            try {
                String resultJson = this.walletService.getDeviceInfo(params);
                LogUtils.i(this, "" + resultJson);
                DeviceInfoResult result = new Gson().fromJson(resultJson, DeviceInfoResult.class);
                if (result != null) {
                    walletStatus = new WalletStatus(result.resultCode, result.resultMsg);
                    // Only the CPLC is copied onto the returned status.
                    if (result.getData() != null) {
                        walletStatus.setCplc(result.getData().getCplc());
                        result.getData().getSeid();
                        result.getData().getUserId();
                    }
                }
            } catch (Exception e) {
                this.unbindWalletService();
                LogUtils.i(this, "" + e.getMessage());
                return new WalletStatus(998, "unknow error to exception");
            }

            return walletStatus;
        }
    }

    /**
     * Same flow as canAddCard: a null or unparsable reply throws inside the try and ends as 998.
     */
    public final WalletStatus issueCard(Map<String, String> params) {
        LogUtils.i(this, "enter xiaomi issue card, the request is " + new Gson().toJson(params));
        WalletStatus walletStatus = WalletStatusChecker.checkWalletStatus(this.context);
        if (walletStatus.resultCode != 0) {
            return walletStatus;
        } else {
            this.bindWalletService(this.context);

            try {
                String resultJson = this.walletService.issueCard(params);
                LogUtils.i(this, "" + resultJson);
                WalletResult result = new Gson().fromJson(resultJson, WalletResult.class);
                return new WalletStatus(result.resultCode, result.resultMsg);
            } catch (Exception e) {
                this.unbindWalletService();
                LogUtils.i(this, "" + e.getMessage());
            }

            return new WalletStatus(998, "unknow error to exception");
        }
    }

    /**
     * Same flow as canAddCard for the delete call.
     */
    public final WalletStatus deleteCard(Map<String, String> params) {
        LogUtils.i(this, "enter xiaomi delete card, the request is " + new Gson().toJson(params));
        WalletStatus walletStatus = WalletStatusChecker.checkWalletStatus(this.context);
        if (walletStatus.resultCode != 0) {
            return walletStatus;
        } else {
            this.bindWalletService(this.context);

            try {
                String resultJson = this.walletService.deleteCard(params);
                LogUtils.i(this, "" + resultJson);
                WalletResult result = new Gson().fromJson(resultJson, WalletResult.class);
                return new WalletStatus(result.resultCode, result.resultMsg);
            } catch (Exception e) {
                this.unbindWalletService();
                LogUtils.i(this, "" + e.getMessage());
            }

            return new WalletStatus(998, "unknow error to exception");
        }
    }

    /**
     * Same flow as canAddCard for the command call.
     */
    public final WalletStatus executeCommands(Map<String, String> params) {
        LogUtils.i(this, "enter xiaomi execute commands, the request is " + new Gson().toJson(params));
        WalletStatus walletStatus = WalletStatusChecker.checkWalletStatus(this.context);
        if (walletStatus.resultCode != 0) {
            return walletStatus;
        } else {
            this.bindWalletService(this.context);

            try {
                String resultJson = this.walletService.executeCommands(params);
                LogUtils.i(this, "车钥匙操作结果：" + resultJson);
                WalletResult result = new Gson().fromJson(resultJson, WalletResult.class);
                return new WalletStatus(result.resultCode, result.resultMsg);
            } catch (Exception e) {
                this.unbindWalletService();
                LogUtils.i(this, "车钥匙操作结果：" + e.getMessage());
            }

            return new WalletStatus(998, "unknow error to exception");
        }
    }

    /**
     * Like getSeid, a null parsed reply returns the checker's (0, "success") status.
     */
    public final WalletStatus queryCardInfo(Map<String, String> params) {
        LogUtils.i(this, "enter xiaomi query card info, the request is " + new Gson().toJson(params));
        WalletStatus walletStatus = WalletStatusChecker.checkWalletStatus(this.context);
        if (walletStatus.resultCode != 0) {
            return walletStatus;
        } else {
            this.bindWalletService(this.context);

            try {
                String resultJson = this.walletService.queryCardInfo(params);
                LogUtils.i(this, "" + resultJson);
                QueryCardInfoResult result = new Gson().fromJson(resultJson, QueryCardInfoResult.class);
                if (result != null) {
                    walletStatus = new WalletStatus(result.resultCode, result.resultMsg);
                    // The key item count and AID are copied only when the reply carries a data
                    // object.
                    if (result.getData() != null) {
                        walletStatus.setKeyItemCount(result.getData().keyItemCount);
                        walletStatus.setAid(result.getData().aid);
                    }
                }
            } catch (Exception e) {
                this.unbindWalletService();
                LogUtils.i(this, "" + e.getMessage());
                return new WalletStatus(998, "unknow error to exception");
            }

            return walletStatus;
        }
    }

    /**
     * Same flow as canAddCard for the login call.
     */
    public final WalletStatus login(Map<String, String> params) {
        LogUtils.i(this, "enter xiaomi login, the request is " + new Gson().toJson(params));
        WalletStatus walletStatus = WalletStatusChecker.checkWalletStatus(this.context);
        if (walletStatus.resultCode != 0) {
            return walletStatus;
        } else {
            this.bindWalletService(this.context);

            try {
                String resultJson = this.walletService.login(params);
                LogUtils.i(this, "" + resultJson);
                WalletResult result = new Gson().fromJson(resultJson, WalletResult.class);
                return new WalletStatus(result.resultCode, result.resultMsg);
            } catch (Exception e) {
                this.unbindWalletService();
                LogUtils.i(this, "" + e.getMessage());
            }

            return new WalletStatus(998, "unknow error to exception");
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        LogUtils.i(this, "onServiceConnected");
        synchronized (XiaomiWalletConnection.this.lock) {
            // Setting the field and calling notifyAll under the lock wakes any bindWalletService
            // waiting in its loop.
            XiaomiWalletConnection.this.walletService = com.wallet.tsm.service.ICardOpenService.Stub.asInterface(service);
            XiaomiWalletConnection.this.lock.notifyAll();

            try {
                // Linking to death lets binderDied clear the field if the remote process dies.
                service.linkToDeath(XiaomiWalletConnection.this.deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Clears the service and wakes waiters; a waiting bindWalletService keeps waiting because
        // its loop sees the field still null.
        synchronized (XiaomiWalletConnection.this.lock) {
            if (XiaomiWalletConnection.this.walletService != null) {
                XiaomiWalletConnection.this.walletService.asBinder().unlinkToDeath(XiaomiWalletConnection.this.deathRecipient, 0);
                XiaomiWalletConnection.this.walletService = null;
            }

            XiaomiWalletConnection.this.lock.notifyAll();
        }
    }

    @Override
    public final void binderDied() {
        // Binder death is reported on a binder thread, so the same lock guards clearing the field;
        // waiters keep waiting until a new connection sets it.
        synchronized (XiaomiWalletConnection.this.lock) {
            if (XiaomiWalletConnection.this.walletService != null) {
                XiaomiWalletConnection.this.walletService.asBinder().unlinkToDeath(XiaomiWalletConnection.this.deathRecipient, 0);
                XiaomiWalletConnection.this.walletService = null;
            }

            XiaomiWalletConnection.this.lock.notifyAll();
        }
    }
}
