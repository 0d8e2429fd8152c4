package com.lorbelia.api.utility;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class CustomSSL {

    /**
     * Trusts the system CAs plus those in ks; returns null if any setup step throws.
     */
    public static CertHolder makeCertHolder(KeyStore ks) {
        try {
            KeyStoresTrustManager tm = new KeyStoresTrustManager(ks);
            TrustManager[] tms = new TrustManager[] { tm };
            SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, tms, new SecureRandom());
            SSLSocketFactory sslFactory = sslContext.getSocketFactory();
            CertHolder holder = new CertHolder();
            holder.factory = sslFactory;
            // Same object as tm, so the factory and the manager agree.
            holder.trustManager = (X509TrustManager) tms[0];
            return holder;

        } catch (Exception e) {
            return null;
        }
    }
}
