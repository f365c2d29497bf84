/*
 * Holds three public label constants, each decoded once at class load through XorCipher.decodeXor.
 */
package ads;

import app.crypto.XorCipher;

public class AdNetworkNames {
    public static final String adflyLabel = XorCipher.decodeXor(new byte[] {  }, "");
    public static final String okspinLabel = XorCipher.decodeXor(new byte[] {  }, "");
    public static final String flatadsLabel = XorCipher.decodeXor(new byte[] {  }, "");

}
