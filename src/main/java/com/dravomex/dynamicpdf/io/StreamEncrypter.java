package com.dravomex.dynamicpdf.io;

// an encrypter with a running key stream (RC4): it is given a range of bytes as one piece
public abstract class StreamEncrypter extends Encrypter {
}
