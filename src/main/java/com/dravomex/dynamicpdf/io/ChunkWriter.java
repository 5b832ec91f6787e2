package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;
import com.dravomex.dynamicpdf.text.SingleByteEncoder;

import java.io.OutputStream;

public class ChunkWriter extends ChunkBase
{
	private byte[] buffer;
	private ChunkWriter next = null;
    private int position = 0;


	ChunkWriter(int length)
    {
		buffer = new byte[length];
	}

    void allocate(int length)
    {
        buffer = new byte[length];
    }

	void setNext(ChunkWriter next)
    {
		this.next = next;
	}

    ChunkWriter getNext()
    {
        return(next);
    }

	public void writeFloat(float theFloat)
    {
        try
        {
            int theInteger = (int) (1000.0f * theFloat);

            if (theInteger < 0)
            {
                theInteger = -theInteger;
                buffer[position++] = '-';
                if (theInteger < 0)
                {
                    /*
                    Negating Integer.MIN_VALUE leaves it negative.
                    */
                    throw new Exception(messages[2]);
                }
            }

            /*
            The number is scaled by 1000, so its last three digits are the
            fractional part.  Pick the power of ten that reaches the leading
            digit of the integer part.
            */
            boolean skipZeroes = false;
            int exponentOrder;

            if (theInteger < 1000)
            {
                exponentOrder = 100;
            }
            else if (theInteger < 10000)
            {
                exponentOrder = 1000;
            }
            else if (theInteger < 1000000)
            {
                exponentOrder = 100000;
            }
            else if (theInteger < 100000000)
            {
                exponentOrder = 10000000;
            }
            else if (theInteger < 1000000000)
            {
                exponentOrder = 100000000;
            }
            else
            {
                throw new Exception(messages[1]);
            }

            /*
            Write out the integer part of the number one digit at a time starting
            with the most significant digit.  The processing writes this digit,
            subtracts it out of the theInteger and then divides the exponentOrder
            by 10 to set up so this loop can be repeated for the next most
            significant digit.
            */
            while (exponentOrder >= 1000)
            {
                int i;

                i = theInteger / exponentOrder;

                /*
                Leading zeros are suppressed; skipZeroes becomes true once a
                digit has been written.
                */
                if ((skipZeroes) || (i > 0))
                {
                    skipZeroes = true;
                    buffer[position++] = (byte) (48 + i);
                }
                theInteger -= i * exponentOrder;
                exponentOrder = exponentOrder / 10;
            }

            /*
            Write out the fractional digits that are left.
            */
            if (theInteger > 0)
            {
                buffer[position++] = '.';
            }
            while (theInteger > 0)
            {
                int i = theInteger / exponentOrder;
                buffer[position++] = (byte) (48 + i);
                theInteger -= i * exponentOrder;
                exponentOrder = exponentOrder / 10;
                skipZeroes = true;
            }

            /*
            If no digit was written, write a '0'.
            */
            if (!skipZeroes)
            {
                buffer[position++] = 48;
            }
        }
        catch (Exception e)
        {
            System.out.println(messages[0] + e.getMessage());
        }
	}

    public void writeInt(int theInteger)
    {
        /*
        Determine how large the power of ten needs to be to capture all the digits
        of the number.
        */
        int exponentOrder;

        if (theInteger < 0)
        {
            theInteger = -theInteger;
            buffer[position++] = '-';
        }

        if (theInteger < 10)
        {
            exponentOrder = 1;
        }
        else if (theInteger < 100)
        {
            exponentOrder = 10;
        }
        else if (theInteger < 1000)
        {
            exponentOrder = 100;
        }
        else if (theInteger < 10000)
        {
            exponentOrder = 1000;
        }
        else if (theInteger < 1000000)
        {
            exponentOrder = 100000;
        }
        else
        {
            exponentOrder = 1000000000;
        }

        /*
        Write out the number one digit at a time starting
        with the most significant digit.  The processing writes this digit,
        subtracts it out of the theInteger and then divides the exponentOrder
        by 10 to set up so this loop can be repeated for the next most
        significant digit.
        */
        /*
        Leading zeros are suppressed; skipZeroes becomes true once a
        digit has been written.
        */
        boolean skipZeroes = false;

        while (exponentOrder >= 1)
        {
            int i = theInteger / exponentOrder;

            if ((skipZeroes) || (i > 0))
            {
                skipZeroes = true;
                buffer[position++] = (byte) (48 + i);
            }
            theInteger -= i * exponentOrder;
            exponentOrder = exponentOrder / 10;
        }

        /*
        If no digit was written, write a '0'.
        */
        if (!skipZeroes)
        {
            buffer[position++] = 48;            
        }
        
    }

	public void writeByte(byte b)
    {
		buffer[position++] = b;
	}

	public void writeBytes(byte[] bytes)
    {
		System.arraycopy(bytes, 0, buffer, position, bytes.length);
        position += bytes.length;
	}

	public void writeBytes(byte[] bytes, int src, int dst)
    {
		System.arraycopy(bytes, src, buffer, position, dst);
        position +=  dst;
	}

	void setPosition(int position)
    {
		this.position = position;
	}

	int getPosition()
    {
		return position;
	}

    @Override
    boolean isReference()
    {
		return false;
	}

	byte[] getBuffer()
    {
		return buffer;
	}

	public void writeSpace()
    {
		buffer[position++] = ' ';
	}

	public void writeNewline()
    {
        buffer[position++] = '\n';
	}

	public void writeOpenParen()
    {
        buffer[position++] = '(';
	}

	public void writeCloseParen()
    {
        buffer[position++] = ')';
	}

    public void writeFixed(float value)
    {
        if (value <= 0.0f)
        {
            buffer[position++] = 48;
            return;
        }
        if (value >= 1.0f)
        {
            buffer[position++] = 49;
            return;
        }
        int i = (int) (value * 10000.0f);
        boolean nonZero = false;
        int resolution = 1000;
        buffer[position++] = '.';
        while (i > 0)
        {
            byte decimalValue = (byte) (i / resolution);
            buffer[position++] = (byte) (decimalValue + '0');
            i -= decimalValue * resolution;
            resolution = resolution / 10;
            nonZero = true;
        }
        if (!nonZero)
        {
            // Replace the lone '.' with a '0'.
            position--;
            buffer[position++] = '0';
        }
    }

    public void writeEncoded(SingleByteEncoder encoder, char[] chars,
            int offset, int length, boolean reverse)
    {
        writeOpenParen();
        if (reverse)
        {
            for (int i = offset + length - 1; i >= offset; i--)
            {
                byte encoded = encoder.encode(chars[i]);
                if (encoded != 0)
                {
                    writeEscapedByte(encoded);
                }
            }
        }
        else
        {
            for (int i = offset; i < offset + length; i++)
            {
                byte encoded = encoder.encode(chars[i]);
                if (encoded != 0)
                {
                    writeEscapedByte(encoded);
                }
            }
        }
        writeCloseParen();
    }

    public void writeEscapedByte(byte escapedByte)
    {
        switch (escapedByte)
        {
        case '(':
        case ')':
        case '\\':
            buffer[position++] = '\\';
            buffer[position++] = escapedByte;
            break;
        case '\r':
            buffer[position++] = '\\';
            buffer[position++] = 'r';
            break;
        default:
            buffer[position++] = escapedByte;
            break;
        }
    }

    public void writeLiteralString(byte[] theBytes)
    {
        int i;

        buffer[position++] = '(';
        for (i = 0; i < theBytes.length; i++)
        {
            switch (theBytes[i])
            {
            case '(':
            case ')':
            case '\\':
                buffer[position++] = '\\';
                buffer[position++] = theBytes[i];
                break;
            case '\r':
                buffer[position++] = '\\';
                buffer[position++] = 'r';
                break;
            default:
                buffer[position++] = theBytes[i];
                break;
            }
        }
        buffer[position++] = ')';
    }

    @Override
    void writeRange(OutputStream output, int offset, int length)
    {
        try
        {
            if ((buffer.length - offset) >= length)
            {
                output.write(buffer, offset, length);
            }
            else
            {
                int written = buffer.length - offset;
                output.write(buffer, offset, written);
                ChunkWriter nil = this.next;
                do
                {
                    int toWrite = length - written;
                    if (nil.getBuffer().length < toWrite)
                    {
                        toWrite = nil.getBuffer().length;
                    }
                    output.write(nil.getBuffer(), 0, toWrite);
                    written += toWrite;
                    nil = nil.getNext();
                }
                while (written < length);
            }
        }
        catch (Exception e)
        {
            throw new GeneratorException(e.toString());
        }
    }

    @Override
    void writeRange(OutputStream output, int offset, int length,
        Encrypter encrypter)
    {
        if ((buffer.length - offset) >= length)
        {
            encrypter.encrypt(output, buffer, offset, length);
        }
        else
        {
            /*
            Block and stream encrypters get the whole range as one
            contiguous copy; others are fed chunk by chunk.
            */
            if ((encrypter instanceof BlockEncrypter) ||
                (encrypter instanceof StreamEncrypter))
            {
                byte[] newBuffer = new byte[length];
                int written = buffer.length - offset;
                /*
                Copy to the new buffer the data in the old buffer.
                */
                System.arraycopy(buffer, offset, newBuffer, 0, written);
                ChunkWriter nil = this.next;
                
                do
                {
                    int toWrite = length - written;
                    
                    if (nil.getBuffer().length < toWrite)
                    {
                        toWrite = nil.getBuffer().length;
                    }
                    
                    System.arraycopy(nil.getBuffer(), 0, newBuffer, written,
                        toWrite);
                    written += toWrite;
                    nil = nil.getNext();
                }
                while (written < length);

                /*
                Now encrypt the data.
                */
                encrypter.encrypt(output, newBuffer, 0, length);
            }
            else
            {
                int written = buffer.length - offset;
                encrypter.encrypt(output, buffer, offset, written);
                ChunkWriter nil = this.next;
                do
                {
                    int toWrite = length - written;
                    if (nil.getBuffer().length < toWrite)
                    {
                        toWrite = nil.getBuffer().length;
                    }
                    encrypter.encrypt(output, nil.getBuffer(), 0, toWrite);
                    written += toWrite;
                    nil = nil.getNext();
                }
                while (written < length);
            }
        }
    }
    
    public void writeRounded(float theFloat)
    {
        try
        {
            int theInteger = (int) (100.0f * theFloat);
            boolean skipZeroes = false;

            if (theInteger < 0)
            {
                theInteger = -theInteger;
                buffer[position++] = '-';
            }

            /*
            The number is scaled by 100, so its last two digits are the
            fractional part.  Pick the power of ten that reaches the leading
            digit of the integer part.
            */
            int exponentOrder;

            if (theInteger < 100)
            {
                exponentOrder = 10;
            }
            else if (theInteger < 10000)
            {
                exponentOrder = 1000;
            }
            else if (theInteger < 1000000)
            {
                exponentOrder = 100000;
            }
            else if (theInteger < 100000000)
            {
                exponentOrder = 10000000;
            }
            else
            {
                throw new Exception(messages[1]);
            }

            /*
            Write out the integer part of the number one digit at a time starting
            with the most significant digit.  The processing writes this digit,
            subtracts it out of the theInteger and then divides the exponentOrder
            by 10 to set up so this loop can be repeated for the next most
            significant digit.
            */
            while (exponentOrder >= 100)
            {
                int i = theInteger / exponentOrder;

                /*
                Leading zeros are suppressed; skipZeroes becomes true once a
                digit has been written.
                */
                if ((skipZeroes) || (i > 0))
                {
                    skipZeroes = true;
                    buffer[position++] = (byte) (48 + i);
                }
                theInteger -= i * exponentOrder;
                exponentOrder = exponentOrder / 10;
            }

            /*
            Write out the fractional digits that are left.
            */
            if (theInteger > 0)
            {
                buffer[position++] = '.';
            }
            while (theInteger > 0)
            {
                int i = theInteger / exponentOrder;
                buffer[position++] = (byte) (48 + i);
                theInteger -= i * exponentOrder;
                exponentOrder = exponentOrder / 10;
                skipZeroes = true;
            }

            /*
            If no digit was written, write a '0'.
            */
            if (!skipZeroes)
            {
                buffer[position++] = 48;
            }
        }
        catch (Exception e)
        {
           System.out.println(messages[3] + e.getMessage());
        }
    }

    private static final String[] messages;

    static
    {
        String[] decoded = new String[4];
        int secondStart = -1;
        char partLength = '\u0013';
        int start = -1;
        int index = 0;
        int nextIndex;
        while (true)
        {
            start++;
            int end = partLength + start;
            String s = decodeString(28, toChars(""
                .substring(start, end)));
            nextIndex = index + 1;
            decoded[index] = s;
            if (end >= 49)
            {
                break;
            }
            partLength = ""
                .charAt(end);
            index = nextIndex;
            start = end;
        }
        char secondLength = '\u001d';
        while (true)
        {
            secondStart++;
            int end = secondLength + secondStart;
            String s = decodeString(91, toChars(""
                .substring(secondStart, end)));
            int following = nextIndex + 1;
            decoded[nextIndex] = s;
            if (end >= 43)
            {
                break;
            }
            secondLength = "".charAt(end);
            nextIndex = following;
            secondStart = end;
        }
        messages = decoded;
    }

    private static String decodeString(int key, char[] data) {
        for (int i = 0, len = data.length; len > i; i++) {
            data[i] ^= ((i%7 == 0 ? 0x46 : (1 == i%7 ? 0x7E : (2 == i%7 ? 0x58 : (3 == i%7 ? 0x72 : (4 == i%7 ? 0x45 : (5 == i%7 ? 0x70 : 0x25 )))))) ^ (key));
        }
        return new String(data).intern();
    }

    private static char[] toChars(String data) {
        char[] result = data.toCharArray();
        if(result.length < 2) {
            result[0] ^= 0x25;
        }
        return result;
    }
}
