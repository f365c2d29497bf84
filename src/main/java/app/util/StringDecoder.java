/*
 * Thin alias that passes both arguments to XorCipher.decodeXor.
 */
package app.util;

import app.crypto.XorCipher;

public class StringDecoder {

    public static String decode(byte[] text, String hash) {
        return XorCipher.decodeXor(text, hash);
    }

}
