/*
 * A subclass builds the Encrypter for a file identifier, writes the Encrypt dictionary with it,
 * names its algorithm, and says whether AES stream lengths omit padding.
 */
package com.dravomex.dynamicpdf;

import com.dravomex.dynamicpdf.io.DocumentWriter;
import com.dravomex.dynamicpdf.io.EncryptionMethod;
import com.dravomex.dynamicpdf.io.Encrypter;

// the encryption a Document is written with
public abstract class Security {
	// the Encrypt dictionary
	public abstract void draw(DocumentWriter writer, Encrypter encrypter);

	// the encrypter for a document of the given file identifier
	public abstract Encrypter getEncrypter(byte[] id);

	public abstract EncryptionMethod getEncryptionAlgorithm();

	// whether AES stream lengths are written without the padding encryption adds
	public abstract boolean skipsStreamPadding();
}
