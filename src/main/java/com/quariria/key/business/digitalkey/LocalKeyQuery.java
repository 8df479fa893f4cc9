/*
 * Builds a QuaririaSecureKey describing the key stored on the device for a VIN, or returns null
 * when no key is usable right now. Stored key data takes precedence: its timestamps, id and style
 * are used. Without key data, the certificate's validity window and subject supply them.
 */
package com.quariria.key.business.digitalkey;

import android.text.TextUtils;

import com.quariria.key.business.InitBusiness;
import com.quariria.key.business.bean.QuaririaSecureKey;
import com.quariria.key.components.implementation.log.LogUtils;
import com.quariria.key.crypto.DKTAHelper;
import com.quariria.key.security.certificate.model.CertInfo;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class LocalKeyQuery {

    final QuaririaSecureKey queryLocalKey(String vin) {
        if (!InitBusiness.isInitialized()) {
            return null;
        }

        if (TextUtils.isEmpty(vin)) {
            return null;
        }

        boolean hasKey = DKTAHelper.getInstance().hasKeyData(vin);
        boolean hasValidCert = DKTAHelper.getInstance().isValidVin(vin);
        if (!hasKey && !hasValidCert) {
            return null;
        }

        QuaririaSecureKey localKey;

        if (hasKey) {
            long startTs = DKTAHelper.getInstance().getKeyStartTime(vin);
            long endTs = DKTAHelper.getInstance().getKeyEndTime(vin);
            // A zero bound means the window is unknown, so no key is reported.
            if (startTs == 0 || endTs == 0) {
                return null;
            }

            long now = System.currentTimeMillis();
            // Both bounds are inclusive: a key is still reported at exactly startTs or endTs.
            if (now < startTs || now > endTs) {
                return null;
            }

            String keyId = DKTAHelper.getInstance().getKeyId(vin);
            if (TextUtils.isEmpty(keyId)) {
                return null;
            }

            int ivkKeyStyle = DKTAHelper.getInstance().getKeyStyle2(vin);
            // Key data whose style is 3 is never reported.
            if (3 == ivkKeyStyle) {
                return null;
            }

            localKey = new QuaririaSecureKey();
            localKey.setKeyId(keyId);
            localKey.setStyle(ivkKeyStyle);
            // Both branches give status 4 to any key they return.
            localKey.setStatus(4);
            localKey.setStartTimestamp(startTs);
            localKey.setEndTimestamp(endTs);
        } else {

            CertInfo cert = DKTAHelper.getInstance().getCertificate(vin);
            if (cert == null) {
                return null;
            }
            DateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy z", Locale.US);
            try {
                Date validityFrom = format.parse(cert.validity.notBefore);

                Date validityTo = format.parse(cert.validity.notAfter);

                Date now = new Date();
                // Unlike the owner check in KeyValidator, both ends of the validity window are
                // enforced here.
                if (validityTo.before(now) || validityFrom.after(now)) {
                    return null;
                }

                boolean isFriendKey = cert.subject.contains("CN=DIGK.FRND");

                localKey = new QuaririaSecureKey();
                // A certificate-only key has no id. Its style is 2 when the subject marks it as
                // shared and 1 otherwise.
                localKey.setKeyId("");
                localKey.setStyle(isFriendKey ? 2 : 1);
                localKey.setStatus(4);
                localKey.setStartTimestamp(validityFrom.getTime());
                localKey.setEndTimestamp(validityTo.getTime());
            } catch (Exception e) {
                LogUtils.e(this, "query local key with exception:" + e.toString());
                return null;
            }
        }

        return localKey;
    }
}
