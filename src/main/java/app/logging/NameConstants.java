package app.logging;

public class NameConstants {
    public static final String stringValue = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
}
