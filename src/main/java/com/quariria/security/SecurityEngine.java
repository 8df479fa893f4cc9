package com.quariria.security;

import android.content.Context;

import com.quariria.security.trustedapp.callback.SecurityCallback;

public abstract class SecurityEngine {

    /**
     * One shared instance. It is set by the first successful create and cleared by destroy, and
     * both methods lock on the class.
     */
    private static SecurityEngineImpl mInstance;

    /**
     * 创建接口调用上下文环境。
     *
     * @param context  上下文对象，供SDK使用。
     * @return SecurityEngine 返回一个SecurityEngine实例对象，context为空或本地库加载失败时返回null。
     */
    public static synchronized SecurityEngine create(Context context) {
        if (context==null) return null;
        // Checked on every call before the instance test, so a failed load returns null even when
        // an instance already exists.
        if (!SecurityEngineImpl.initializeNativeLibs()) {
            return null; // the native libs were not properly loaded.
        }

        // Later calls return the first instance; a different context is ignored until destroy
        // runs.
        if (null==mInstance) {
            mInstance = new SecurityEngineImpl(context);
        }
        return mInstance;
    }

    /**
     * 析构接口调用上下文环境
     */
    public static synchronized void destroy() {
        if (null == mInstance) {
            return;
        }
        // A second destroy returns at once, and the next create builds a fresh instance.
        mInstance.doDestroy();
        mInstance = null;
        // Only a request to the runtime; no collection is guaranteed.
        System.gc();
    }


    /**
     * 调用可信应用安装流程。
     */
    public abstract void installTAWhiteBox(final Context context, final SecurityCallback certificationCallback);

    /**
     * 获取TA的信息，如SDK版本、TA信息、Se公钥等相关信息。
     *
     * @return 返回TA的信息实例，其中包含SDK版本、TA信息、Se公钥等信息。
     */
    public abstract TAInfo getTAInfo();

    /**
     * 查询TA（可信应用）组件是否已经安装。
     * @param context 上下文实例。
     * @return 如果TA组件已安装，返回true。
     */
    public abstract boolean isInstalled(final Context context);

    /**
     * 返回设备是否支持Strongbox。
     * @param context 上下文实例。
     * @return 如果支持，返回true。
     */
    public abstract boolean hasStrongBox(final Context context);

    /**
     * 返回安全容器状态
     * @return 如果安全容器可用，返回true
     */
    public abstract boolean hasSecureHardware();

    /**
     * 返回设备是否支持导入密钥
     * @return 如果支持，返回true
     */
    public abstract boolean isSupportImportKey();

    /**
     * 用于保存密钥。
     *
     * @param alias     密钥别名。
     * @param keydata1  密钥数据第一部分。
     * @param keydata2  密钥数据第二部分。
     * @param keydata3  密钥数据第三部分。
     * @return 结果代码。
     */
    public abstract int storeKey(final String alias, final byte[] keydata1,
                                 final byte[] keydata2, final byte[] keydata3);

    /**
     * 用于删除密钥。
     *
     * @param alias 密钥别名。
     * @return 结果代码。
     */
    public abstract int deleteKey(final String alias);

    /**
     * 查询密钥信息。
     *
     * @param alias 密钥别名。
     * @return 返回一个OperationResult对象。
     */
    public abstract OperationResult getKeyInfo(final String alias);

    /**
     * 获取SE证明。
     *
     * @param token 授权凭证
     */
    public abstract Result2<byte[][]> getAttestation(final byte[] token);

    /**
     * 导入设备或车辆证书
     *
     * @param alias 证书别名
     * @param role 证书角色
     * @param certificate 证书内容
     */
    public abstract OperationResult storeCertificate(final String alias,
                                                     final CertRoles.Role role,
                                                     final byte[] certificate);

    /**
     * 删除车辆证书
     *
     * @param alias 证书别名
     */
    public abstract OperationResult deleteVehicleCertificate(final String alias);

    /**
     * 删除设备证书
     *
     * @param alias 证书别名
     */
    public abstract OperationResult deleteDeviceCertificate(final String alias);

    /**
     * 校验设备是否有权限
     *
     * @param alias 证书别名
     */
    public abstract OperationResult requestAuthWithCertificate(final String alias);

    /**
     * 校验设备是否有权限
     *
     * @param alias
     */
    public abstract OperationResult requestAuth(final String alias);


    /**
     * 使用SERoot证书校验设备是否有权限
     * @param alias  设备标识
     */
    public abstract OperationResult requestAuthWithSERootCertificate(final String alias);


    /**
     * 请求证书签名
     * @param alias 证书别名
     * @param role 证书角色
     * @param certificate 证书请求信息
     */
    public abstract OperationResult requestCSR(final String alias,
                                               final CertRoles.Role role,
                                               CertificateInfo certificate);

    /**
     * 获取证书信息
     * @param alias 证书别名
     * @param role 证书角色
     * @param certificate 证书信息
     */
    public abstract OperationResult getCertificateInfo(final String alias,
                                                       final CertRoles.Role role,
                                                       CertificateInfo certificate);

    /**
     * Reports through OperationResult like the other certificate calls; code 0 means success.
     */
    public abstract OperationResult getCertificate(final String alias,
                                                   final CertRoles.Role role);

    /**
     * 加密数据
     * @param alias
     * @param plainData
     */
    public abstract OperationResult encryptData(final String alias,
                                                final byte[] plainData);

    /**
     * 解密数据
     * @param alias
     * @param plainData
     */
    public abstract OperationResult decryptData(final String alias,
                                                final byte[] plainData);

    /**
     * Same alias and data parameters as encryptData and decryptData.
     */
    public abstract OperationResult encryptWithCertificate(final String alias,
                                                           final byte[] plainData);
    public abstract OperationResult decryptWithCertificate(final String alias,
                                                           final byte[] plainData);


    /**
     * 请求会话。
     *
     * @param alias    密钥别名。
     * @param Nt       服务端生成的随机数。
     */
    public abstract OperationResult requestSession(final String alias,
                                                   final byte[] Nt);


    /**
     * 使用证书请求会话。
     * @param Nt 服务端生成的随机数
     */
    public abstract OperationResult requestSessionWithCertificate(final String alias, final byte[] Nt);

    /**
     * Same parameters as requestSessionWithCertificate; Nt is the server-generated random value.
     */
    public abstract OperationResult requestSessionWithSERootCertificate(final String alias, final byte[] Nt);

    /**
     * 校验会话。
     *
     * @param alias    密钥别名。
     * @param SeData   服务端返回的数据。
     */
    public abstract int verifySession(final String alias, final byte[] SeData);


    /**
     * 注册sessionInfo
     * @param alias
     * @param session
     */
    public abstract int registerSessionInfo(final String alias,
                                            final SessionInfo session);
}
