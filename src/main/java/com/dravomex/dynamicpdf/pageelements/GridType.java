package com.dravomex.dynamicpdf.pageelements;

import com.dravomex.dynamicpdf.Enums;

public final class GridType extends Enums
{

    // Fields
    public static final int VAR_DECIMAL = 0;
    public static final int VAR_STANDARD = 1;
    public static final int VAR_METRIC = 2;
    public static final int VAR_PRINT = 3;

    private static final String[] names;

    public static final GridType DECIMAL;
    public static final GridType STANDARD;
    public static final GridType METRIC;
    public static final GridType PRINT;

    // Static Initializer
    static {
        String[] decoded = new String[4];
        int secondEnd = -1;
        int firstEnd = -1;
        char firstLength = '\u0006';
        int count = 0;
        int next;
        // Each chunk's length is stored in the character that follows it.
        while (true) {
            int start = firstEnd + 1;
            firstEnd = firstLength + start;
            String s = decrypt(38, toKeyChars("".substring(start, firstEnd)));
            next = count + 1;
            decoded[count] = s;
            if (firstEnd >= 15) {
                break;
            }
            firstLength = "".charAt(firstEnd);
            count = next;
        }
        char secondLength = '\u0005';
        while (true) {
            int start = secondEnd + 1;
            secondEnd = secondLength + start;
            String s = decrypt(1, toKeyChars("".substring(start, secondEnd)));
            int after = next + 1;
            decoded[next] = s;
            if (secondEnd >= 13) {
                break;
            }
            secondLength = "".charAt(secondEnd);
            next = after;
        }
        names = decoded;
        
        DECIMAL = new GridType(0);
        STANDARD = new GridType(1);
        METRIC = new GridType(2);
        PRINT = new GridType(3);
    }

    // Private Constructors
    private GridType(int value) {
        super(value);
    }

    // Private Static Methods
    
    // Decodes a string by XOR with a rotating seven-entry key combined with k.
    private static String decrypt(int k, char[] c) {
        for (int x = 0, n = c.length, m; x < n; ++x) {
          switch((m = x % 7)) {
          case 4:
            m = 72;
            break;
            
          case 5:
            m = 126;
            break;
            
          case 0:
            m = 17;
            break;
            
          case 1:
            m = 86;
            break;
            
          case 2:
            m = 73;
            break;
            
          case 3:
            m = 84;
            break;
            
          default:
            m = 38;
            break;
          }
          
          c[x] ^= (char) (m ^ k);
        }
        
        return new String(c).intern();
    }

    private static char[] toKeyChars(String key) {
        char[] c = key.toCharArray();
        if (c.length < 2) {
            c[0] ^= 0x26;
        }
        return c;
    }

    // Instance Methods
    @Override
    public boolean equals(Object obj) {
        return obj instanceof GridType && ((GridType)obj).getValue() == getValue();
    }

    @Override
    public String getName() {
        int val = getValue();

        switch (val) {
        case 0:
            return names[3];
        case 1:
            return names[1];
        case 2:
            return names[0];
        case 3:
            return names[2];
        default:
            return String.valueOf(getValue());
        }
    }

    @Override
    public String toString() {
        return getName();
    }

}
