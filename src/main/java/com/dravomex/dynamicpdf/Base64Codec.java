/*
 * Converts between raw bytes and Base64 text that uses the standard alphabet and '=' padding. A
 * static initializer builds the 64-character alphabet for encoding and a 256-entry reverse table
 * for decoding, and every call shares both tables. encode packs each three input bytes into a
 * 24-bit value and writes it as four 6-bit alphabet characters, padding a final one or two bytes.
 * decode reverses this, skips characters that are not in the table, and trims the result by the
 * number of pad characters it saw.
 */
package com.dravomex.dynamicpdf;

import java.io.CharArrayWriter;

public class Base64Codec{
    // standard Base64 alphabet
    private static char[] alphabet;
    /**
     * Kept apart from INVALID (-1) and from every 6-bit value 0..63, so decode can tell a pad
     * character from data or from noise.
     */
    private static final int PAD_MARKER=-2;
    private static final char PAD_CHAR='=';
    private static final String malformedMessage = decodeString(113, 
			                   toCharsPadded(""));
	// maps each character to its 6-bit value, INVALID or PAD_MARKER
    private static int[] decodeTable;
    private static final int INVALID=-1;
    static{
        // initialize encode vector alphabet
        char[] base64Chars=new char[64];
        int i;
        i=0;
        for (char e='A';e<='Z';e++){
            base64Chars[i]=e;
            i++;
        }
        // i restarts at 0 for each range, so the offsets 26 and 52 place a-z at 26..51 and the
        // digits at 52..61 after A-Z at 0..25.
        i=0;
        for (char e='a';e<='z';e++){
            base64Chars[i+26]=e;
            i++;
        }
        i=0;
        for (char e='0';e<='9';e++){
            base64Chars[i+52]=e;
            i++;
        }
        base64Chars[62]='+';
        base64Chars[63]='/';
        alphabet=base64Chars;
        // initialize decode table
        int[] t=new int[256];
        // Every slot starts as INVALID, so any character outside the alphabet and '=' is skipped
        // by decode.
        for (i=0;i<256;i++){
            t[i]=INVALID;
        }
        for (i=0;i<64;i++){
            // Inverts the alphabet, so that for example 'a' maps back to 26.
            t[alphabet[i]]=i;
        }          
        t[PAD_CHAR]=PAD_MARKER;
        decodeTable=t;
    }    
    private Base64Codec(){}
    /**
     * Shifting a negative byte would sign-extend and corrupt the upper bits of the 24-bit group,
     * so -1 becomes 255 here.
     */
    private static int toUnsigned(byte b){
        int retval;    
        retval=(int)b;
        if (retval<0){
            // convert byte to unsigned value
            return retval+256;
        }else{
            return retval;
        }
    }                	
	private static String decodeString(int magic, char[] msg){
		for (int i = 0, n = msg.length; i<n; i++) {
			char c = msg[i];
			switch(i%7){
			case 1:
				c = (char) (c ^ 48);
				break;
			case 2:
				c = (char) (c ^ 7);
				break;
			case 3:
				c = (char) (c ^ 87);
				break;
			case 4:
				c = (char) (c ^ 41);
				break;
			case 6:
				c = (char) (c ^ 113);
				break;
			default:
				c = (char) (c ^ 51);
				break;
			
			}
			msg[i] = (char) (c ^ magic);
		}
		return new String(msg).intern();
	}
	private static char[] toCharsPadded(String str){
		char[] out=str.toCharArray();
		if (out.length<2){
			out[0]=(char)(out[0] ^ (char)0x71); 
		}
		return out;
	}
	// decoder
    public static final byte[] decode(String source){
    	byte output[];
        // assumes 8 bit encoding
        int v=0;
        byte b0=0;
        byte b1=0;
        byte b2=0;
        int i=0;
        int eqIndex=0;
        int outputIndex=0;
        int inputIndex=0;        
        int value;
        char cVal;
        // Sizes the output at three bytes per four input characters. Skipped characters only
        // reduce the number of complete groups, so writes always stay inside this array.
        output=new byte[source.length()/4*3];
        while (inputIndex<source.length()) {
            cVal=source.charAt(inputIndex);
            // Characters above 0xFF would index past the 256-entry table.
            if (cVal>0xFF){
                // characters outside the table are invalid
                value=INVALID;
            }else{
                // assumes 8 bit encoding
                value=decodeTable[(int)cVal];
            }
            // A pad counts as zero bits so its group still completes, and eqIndex records how many
            // output bytes to drop. For example, "TQ==" yields three bytes, then two are trimmed,
            // leaving one.
            if (value==PAD_MARKER){
                value=0;
                eqIndex++;
            }
            if (value==INVALID){
                // ignore invalid characters
            }else{
                // i counts the characters in the current group (0..3) and v collects 6 bits for
                // each. After the fourth character, v holds 24 bits that are split into three
                // bytes, most significant first.
                switch(i){
                    case 0:
                        v=value;
                        i=1;
                        break;
                    case 1:
                        v=(v<<6)|value;
                        i=2;
                        break;
                    case 2:
                        v=(v<<6)|value;
                        i=3;
                        break;
                    case 3:
                        v=(v<<6)|value;
                        i=0;
                        // decode 4 item chunk into 3 byte array
                        b2=(byte)v;
                        v>>>=8;
                        b1=(byte)v;
                        b0=(byte)(v>>>8);
                        output[outputIndex+2]=b2;
                        output[outputIndex+1]=b1;
                        output[outputIndex]=b0;
                        outputIndex+=3;
                        break;
                }
            }
            inputIndex++;
        }
        // A trailing group of fewer than four valid characters is rejected.
        if (i !=0){
            throw new ArrayIndexOutOfBoundsException(malformedMessage);
        }
        i=outputIndex-eqIndex;
        if (output.length==i){
            
            return output;
        }else{
            byte[] outputTrimmed;
            outputTrimmed=new byte[i];
            System.arraycopy(output,0,outputTrimmed,0,i);
            return outputTrimmed;
        }
    }
	
    // encoder
    public static final String encode(byte[] input) {
        int i;
        int val;
        int size=input.length;
        CharArrayWriter charBuf=new CharArrayWriter(size);
        i=0;
        // For example, bytes 0x4D 0x61 0x6E give val 0x4D616E, whose 6-bit slices 19, 22, 5 and 46
        // produce "TWFu".
        while (size >= 3){
            val=toUnsigned(input[i++]);
            val<<=8;
            val=val + toUnsigned(input[i++]);
            val<<=8;
            val=val + toUnsigned(input[i++]);
            // bit-slice the val into 4 6 bit chunks    
            // map through alphabet and write chunk
            charBuf.write(alphabet[(val >> 18) & 0x3f]);
            charBuf.write(alphabet[(val >> 12) & 0x3f]);
            charBuf.write(alphabet[(val >> 6) & 0x3f]);
            charBuf.write(alphabet[(val) & 0x3f]);
            size -= 3;
        }
        // encode the remaining one or two bytes with padding
        switch (size){
            // Two leftover bytes fill the top 16 of 24 bits, which gives three characters and one
            // pad. For example, 0x4D 0x61 produces "TWE=".
            case 2:
                val=0;
                val=((toUnsigned(input[i++])<<8)+toUnsigned(input[i]))<<8;
                charBuf.write(alphabet[(val >> 18) & 0x3f]);
                charBuf.write(alphabet[(val >> 12) & 0x3f]);
                charBuf.write(alphabet[(val >> 6) & 0x3f]);
                charBuf.write(PAD_CHAR);
                break;
            // One leftover byte gives two characters and two pads. For example, 0x4D produces
            // "TQ==".
            case 1:
                val=0;
                val=((toUnsigned(input[i]))<<16)+val;
                charBuf.write(alphabet[(val >> 18) & 0x3f]);
                charBuf.write(alphabet[(val >> 12) & 0x3f]);
                charBuf.write(PAD_CHAR);
                charBuf.write(PAD_CHAR);
                break;
        }
		String retval=charBuf.toString();
		charBuf.flush();
		return retval;
    }
}
