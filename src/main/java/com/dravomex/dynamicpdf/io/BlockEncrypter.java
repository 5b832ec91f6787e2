package com.dravomex.dynamicpdf.io;

// an encrypter working on blocks (AES): it is given a range of bytes as one piece
public abstract class BlockEncrypter extends Encrypter {
}
