/*
 * Thin wrapper over android.util.Log that forwards verbose, debug and error messages only while
 * the DEBUG flag is true.
 */
package app.device;

import android.util.Log;

import app.util.StringDecoder;

public class Logger {

    /**
     * Defaults to false, so every method returns without logging until it is set.
     */
    private static boolean DEBUG;

    private static String TAG = StringDecoder.decode(new byte[] {}, "");

    public static void v(String responseString) {
        if (DEBUG) Log.v(TAG, responseString);
    }

    public static void v(String tag, String message) {
        if (DEBUG) Log.v(tag, message);
    }

    public static void d(String tag, String message) {
        if (DEBUG) Log.d(tag, message);
    }

    /**
     * The single-argument d and e log under an empty tag, whereas the single-argument v uses TAG.
     */
    public static void d(String message) {
        if (DEBUG) Log.d("", message);
    }

    public static void e(String message) {
        if (DEBUG) Log.e("", message);
    }

    public static void e(String tag, String message) {
        if (DEBUG) Log.e(tag, message);
    }

}
