package ka;

import app.crypto.XorCipher;

public class a_2 {

    public static String e(byte[] text, String hash) {
        return XorCipher.decodeXor(text, hash);
    }

}
