/*
 * Mutable holder of the certificate request and query fields that SecurityEngine's requestCSR and
 * getCertificateInfo take, nesting key details as KeyInfo2 and an encoded certificate as
 * CertificateData.
 */
package com.quariria.security;

/**
 * 证书请求信息
 */
public class CertificateInfo {
    public String subject;      /* 证书持有者  */
    public String issuer;       /* 签发机构 */
    public String serial;       /* 序列号  */
    public String algorithm;    /* 算法类型  */
    public String signature;    /* 签名  */
    public String keyId;        /* 密钥标识  */
    public KeyInfo2 keyInfo;       /* 密钥信息  */
    public String alias;        /* 证书别名  */
    public CertificateData certificate;
    public String token;
    /* 证书请求的主题 */
    public String commonName;
    public String country;
    public String organization;
    public String organizationUnit;

    public long timestamp;

}
