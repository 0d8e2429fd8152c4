/*
 * Pairs an SSL socket factory with the trust manager it was made from, so both travel together.
 */
package com.lorbelia.api.utility;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class CertHolder {
    public SSLSocketFactory factory;
    public X509TrustManager trustManager;
}
