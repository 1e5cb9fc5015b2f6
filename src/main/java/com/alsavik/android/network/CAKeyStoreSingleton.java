/*
 * Enum singleton holding a KeyStore with one CA certificate loaded from the ca.crt.der asset, used
 * to build TLS socket factories that trust it. init must succeed, with a Context that can open the
 * app assets, before getSSLSocketFactory for that CA to be used. Until then, or after a failed
 * init, the key store is null.
 */
package com.alsavik.android.network;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public enum CAKeyStoreSingleton {

    INSTANCE;

    private static final String BACKEND_CA_CERT_FILE = "ca.crt.der";

    private KeyStore keyStore;

    private KeyStore getKeyStore() {
        return this.keyStore;
    }

    public final SSLSocketFactory getSSLSocketFactory() throws KeyManagementException, KeyStoreException,
            NoSuchAlgorithmException {
        // Each call builds a fresh TrustManagerFactory and SSLContext from the current key store.
        // A null store makes the factory use the platform's default trust anchors.
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                .getDefaultAlgorithm());

        // Create an SSLContext that uses our TrustManager
        tmf.init(this.getKeyStore());

        SSLContext context = SSLContext.getInstance("TLS");
        TrustManager[] trustManagers = tmf.getTrustManagers();
        // Null key managers mean no client certificate is offered, and a null SecureRandom selects
        // the default source.
        context.init(null, trustManagers, null);
        return context.getSocketFactory();
    }

    public final boolean init(Context context) {
        boolean isInited = false;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            InputStream caInput = new BufferedInputStream(context.getAssets()
                    .open(BACKEND_CA_CERT_FILE));
            Certificate ca;
            try {
                // The finally block closes the asset stream even if the certificate fails to
                // parse.
                ca = certificateFactory.generateCertificate(caInput);
            } finally {
                caInput.close();
            }
            String keyStoreType = KeyStore.getDefaultType();
            this.keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and password creates an empty store, which
            // setCertificateEntry requires.
            this.keyStore.load(null, null);
            this.keyStore.setCertificateEntry("ca", ca);
            isInited = true;
        } catch (Exception e) {
            // Any failure clears the store so no partial state is kept, and init returns false.
            this.keyStore = null;
        }
        return isInited;
    }
}
