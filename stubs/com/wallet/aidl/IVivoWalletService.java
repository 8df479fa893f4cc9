/*
 * Stand-in for the vivo wallet's AIDL interface (the wallet is another app on the phone; its
 * interface is not published): the calls the key SDK makes, each answering JSON text. Stub is the
 * wallet's side; a binder handed out by a Stub in this process is the service itself.
 */
package com.wallet.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.Map;

public interface IVivoWalletService extends IInterface {
    String issueCard(Map request) throws RemoteException;

    String issueCardState(Map request) throws RemoteException;

    String deleteCard(Map request) throws RemoteException;

    String deleteCardState(Map request) throws RemoteException;

    String updateCard(Map request) throws RemoteException;

    String updateCardState(Map request) throws RemoteException;

    String queryCardInfo(Map request) throws RemoteException;

    String queryCplc() throws RemoteException;

    abstract class Stub extends Binder implements IVivoWalletService {
        public static IVivoWalletService asInterface(IBinder binder) {
            return binder instanceof IVivoWalletService ? (IVivoWalletService) binder : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
