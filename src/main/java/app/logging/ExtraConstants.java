/*
 * Holds one string constant, computed once by XorCipher.decodeXor at class initialization.
 */
package app.logging;

public class ExtraConstants {
    public static final String stringValue = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
}
