/*
 * Holds app-wide identity settings as static strings from XorCipher.decodeXor, with checks that
 * compare them to the running package or to fixed values. packageName, versionName, channel and
 * mediationProvider are public and mutable, so any code may replace them before a check runs;
 * tagPrefix is final.
 */
package app.logging;

import android.content.Context;
import android.text.TextUtils;

public class SdkConfig {
    public static String packageName = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    public static String versionName = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    public static final String tagPrefix = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    public static String channel = app.crypto.XorCipher.decodeXor(new byte[] {}, "");

    public static String mediationProvider = app.crypto.XorCipher.decodeXor(new byte[] {}, "");
    private static String internalValue = app.crypto.XorCipher.decodeXor(new byte[] {}, "");

    public static boolean isCurrentPackage(Context context) {
        // TextUtils.equals treats two nulls as equal and a single null as unequal, so a null
        // packageName matches no real package name.
        return TextUtils.equals(SdkConfig.packageName, context.getPackageName());
    }

    public static boolean hasVersionName() {
        // These three checks each compare one public field to a fixed string, so they follow any
        // reassignment of that field.
        return TextUtils.equals(app.crypto.XorCipher.decodeXor(new byte[] {}, ""), SdkConfig.versionName);
    }

    public static boolean hasChannel() {
        return TextUtils.equals(app.crypto.XorCipher.decodeXor(new byte[] {}, ""), SdkConfig.channel);
    }

    public static boolean hasMediationProvider() {
        return TextUtils.equals(app.crypto.XorCipher.decodeXor(new byte[] {}, ""), SdkConfig.mediationProvider);
    }
}
