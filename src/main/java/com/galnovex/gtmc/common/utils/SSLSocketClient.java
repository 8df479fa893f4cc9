/*
 * Builds the TLS socket factory and hostname check for an HTTPS client. getSSLSocketFactory wraps
 * the platform's default X509 trust manager, found by defaultTrustManager, so server chains are
 * judged as the platform would judge them. getHostnameVerifier defers to HttpsURLConnection's
 * default verifier.
 */
package com.galnovex.gtmc.common.utils;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The socket factory and host check of the photo upload client, which check the server
 * certificate against the platform trust store.
 */
public class SSLSocketClient {
    public static SSLSocketFactory getSSLSocketFactory() {
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            // Looked up once per factory and captured by the wrapper below.
            final X509TrustManager platform = defaultTrustManager();
            context.init(null, new TrustManager[]{new X509TrustManager() {
                // Client chains are never checked here, because this context only acts as the
                // client side.
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) {
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType)
                        throws CertificateException {
                    // The platform manager throws CertificateException for an untrusted chain,
                    // which aborts the handshake.
                    platform.checkServerTrusted(chain, authType);
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    // No issuers are listed, and since init gets no key managers, no client
                    // certificate is offered anyway.
                    return new X509Certificate[0];
                }
            }}, new SecureRandom());
            return context.getSocketFactory();
        } catch (Exception e) {
            // Any setup failure, such as a missing TLS provider or trust manager, becomes
            // unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static HostnameVerifier getHostnameVerifier() {
        // The default is read on every check, so a later call to setDefaultHostnameVerifier takes
        // effect here too.
        return (hostname, session) -> HttpsURLConnection.getDefaultHostnameVerifier()
                .verify(hostname, session);
    }

    private static X509TrustManager defaultTrustManager() throws Exception {
        TrustManagerFactory factory =
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory load the platform's default trusted certificates.
        factory.init((KeyStore) null);
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        // Reached only when the platform offers no X509 trust manager; getSSLSocketFactory
        // rethrows it wrapped.
        throw new IllegalStateException("No X509TrustManager available");
    }
}
