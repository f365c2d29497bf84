package app.logging;

public class StringConstants {
    public static final String stringValue = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
}
