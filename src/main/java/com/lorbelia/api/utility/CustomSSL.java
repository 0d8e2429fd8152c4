/*
 * Builds an SSL socket factory that trusts the platform's default authorities plus the
 * certificates in a given key store, and returns it together with its trust manager. Any failure
 * yields null instead of an exception.
 */
package com.lorbelia.api.utility;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class CustomSSL {

    public static CertHolder makeCertHolder(KeyStore ks) {
        try {
            KeyStoresTrustManager tm = new KeyStoresTrustManager(ks);
            TrustManager[] tms = new TrustManager[] { tm };
            SSLContext sslContext = SSLContext.getInstance("SSL");
            // No key managers are given, so the connection presents no client certificate.
            sslContext.init(null, tms, new SecureRandom());
            CertHolder holder = new CertHolder();
            holder.factory = sslContext.getSocketFactory();
            // The manager the factory was built with, so the two agree.
            holder.trustManager = tm;
            return holder;

        } catch (Exception e) {
            // Also covers a RuntimeException from the trust manager constructor; callers must
            // check for null.
            return null;
        }
    }
}
