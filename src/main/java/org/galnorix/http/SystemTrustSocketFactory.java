/*
 * Supplies TLS sockets for the https scheme from an SSLContext that trusts the platform's default
 * certificate authorities, and checks the host name on sockets layered over an existing
 * connection.
 */
package org.galnorix.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

final class SystemTrustSocketFactory
    extends SSLSocketFactory
{
	/**
	 * Initialized before the constructor body runs; getInstance can throw
	 * NoSuchAlgorithmException, which the constructor declares.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public SystemTrustSocketFactory(KeyStore truststore) 
			throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException
	{
		super(truststore);
		
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null key store makes the factory use the system's default trust anchors, so the
		// truststore argument plays no part here.
		tmf.init((KeyStore) null);
		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		Socket sslSocket = sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		if (sslSocket instanceof SSLSocket) {
			// verify throws on a host name mismatch, so such a socket is never returned.
			getHostnameVerifier().verify(host, (SSLSocket) sslSocket);
		}
		return sslSocket;
	}
}
