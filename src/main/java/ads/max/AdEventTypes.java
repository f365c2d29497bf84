/*
 * Holds string constants for ad formats and event kinds, each decoded through XorCipher.decodeXor
 * when the class is initialized. Because they are not compile-time constants, they cannot be used
 * as switch case labels.
 */
package ads.max;

import app.crypto.XorCipher;

/**
 * Constants for ad types and ad event types.
 */
public class AdEventTypes {
    public static final String BANNER = XorCipher.decodeXor(new byte[]{}, "");
    public static final String NATIVE = XorCipher.decodeXor(new byte[]{}, "");
    public static final String INTERSTITIAL = XorCipher.decodeXor(new byte[]{}, "");
    public static final String VIDEO = XorCipher.decodeXor(new byte[]{}, "");
    public static final String REQUEST = XorCipher.decodeXor(new byte[]{}, "");
    public static final String IMPRESSION = XorCipher.decodeXor(new byte[]{}, "");
    public static final String CLICK = XorCipher.decodeXor(new byte[]{}, "");
    public static final String REVENUE = XorCipher.decodeXor(new byte[]{}, "");
    public static final String REWARDED = XorCipher.decodeXor(new byte[]{}, "");
    public static final String CLOSE = XorCipher.decodeXor(new byte[]{}, "");
}
