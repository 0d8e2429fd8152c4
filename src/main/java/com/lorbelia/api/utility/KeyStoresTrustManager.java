/*
 * Combines the platform's default trust store with extra key stores into one X509 trust manager.
 * The constructor makes one factory per store, default first, and collects the X509 managers from
 * each. Server chains pass if any collected manager accepts them. Client chains are checked only
 * by the first manager. The accepted issuers are the union over all managers.
 */
package com.lorbelia.api.utility;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class KeyStoresTrustManager implements X509TrustManager {

    /**
     * Index 0 comes from the default factory whenever that factory yields an X509 manager, since
     * it is added first.
     */
    protected ArrayList<X509TrustManager> x509TrustManagers = new ArrayList<>();

    protected KeyStoresTrustManager(KeyStore... additionalkeyStores) {
        final ArrayList<TrustManagerFactory> factories = new ArrayList<>();

        try {
            // The default Trustmanager with default keystore
            final TrustManagerFactory original = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trusted certificates.
            original.init((KeyStore) null);
            factories.add(original);

            for( KeyStore keyStore : additionalkeyStores) {
                final TrustManagerFactory additionalCerts = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                additionalCerts.init(keyStore);
                factories.add(additionalCerts);
            }

        } catch (Exception e) {
            // Any lookup or init failure aborts construction; CustomSSL turns this into a null
            // holder.
            throw new RuntimeException(e);
        }

        /*
         * Iterate over the trustmanagers, and hold on
         * to any that are X509TrustManagers
         */
        for (TrustManagerFactory tmf : factories)
            for( TrustManager tm : tmf.getTrustManagers() )
                if (tm instanceof X509TrustManager)
                    x509TrustManagers.add( (X509TrustManager)tm );

        // With no X509 managers no chain could ever be checked, so construction fails here
        // instead.
        if( x509TrustManagers.size()==0 )
            throw new RuntimeException("Couldn't find any X509TrustManagers");
    }

    /*
     * Delegate to the default trust manager.
     */
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Extra key stores play no part here; only the first collected manager decides client
        // trust.
        final X509TrustManager defaultX509TrustManager = x509TrustManagers.get(0);
        defaultX509TrustManager.checkClientTrusted(chain, authType);
    }

    /*
     * Loop over the trustmanagers until we find one that accepts our server
     */
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Order matters: the default store is tried first, and the first manager that accepts ends
        // the check.
        for( X509TrustManager tm : x509TrustManagers ) {
            try {
                tm.checkServerTrusted(chain, authType);
                return;
            } catch( CertificateException e ) {
                // ignore
            }
        }
        // Reached only if every manager rejected the chain; their individual reasons are dropped
        // and this exception carries no message.
        throw new CertificateException();
    }

    public X509Certificate[] getAcceptedIssuers() {
        final ArrayList<X509Certificate> list = new ArrayList<>();
        // Issuers from all stores are merged in order, so a certificate present in two stores
        // appears twice.
        for( X509TrustManager tm : x509TrustManagers )
            list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
        return list.toArray(new X509Certificate[list.size()]);
    }
}
