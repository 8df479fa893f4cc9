package com.quariria.key.business.core;

import com.quariria.key.business.VehicleConnector;
import com.quariria.key.business.bean.QuaririaVehicleProperty;
import com.quariria.key.config.vehicleinfo.VehicleInfoRegulation;
import com.quariria.key.config.vehicleinfo.convert.VehicleInfoConvertor;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.global.ConnectGlobalDelegate;
import com.quariria.key.tools.MainHandler;

import java.util.List;

/**
 * What kind of key a vehicle holds. Policies 2 and 3 are certificate (PKI) keys, which run the
 * PKI commands and sessions; any other policy is an AES key. An owner's AES key has style 1; an
 * owner's certificate names "DIGK.OWNR".
 *
 * As a task, it hands the vehicle info the car sent to its connector as the vehicle status, and
 * the warnings in it to the listener as the leave-car warnings.
 */
public final class KeyStateChecker implements Runnable {
    private final String connectId;
    private final byte[] data;

    public KeyStateChecker(String connectId, byte[] data) {
        this.connectId = connectId;
        this.data = data;
    }

    @Override
    public void run() {
        ((VehicleConnector) BusinessRegistry.getInstance().get(connectId)).onReceiveVehicleStatus(connectId, data);
        final List<Integer> warnings = VehicleInfoConvertor.getWarnResult(data,
                VehicleInfoRegulation.get().getRegulation());
        if (!warnings.isEmpty()) {
            MainHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ConnectGlobalDelegate.getInstance().getListener().onReceiveWarningsWhenLeaveCar(warnings);
                }
            });
        }
    }

    public static boolean isCertificateKey(QuaririaVehicleProperty property) {
        return property != null && (property.getVehicleSecureKeyPolicy() == 2
                || property.getVehicleSecureKeyPolicy() == 3);
    }

    public static boolean isPkiKey(QuaririaVehicleProperty property) {
        return isCertificateKey(property);
    }

    public static boolean isPkiEnabled(QuaririaVehicleProperty property) {
        return isCertificateKey(property);
    }

    public static boolean isPkiRequired(QuaririaVehicleProperty property) {
        return isCertificateKey(property);
    }

    public static boolean isPkiUser(QuaririaVehicleProperty property) {
        return isCertificateKey(property);
    }

    public static boolean usesPki(QuaririaVehicleProperty property) {
        return isCertificateKey(property);
    }

    public static boolean isKeyValid(QuaririaVehicleProperty property) {
        return isCertificateKey(property);
    }

    public static boolean isSessionMode(QuaririaVehicleProperty property) {
        return isCertificateKey(property);
    }

    public static boolean isOwner(QuaririaVehicleProperty property) {
        if (property == null) {
            return false;
        }
        if (isCertificateKey(property)) {
            return property.getCertificateInfo() != null && property.getCertificateInfo().subject != null
                    && property.getCertificateInfo().subject.contains("DIGK.OWNR");
        }
        return DKTAHelper.getInstance().getKeyStyle2(property.getVin()) == 1;
    }

    /**
     * A certificate key whose certificate is not on the phone yet must be downloaded first.
     */
    public static boolean needsKeyDownload(QuaririaVehicleProperty property) {
        return isCertificateKey(property) && property.getCertificateInfo() == null;
    }

    public static boolean isKeyUnavailable(QuaririaVehicleProperty property) {
        if (property == null) {
            return true;
        }
        return isCertificateKey(property) ? property.getCertificateInfo() == null
                : !DKTAHelper.getInstance().hasKeyData(property.getVin());
    }
}
