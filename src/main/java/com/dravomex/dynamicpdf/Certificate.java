/*
 * Immutable pairing of an X.509 certificate with the private key that goes with it for signing;
 * both are fixed in the constructor and only read back through the getters.
 */
package com.dravomex.dynamicpdf;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;

// the certificate and private key that a document is signed with
public class Certificate {
	private final X509Certificate x509Certificate;
	private final PrivateKey privateKey;

	public Certificate(X509Certificate x509Certificate, PrivateKey privateKey) {
		this.x509Certificate = x509Certificate;
		this.privateKey = privateKey;
	}

	public X509Certificate getX509Certificate() {
		return x509Certificate;
	}

	public PrivateKey getPrivateKey() {
		return privateKey;
	}
}
