/*
 * Checks server certificates by handing them to the platform's default X509 trust manager, which
 * is looked up again on each check from a TrustManagerFactory. Client checks do nothing. Any
 * lookup failure comes out as a CertificateException, the type checkServerTrusted declares.
 */
package org.galnorix.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

final class SystemTrustManager implements X509TrustManager{

	final SystemTrustSocketFactory host;
	
	SystemTrustManager(SystemTrustSocketFactory host){
		this.host = host;
	}
	
	@Override
	public final void checkClientTrusted(X509Certificate[] cert,
            String authType)
    {
        // not implement
    }
 
    @Override
    public final void checkServerTrusted(X509Certificate[] cert,
            String authType) throws CertificateException
    {
        // 交由系统默认的证书校验
        systemTrustManager().checkServerTrusted(cert, authType);
    }
 
    @Override
    public final X509Certificate[] getAcceptedIssuers()
    {
        return null;
    }

    private static X509TrustManager systemTrustManager() throws CertificateException
    {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Passing a null KeyStore makes the factory load the platform's default trusted
            // certificates.
            factory.init((KeyStore) null);
            // The first X509TrustManager found is returned. If there is none, the loop ends and
            // the method throws below.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Wrapping the error keeps the declared exception type, so callers also see algorithm
            // and key store errors as CertificateException.
            throw new CertificateException(e);
        }
        throw new CertificateException("No system X509TrustManager");
    }
}
