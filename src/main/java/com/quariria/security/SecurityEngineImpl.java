/*
 * Bridges a native security library, a KeyManager key store wrapper and a TrustedAppManager to
 * provide key storage, certificate handling and session encryption. The constructor creates a
 * native object, and its handle is passed to most native calls. Native results carry a 4-byte
 * big-endian status ahead of the payload, and the Java methods split it into an OperationResult.
 * Certificates are stored as DER in the key store under aliases built from a role prefix and the
 * keyId. Certificate-based sessions run in two phases per keyId. The first phase makes a temporary
 * EC key pair and keeps it in a KeyMaterial from mLinks; the second stores the peer's public key,
 * derives an ECDH secret, and expands it into the AES, IV and HMAC parts that
 * encryptWithCertificate and decryptWithCertificate use.
 */
package com.quariria.security;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.security.KeyPair;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.interfaces.ECPublicKey;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.cipher.chars.CharPairCipher;
import com.quariria.security.asn1.CertificateDetail;
import com.quariria.security.asn1.Optional;
import com.quariria.security.codec.Protocol;
import com.quariria.security.storage.DeviceIdProvider;
import com.quariria.security.storage.StorageUtils;
import com.quariria.security.trustedapp.TrustedAppManager;
import com.quariria.security.trustedapp.callback.SecurityCallback;
import com.quariria.security.vm.ClassLoaderHelper;
import com.quariria.security.vm.KeyManager;

/**
 * Holds one native handle plus a map of per-keyId session state. The map is guarded by the
 * instance lock in getLink and in the removals made after a failed SE root session step.
 */
public class SecurityEngineImpl extends SecurityEngine {

  private static final String TAG = "SecurityEngineImpl";
  private static final int AES_KEY_HEADER_SIZE = 12;
  private static final byte QUARIRIA_COUNTER_LENGTH = 4;
  private static final byte QUARIRIA_EC_PUBKEY_LENGTH = 65;
  private static final byte QUARIRIA_ENCRYPTED_EC_PUBKEY_LENGTH = 80;
  /**
   * Length of the HMAC key taken from the second KDF digest in calcKeyMaterial.
   */
  private static final int QUARIRIA_HMAC_KEY_LEN = 32;
  private static final int QUARIRIA_HMAC_SHA256_OUTPUT_LEN = 32;
  private static final int QUARIRIA_MAX_SIGNAURE_LENGTH = 512;
  /**
   * Length of the IV taken from the second KDF digest in calcKeyMaterial.
   */
  private static final int QUARIRIA_SESSION_IV_LENGTH = 16;
  /**
   * Length of each of the two 16-byte halves of the first KDF digest in calcKeyMaterial.
   */
  private static final int QUARIRIA_SESSION_KEY_LENGTH = 16;
  private static final int QUARIRIA_SHA256_OUTPUT_LEN = 32;
  /**
   * Size of the shared info built in storeRemoteTmpECPublicKey: the local 65-byte encoded public
   * key followed by the remote one, 65 + 65 = 130.
   */
  private static final int QUARIRIA_SHARED_INFO_LENGTH = 130;
  /**
   * Number of ECDH secret bytes copied into the head of the KDF input in calcKeyMaterial.
   */
  private static final byte QUARIRIA_SHARED_KEY_LENGTH = 32;
  private static final int QUARIRIA_SHORT_FINGERPRINT_LENGTH = 6;

  // event labels handled by handleEvent
  private static final int TA_LABEL_ENCRYPT = 1001;
  private static final int TA_LABEL_DECRYPT = 1002;
  private static final int TA_LABEL_SIGN = 1003;

  /**
   * Becomes true only after nativeClassInit returns 0. Until then, every call to
   * initializeNativeLibs loads the library and runs class setup again.
   */
  private static boolean sLibLoaded = false;

  // keys and table used to decode hidden strings
  private static char decodeKeyA;
  private static char decodeKeyB;
  private static char decodeKeyC;
  private static char decodeKeyD;
  private static byte[] decodeTable;
  public static int RESULT_OK;

  static {
    // The keys and table must exist before any decode helper runs, so they are set here in the
    // static initializer, ahead of any instance.
    initDecodeKeys();
    initDecodeTable();
  }

  /**
   * Handle returned by nativeObjectInit. doDestroy resets it to 0, and later native calls on this
   * instance then receive 0.
   */
  private long mNativeHandle;
  /**
   * Held weakly. getAttestation and the alias builders call get(), which yields null once the
   * context has been collected.
   */
  private WeakReference<Context> mContext;

  /**
   * Per-keyId session state, created on demand by getLink. Entries are removed only when
   * requestSessionWithSERootCertificate fails its decrypt or signature step.
   */
  private Map<String, KeyMaterial> mLinks;

  /**
   * Trusted app used to verify stored keys and to handle the encrypt and decrypt events. initTA
   * fetches it again if it is null.
   */
  private TrustedAppManager securityTA;

  /**
   * The native library must already be loaded through initializeNativeLibs, because
   * nativeObjectInit is a native method of this class and fails with an UnsatisfiedLinkError
   * otherwise.
   */
  public SecurityEngineImpl(Context context) {
    mLinks = new HashMap<String, KeyMaterial>();
    mContext = new WeakReference<Context>(context);

    String deviceId;
    String path;
    String jsonPath;
    String nativeLibDir;

    // Both paths come from the same StorageUtils call, so native code receives the same directory
    // twice.
    path = StorageUtils.getStorageDir(context);
    jsonPath = StorageUtils.getStorageDir(context);
    nativeLibDir = context.getApplicationInfo().nativeLibraryDir;

    File storageDir = new File(jsonPath);
    // A failed mkdirs is only logged, and construction goes on with the native object setup.
    if (!storageDir.exists()) {
      boolean isMkDir = storageDir.mkdirs();
      Log.i(TAG, "mkdirs result is " +isMkDir + "when install SecurityEngineImpl");
    }

    deviceId = DeviceIdProvider.getDeviceId(context);
    Log.i(TAG, "Initialize Quariria Security Engine deviceId '" +deviceId + ", "
        + jsonPath);

    // Device id, directories and the native library directory are all fixed here for the lifetime
    // of the handle.
    mNativeHandle = nativeObjectInit(context, deviceId, path, jsonPath, nativeLibDir);
    securityTA = TrustedAppManager.getInstance();
  }

  /**
   * Returns the KeyMaterial for an alias, creating and registering an empty one on first use. The
   * result is null only for a null alias, so the callers' null checks catch nothing but a null
   * keyId.
   */
  private synchronized KeyMaterial getLink(String alias) {
    if (alias == null)
      return null;
    KeyMaterial keyMaterial = mLinks.get(alias);
    if (keyMaterial == null) {
      keyMaterial = new KeyMaterial();
      mLinks.put(alias, keyMaterial);
    }
    return keyMaterial;
  }

  /**
   * Loads the shared library and runs native class setup. A nonzero setup result leaves the flag
   * false and the method returns false; the next call tries both steps again.
   */
  public static synchronized boolean initializeNativeLibs() {
    if (!sLibLoaded) {
      System.loadLibrary("quariria-security-engine");
      sLibLoaded = (0 == nativeClassInit());
    }
    return sLibLoaded;
  }

  /**
   * Releases the native object. A second call passes handle 0 to nativeDestroy.
   */
  public void doDestroy() {
    nativeDestroy(mNativeHandle);
    mNativeHandle = 0L;
  }

  /**
   * Refetches the TrustedAppManager singleton only when the field is null; the context is not
   * consulted.
   */
  private void initTA(Context context) {
    if (this.securityTA == null) {
      this.securityTA = TrustedAppManager.getInstance();
    }
  }

  /**
   * Returns whatever the trusted app's init reports for this context.
   */
  @Override
  public boolean isInstalled(Context context) {
    initTA(context);
    return this.securityTA.init(context);
  }

  /**
   * Forwards installation to the trusted app; the result reaches the caller only through cb.
   */
  @Override
  public void installTAWhiteBox(final Context context, final SecurityCallback cb) {
    Log.d(TAG, "call installTAWhiteBox");
    initTA(context);
    this.securityTA.install(context, cb);
  }

  /**
   * Returns null when no trusted app has been obtained.
   */
  @Override
  public TAInfo getTAInfo() {
    if (this.securityTA != null) {
      return this.securityTA.getInfo();
    }
    return null;
  }

  /**
   * Imports the challenge under one fixed alias, then returns the DER encodings of that alias's
   * certificate chain. The Result2 comes back without data when the challenge is null, the chain
   * has fewer than two certificates, any certificate fails to encode, or the leaf's parsed
   * attestation detail is present but not trusted.
   */
  @Override
  public Result2<byte[][]> getAttestation(byte[] challenge) {
    Result2<byte[][]> outValue = new Result2<>();
    if (challenge == null) {
      return outValue;
    }
    // The same alias serves every call, so any earlier entry is deleted before the new challenge
    // is imported.
    if (KeyManager.getInstance().containsAlias("oO0O121nkdfa021412")) {
      try {
        KeyManager.getInstance().getKeyStore().deleteEntry("oO0O121nkdfa021412");
      } catch (KeyStoreException e) {
        // an entry that cannot be deleted is overwritten below
      }
    }
    KeyManager.getInstance().importCertificate(mContext.get(),
        "oO0O121nkdfa021412",
        challenge);

    Certificate certificateChain[] =
        KeyManager.getInstance().getCertificateChain("oO0O121nkdfa021412");
    // A chain with only the leaf is rejected; at least the leaf and one issuer are required.
    if (certificateChain == null || certificateChain.length < 2) {
      return outValue;
    }

    byte certificateData[][] = new byte[certificateChain.length][];
    for (int i = 0; i < certificateChain.length; i++) {
      try {
        certificateData[i] = certificateChain[i].getEncoded();
      } catch (CertificateEncodingException e) {
        Log.e(TAG, "Failed to get certificate chain");
        return outValue;
      }
    }

    // An absent detail lets the chain through; a present detail must be marked trusted.
    Optional<CertificateDetail> detail =
        KeyManager.getInstance().parseCertificateInfo(certificateChain[0]).attestation.detail;
    if (detail.isPresent()) {
      if (!detail.get().trusted) {
        return outValue;
      }
      detail.get();
    }
    outValue.data = certificateData;
    return outValue;
  }

  /**
   * Native result layout is a 4-byte big-endian status followed by the key info. A null result, or
   * one of 4 bytes or fewer, gives code -1. A nonzero status is returned with no data. Example:
   * {0,0,0,0,0x0A,0x0B} gives code 0 and data {0x0A,0x0B}.
   */
  @Override
  public OperationResult getKeyInfo(String keyId) {
    OperationResult result = new OperationResult();
    byte[] keyInfo = nativeKeyInfo(mNativeHandle, keyId);
    if (keyInfo == null) {
      result.code = -1;
      return result;
    } else if (keyInfo.length <= 4) {
      result.code = -1;
      result.data = null;
      return result;
    }

    // ByteBuffer reads big-endian by default, so bytes {0,0,1,2} give 258.
    ByteBuffer bb = ByteBuffer.wrap(Arrays.copyOfRange(keyInfo, 0, 4));
    result.code = bb.getInt();

    if (result.code != 0) {
      result.data = null;
    } else {
      result.data = Arrays.copyOfRange(keyInfo, 4, keyInfo.length);
    }
    return result;
  }

  /**
   * Returns -1 for every input.
   */
  @Override
  public int registerSessionInfo(String keyId, SessionInfo info) {
    return -1;
  }

  /**
   * Validates the inputs, asks the trusted app to verify the header bytes after the first 15
   * against keyId, and only on success passes keyA, keyB and the first 15 header bytes to native
   * storage. Returns -9801 for an empty keyId, a null array or a header that MessageHeader cannot
   * parse, -1 when verification fails or throws, and otherwise the native code.
   */
  @Override
  public int storeKey(String keyId, byte[] keyA, byte[] keyB, byte[] header) {
    if (TextUtils.isEmpty(keyId)) {
      return -9801;
    }
    if (keyA == null || keyB == null || header == null) {
      return -9801;
    }
    if (MessageHeader.parse(header) == null) {
      return -9801;
    }
    // the first 15 bytes are the header, the rest is checked by the TA
    byte[] certificate = new byte[header.length - 15];
    System.arraycopy(header, 15, certificate, 0, certificate.length);

    int ret = -1;
    try {
      // An exception from the trusted app is logged and treated the same as a failed verification.
      boolean isVerified = securityTA.verify(keyId, certificate);
      if (isVerified) {
        ret = 0;
      }
    } catch (Exception e) {
      Log.e(TAG, "store key failed: " + e.toString());
    }

    if (ret == 0) {
      if (header.length < 15) {
        return -2;
      }
      // Only the 15-byte header part reaches native storage; the verified certificate bytes do
      // not.
      byte[] headerPart = Arrays.copyOfRange(header, 0, 15);
      ret = nativeStoreKey(mNativeHandle, keyId, keyA, keyB, headerPart);
    }
    return ret;
  }

  /**
   * Returns the native status unchanged.
   */
  @Override
  public int deleteKey(String keyId) {
    return nativeDeleteKey(mNativeHandle, keyId);
  }

  /**
   * Splits the native result into a 4-byte big-endian status and the remaining bytes. A null
   * result gives code -1 with no data.
   */
  @Override
  public OperationResult requestAuth(String keyId) {

    OperationResult result = new OperationResult();
    byte[] keys = nativeRequestAuth(mNativeHandle, keyId);
    if (keys == null) {
      result.code = -1;
      return result;
    }
    result.code = ByteBuffer.wrap(Arrays.copyOfRange(keys, 0, 4)).getInt();
    result.data = Arrays.copyOfRange(keys, 4, keys.length);

    return result;
  }

  /**
   * Same status and payload split as requestAuth; the challenge is passed to native code
   * unchanged.
   */
  @Override
  public OperationResult requestSession(String keyId, byte[] challenge) {
    OperationResult result = new OperationResult();

    byte[] keys = nativeRequestSession(mNativeHandle, keyId, challenge);
    if (keys == null) {
      result.code = -1;
      return result;
    }
    result.code = ByteBuffer.wrap(Arrays.copyOfRange(keys, 0, 4)).getInt();
    result.data = Arrays.copyOfRange(keys, 4, keys.length);
    return result;
  }

  /**
   * Returns the native status unchanged.
   */
  @Override
  public int verifySession(String keyId, byte[] challenge) {
    return nativeVerifySession(mNativeHandle, keyId, challenge);
  }

  /**
   * Splits the native result into a 4-byte big-endian status and the cipher bytes. A null result
   * gives -1.
   */
  @Override
  public OperationResult encryptData(String keyId, byte[] plainData) {
    OperationResult result = new OperationResult();

    byte[] encryData = nativeEncryptData(mNativeHandle, keyId, plainData);

    if (encryData == null) {
      result.code = -1;
    } else {
      result.code = ByteBuffer.wrap(Arrays.copyOfRange(encryData, 0, 4)).getInt();
      result.data = Arrays.copyOfRange(encryData, 4, encryData.length);
    }
    return result;
  }

  /**
   * Splits the native result into a 4-byte big-endian status and the plain bytes. A null result
   * gives -1.
   */
  @Override
  public OperationResult decryptData(String keyId, byte[] cipherData) {
    OperationResult result = new OperationResult();

    byte[] decryData = nativeDecryptData(mNativeHandle, keyId, cipherData);

    if (decryData != null) {
      result.code = ByteBuffer.wrap(Arrays.copyOfRange(decryData, 0, 4)).getInt();
      result.data = Arrays.copyOfRange(decryData, 4, decryData.length);
    } else {
      result.code = -1;
    }
    return result;
  }

  /**
   * Loads the certificate under the alias for keyId and role, returning -4 if loading fails. For
   * SeRoot, Device and Vehicle roles, the stored DER is then checked against the root and OEM
   * certificates by verifyCertificate, giving -3 and its error byte on failure. Other roles return
   * 0 once loaded. A certificate that fails verification stays stored.
   */
  @Override
  public OperationResult storeCertificate(String keyId, CertRoles.Role type, byte[] data) {
    OperationResult result = new OperationResult();
    result.data = null;
    result.code = -1;

    String alias = getCertificateAlias(keyId, type);
    if (loadCertificate(alias, data) < 0) {
      result.code = -4;
      result.message = "loadCertificate failed, keyId: "
          + alias;
      return result;
    }

    if (type == CertRoles.Role.SeRoot || type == CertRoles.Role.Device || type == CertRoles.Role.Vehicle) {
      byte[] certDER = getCertDER(alias);
      byte[] errCode = new byte[1];
      if (verifyCertificate(keyId, type, certDER, errCode) < 0) {
        result.code = -3;
        result.message = "verify cert failed, type: " + type.getCode() + ", errCode: " + errCode[0];
        Log.e(TAG, "verify cert failed, type: " + type.getCode() + ", errCode: " + errCode[0]);
      } else {
        result.code = 0;
      }
    } else {
      result.code = 0;
    }

    return result;
  }

  /**
   * A missing alias is not an error: the result is 0 whether or not an entry existed, and any
   * exception gives -6.
   */
  @Override
  public OperationResult deleteVehicleCertificate(String keyId) {

    // delete the vehicle certificate from the keystore
    OperationResult result = new OperationResult();
    result.data = null;
    result.code = -1;

    String certAlias = getCertificateAlias(keyId, CertRoles.Role.Vehicle);
    try {
      KeyManager manager = KeyManager.getInstance();
      if (manager.containsAlias(certAlias)) {
        manager.getKeyStore().deleteEntry(certAlias);
      }
      result.code = 0;
    } catch (Exception e) {
      Log.e(TAG, e.toString());
      result.code = -6;
      result.message = "exception when delete keystore item, alias: " + certAlias;
    }
    return result;
  }

  /**
   * delete device's certificate and keypair
   * @param keyId identifier provied by user
   * @return operation result
   */
  @Override
  public OperationResult deleteDeviceCertificate(String keyId) {

    // delete keystore cert and key whose alias are prefixed with keyId.
    OperationResult result = new OperationResult();
    result.data = null;
    result.code = -1;

    // The certificate and the private key have separate aliases. The key alias comes from
    // getPrivateKeyAlias, which accepts Device, and each entry is deleted only if present.
    String certAlias = getCertificateAlias(keyId, CertRoles.Role.Device);
    String privKeyAlias = getPrivateKeyAlias(keyId, CertRoles.Role.Device);
    try {
      KeyManager manager = KeyManager.getInstance();
      if (manager.containsAlias(certAlias)) {
        manager.getKeyStore().deleteEntry(certAlias);
      }

      if (manager.containsAlias(privKeyAlias)) {
        manager.getKeyStore().deleteEntry(privKeyAlias);
      }

      result.code = 0;
    } catch (Exception e) {
      Log.e(TAG, e.toString());
      result.code = -6;
      result.message = "exception when delete keystore item, keyId: " + keyId;
    }
    return result;
  }

  /**
   * get sepecify certificate's information
   * @param keyId identifier provied by user
   * @param type certificate type
   * @param out certificate information
   * @return operation result
   */
  @Override
  public OperationResult getCertificateInfo(String keyId, CertRoles.Role type, CertificateInfo out) {
    OperationResult result = new OperationResult();
    result.data = null;
    result.code = -1;

    // A missing certificate gives -6 before native parsing is attempted.
    byte[] certDER = getCertDER(getCertificateAlias(keyId, type));
    if (certDER == null) {
      result.code = -6;
      result.message = "get cert data from keystore failed, keyid: " + keyId + ", type: " + type;
      return result;
    }

    // Native code returns the certificate fields as JSON text, which is turned into a String with
    // the platform default charset.
    byte[] info = nativeGetCertificateInfo(mNativeHandle, certDER);
    if (info == null) {
      result.code = -18;
      result.message = "nativeGetCertificateInfo failed";
      return result;
    }

    if (out == null) {
      out = new CertificateInfo();
    }
    // Fresh nested objects replace any from an earlier use of out, so stale fields are dropped
    // before parsing.
    out.keyInfo = new KeyInfo2();
    out.certificate = new CertificateData();
    try {
      parseCertificateInfoFromStr(new String(info), out);
    } catch (JSONException e) {
      Log.e(TAG, "Failed to get cert info: " + e.toString());
      // A JSON error leaves the initial code -1.
      return result;
    }

    result.data = null;
    result.code = 0;
    return result;
  }

  /**
   * get specify type certificate
   * @param keyId identifier provied by user
   * @param type certificate type
   * @return operation result
   */
  @Override
  public OperationResult getCertificate(String keyId, CertRoles.Role type) {
    // The DER is set as data before verification, so a -3 result still carries the certificate.
    // Roles other than SeRoot, Device and Vehicle return 0 without verification, and a missing
    // certificate gives -6.
    OperationResult result = new OperationResult();
    result.data = null;
    result.code = -1;

    byte[] certDER = getCertDER(getCertificateAlias(keyId, type));
    if (certDER != null) {
      result.data = certDER;
      if (type != CertRoles.Role.SeRoot && type != CertRoles.Role.Device && type != CertRoles.Role.Vehicle) {
        result.code = 0;
        return result;
      }

      byte[] errValue = new byte[1];
      if (verifyCertificate(keyId, type, certDER, errValue) < 0) {
        result.code = -3;
        result.message = "verify cert failed, type " + type.getCode() + ", errCode: " + errValue[0];
        Log.e(TAG, "verify cert failed, type " + type.getCode() + ", errCode: " + errValue[0]);
      } else {
        result.code = 0;
      }
    } else {
      result.code = -6;
      result.message = "get cert failed, alias: " + getCertificateAlias(keyId, type);
    }
    return result;
  }

  /**
   * get csr request with specify certificate-type
   * @param keyId identifier provied by user
   * @param type certificate type
   * @param info certificate information
   * @return operation result
   */
  @Override
  public OperationResult requestCSR(String keyId, CertRoles.Role type, CertificateInfo info) {

    // Accepts only the Device and SeRoot roles and a non-null commonName, otherwise -2. Missing
    // country becomes CN and missing organization fields become default, written back into info.
    // The role's key pair is ensured, its encoded EC public key read, and the key passed with
    // subject items O, OU, CN, C to native CSR creation. Returns -16 when the public key is
    // unavailable and -17 when native creation fails.
    OperationResult result = new OperationResult();
    result.data = null;
    result.code = -1;

    if (type != CertRoles.Role.Device && type != CertRoles.Role.SeRoot) {
      result.code = -2;
      result.message = "wrong key type for csr, type: " + type.getCode();
      return result;
    }

    if (info == null) {
      result.code = -2;
      result.message = "null info parameter";
      return result;
    }

    if (info.commonName == null) {
      result.code = -2;
      result.message = "null commonName";
      return result;
    }

    if (info.country == null) {
      info.country = "CN";
    }

    if (info.organization == null) {
      info.organization = "default";
    }

    if (info.organizationUnit == null) {
      info.organizationUnit = "default";
    }

    LinkedList<SubjectItem> list = new LinkedList<SubjectItem>();
    list.add(new SubjectItem("O", info.organization));
    list.add(new SubjectItem("OU", info.organizationUnit));
    list.add(new SubjectItem("CN", info.commonName));
    list.add(new SubjectItem("C", info.country));

    String alias = getPrivateKeyAlias(keyId, type);
    KeyManager.getInstance().ensureKeyPair(alias);
    byte[] key = KeyManager.getInstance().getEcPublicKeyData(alias);
    if (key == null) {
      result.code = -16;
      result.message = "getECPubKeyData failed";
      return result;
    }
    byte[] csr = nativeCreateCSR(mNativeHandle, keyId, type.getCode(), list, key);
    if (csr != null) {
      result.data = csr;
      result.code = 0;
    } else {
      result.code = -17;
      result.message = "nativeCreateCSR failed";
    }

    return result;
  }

  /**
   * 使用证书进行临时会话密钥协商
   * @param keyId identifier provied by user
   * @return 操作结果
   */
  @Override
  public OperationResult requestAuthWithCertificate(String keyId) {
    // Both the device and the vehicle certificate must be present and verify before any temporary
    // key is made, so a failure here leaves the keyId's KeyMaterial untouched.
    OperationResult result = new OperationResult();
    result.code = -1;

    byte[] certData = getCertDER(getCertificateAlias(keyId, CertRoles.Role.Device));
    if (certData == null) {
      result.code = -6;
      result.message = "failed to get device cert data";
      return result;
    }

    byte data[] = new byte[1];
    if (verifyCertificate(keyId, CertRoles.Role.Device, certData, data) < 0) {
      result.code = -3;
      result.message = "verify device cert failed, errCode: " + data[0];
      Log.e(TAG, "verify device cert failed, errCode: " + data[0]);
      return result;
    }

    certData = getCertDER(getCertificateAlias(keyId, CertRoles.Role.Vehicle));
    if (certData == null) {
      result.code = -6;
      result.message = "failed to get vehicle cert data";
      return result;
    }

    if (verifyCertificate(keyId, CertRoles.Role.Vehicle, certData, data) < 0) {
      result.code = -3;
      result.message = "verify vehicle cert failed, errCode: " + data[0];
      Log.e(TAG, "verify vehicle cert failed, errCode: " + data[0]);
      return result;
    }

    // generate temp ecdh keys
    KeyMaterial keyMaterial = getLink(keyId);
    if (keyMaterial == null) {
      result.code = -2;
      result.message = "no linkinfo for " + keyId;
      return result;
    }
    // A fresh temporary pair replaces the one stored by any earlier first phase for this keyId, so
    // the second phase must answer the most recent request.
    KeyPair tempKeys = KeyManager.getInstance().generateTempKeyPair();
    if (tempKeys != null) {
      keyMaterial.setKeyPair(tempKeys);
    } else {
      result.code = -13;
      result.message = "failed to gen tmp keypair";
      return result;
    }

    byte signData[];
    byte[] fingerprint = getCertFingerprint(getCertificateAlias(keyId, CertRoles.Role.Device));
    if (fingerprint == null) {
      result.code = -2;
      result.message = "failed to getCertFingerprint device";
      return result;
    }

    byte[] pkData = KeyManager.getInstance().encodePublicKey((ECPublicKey) tempKeys.getPublic());
    // The signed bytes are the 6-byte device certificate fingerprint followed by the encoded
    // temporary public key. Example: 6 + 65 gives 71 bytes, signed with the device private key.
    signData = Arrays.copyOf(fingerprint, fingerprint.length + pkData.length);
    System.arraycopy(pkData, 0, signData, fingerprint.length, pkData.length);
    byte[] signature = KeyManager.getInstance().signData(getPrivateKeyAlias(keyId, CertRoles.Role.Device), signData);
    if (signature == null) {
      result.code = -14;
      result.message = "failed to sign data";
      return result;
    }

    // Produces the fingerprint, key and signature fields described at composeAuthPacket.
    byte[] reqData = composeAuthPacket(fingerprint, pkData, signature);
    if (reqData == null) {
      result.code = -15;
      result.message = "failed to compose packet";
      return result;
    }
    result.data = reqData;
    result.code = 0;
    return result;
  }

  /**
   * 使用证书进行临时会话密钥的协商，第二个阶段
   * @param keyId identifier provied by user
   * @param data request message
   * @return 操作结果
   */
  @Override
  public OperationResult requestSessionWithCertificate(String keyId, byte[] data) {
    // Parses the peer packet, checks its signature with the vehicle certificate's key, and only
    // then stores the peer temporary key and derives session parts. Returns -9 for a malformed
    // packet, -11 for a bad signature and -10 when storing or derivation fails.
    OperationResult result = new OperationResult();
    result.code = -1;

    byte pubKeyPart[];
    SignedPayload payload = parseRemoteSessionPacket(data);
    if (payload == null) {
      result.code = -9;
      result.message = "failed to parse packet";
      return result;
    }

    // fingerprint (6 bytes) followed by the public key (65 bytes)
    pubKeyPart = new byte[71];
    System.arraycopy(payload.data, 0, pubKeyPart, 0, 6);
    System.arraycopy(payload.publicKey, 0, pubKeyPart, 6, 65);
    // Returns false both for a bad signature and for a vehicle certificate that cannot be used,
    // and both give -11.
    boolean ret = KeyManager.getInstance().verifyCertSignature(getCertificateAlias(keyId, CertRoles.Role.Vehicle),
        pubKeyPart, payload.signature);
    if (!ret) {
      result.code = -11;
      result.message = "failed to verify packet signature";
      return result;
    }

    if (storeRemoteTmpECPublicKey(keyId, payload.publicKey) < 0) {
      result.code = -10;
      result.message = "failed to store remote pubkey";
      return result;
    }

    result.code = 0;
    return result;
  }

  /**
   * 临时会话密钥协商第一阶段, 用于设备端,SE根证书请求
   * @param keyId identifier provied by user
   * @return 操作结果
   */
  @Override
  public OperationResult requestAuthWithSERootCertificate(String keyId) {
    // Verifies the SE root certificate, makes a temporary key pair for keyId, and signs the
    // encoded public key alone with the SE root private key. Returns -6 or -3 for certificate
    // problems, -13 when no pair is generated, -14 when signing fails and -15 when the packet does
    // not fit.
    OperationResult result = new OperationResult();
    result.code = -1;

    byte[] certData = getCertDER(getCertificateAlias(keyId, CertRoles.Role.SeRoot));
    if (certData == null) {
      result.code = -6;
      result.message = "failed to get seroot cert data";
      return result;
    }

    byte data[] = new byte[1];
    if (verifyCertificate(keyId, CertRoles.Role.SeRoot, certData, data) < 0) {
      result.code = -3;
      result.message = "verify seroot cert failed, errCode: " + data[0];
      Log.e(TAG, "verify seroot cert failed, errCode: " + data[0]);
      return result;
    }

    // generate temp ecdh keys
    KeyMaterial keyMaterial = getLink(keyId);
    if (keyMaterial == null) {
      result.code = -2;
      result.message = "no linkinfo for " + keyId;
      return result;
    }
    KeyPair tempKeys = KeyManager.getInstance().generateTempKeyPair();
    if (tempKeys != null) {
      keyMaterial.setKeyPair(tempKeys);
    } else {
      result.code = -13;
      result.message = "failed to gen tmp keypair";
      return result;
    }

    // sign temp pubkey with seroot cert private key
    String certAlias = getCertificateAlias(keyId, CertRoles.Role.SeRoot);
    String privKeyAlias = getPrivateKeyAlias(keyId, CertRoles.Role.SeRoot);
    byte[] pkData = KeyManager.getInstance().encodePublicKey((ECPublicKey) tempKeys.getPublic());
    byte[] signature = KeyManager.getInstance().signData(privKeyAlias, pkData);
    if (signature == null) {
      result.code = -14;
      result.message = "failed to sign data";
      return result;
    }
    // This packet carries the whole SE root certificate DER instead of a fingerprint, which is why
    // composeAuthSERootPacket uses a larger buffer.
    byte[] reqData = composeAuthSERootPacket(getCertDER(certAlias), pkData, signature);
    if (reqData == null) {
      result.code = -15;
      result.message = "failed to compose packet";
      return result;
    }

    result.data = reqData;
    result.code = 0;
    return result;
  }

  /**
   * 临时会话密钥协商第二阶段, 用于设备端, SE根证书请求
   * @param keyId identifier provied by user
   * @param data data
   * @return operation result
   */
  @Override
  public OperationResult requestSessionWithSERootCertificate(String keyId, byte[] data) {
    // Order matters here. The peer key is stored first because storeRemoteTmpECPublicKey derives
    // the parts that decryptSessionSERootPubKey needs to decrypt the 80-byte encrypted key. The
    // decrypted key then verifies the signature over the encrypted key plus the peer key. Either
    // failure removes the keyId's KeyMaterial, so a retry must run the first phase again.
    OperationResult result = new OperationResult();
    result.code = -1;

    KeyMaterial keyMaterial = getLink(keyId);
    if (keyMaterial == null) {
      result.code = -2;
      result.message = "no linkinfo for " + keyId;
      return result;
    }

    SessionSERootPacket sPkt = decomposeSessionSERootPacket(data);
    if (sPkt == null) {
      result.code = -9;
      result.message = "failed to decompose packet";
      return result;
    }

    if (storeRemoteTmpECPublicKey(keyId, sPkt.remotePubKey) < 0) {
      result.code = -10;
      result.message = "failed to store remote pubkey";
      return result;
    }

    byte[] pubKey = decryptSessionSERootPubKey(keyMaterial, sPkt.encryptedPubKey);
    if (pubKey != null) {
      boolean isVerified = verifySessionSERootSignature(keyMaterial,
          pubKey,
          sPkt.encryptedPubKey,
          sPkt.remotePubKey,
          sPkt.signature);
      if (!isVerified) {
        result.code = -11;
        result.message = "failed to verify packet signature";
        // After removal, getLink creates an empty entry with no key pair, so a retried second
        // phase fails in storeRemoteTmpECPublicKey with -6.
        synchronized (this) { mLinks.remove(keyId); }
        return result;
      }
    } else {
      result.code = -7;
      result.message = "failed to decrypt pubkey";
      synchronized (this) { mLinks.remove(keyId); }
      return result;
    }
    result.code = 0;
    return result;
  }

  /**
   * 使用证书协商的会话密钥进行加密
   * @param keyId identifier provied by user
   * @param data data
   * @return 操作结果
   */
  @Override
  public OperationResult encryptWithCertificate(String keyId, byte[] data) {

    // A null getAttestation value means no session parts have been derived for this keyId, which
    // gives -2. A failed encryption gives -8.
    OperationResult result = new OperationResult();
    result.code = -1;

    KeyMaterial keyMaterial = getLink(keyId);
    if (keyMaterial == null || keyMaterial.getAttestation() == null) {
      result.code = -2;
      result.message = "no linkinfo for " + keyId;
      return result;
    }

    data = encryptSessionData(keyId, data);
    if (data == null) {
      result.code = -8;
      result.message = "failed to encrypt data";
    } else {
      result.code = 0;
      result.data = data;
    }
    return result;
  }

  /**
   * 使用证书协商的会话密钥进行解密
   * @param keyId identifier provied by user
   * @param crypt encrypted data
   * @return 操作结果
   */
  @Override
  public OperationResult decryptWithCertificate(String keyId, byte[] crypt) {
    // Same precondition as encryptWithCertificate. A wrong HMAC and a failed decryption both give
    // -7.
    OperationResult result = new OperationResult();
    result.code = -1;

    KeyMaterial keyMaterial = getLink(keyId);
    if (keyMaterial == null || keyMaterial.getAttestation() == null) {
      result.code = -2;
      result.message = "no linkinfo for " + keyId;
      return result;
    }

    crypt = decryptSessionData(keyId, crypt);
    if (crypt == null) {
      result.code = -7;
      result.message = "failed to decrypt data";
    } else {
      result.code = 0;
      result.data = crypt;
    }
    return result;
  }

  /**
   * Loads a helper class through ClassLoaderHelper using arguments computed from platform calls at
   * runtime, then invokes its static no-argument method O000000o and returns its Boolean.
   */
  @Override
  public boolean isSupportImportKey() {
    try {
      long uptimeMillis = SystemClock.uptimeMillis();
      int classIndex = (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1) + 30;
      char classKey = (char) (51807 - View.MeasureSpec.makeMeasureSpec(0, 0));
      long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
      Class<?> clazz = (Class<?>) ClassLoaderHelper.loadClass(classIndex, classKey,
          packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
      return (Boolean) clazz.getMethod("O000000o").invoke(null);
    } catch (Throwable e) {
      // Reflection wraps failures of the invoked method, so the cause is rethrown when present.
      // Every failure reaches the caller as an unchecked throw rather than a false result.
      Throwable cause = e.getCause();
      throw rethrow(cause != null ? cause : e);
    }
  }

  /**
   * Same reflective pattern as isSupportImportKey, invoking the static method O00000Oo.
   */
  @Override
  public boolean hasSecureHardware() {
    try {
      Class<?> clazz = (Class<?>) ClassLoaderHelper.loadClass((ViewConfiguration.getScrollDefaultDelay() >> 16) + 31,
          (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 51807),
          TextUtils.indexOf("", "", 0));
      return (Boolean) clazz.getMethod("O00000Oo").invoke(null);
    } catch (Throwable e) {
      Throwable cause = e.getCause();
      throw rethrow(cause != null ? cause : e);
    }
  }

  /**
   * Same reflective pattern, invoking the static method O00000oO with the given context as its
   * argument.
   */
  @Override
  public boolean hasStrongBox(Context context) {
    try {
      Class<?> clazz = (Class<?>) ClassLoaderHelper.loadClass((ViewConfiguration.getJumpTapTimeout() >> 16) + 31,
          (char) (TextUtils.indexOf("", '0', 0, 0) + 51808),
          TextUtils.indexOf("", "", 0));
      return (Boolean) clazz.getMethod("O00000oO", Context.class).invoke(null, context);
    } catch (Throwable e) {
      Throwable cause = e.getCause();
      throw rethrow(cause != null ? cause : e);
    }
  }

  /**
   * Wraps handleEvent so that any exception reaches the caller as null.
   */
  protected byte[] onEvent(int label, byte[] data) {
    byte[] result = null;
    try {
      result = handleEvent(label, data);
    } catch (Exception e) {
      Log.e(TAG, "onEvent error: " + e.toString());
      return null;
    }
    return result;
  }

  /**
   * Dispatches on the label. Encrypt and decrypt labels load data into a Protocol.Packet and
   * forward its label, payload and signature to the trusted app. The sign label signs bytes with a
   * key store private key. Null data, unknown labels and trusted app failures give null.
   */
  protected byte[] handleEvent(int label, byte[] data) {
    if (data == null) {
      return null;
    }

    Protocol.Packet packet;
    switch (label) {
      case TA_LABEL_ENCRYPT:
        packet = new Protocol.Packet();
        packet.load(data);
        Log.e(TAG, "onEvent: " + packet.label + ", " + packet.status + ", " + (packet.payload == null ? 0 : packet.payload.length));
        try {
          return securityTA.encrypt(packet.label, packet.payload, packet.signature);
        } catch (Exception e) {
          Log.e(TAG, "加密失败"+e.getMessage());
          return null;
        }
      case TA_LABEL_DECRYPT:
        packet = new Protocol.Packet();
        packet.load(data);
        Log.e(TAG, "onEvent: " + packet.label + ", " + packet.status + ", " + hexBytes2String(packet.payload));
        try {
          return securityTA.decrypt(packet.label, packet.payload, packet.signature);
        } catch (Exception e) {
          Log.e(TAG, "解密失败"+e.getMessage());
          return null;
        }
      case TA_LABEL_SIGN:
        // layout: keyId length, keyId, certificate type, data to sign
        if (data.length < 1 || data[0] < 0 || data[0] + 2 > data.length) {
          return null;
        }
        // The index of the type byte, just past the keyId.
        int end = data[0] + 1;
        final String keyId = new String(Arrays.copyOfRange(data, 1, end));
        final byte keyType = data[end];
        byte hash[] = Arrays.copyOfRange(data, data[0] + 2, data.length);
        // Only Device and SeRoot codes give a usable alias. Other codes make getPrivateKeyAlias
        // throw IllegalArgumentException, which onEvent turns into null.
        CertRoles.Role certType = convertToCertType(keyType);
        return KeyManager.getInstance().signData(getPrivateKeyAlias(keyId, certType),
            hash);
      default:
        return null;
    }
  }

  /**
   * Formats every byte as two uppercase hex digits into one Formatter. Each toString returns
   * everything formatted so far, so the value after the last byte is the whole string. Example:
   * {0x0A, (byte) 0xFF} gives 0AFF. Null gives an empty string.
   */
  private static String hexBytes2String(byte[] bytes) {
    if (bytes == null) {
      return "";
    }
    Formatter formatter = new Formatter();
    String hex = "";
    for (byte value : bytes) {
      hex = formatter.format("%02X", value).toString();
    }
    return hex;
  }

  /**
   * Returns the absolute path of the app's external Documents directory.
   */
  private String getAppStorageDir(Context context) {
    File path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    return path.getAbsolutePath();
  }

  /**
   * Combines the local temporary private key with the stored peer public key. Any exception, such
   * as a missing key pair, is logged and gives null.
   */
  private byte[] ecdh(KeyMaterial keyMaterial) {
    try {
      PrivateKey privateKey = keyMaterial.getKeyPair().getPrivate();
      ECPublicKey ecPublicKey = keyMaterial.getEcPublicKey();
      return KeyManager.getInstance().deriveSharedSecret(privateKey,
          ecPublicKey);
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
    return null;
  }

  /**
   * Negative results mean the certificate was not stored; storeCertificate maps them to -4.
   */
  private int loadCertificate(String alias, byte[] certData) {
    return KeyManager.getInstance().loadCertificate(alias, certData);
  }

  /**
   * Returns null both for an absent alias and for any error while reading or encoding.
   */
  private byte[] getCertDER(String alias) {
    try {
      Certificate cert = KeyManager.getInstance().getCertificate(alias);
      if (cert == null) {
        return null;
      }
      return cert.getEncoded();
    } catch (Exception e) {
      Log.e(TAG, "getCertDER failed");
      return null;
    }
  }

  /**
   * Digests the certificate DER and keeps only the first 6 bytes, the short identifier carried in
   * auth packets and checked by the peer.
   */
  private byte[] getCertFingerprint(String alias) {
    byte[] certDER = getCertDER(alias);
    if (certDER == null) {
      return null;
    }
    byte[] fingerprint = KeyManager.getInstance().digest(certDER);
    if (fingerprint == null) {
      return null;
    }
    // the fingerprint length is 6;
    return Arrays.copyOf(fingerprint, 6);
  }

  /**
   * Writes bytes 1,1,1, then tag 2 with length 6 and the fingerprint at 5..10, tag 3 with length
   * 65 and the key at 13..77, and tag 4 with a one-byte signature length at 79 and the signature
   * from 80. Example: a 72-byte signature gives a 152-byte packet. The 256-byte buffer holds
   * signatures of up to 176 bytes.
   */
  static byte[] composeAuthPacket(byte[] fingerprint, byte[] pubKey, byte[] authorization) {
    byte[] packet = new byte[256];
    // header
    packet[0] = 1;
    packet[1] = 1;
    packet[2] = 1;
    packet[3] = 2;

    // fingerprint
    packet[4] = 6;
    System.arraycopy(fingerprint, 0, packet, 5, 6);

    // public key
    packet[11] = 3;
    packet[12] = 65;
    System.arraycopy(pubKey, 0, packet, 13, 65);

    // authorization
    packet[78] = 4;
    packet[79] = (byte) authorization.length;
    System.arraycopy(authorization, 0, packet, 80, authorization.length);
    return Arrays.copyOf(packet, authorization.length + 80);
  }

  /**
   * Writes bytes 1,1,1 and tag 2, then a 0x82 marker and two big-endian length bytes before the
   * certificate, followed by the key and signature fields. Example: a 600-byte certificate gives
   * length bytes 0x02, 0x58, the key tag at 607, the key at 609..673, and the signature from 676.
   * Returns null if any field would pass 2048 bytes.
   */
  private byte[] composeAuthSERootPacket(byte[] certData, byte[] pubKey, byte[] authorization) {
    byte[] packet = new byte[2048];
    int dataLength = 0;
    short certLen = (short) certData.length;

    // header
    packet[0] = 1;
    packet[1] = 1;
    packet[2] = 1;
    packet[3] = 2;

    // certificate, two-byte length
    packet[4] = (byte) 0x82;
    packet[5] = (byte) (certLen >>> 8);
    packet[6] = (byte) certLen;
    // Only lengths below 2048 reach the copy, so the two-byte length written above cannot overflow
    // a short.
    if (certData.length + 7 > 2048) {
      return null;
    }
    System.arraycopy(certData, 0, packet, 7, certData.length);
    dataLength = certData.length + 7;

    if (dataLength + 65 + 2 > 2048) {
      return null;
    }
    // public key
    packet[dataLength++] = 3;
    packet[dataLength++] = 65;
    System.arraycopy(pubKey, 0, packet, dataLength, 65);
    dataLength += 65;

    if (authorization.length + dataLength + 2 > 2048) {
      return null;
    }
    // authorization
    packet[dataLength++] = 4;
    packet[dataLength++] = (byte) authorization.length;
    System.arraycopy(authorization, 0, packet, dataLength, authorization.length);

    return Arrays.copyOf(packet, dataLength + authorization.length);
  }

  /**
   * Parses bytes 1,1,1, tag 2 with length 80 and the encrypted key at 5..84, tag 3 with length 65
   * and the peer key at 87..151, and tag 4 with an unsigned length byte and the signature from
   * 154. Each size is checked before its field is read, so a short packet returns null. Bytes
   * after the signature are ignored. Example: a 64-byte signature needs at least 218 bytes.
   */
  private SessionSERootPacket decomposeSessionSERootPacket(byte[] data) {
    SessionSERootPacket packet = new SessionSERootPacket();

    // header
    if (3 > data.length) {
      return null;
    }
    if (data[0] != 1) {
      return null;
    }
    if (data[1] != 1) {
      return null;
    }
    if (data[2] != 1) {
      return null;
    }

    // encrypted public key
    if (85 > data.length) {
      return null;
    }
    if (data[3] != 2) {
      return null;
    }
    if (data[4] != 80) {
      return null;
    }
    packet.encryptedPubKey = new byte[80];
    System.arraycopy(data, 5, packet.encryptedPubKey, 0, 80);

    // remote public key
    if (152 > data.length) {
      return null;
    }
    if (data[85] != 3) {
      return null;
    }
    if (data[86] != 65) {
      return null;
    }
    packet.remotePubKey = new byte[65];
    System.arraycopy(data, 87, packet.remotePubKey, 0, 65);

    // signature
    if (154 > data.length) {
      return null;
    }
    if (data[152] != 4) {
      return null;
    }
    // Masking reads the length as 0..255, so a byte 0x90 means 144 rather than -112.
    int contentLen = data[153] & 0xFF;
    if (contentLen + 154 > data.length) {
      return null;
    }
    packet.signature = new byte[contentLen];
    System.arraycopy(data, 154, packet.signature, 0, contentLen);
    return packet;
  }

  /**
   * Needs a 65-byte peer key and the local temporary pair from a first phase. It decodes the peer
   * key on the local key's curve, computes the ECDH secret, builds the 130-byte shared info (local
   * encoded key, then peer key), and derives the session parts. Returns -2 for bad input, -6 when
   * decoding or ECDH fails, otherwise the 0 from calcKeyMaterial.
   */
  private int storeRemoteTmpECPublicKey(String alias, byte[] remoteEC) {
    if (alias == null || remoteEC == null || remoteEC.length != 65) {
      return -2;
    }

    KeyMaterial keyMaterial = getLink(alias);
    if (keyMaterial == null) {
      return -2;
    }

    ECPublicKey remoteKey = null;
    try {
      remoteKey = KeyManager.getInstance().decodePublicKey(remoteEC,
          ((ECPublicKey)keyMaterial.getKeyPair().getPublic()).getParams());
    } catch (Exception e) {
      e.printStackTrace();
      return -6;
    }
    // The peer key must be stored before ecdh runs, because ecdh reads it from the KeyMaterial.
    keyMaterial.setEcPublicKey(remoteKey);

    byte[] session = ecdh(keyMaterial);
    if (session == null) {
      return -6;
    }

    keyMaterial.setSessionKey(session);
    // local public key followed by the remote public key
    byte[] nonce = new byte[QUARIRIA_SHARED_INFO_LENGTH];
    System.arraycopy(KeyManager.getInstance().encodePublicKey((ECPublicKey) keyMaterial.getKeyPair().getPublic()),
        0,
        nonce,
        0,
        65);
    System.arraycopy(remoteEC,
        0,
        nonce,
        65,
        65);
    keyMaterial.setNonce(nonce);
    return calcKeyMaterial(keyMaterial);
  }

  /**
   * Hashes secret, counter and shared info twice with a 4-byte big-endian counter. Counter 1 gives
   * s1 from digest bytes 0..15 and s2 from 16..31. Counter 2 gives ick from bytes 0..31 and iv
   * from bytes 16..31. The session key must hold at least 32 bytes and each digest at least 32
   * bytes. Returns 0 in every case that completes.
   */
  private int calcKeyMaterial(KeyMaterial keyMaterial) {
    // shared secret (32) | counter (4) | shared info (130)
    byte[] keyHead = new byte[QUARIRIA_SHARED_KEY_LENGTH + QUARIRIA_COUNTER_LENGTH + QUARIRIA_SHARED_INFO_LENGTH];
    byte[] s1 = new byte[QUARIRIA_SESSION_KEY_LENGTH];
    byte[] s2 = new byte[QUARIRIA_SESSION_KEY_LENGTH];
    byte[] iv = new byte[QUARIRIA_SESSION_IV_LENGTH];
    byte[] ick = new byte[QUARIRIA_HMAC_KEY_LEN];

    System.arraycopy(keyMaterial.getSessionKey(),
        0,
        keyHead,
        0,
        32);
    keyHead[32] = 0;
    keyHead[33] = 0;
    keyHead[34] = 0;
    keyHead[35] = 1;
    System.arraycopy(keyMaterial.getNonce(),
        0,
        keyHead,
        36,
        130);
    byte[] digest = KeyManager.getInstance().digest(keyHead);
    System.arraycopy(digest, 0, s1, 0, 16);
    System.arraycopy(digest, 16, s2, 0, 16);
    // Only the counter bytes change between the two digests; secret and shared info stay in place.
    keyHead[32] = 0;
    keyHead[33] = 0;
    keyHead[34] = 0;
    keyHead[35] = 2;
    digest = KeyManager.getInstance().digest(keyHead);
    System.arraycopy(digest, 0, ick, 0, 32);
    System.arraycopy(digest, 16, iv, 0, 16);
    keyMaterial.setCryptoParts(s1, s2, iv, ick);
    return 0;
  }

  /**
   * Like getCertFingerprint, but digests the certificate's encoded public key instead of the whole
   * DER. Returns null for an absent certificate or any exception.
   */
  private byte[] getPubKeyFingerPrint(String alias) {
    try {
      Certificate certificate = KeyManager.getInstance().getCertificate(alias);
      if (certificate == null) {
        return null;
      }
      byte[] encodedKey = KeyManager.getInstance().encodePublicKey((ECPublicKey) certificate.getPublicKey());
      return Arrays.copyOf(KeyManager.getInstance().digest(encodedKey), 6);
    } catch (Exception e) {
      Log.e(TAG, e.toString());
    }
    return null;
  }

  /**
   * Accepts the layout that composeAuthPacket and composeSessionPacket write: bytes 1,1,1, tag 2
   * with length 6 and the fingerprint at 5..10, tag 3 with length 65 and the key at 13..77, and
   * tag 4 with an unsigned length and the signature from 80. Example: 150 bytes with length byte
   * 70 parse; with 71 the method returns null.
   */
  private SignedPayload parseRemoteSessionPacket(byte[] data) {
    SignedPayload payload = new SignedPayload();

    // header
    if (3 > data.length) {
      return null;
    }
    if (data[0] != 1) {
      return null;
    }
    if (data[1] != 1) {
      return null;
    }
    if (data[2] != 1) {
      return null;
    }

    // fingerprint
    if (11 > data.length) {
      return null;
    }
    if (data[3] != 2) {
      return null;
    }
    if (data[4] != 6) {
      return null;
    }
    payload.data = new byte[6];
    System.arraycopy(data, 5, payload.data, 0, 6);

    // public key
    if (78 > data.length) {
      return null;
    }
    if (data[11] != 3) {
      return null;
    }
    if (data[12] != 65) {
      return null;
    }
    payload.publicKey = new byte[65];
    System.arraycopy(data, 13, payload.publicKey, 0, 65);

    // signature
    if (80 > data.length) {
      return null;
    }
    if (data[78] != 4)
      return null;
    int signLen = data[79] & 0xFF;
    if (signLen + 80 > data.length)
      return null;
    payload.signature = new byte[signLen];
    System.arraycopy(data, 80, payload.signature, 0, signLen);
    return payload;
  }

  /**
   * Writes the same field layout as composeAuthPacket, so parseRemoteSessionPacket reads its
   * output.
   */
  private static byte[] composeSessionPacket(byte[] fingerprint, byte[] pubKey, byte[] authorization) {
    byte[] packet = new byte[256];
    // header
    packet[0] = 1;
    packet[1] = 1;
    packet[2] = 1;
    packet[3] = 2;

    // fingerprint
    packet[4] = 6;
    System.arraycopy(fingerprint, 0, packet, 5, 6);

    // public key
    packet[11] = 3;
    packet[12] = 65;
    System.arraycopy(pubKey, 0, packet, 13, 65);

    // authorization
    packet[78] = 4;
    packet[79] = (byte) authorization.length;
    System.arraycopy(authorization, 0, packet, 80, authorization.length);
    return Arrays.copyOf(packet, authorization.length + 80);
  }

  /**
   * Writes the layout that decomposeSessionSERootPacket reads. The 256-byte buffer holds
   * signatures of up to 102 bytes, since the signature starts at 154.
   */
  private static byte[] composeSessionSERootPacket(byte[] encPubKey, byte[] pubKey, byte[] authorization) {
    byte[] packet = new byte[256];
    // header
    packet[0] = 1;
    packet[1] = 1;
    packet[2] = 1;
    packet[3] = 2;

    // encrypted public key
    packet[4] = 80;
    System.arraycopy(encPubKey, 0, packet, 5, 80);

    // public key
    packet[85] = 3;
    packet[86] = 65;
    System.arraycopy(pubKey, 0, packet, 87, 65);

    // authorization
    packet[152] = 4;
    packet[153] = (byte) authorization.length;
    System.arraycopy(authorization, 0, packet, 154, authorization.length);

    return Arrays.copyOf(packet, authorization.length + 154);
  }

  private byte[] decryptSessionData(String keyId, byte[] data) {
    // data is the cipher text followed by a 32 byte hmac
    if (keyId == null || data == null || data.length < 32) {
      return null;
    }
    // getLink never returns null for a non-null keyId, so a missing session shows up as a null
    // part inside deriveSessionKey's result rather than here.
    KeyMaterial keyMaterial = getLink(keyId);
    if (keyMaterial == null) {
      return null;
    }
    AesParts aesParts = deriveSessionKey(keyMaterial, false);
    if (aesParts == null) {
      return null;
    }

    // Example: 48 input bytes split into 16 cipher bytes and the 32-byte tag.
    byte[] messageContent = new byte[data.length - 32];
    System.arraycopy(data,
        0,
        messageContent,
        0,
        messageContent.length);
    byte[] tag = new byte[32];
    System.arraycopy(data,
        messageContent.length,
        tag,
        0,
        32);

    byte[] calcTag = KeyManager.getInstance().hmac(messageContent, aesParts.key);
    if (calcTag == null) {
      return null;
    }
    // Decryption runs only after the tag matches, so altered cipher text gives null without being
    // decrypted. The receive IV is used unchanged.
    if (!Arrays.equals(tag, calcTag)) {
      return null;
    }
    return KeyManager.getInstance().aesCrypt(messageContent, aesParts.tag, aesParts.iv, false);
  }

  /**
   * Advances the send IV by one before encrypting, so each call uses a new IV. The HMAC of the
   * cipher text is then appended. Output length is the cipher length plus the tag length.
   */
  private byte[] encryptSessionData(String keyId, byte[] data) {
    byte[] result = null;
    if (keyId == null || data == null) {
      return null;
    }
    KeyMaterial keyMaterial = getLink(keyId);
    if (keyMaterial == null) {
      return null;
    }

    AesParts aesParts = deriveSessionKey(keyMaterial, true);
    if (aesParts == null) {
      return null;
    }

    byte[] aesEncrypt = KeyManager.getInstance().aesCrypt(data, aesParts.tag, aesParts.iv, true);
    if (aesEncrypt == null) {
      return null;
    }

    byte[] tag = KeyManager.getInstance().hmac(aesEncrypt, aesParts.key);
    if (tag == null) {
      return null;
    }

    // cipher text followed by its hmac
    result = new byte[aesEncrypt.length + tag.length];
    System.arraycopy(aesEncrypt,
        0,
        result,
        0,
        aesEncrypt.length);
    System.arraycopy(tag,
        0,
        result,
        aesEncrypt.length,
        tag.length);

    return result;
  }

  /**
   * Collects the AES key, HMAC key and IV for one operation. For sending, native code adds 1 to
   * the stored counter, the result is cut to 16 bytes if longer, and it is stored back before use;
   * a null or shorter result gives null. For receiving, the stored value from getChallenge is used
   * as is.
   */
  private AesParts deriveSessionKey(KeyMaterial keyMaterial, boolean addOne) {
    AesParts parts = new AesParts();

    parts.tag = keyMaterial.getAttestation();
    parts.key = keyMaterial.getResponse();
    if (addOne) {
      // increment the counter used as iv for outgoing data
      byte[] temp = nativeAddToBigNumber(mNativeHandle, keyMaterial.getSignature(), 1);
      if (temp == null || temp.length < 16) {
        return null;
      }
      if (temp.length > 16) {
        temp = Arrays.copyOf(temp, 16);
      }
      parts.iv = temp;
      keyMaterial.setSignature(temp);
    } else {
      parts.iv = keyMaterial.getChallenge();
    }
    return parts;
  }

  /**
   * Decrypts with the receive parts, so it gives a usable key only after storeRemoteTmpECPublicKey
   * has derived them for this KeyMaterial.
   */
  private byte[] decryptSessionSERootPubKey(KeyMaterial keyMaterial, byte[] pubKey) {
    AesParts aesParts = deriveSessionKey(keyMaterial, false);
    if (aesParts == null) {
      return null;
    }
    return KeyManager.getInstance().aesCrypt(pubKey,
        aesParts.tag,
        aesParts.iv,
        false);
  }

  /**
   * The signed bytes are the encrypted key followed by the peer temporary key, e.g. 80 + 65 = 145
   * bytes. The decrypted subKey is decoded on the local temporary key's curve and used as the
   * verifying key. Any exception gives false.
   */
  private boolean verifySessionSERootSignature(KeyMaterial keyMaterial, byte[] subKey, byte[] encSubKey, byte[] remoteKey, byte[] signature) {
    boolean isVerified = false;
    byte[] tempSubKey = new byte[encSubKey.length + remoteKey.length];

    System.arraycopy(encSubKey,
        0,
        tempSubKey,
        0,
        encSubKey.length);

    System.arraycopy(remoteKey,
        0,
        tempSubKey,
        encSubKey.length,
        remoteKey.length);

    try {
      ECPublicKey pubKey = KeyManager.getInstance().decodePublicKey(subKey,
          ((ECPublicKey)keyMaterial.getKeyPair().getPublic()).getParams());
      isVerified = KeyManager.getInstance().verifyWithKey(pubKey, tempSubKey, signature);
    } catch(Exception e) {
      Log.e(TAG, e.toString());
      return false;
    }
    return isVerified;
  }

  /**
   * Builds a one-element intermediate chain: DeviceOEM for SeRoot and Device certificates, and
   * VehicleOEM for other roles, falling back to DeviceOEM when that is absent. Returns -6 when the
   * root or the intermediate is missing, otherwise the native result, which callers treat as
   * failure when negative, with a detail byte in errCode[0].
   */
  private int verifyCertificate(String keyId, CertRoles.Role account, byte[] certData, byte[] errCode) {
    byte[] rootData = getCertDER(getCertificateAlias(keyId, CertRoles.Role.Root));
    if (rootData == null) {
      return -6;
    }

    List<byte[]> chain = new LinkedList<byte[]>();

    byte[] chainData;
    if (account == CertRoles.Role.SeRoot || account == CertRoles.Role.Device) {
      chainData = getCertDER(getCertificateAlias(keyId, CertRoles.Role.DeviceOEM));
    } else {
      chainData = getCertDER(getCertificateAlias(keyId, CertRoles.Role.VehicleOEM));
      if (chainData == null) {
        chainData = getCertDER(getCertificateAlias(keyId, CertRoles.Role.DeviceOEM));
      }
    }

    if (chainData == null) {
      return -6;
    }
    chain.add(chainData);

    return nativeVerifyCertificate(mNativeHandle, certData, rootData, chain, errCode);
  }

  /**
   * Device and Vehicle aliases end with keyId. Every other role ends with a string obtained
   * reflectively from the context, so those aliases are the same for all keyIds.
   */
  private String getCertificateAlias(String keyId, CertRoles.Role account) {
    String temp = "";
    String prefix = getPrefix(account);
    if (account == CertRoles.Role.Device) {
      temp = prefix + "_device_cert" + keyId;
    } else if (account == CertRoles.Role.Vehicle) {
      temp = prefix + "_vehicle_cert" + keyId;
    } else {
      // Class and method names come from decodeString. Any failure, including a collected context,
      // propagates unchecked through rethrow.
      Object context = mContext.get();
      String suffix;
      try {
        byte first = (byte) (decodeTable[5] - 1);
        byte second = decodeTable[38];
        Class<?> targetClass = Class.forName(decodeString(first, second, second));
        byte third = decodeTable[38];
        byte fourth = (byte) (third + 1);
        suffix = (String) targetClass.getMethod(decodeString(third, fourth, fourth)).invoke(context);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        throw rethrow(cause != null ? cause : e);
      }
      temp = prefix + "_cert_" + suffix;
    }

    return temp;
  }

  /**
   * Only SeRoot (context-derived suffix, as in getCertificateAlias) and Device (keyId suffix) are
   * allowed. Any other role throws IllegalArgumentException, so the sign event and CSR paths must
   * pass one of these two.
   */
  private String getPrivateKeyAlias(String keyId, CertRoles.Role account) {
    String temp = "";
    String prefix = getPrefix(account);
    temp = prefix + "_private_";
    if (account == CertRoles.Role.SeRoot) {
      Object context = mContext.get();
      String suffix;
      try {
        byte first = (byte) (decodeTable[5] - 1);
        byte second = decodeTable[38];
        Class<?> targetClass = Class.forName(decodeString(first, second, second));
        byte third = decodeTable[38];
        byte fourth = (byte) (third + 1);
        suffix = (String) targetClass.getMethod(decodeString(third, fourth, fourth)).invoke(context);
      } catch (Throwable e) {
        Throwable cause = e.getCause();
        throw rethrow(cause != null ? cause : e);
      }
      temp += suffix;
    } else if (account == CertRoles.Role.Device) {
      temp += keyId;
    } else {
      throw new IllegalArgumentException("illegal type while generating private key alias.");
    }
    return temp;
  }

  /**
   * Maps each role to a fixed alias prefix. Unlisted roles, such as Unknow, get the shared default
   * prefix.
   */
  private String getPrefix(CertRoles.Role type) {
    switch (type) {
      case Root:
        return "quariria_root";
      case SeRoot:
        return "quariria_se_root";
      case DeviceOEM:
        return "quariria_device_oem";
      case VehicleOEM:
        return "quariria_vehicle_oem";
      case Device:
        return "quariria_device";
      case Vehicle:
        return "quariria_vehicle";
      default:
        return "quariria";
    }
  }

  /**
   * Compares a wire code with each role's getCode in turn. A code matching none gives Unknow.
   */
  private CertRoles.Role convertToCertType(int type) {
    CertRoles.Role certType = CertRoles.Role.Unknow;
    if (type == CertRoles.Role.Root.getCode()) {
      certType = CertRoles.Role.Root;
    } else if (type == CertRoles.Role.SeRoot.getCode()) {
      certType = CertRoles.Role.SeRoot;
    } else if (type == CertRoles.Role.VehicleOEM.getCode()) {
      certType = CertRoles.Role.VehicleOEM;
    } else if (type == CertRoles.Role.DeviceOEM.getCode()) {
      certType = CertRoles.Role.DeviceOEM;
    } else if (type == CertRoles.Role.Device.getCode()) {
      certType = CertRoles.Role.Device;
    } else if (type == CertRoles.Role.Vehicle.getCode()) {
      certType = CertRoles.Role.Vehicle;
    }
    return certType;
  }

  /**
   * Copies JSON fields into cInfo and its nested objects as assigned below. The opt getters give
   * empty strings or 0 for missing keys, and the validity and public key objects are read only
   * when present. Malformed JSON throws JSONException.
   */
  private void parseCertificateInfoFromStr(String info, CertificateInfo cInfo) throws JSONException {
    JSONObject jsonObject = new JSONObject(info);

    cInfo.algorithm = jsonObject.optString(KEY_SERIAL_NUMBER);
    cInfo.timestamp = jsonObject.optLong(KEY_VERSION);
    cInfo.alias = jsonObject.optString(KEY_SIGNATURE_ALGORITHM);
    cInfo.subject = jsonObject.optString(KEY_SUBJECT);
    cInfo.issuer = jsonObject.optString(KEY_ISSUER);
    JSONObject jsonObject2 = jsonObject.optJSONObject(KEY_VALIDITY);
    if (jsonObject2 != null) {
      cInfo.keyInfo.keyType = jsonObject2.optString(KEY_NOT_AFTER);
      cInfo.keyInfo.keyAlias = jsonObject2.optString(KEY_NOT_BEFORE);
    }

    jsonObject2 = jsonObject.optJSONObject(KEY_SUBJECT_PUBKEY_INFO);
    if (jsonObject2 != null) {
      cInfo.certificate.subject = jsonObject2.optString(KEY_PUBKEY_ALGORITHM);
      cInfo.certificate.encoded = jsonObject2.optString(KEY_PUBKEY_CONTENT).getBytes();
      cInfo.certificate.type = jsonObject2.optInt(KEY_PUBKEY_LENGTH);
      cInfo.certificate.issuer = jsonObject2.optString(KEY_PUBKEY_ASN1_OID);
      cInfo.certificate.alias = jsonObject2.optString(KEY_PUBKEY_NIST_CURVE);
    }
  }

  // 证书版本
  private final static String KEY_VERSION = "version";
  // 签名用户名字
  private final static String KEY_SUBJECT = "subject";
  // 签发者名字
  private final static String KEY_ISSUER = "issuer";
  // 证书序列号
  private final static String KEY_SERIAL_NUMBER = "serial_number";
  // 证书签名算法名字
  private final static String KEY_SIGNATURE_ALGORITHM = "signature_algorithm";
  // 证书有效期
  private final static String KEY_VALIDITY = "validity";
  private final static String KEY_NOT_BEFORE = "not_before";
  private final static String KEY_NOT_AFTER = "not_after";
  // ---证书主体公钥信息
  private final static String KEY_SUBJECT_PUBKEY_INFO = "subject_public_key_info";
  // 公钥oid
  private final static String KEY_PUBKEY_ASN1_OID = "asn1_oid";
  private final static String KEY_PUBKEY_ALGORITHM = "public_key_algorithm";
  // 公钥信息
  private final static String KEY_PUBKEY_CONTENT = "public_key";
  // 公钥长度
  private final static String KEY_PUBKEY_LENGTH = "public_key_size";
  // ECC加密算法曲线
  private final static String KEY_PUBKEY_NIST_CURVE = "nist_curve";

  // Decodes a string hidden as pairs of characters.
  private static String decodeCharString(String encoded) {
    // Deciphers two chars at a time with CharPairCipher and the four static keys. The first
    // decoded char gives the result length, and the result starts at index 1. The input must have
    // an even length.
    char[] source = encoded != null ? encoded.toCharArray() : null;
    char[] decoded = new char[source.length];
    char[] pair = new char[2];
    for (int i = 0; i < source.length; i += 2) {
      pair[0] = source[i];
      pair[1] = source[i + 1];
      CharPairCipher.decipher(pair, decodeKeyC, decodeKeyA, decodeKeyB, decodeKeyD);
      decoded[i] = pair[0];
      decoded[i + 1] = pair[1];
    }
    return new String(decoded, 1, decoded[0]);
  }

  /**
   * Fills the table read by decodeString and the alias builders, and sets RESULT_OK. It runs once,
   * from the static initializer.
   */
  private static void initDecodeTable() {
    decodeTable = new byte[]{20, -44, 120, 5, -21, 2, -22, -5, -2, -3, 46, -61, -20, -7, -14, 7, -17, -14, 62, -29,
        -52, -7, -14, 7, -27, -4, -6, -23, 28, -25, -10, -16, 2, -14, -6, 15, -27, -20, 0};
    RESULT_OK = 28;
  }

  // Decodes a string hidden in decodeTable.
  private static String decodeString(short seed, int lengthKey, short indexKey) {
    // Produces size bytes, each next byte being the previous one minus a table entry minus 8,
    // starting from a seed-derived value. The bytes become a String through the high-byte
    // constructor with hibyte 0, so each byte maps to a char in 0..255.
    int value = 103 - seed * 6;
    byte[] table = decodeTable;
    int size = 23 - lengthKey * 9;
    int index = indexKey * 22 + 4;
    byte[] out = new byte[size];
    int pos = -1;
    int last = size - 1;
    if (table == null) {
      value = last - value - 8;
      index++;
    }
    while (true) {
      pos++;
      out[pos] = (byte) value;
      if (pos == last) {
        return new String(out, 0);
      }
      value = value - table[index] - 8;
      index++;
    }
  }

  /**
   * Sets the four keys for decodeCharString. The static initializer calls it before
   * initDecodeTable.
   */
  static void initDecodeKeys() {
    decodeKeyC = '\ud6d2';
    decodeKeyB = '\uf76a';
    decodeKeyD = '\ufd18';
    decodeKeyA = '\udec6';
  }

  /**
   * deriveSessionKey calls this with value 1 to advance the send counter and expects at least 16
   * bytes back.
   */
  private native byte[] nativeAddToBigNumber(long handle, byte[] number, int value);

  private static native int nativeClassInit();

  private native byte[] nativeCreateCSR(long handle, String keyId, int certType, List<SubjectItem> subject, byte[] publicKey);

  private native byte[] nativeDecryptData(long handle, String keyId, byte[] data);

  private native int nativeDeleteKey(long handle, String keyId);

  private native int nativeDestroy(long handle);

  private native byte[] nativeEncryptData(long handle, String keyId, byte[] data);

  private native byte[] nativeGetCertificateInfo(long handle, byte[] certDER);

  private native String nativeGetSdkVersion();

  private native byte[] nativeKeyInfo(long handle, String keyId);

  /**
   * Returns the handle kept in mNativeHandle for the later instance calls.
   */
  private native long nativeObjectInit(Object context, String deviceId, String path, String jsonPath, String nativeLibDir);

  private native int nativeRegisterSession(long handle, String keyId, byte[] info, byte[] extra);

  private native byte[] nativeRequestAuth(long handle, String keyId);

  private native byte[] nativeRequestSession(long handle, String keyId, byte[] challenge);

  private native int nativeSetAESMode(long handle, int mode);

  private native int nativeStoreKey(long handle, String keyId, byte[] keyA, byte[] keyB, byte[] header);

  /**
   * Callers pass a one-byte array and read a detail code from index 0 after a negative result.
   */
  private native int nativeVerifyCertificate(long handle, byte[] certData, byte[] rootData, List<byte[]> chain, byte[] errCode);

  private native int nativeVerifySession(long handle, String keyId, byte[] challenge);

  // rethrows any throwable without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased at runtime, so checked exceptions pass through without wrapping.
    // Callers write throw rethrow(...) so that the compiler sees the method end, though it never
    // returns.
    throw (T) thrown;
  }
}
