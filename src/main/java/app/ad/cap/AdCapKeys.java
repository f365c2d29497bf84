/*
 * Holds two string constants, each decoded once at class load by passing a byte array and key
 * string to XorCipher.decodeXor in its own static initializer.
 */
package app.ad.cap;

import app.crypto.XorCipher;

public class AdCapKeys {

    public static final String mediationScope;
    public static final String miscScope;

    static {
        byte[] keyBytes = new byte[0]
        ;

        String keyStr = "";

        mediationScope = XorCipher.decodeXor(keyBytes, keyStr);
    }

    static {
        byte[] keyBytes = new byte[0]
        ;

        String keyStr = ""
        ;

        miscScope = XorCipher.decodeXor(keyBytes, keyStr);
    }
}
