package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.GeneratorException;

import java.io.OutputStream;

/**
 * Refers to a range of bytes written into a chain of ChunkWriter
 * buffers, given by an offset into the first chunk and a length.
 *
 */
public class WriterSlice extends PrecompressedStream

{
    /**
     * The chunk the slice starts in.
     */
    private ChunkWriter head;

    /**
     * Index of the first byte of the slice in the head chunk.
     */
    private int offset;

    /**
     * Number of bytes in the slice.
     */
    private int length;

    /**
     * Constructor.  Needs the chunk to start in, the offset into it
     * and the number of bytes.
     */
    WriterSlice(ChunkWriter head, int offset, int length)
    {
        this.head = head;
        this.offset = offset;
        this.length = length;
    }

    /**
     * Writes the slice to the passed
     * output stream.
     *
     * @param output the output stream to write to.
     */
    @Override
    public void writeTo(OutputStream output)
    {
        try
        {
            if ((head.getPosition() - offset) >= length)
            {
                output.write(head.getBuffer(), offset, length);
            }
            else
            {
                int written = head.getPosition() - offset;
                output.write(head.getBuffer(), offset, written);
                ChunkWriter nil = head.getNext();
                do
                {
                    int toWrite = length - written;

                    if (nil.getPosition() < toWrite)
                    {
                        toWrite = nil.getPosition();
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
    public void writeTo(OutputStream output, Encrypter encrypter)
    {
        /*
        If the length of the data in the chunk is greater than or equal to the
        length required, then go ahead and encrypt the data.
        */
        if ((head.getPosition() - offset) >= length)
        {
            encrypter.encrypt(output, head.getBuffer(), offset, length);
        }
        else
        {
            /*
            Block and stream encrypters get the whole slice as one
            contiguous copy; others are fed chunk by chunk.
            */
            if ((encrypter instanceof BlockEncrypter) ||
                (encrypter instanceof StreamEncrypter))
            {
                /*
                We need to combine all the buffers into one buffer.
                */
                byte[] newBuffer = new byte[length];
                int written = head.getPosition() - offset;
                /*
                Copy to the new buffer the data in the old buffer.
                */
                System.arraycopy(head.getBuffer(), offset, newBuffer, 0, written);
                ChunkWriter nil = head.getNext();
                do
                {
                    int toWrite = length - written;
                    if (nil.getPosition() < toWrite)
                    {
                        toWrite = nil.getPosition();
                    }
                    System.arraycopy(nil.getBuffer(), 0, newBuffer, written, toWrite);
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
                int written = head.getPosition() - offset;
                encrypter.encrypt(output, head.getBuffer(), offset, written);
                ChunkWriter nil = head.getNext();
                do
                {
                    int toWrite = length - written;

                    if (nil.getPosition() < toWrite)
                    {
                        toWrite = nil.getPosition();
                    }
                    encrypter.encrypt(output, nil.getBuffer(), 0, toWrite);
                    written += toWrite;
                    nil = nil.getNext();
                }
                while (written < length);
            }
        }
    }

    /**
     * Method used by array representation to get the length of the
     * slice.
     */
    @Override
    public int getLength()
    {
        return (length);
    }

    /**
     * This slice is never a reference.
     */
    @Override
    public boolean isReference()
    {
        return (false);
    }

    public ChunkWriter getHead()
    {
        return head;
    }

    public int getOffset()
    {
        return offset;
    }
}
