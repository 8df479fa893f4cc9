/*
 * Wraps a SecurityEngine behind a singleton whose Core is created lazily, so all key and
 * certificate calls share one engine. Each Core method turns a byte alias into a UTF-8 string and
 * an int certificate type into a CertRoles.Role. It then calls the engine and converts the
 * OperationResult or int code it gets back into an SdkResult. init must run first: every key and
 * certificate call goes through engine(), which throws IllegalStateException until init assigns an
 * engine. release clears the engine again. SdkInfo exposes the engine's TA identity, with empty
 * strings when no engine exists.
 */
package com.quariria.key.sdk.core;

import android.content.Context;

import com.quariria.key.cert2.CertInfo;
import com.quariria.key.h.callback.ResultCallback;
import com.quariria.security.CertRoles;
import com.quariria.security.CertificateInfo;
import com.quariria.security.OperationResult;
import com.quariria.security.SecurityEngine;
import com.quariria.security.TAInfo;
import com.quariria.security.trustedapp.callback.SecurityCallback;
import com.quariria.security.trustedapp.exception.SecurityCodeException;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The SDK's key store core over the security engine (the TA in the phone's TEE/SE). Keys and
 * certificates are named by the byte alias DKTAHelper builds; certificate types 1..6 are the
 * engine's roles of the same codes.
 */
public final class SdkCoreHelper {
    /**
     * Created when the class loads, so sdkCoreSingleton never returns null.
     */
    private static final SdkCoreHelper INSTANCE = new SdkCoreHelper();
    private Core core;

    public static SdkCoreHelper sdkCoreSingleton() {
        return INSTANCE;
    }

    /**
     * Synchronized so that concurrent first calls create only one Core. Later calls leave the
     * existing Core and its engine untouched.
     */
    public synchronized void prepare() {
        if (core == null) {
            core = new Core();
        }
    }

    /**
     * Calls prepare first, so callers need not call it themselves and always receive the same
     * Core.
     */
    public synchronized Core getCore() {
        prepare();
        return core;
    }

    /**
     * The TA's identity as the SDK reports it.
     */
    public static final class SdkInfo {
        /**
         * Null when no engine existed; each getter then returns an empty string instead of
         * throwing.
         */
        private final TAInfo info;

        SdkInfo(TAInfo info) {
            this.info = info;
        }

        public String getVersion() {
            return info == null ? "" : info.getSdkVersion();
        }

        /**
         * Under the name channel, this returns the TA version, not the SDK version.
         */
        public String getChannel() {
            return info == null ? "" : info.getTaVersion();
        }

        /**
         * Under the name serial, this returns the engine's device id.
         */
        public String getSerial() {
            return info == null ? "" : info.getDeviceId();
        }

        /**
         * Under the name token, this returns the TA's public key.
         */
        public String getToken() {
            return info == null ? "" : info.getPublicKey();
        }

        public String getId() {
            return info == null ? "" : info.getTaId();
        }
    }

    public static final class Core {
        /**
         * Null before init and again after release; engine() guards every use that needs it.
         */
        private SecurityEngine engine;

        /**
         * Decodes the alias bytes as UTF-8. Byte sequences that are not valid UTF-8 become
         * replacement characters.
         */
        private static String alias(byte[] alias) {
            return new String(alias, StandardCharsets.UTF_8);
        }

        /**
         * Searches the engine's roles one by one for the matching code. A type with no match maps
         * to Unknow instead of failing.
         */
        private static CertRoles.Role role(int certType) {
            for (CertRoles.Role role : CertRoles.Role.values()) {
                if (role.getCode() == certType) {
                    return role;
                }
            }
            return CertRoles.Role.Unknow;
        }

        /**
         * A null result becomes error -1. On success the result's data is copied and the message
         * stays null; on failure its code and message are copied.
         */
        private static SdkResult of(OperationResult result) {
            if (result == null) {
                return SdkResult.error(-1);
            }
            return result.isSuccess() ? SdkResult.success().setData(result.data)
                    : SdkResult.error(result.code).withMessage(result.message);
        }

        /**
         * Only 0 counts as success. Any other code becomes the error code, with no message or
         * data.
         */
        private static SdkResult of(int code) {
            return code == 0 ? SdkResult.success() : SdkResult.error(code);
        }

        /**
         * Throws instead of returning null, so a call made before init or after release fails at
         * once.
         */
        private SecurityEngine engine() {
            if (engine == null) {
                throw new IllegalStateException("the key store is not initialized");
            }
            return engine;
        }

        /**
         * The engine is assigned before the TA install starts, so a failed install still leaves a
         * non-null engine. The callback reports the install's outcome and error code.
         */
        public void init(final Context context, final ResultCallback callback) {
            engine = SecurityEngine.create(context);
            engine.installTAWhiteBox(context, new SecurityCallback() {
                @Override
                public void onSuccess() {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(SecurityCodeException exception) {
                    callback.onError(exception.getErrorCode());
                }
            });
        }

        /**
         * Requires both an engine and an installed TA. After release this returns false without
         * using the context.
         */
        public boolean isInitialized(Context context) {
            return engine != null && engine.isInstalled(context);
        }

        /**
         * Calls the static SecurityEngine.destroy and then clears the field. Later key calls throw
         * until init runs again.
         */
        public void release() {
            SecurityEngine.destroy();
            engine = null;
        }

        /**
         * Works before init too: it then wraps null, and every SdkInfo getter returns an empty
         * string.
         */
        public SdkInfo getSdkInfo() {
            return new SdkInfo(engine == null ? null : engine.getTAInfo());
        }

        /**
         * Passes the request's three parts to the engine as they are. A null request throws
         * NullPointerException.
         */
        public SdkResult storeKey(byte[] alias, KeyRequest request) {
            return of(engine().storeKey(alias(alias), request.getKeyData(), request.getSignature(),
                    request.getKeyHeader()));
        }

        public SdkResult readKeyData(byte[] alias) {
            return of(engine().getKeyInfo(alias(alias)));
        }

        public SdkResult deleteDigitalKey(Context context, byte[] alias) {
            return of(engine().deleteKey(alias(alias)));
        }

        /**
         * The role comes from certInfo's type through role(), so an unmatched type is stored under
         * Unknow.
         */
        public SdkResult storeCertificate(byte[] alias, CertInfo certInfo) {
            return of(engine().storeCertificate(alias(alias), role(certInfo.getCertType()),
                    certInfo.getCertContent()));
        }

        public SdkResult loadCertificate(byte[] alias, int certType) {
            return of(engine().getCertificate(alias(alias), role(certType)));
        }

        /**
         * The stored certificate of the type, parsed: its serial as id, its subject and its
         * validity.
         */
        public SdkResult getCertificate(byte[] alias, int certType) {
            // A failed load, or one that returned no data, is passed back as it is, so callers see
            // the engine's own code and message.
            SdkResult result = loadCertificate(alias, certType);
            if (!result.isSuccess() || result.getData() == null) {
                return result;
            }
            try {
                // Expects the loaded data to be a byte array holding an X.509 certificate. Any
                // other data, including a cast failure, is caught below and returned as error -1
                // with the exception's message.
                X509Certificate x509 = (X509Certificate) CertificateFactory.getInstance("X.509")
                        .generateCertificate(new ByteArrayInputStream((byte[]) result.getData()));
                // English month names make the text the same on any device locale. The z appends
                // the default time zone's name.
                SimpleDateFormat format = new SimpleDateFormat("MMM dd HH:mm:ss yyyy z", Locale.ENGLISH);
                com.quariria.key.security.certificate.model.CertInfo info =
                        new com.quariria.key.security.certificate.model.CertInfo();
                // Lowercase hex without leading zeros; serial 255, for example, gives ff.
                info.certId = x509.getSerialNumber().toString(16);
                // getName() returns the subject in RFC 2253 form, with comma-separated attributes.
                info.subject = x509.getSubjectX500Principal().getName();
                info.validity = new com.quariria.key.security.certificate.model.CertInfo.Validity();
                info.validity.notBefore = format.format(x509.getNotBefore());
                info.validity.notAfter = format.format(x509.getNotAfter());
                return SdkResult.success().setData(info);
            } catch (Exception e) {
                return SdkResult.error(-1).withMessage(e.getMessage());
            }
        }

        public SdkResult generateCSR(byte[] alias, int certType,
                                     com.quariria.key.security.certificate.model.CertInfo info) {
            // The same certificateInfo text fills both the subject and the common name.
            CertificateInfo certificate = new CertificateInfo();
            certificate.subject = info.certificateInfo;
            certificate.commonName = info.certificateInfo;
            return of(engine().requestCSR(alias(alias), role(certType), certificate));
        }

        public SdkResult requestAuthWithCert(byte[] alias) {
            return of(engine().requestAuthWithCertificate(alias(alias)));
        }

        public SdkResult requestAuthWithSERootCert(byte[] alias) {
            return of(engine().requestAuthWithSERootCertificate(alias(alias)));
        }

        public SdkResult requestSessionCert(byte[] alias, byte[] challenge) {
            return of(engine().requestSessionWithCertificate(alias(alias), challenge));
        }

        public SdkResult requestSessionWithSERootCert(byte[] alias, byte[] challenge) {
            return of(engine().requestSessionWithSERootCertificate(alias(alias), challenge));
        }

        public SdkResult authorizeSession(byte[] alias, byte[] challenge) {
            return of(engine().requestSession(alias(alias), challenge));
        }

        public SdkResult verifyChallenge(byte[] alias, byte[] challenge) {
            return of(engine().verifySession(alias(alias), challenge));
        }

        /**
         * Takes the alias as a String, so it reaches the engine without the UTF-8 conversion the
         * other methods apply.
         */
        public SdkResult deleteLocalCert(String alias) {
            return of(engine().deleteVehicleCertificate(alias));
        }

        public SdkResult deleteSeCertificate(byte[] alias) {
            return of(engine().deleteDeviceCertificate(alias(alias)));
        }

        /**
         * Uses the engine's plain requestAuth, unlike the two certificate-based auth requests
         * above.
         */
        public SdkResult registerKey(byte[] alias) {
            return of(engine().requestAuth(alias(alias)));
        }

        /**
         * Encrypts the data with the alias's certificate; on success the engine's output becomes
         * the result's data.
         */
        public SdkResult issueKey(byte[] alias, byte[] data) {
            return of(engine().encryptWithCertificate(alias(alias), data));
        }

        /**
         * Decrypts the data with the alias's certificate.
         */
        public SdkResult authenticateKey(byte[] alias, byte[] data) {
            return of(engine().decryptWithCertificate(alias(alias), data));
        }

        /**
         * Decrypts the data through decryptData, with no certificate involved.
         */
        public SdkResult verifyKey(byte[] alias, byte[] data) {
            return of(engine().decryptData(alias(alias), data));
        }

        /**
         * Encrypts the script through encryptData, with no certificate involved.
         */
        public SdkResult applyKeyScript(byte[] alias, byte[] script) {
            return of(engine().encryptData(alias(alias), script));
        }
    }
}
