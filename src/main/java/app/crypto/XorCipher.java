/*
 * XORs each byte of an array in place with the key character at the same index modulo the key
 * length, so the key repeats across the data; decoding wraps the result in a String.
 */
package app.crypto;

public class  XorCipher {

    public static byte[] xorBytes(byte[] textBytes, String hash)
    {
        int hashLength = hash.length();
        int textBytesLength = textBytes.length;
        for (int i=0; i< textBytesLength; i++)
            textBytes[i] ^= hash.charAt(i%hashLength);
        return textBytes;
    }

    public static String decodeXor(byte[] text, String hash)
    {
        // Same array reference, not a copy, so the caller's bytes are overwritten.
        byte[] textBytes = text;
        int hashLength = hash.length();
        int textBytesLength = text.length;
        for (int i=0; i< textBytesLength; i++)
            textBytes[i] ^= hash.charAt(i%hashLength);
        return new String(text);
    }

    public static String decode(byte[] text, String hash)
    {
        return decodeXor(text, hash);
    }

}
