package com.talradex.network;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import app.config.StringDecoder;

import okhttp3.TlsVersion;

/**
 * Wraps an {@link SSLSocketFactory} built from the supplied trust manager and
 * restricts created sockets to the TLS 1.2 and TLS 1.1 protocols.
 */
public final class ModernTLSSocketFactory extends SSLSocketFactory {
	/** Delegate factory providing the underlying SSL context and cipher suites. */
	private SSLSocketFactory sslSocketFactory;

	/**
	 * Initializes the socket factory with the supplied trust manager.
	 *
	 * @param trustManager trust manager used to validate peer certificates
	 * @throws KeyManagementException   if the SSL context initialization fails
	 * @throws NoSuchAlgorithmException if the requested protocol is unsupported
	 */
	ModernTLSSocketFactory(TrustManager trustManager) throws KeyManagementException, NoSuchAlgorithmException {
		SSLContext sslContext = SSLContext.getInstance(StringDecoder.decode("", '\u00f4', '\u0004'));
		sslContext.init(null, new TrustManager[]{trustManager}, null);
		this.sslSocketFactory = sslContext.getSocketFactory();
	}

	/**
	 * Restricts the socket to TLS 1.2 / TLS 1.1.
	 *
	 * @param socket socket produced by the delegate factory
	 * @return the same socket, configured with modern TLS versions
	 */
	private Socket enableModernTLS(Socket socket) {
		if (socket instanceof SSLSocket) {
			((SSLSocket) socket).setEnabledProtocols(new String[]{
					TlsVersion.TLS_1_2.javaName(), TlsVersion.TLS_1_1.javaName()
			});
		}
		return socket;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(String host, int port) throws IOException {
		return enableModernTLS(this.sslSocketFactory.createSocket(host, port));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
			throws IOException {
		return enableModernTLS(this.sslSocketFactory.createSocket(host, port, localHost, localPort));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		return enableModernTLS(this.sslSocketFactory.createSocket(host, port));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		return enableModernTLS(this.sslSocketFactory.createSocket(address, port, localAddress, localPort));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
		return enableModernTLS(this.sslSocketFactory.createSocket(s, host, port, autoClose));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getDefaultCipherSuites() {
		return this.sslSocketFactory.getDefaultCipherSuites();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String[] getSupportedCipherSuites() {
		return this.sslSocketFactory.getDefaultCipherSuites();
	}
}
