/*
 * TLS helpers that keep the platform's default checks. MyX509TrustManager forwards every call to
 * the default X509 trust manager built from the system key store. MyHostnameVerifier strictly
 * matches the host name against the server certificate.
 */
package com.norvirio.familyroute.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.conn.ssl.StrictHostnameVerifier;

/**
 * Https请求用的证书管理和主机名校验（系统信任的证书，且证书须属于所连的主机）
 */
public class HttpsRequest {

	public static class MyX509TrustManager implements X509TrustManager {

		private final X509TrustManager system;

		public MyX509TrustManager() {
			try {
				// Initialising with a null KeyStore makes the factory use the platform's default
				// trusted certificates.
				TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				tmf.init((KeyStore) null);
				// Takes the first manager the factory returns. A missing algorithm or a failed
				// init is rethrown from the constructor as an unchecked exception.
				system = (X509TrustManager) tmf.getTrustManagers()[0];
			} catch (GeneralSecurityException e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			system.checkClientTrusted(chain, authType);
		}

		@Override
		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
			system.checkServerTrusted(chain, authType);
		}

		@Override
		public X509Certificate[] getAcceptedIssuers() {
			return system.getAcceptedIssuers();
		}
	}

	public static class MyHostnameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {
			// Creates a new verifier on each call. It returns false when the certificate names
			// don't match the host under strict rules, where a wildcard covers only one label.
			return new StrictHostnameVerifier().verify(hostname, session);
		}
	}
}
