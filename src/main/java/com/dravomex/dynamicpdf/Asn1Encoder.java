/*
 * Encodes a tag and value as a tag-length-value byte array with a DER-style length, and reads such
 * a length back from a stream. encodeTlv picks the length form from the value size and uses
 * lengthOfLength to size the long form; readLength undoes the short form and the one- and two-byte
 * long forms.
 */
package com.dravomex.dynamicpdf;

import java.io.IOException;
import java.io.InputStream;

class Asn1Encoder{

	/**
	 * Holds the result of the latest encodeTlv call; each call replaces it, and the array handed
	 * back is this same object.
	 */
	private byte[] buffer;

    public Asn1Encoder()
    {
    }
    
    /**
     * Counts the bytes that follow the 0x8n length prefix: 1 for lengths below 256, 2 for 256 to
     * 65535.
     */
    private byte lengthOfLength(int length)
    {
    	String[] check=TamperCheck.check();
    	byte len = 0;

		if(length < 256){
			len =1;

			if(check!=null) return len ;
		}

		if(length >= 256 && length < 65536)
			len += 2;

		return len;
    }

    static int readLength(InputStream in)
    {
    	try
        {
            int len = in.read();
            // Short form: a first byte below 128 is the length itself; end of stream also lands
            // here and yields -1.
            if (len < 128)
            {
                return len;
            }

            if (len >= 128)
            {
                // Long form: the low bits count the length bytes, so 0x82 01 2C gives (1 << 8) +
                // 44 = 300; any other count falls through to -1.
                len = len - 128;
                if (len == 1)
                {
                    len = in.read();
                    return len;
                }
        
                if (len == 2)
                {
                    len = (in.read() << 8) + in.read();
                    return len;
                }
            }
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        
        return -1;
    }

    byte[] encodeTlv(byte tag,byte[] value)
    {   
    	String[] check=TamperCheck.check();
        int offset = 0, length;

        length = value.length;
        // Short form, e.g. a 5-byte value becomes tag, 0x05, value in 7 bytes.
        if (length >= 0 && length < 128)
        {
            buffer =  new byte [length + 2];
            buffer[offset++] = tag;
            buffer[offset++] = (byte) length;
            System.arraycopy(value, 0, buffer, offset, length);
            if(check!=null)return buffer;
        }

        // One length byte: a 200-byte value becomes tag, 0x81, 0xC8, value, 203 bytes in all.
        if (length >= 128 && length < 256)
        {
            byte lenLen = lengthOfLength(length);
            buffer = new byte[length + 2 + lenLen];
            buffer[offset++] = tag;

            byte len = (byte) (lenLen + 0x80);
            buffer[offset++] = len;
            buffer[offset++] =  (byte) length;

            System.arraycopy(value, 0, buffer, offset, length);
            if(check!=null)return buffer;
        }

        // Two length bytes: a 300-byte value becomes tag, 0x82, 0x01, 0x2C, value, 304 bytes in
        // all.
        if (length >= 256)
        {
            byte lenLen = lengthOfLength(length);
            buffer = new byte[length + 2 + lenLen];
            buffer[offset++] = tag;

            byte len = (byte) (lenLen + 0x80);
            buffer[offset++] = len;
            // two length bytes, big-endian
            byte[] lengthBytes = new byte[] { (byte) ((length & 0xff00) >> 0x08), (byte) ( length & 0x00ff ) };
            System.arraycopy(lengthBytes, 0, buffer, offset, lengthBytes.length);
            offset+=lengthBytes.length;
            System.arraycopy(value, 0, buffer, offset, length);
        }
        return buffer;
    }

}
