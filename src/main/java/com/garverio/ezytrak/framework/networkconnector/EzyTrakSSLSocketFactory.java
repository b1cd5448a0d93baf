package com.garverio.ezytrak.framework.networkconnector;

import org.apache.http.conn.ssl.SSLSocketFactory;

import javax.net.ssl.SSLContext;

/**
 * The HTTP client's SSL socket factory over the SSL context that NetworkConnector builds.
 */
public class EzyTrakSSLSocketFactory extends SSLSocketFactory {

	public EzyTrakSSLSocketFactory(SSLContext sslContext) {
		super(sslContext);
	}
}
