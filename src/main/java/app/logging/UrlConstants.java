/*
 * Holds five final URL string constants, each computed once by XorCipher.decodeXor when the class
 * initializes.
 */
package app.logging;

public class UrlConstants {
    public static final String urlOne = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    public static final String urlTwo = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    public static final String urlThree = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    public static final String urlFour = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    public static final String urlFive = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
}
