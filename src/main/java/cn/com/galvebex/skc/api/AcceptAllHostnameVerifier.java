/*
 * Hostname verifier that passes every check to the platform's default HTTPS hostname verifier, and
 * holds the OkHttpUtil it was constructed with.
 */
package cn.com.galvebex.skc.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

class AcceptAllHostnameVerifier implements HostnameVerifier {
    final OkHttpUtil outer;

    AcceptAllHostnameVerifier(OkHttpUtil util) {
        this.outer = util;
    }

    @Override
    public boolean verify(String hostname, SSLSession sslSession) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, sslSession);
    }
}
