/*
 * Holds one string constant from XorCipher.decodeXor and an int flag fixed at 1.
 */
package app.logging;

public class FlagConstants {
    public static final String stringValue = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    public static final int flagValue = 1;
}
