package com.dravomex.dynamicpdf.io;

import com.dravomex.dynamicpdf.Enums;

public final class EncryptionMethod extends Enums {
    public static final int VAR_NONE = 3;
    public static final int VAR_RC4 = 1;
    public static final EncryptionMethod AES;
    public static final EncryptionMethod NONE;
    private static final String[] names;
    public static final EncryptionMethod RC4;
    public static final int VAR_AES = 2;

    private EncryptionMethod(int i) {
        super(i);
    }

    private static String decodeName(int i, char[] charArray) {
        int length = charArray.length;
        int i2 = 0;
        while (length > i2) {
            int key = (i2 % 7) != 0 ? (i2 % 7) != 1 ? (i2 % 7) != 2 ? (i2 % 7) != 3 ? (i2 % 7) != 4 ? (i2 % 7) != 5 ? 46 : 98 : 30 : 31 : 105 : 68 : 29;
            charArray[i2] = (char) (charArray[i2] ^ (key ^ i));
            i2++;
        }
        return new String(charArray).intern();
    }

    private static char[] prepareName(String str) {
        char[] toCharArray = str.toCharArray();
        if (toCharArray.length < 2) {
            toCharArray[0] = (char) (toCharArray[0] ^ '.');
        }
        return toCharArray;
    }

    @Override
    public boolean equals(Object obj) {
        return (!(obj instanceof EncryptionMethod) || ((EncryptionMethod) obj).getValue() != getValue()) ? false : true;
    }

    @Override
    public String getName() {
        switch (getValue()) {
            case VAR_NONE /*3*/:
                return names[1];
            case VAR_AES /*2*/:
                return names[0];
            case VAR_RC4 /*1*/:
                return names[2];
            default:
                return String.valueOf(getValue());
        }
    }

    @Override
    public String toString() {
        return getName();
    }

    static {
        String[] strArr = new String[3];
        int i = -1;
        char c = '\u0003';
        int i3 = 0;
        while (true) {
            int i5 = i + 1;
            i = c + i5;
            strArr[i3] = decodeName(44, prepareName("".substring(i5, i)));
            i3++;
            if (i >= 12) {
                break;
            }
            c = "".charAt(i);
        }
        names = strArr;
        RC4 = new EncryptionMethod(VAR_RC4);
        AES = new EncryptionMethod(VAR_AES);
        NONE = new EncryptionMethod(VAR_NONE);
    }
}
