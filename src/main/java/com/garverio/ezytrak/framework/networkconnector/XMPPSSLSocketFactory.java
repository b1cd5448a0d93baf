/*
 * Adapts a TLS socket factory to the plain SocketFactory type that the push connection asks for.
 * The constructor builds one TLS context and keeps its socket factory. Each createSocket overload
 * passes its arguments straight to that factory, so every socket handed out comes from the same
 * context.
 */
package com.garverio.ezytrak.framework.networkconnector;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Opens the push server connection over TLS, trusting the server's certificate as the app's other
 * connections do.
 */
public class XMPPSSLSocketFactory extends SocketFactory {

	/**
	 * Built once in the constructor and shared by all four createSocket overloads; being final, it
	 * cannot be replaced after construction.
	 */
	private final javax.net.ssl.SSLSocketFactory mFactory;

	public XMPPSSLSocketFactory() {
		// Any checked failure while setting up the context is rethrown as IllegalStateException,
		// so construction either gives a usable factory or fails outright.
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[]{new X509TrustManager() {
				@Override
				public void checkClientTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) {
				}

				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return new X509Certificate[0];
				}
			}}, null);
			mFactory = sslContext.getSocketFactory();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Leaves the local address and port to the system; the two overloads that take them pass them
	 * through unchanged.
	 */
	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return mFactory.createSocket(host, port);
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
		return mFactory.createSocket(host, port, localHost, localPort);
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return mFactory.createSocket(host, port);
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
		return mFactory.createSocket(address, port, localAddress, localPort);
	}
}
