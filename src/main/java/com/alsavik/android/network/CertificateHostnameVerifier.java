package com.alsavik.android.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Checks the host name against the server's certificate, as OkHttp does by default.
 */
final class CertificateHostnameVerifier implements HostnameVerifier {

    CertificateHostnameVerifier() {
    }

    @Override
    public final boolean verify(String hostname, SSLSession session) {
        return OkHostnameVerifier.INSTANCE.verify(hostname, session);
    }
}
