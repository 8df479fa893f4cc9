/*
 * Plain holder for one certificate's type code, alias, subject, issuer and encoded bytes.
 */
package com.quariria.security;

public final class CertificateData {
    public int type;
    public String alias;    /* 证书别名  */
    public String subject;  /* 证书持有者  */
    public String issuer;   /* 签发机构 */
    public byte[] encoded;    /* 证书内容 */
}
