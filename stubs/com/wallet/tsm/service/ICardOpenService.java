/*
 * Stand-in for the Xiaomi wallet's card service AIDL interface (the wallet is another app on the
 * phone; its interface is not published): the calls the key SDK makes, each answering JSON text.
 * Stub is the wallet's side; a binder handed out by a Stub in this process is the service itself.
 */
package com.wallet.tsm.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface ICardOpenService extends IInterface {
    String canOpenCard(Map params) throws RemoteException;

    String getDeviceInfo(Map params) throws RemoteException;

    String issueCard(Map params) throws RemoteException;

    String deleteCard(Map params) throws RemoteException;

    String executeCommands(Map params) throws RemoteException;

    String queryCardInfo(Map params) throws RemoteException;

    String login(Map params) throws RemoteException;

    abstract class Stub extends Binder implements ICardOpenService {
        public static ICardOpenService asInterface(IBinder binder) {
            return binder instanceof ICardOpenService ? (ICardOpenService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
