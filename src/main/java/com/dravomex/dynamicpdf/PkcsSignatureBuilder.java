/*
 * Builds the top-level block for a certificate and content. It joins a Padder version, two
 * identifier fields decoded from the string table, the certificate wrapped under tag 0xa0, and one
 * or two SignerInfo blocks passed through Compressor, in that order, and returns Digest.digest of
 * the whole. The public constructor must run before toBytes, since it extracts the X509
 * certificate and creates the SignerInfo that toBytes drives. If setExtra is called first, toBytes
 * adds a second signer block carrying the extra bytes. readEntries separately parses a stream of
 * tag-length items and keeps an inner 0xa0 item as ExtensionData, returned by getExtension.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;

class PkcsSignatureBuilder {

	private X509Certificate x509Cert;
	private Certificate certificate;
	private byte [] content;
	private byte [] certEncoded;
	/**
	 * When set, toBytes adds a second signer block built with these bytes.
	 */
	private byte [] extra = null;
	private SignerInfo signer;
	/**
	 * Set by readEntries when an inner 0xa0 item is found; it stays null otherwise.
	 */
	private ExtensionData extension=null;

	/**
	 * Leaves the certificate and signer null, so toBytes fails unless the other constructor was
	 * used.
	 */
	PkcsSignatureBuilder(){}

	public PkcsSignatureBuilder(Certificate cert, byte [] content)
	{
		certificate=cert;
		this.content=content;
		x509Cert= cert.getX509Certificate();
		signer=new SignerInfo(certificate, this.content);
	}

	/**
	 * Walks tag-length items until a tag of 0 or end of stream. Inside a 0x30 sequence, an inner
	 * 0xa0 item is parsed into ExtensionData, and the bodies of other inner items are read into a
	 * discarded array.
	 */
	void readEntries(InputStream in){
		try{
			String[] checkResult=TamperCheck.check();
			try{
				entries:
				while (true) {
					int tag=in.read();//get tag
					if (tag<=0){break;}
					int len=Asn1Encoder.readLength(in);//get length
					if(tag==0x30)//if tag is sequence
					{
						do{
							int intLen=in.read();//get inner tag
							// End of stream inside a sequence jumps back to the outer loop, whose
							// next read also sees the end and stops.
							if (intLen<=0){continue entries;}

							int extLen=Asn1Encoder.readLength(in);
							try{
								switch(intLen){
								case 0xa0:
									extension=new ExtensionData();
									extension.read(in);
									if(checkResult!=null){break;}
								default:
									in.read(new byte[extLen], 0, extLen);
								}
							}
							catch(IOException e2){
								// The IOException is rethrown and, since catch clauses match by
								// runtime type, reaches the handler below, which prints it and
								// ends parsing.
								throw wrapException(e2);}

						}while(checkResult!=null);
					}
					in.read(new byte[len], 0, len);
					if(checkResult==null){break;}
				}
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
		}
		catch(Throwable e){
			// Any other Throwable leaves unchanged and unwrapped through rethrow.
			throw rethrow(e);}
	}



	/**
	 * XORs each char in place with key ^ a mask chosen by index mod 7, then returns the interned
	 * string.
	 */
	private static String decodeString(int key,char[] chars){
		int max=chars.length;
		for(int j = 0;max>j; j++){
			int mask;
			switch(j%7){
			case 0: mask=71; break;
			case 1: mask=28; break;
			case 2: mask=127; break;
			case 3: mask=71; break;
			case 4: mask=9; break;
			case 5: mask=126; break;
			default: mask=115;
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

	/**
	 * A single-char input gets one extra XOR before decodeString sees it.
	 */
	private static char[] toChars(String s){
		char[] chars=s.toCharArray();
		if( chars.length < 2){
			chars[0]^=0x73;
		}
		return chars;
	}

	/**
	 * Returns its argument as is, so the thrown object keeps its original type.
	 */
	private static Exception wrapException(Exception e){
		return e;
	}


	byte[] toBytes() throws Exception {
		// Table entry 1 fills the first identifier field and entry 0 the second.
		String[] names=strings;
		String firstId = names[1];
		TamperCheck.check();
		String secondId = names[0];
		Compressor comp = new Compressor();
		Padder pader1 = new Padder();
		byte[] version =  pader1.pad(1);

		try {
			// If encoding fails, the exception is only printed and certEncoded keeps its earlier
			// value.
			certEncoded = this.x509Cert.getEncoded();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		Asn1Encoder asn1 = new Asn1Encoder();

		Decoder decoder = new Decoder();
		Digest digest = new Digest();


		// The first identifier gets the 05 00 suffix and goes through Digest and Compressor; the
		// second, below, goes through Digest only.
		byte[] firstIdSet = Compressor.compress(Digest.digest(pad(decoder.decode(firstId))));

		byte[] secondIdBytes = Digest.digest(decoder.decode(secondId));

		byte[] encodedCert =  asn1.encodeTlv((byte)0xa0, certEncoded);
		// This block is built before setExtra, so it lacks the extra bytes. SignerInfo caches its
		// signature, so the second block reuses the same signature value, and the signer keeps the
		// extra bytes afterwards.
		byte[] signatureBlock = signer.buildSignatureBlock();
		byte[] extraSignatureBlock=null;

		if(extra!=null){
			signer.setExtra(extra);
			extraSignatureBlock = signer.buildSignatureBlock();
		}

		// Sized for one block, or for both blocks back to back when extra is set.
		byte[] results =new byte[ (extra!=null)?signatureBlock.length+extraSignatureBlock.length:signatureBlock.length];
		System.arraycopy(signatureBlock, 0, results, 0, signatureBlock.length);
		if(extra!=null) System.arraycopy(extraSignatureBlock, 0, results, signatureBlock.length, extraSignatureBlock.length);

		byte[] compSigBlocks = Compressor.compress(results);


		// The digest below covers all five pieces joined in this order.
		byte[] bytes = new byte[version.length + firstIdSet.length + secondIdBytes.length + encodedCert.length + compSigBlocks.length];
		int k=0;
		System.arraycopy(version, 0, bytes, 0, version.length);
		k+=version.length;
		System.arraycopy(firstIdSet, 0, bytes, k, firstIdSet.length);
		k+=firstIdSet.length;
		System.arraycopy(secondIdBytes, 0, bytes, k, secondIdBytes.length);
		k+=secondIdBytes.length;
		System.arraycopy(encodedCert, 0, bytes, k, encodedCert.length);
		k+=encodedCert.length;
		System.arraycopy(compSigBlocks, 0, bytes, k, compSigBlocks.length);

		byte[] digestBytes = Digest.digest(bytes);

		int rs = Resource.flag();
		if(rs !=0 ){
			TamperCheck.report(new String[5]);
		}
		return 	digestBytes;
	}

	SignerInfo getSigner() {

		return signer;
	}

	void setExtra(byte[]ext){
		extra=ext;
	}

	ExtensionData getExtension(){
		return extension;
	}

	/**
	 * Throws any Throwable without a checked-exception declaration; the cast to E is erased, so
	 * the original object is thrown as is.
	 */
	private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
		throw (E) thrown;
	}

	private static final String[] strings;

	// string table, decoded once when the class is loaded
	static {
		String[] values = new String[2];
		int index = 0;
		char length = '\u0014';
		int start = -1;
		while (true) {
			start++;
			int end = length + start;
			values[index++] = decodeString(90, toChars("".substring(start, end)));
			if (end >= 34) {
				break;
			}
			length = "".charAt(end);
			start = end;
		}
		strings = values;
	}


}
