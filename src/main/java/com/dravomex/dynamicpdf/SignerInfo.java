/*
 * Produces one signer block for a certificate and content. It signs the content with the
 * certificate's private key. It then joins a Padder version, Digest output of the issuer name plus
 * serial, two identifier fields from the string table, the SignatureEncoder form of the signature
 * and, after setExtra, the extra bytes under tag 0xa1, and returns Digest.digest of the result.
 * The signature is made on the first call and cached, so PkcsSignatureBuilder can build a second
 * block after setExtra without signing again.
 */
package com.dravomex.dynamicpdf;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;

class SignerInfo
{
	private X509Certificate x509Cert;
    /**
     * Null until the first buildSignatureBlock call, then reused by every later call.
     */
    private byte [] signature;
    private byte [] content;
    PrivateKey privateKey;
	/**
	 * When non-null, these bytes go last in the block, wrapped under tag 0xa1.
	 */
	private byte [] extra;
	private Certificate certificate;
	
	public SignerInfo(Certificate certificate,byte [] content)
	{
		x509Cert= certificate.getX509Certificate();
		this.content =content;
		this.certificate = certificate;
	}
	private static String decodeString(int key,char[] chars){
		int max=chars.length;
		for(int j = 0;max>j; j++){
			int mask;
			switch(j%7){
			case 0: mask=41; break;
			case 1: mask=56; break;
			case 2: mask=5; break;
			case 3: mask=92; break;
			case 4: mask=101; break;
			case 5: mask=127; break;
			default: mask=59;
			}
			chars[j]=(char)(chars[j]^(key^mask));
		}
		return new String(chars).intern();
	}
	// appends the two bytes 05 00 (ASN.1 NULL)
	private byte[] pad(byte[] in) {
		byte[] bytes = new byte[in.length+2];
		System.arraycopy(in, 0, bytes, 0, in.length);
		bytes[bytes.length-2]=5;
		bytes[bytes.length-1]=0;
		return bytes;
	}
	private static char[] toChars(String s){
		char[] chars=s.toCharArray();
		if( chars.length < 2){
			chars[0]^=0x3b;
		}
		return chars;
	}
	/**
	 * Joins the DER issuer name with Padder's form of the serial. BigInteger.toByteArray gives
	 * minimal two's-complement bytes, so serial 255 becomes 00 FF before padding.
	 */
	private byte [] buildIssuerSerial()
	{
		byte[]issuer = x509Cert.getIssuerX500Principal().getEncoded();
		byte[]serial = x509Cert.getSerialNumber().toByteArray();
		Padder pader = new Padder();
		byte[] serialBytes =  pader.pad(serial);

		byte[] issuerSerial = new byte[issuer.length + serialBytes.length];

		int pos = 0;
		System.arraycopy(issuer, 0, issuerSerial, 0, issuer.length);
		pos+=issuer.length;
		System.arraycopy(serialBytes, 0, issuerSerial, pos, serialBytes.length);

		return issuerSerial;
	}

	byte [] buildSignatureBlock() throws InvalidKeyException
	{
		String[] names=strings;
		// Entries 4 and 3 fill the identifier fields, entry 5 names the signature algorithm, and
		// entries 0 to 2 prefix the error messages.
		String firstId = names[4];
		String[] check=TamperCheck.check();
		String secondId = names[3];

		Padder pader = new Padder();
		byte[] version = pader.pad(1);
		byte[] issuerSerial = buildIssuerSerial();
		Digest digest = new Digest();
		byte[] encodedIssuerSerial = Digest.digest(issuerSerial);
		Decoder decoder = new Decoder();

		// Both identifiers get the 05 00 suffix before Digest.
		byte[] firstIdBytes = Digest.digest(pad(decoder.decode(firstId)));

		byte[] secondIdBytes = Digest.digest(pad(decoder.decode(secondId)));
		SignatureEncoder encoder = new SignatureEncoder();
		byte[] encodedSig ;
	    try
		{
				// Signs only once per instance; content changes made after the first call would
				// not reach the signature.
				if (signature == null)
				{
					Signature sig = Signature.getInstance(names[5]);
					sig.initSign(certificate.getPrivateKey());
					sig.update(content);
					signature = sig.sign();

				}
			encodedSig = encoder.encode(signature);
		} catch (InvalidKeyException e) {
			// Each JCA failure becomes a GeneratorException whose message is a table entry
			// followed by the original exception's text.
			throw new GeneratorException( names[1]+ e);

		} catch (SignatureException e) {
			throw new GeneratorException(names[2]+e);

		} catch (NoSuchAlgorithmException e) {
			throw new GeneratorException(names[0]+e);

		}
	    byte[] encodedExtra;
	    byte[] bytes;
	    if(extra!=null){
	    	Asn1Encoder asn = new Asn1Encoder();
	    	encodedExtra= asn.encodeTlv((byte)0xa1,extra);
	    	// Sized as the sum of all parts, plus the tagged extra bytes.
	    	bytes= new byte[version.length + encodedIssuerSerial.length + firstIdBytes.length + secondIdBytes.length+encodedSig.length + encodedExtra.length ];
	    }
	    else{
	    		bytes= new byte[version.length + encodedIssuerSerial.length + firstIdBytes.length + secondIdBytes.length+encodedSig.length];
	    		encodedExtra=null;
	    	
	   }
	    
		int k=0;
		System.arraycopy(version, 0, bytes, 0, version.length);
		k+=version.length;
		System.arraycopy(encodedIssuerSerial, 0, bytes, k, encodedIssuerSerial.length);
		k+=encodedIssuerSerial.length;
        System.arraycopy(firstIdBytes, 0, bytes, k, firstIdBytes.length);
		k+=firstIdBytes.length;
        System.arraycopy(secondIdBytes, 0, bytes, k, secondIdBytes.length);
		k+=secondIdBytes.length;
		System.arraycopy(encodedSig, 0, bytes, k, encodedSig.length);
		// k advances past the signature inside the call, so the extra block starts right after it.
		if(extra!=null && encodedExtra!=null) System.arraycopy(encodedExtra, 0, bytes, k+=encodedSig.length, encodedExtra.length);

		byte[] sBytes = Digest.digest(bytes);

		if(check==null){
			Resource.setCount(Resource.getCount()+1);
		}


		return sBytes;
	}

	/**
	 * Takes effect only on later buildSignatureBlock calls and stays set for all of them.
	 */
	void setExtra(byte[]ext){
		extra=ext;
	}
	byte[] getSignature() {
		return signature;
	}
	private static final String[] strings;

	// string table, decoded once when the class is loaded
	static {
		// Two passes with different keys fill the table; the second continues at the slot where
		// the first stopped.
		String[] values = new String[6];
		int index = 0;
		char length = '#';
		int start = -1;
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(106, toChars("".substring(start, end)));
			if (end >= 117) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		length = '\r';
		start = -1;
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(26, toChars("".substring(start, end)));
			if (end >= 25) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		strings = values;
	}
}
