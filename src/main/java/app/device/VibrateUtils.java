/*
 * Vibration helpers that fetch the Vibrator service on every call.
 */
package app.device;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

public class VibrateUtils {

    private static Vibrator vibrator(Context context) {
        return (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * API 26 and later use a one-shot effect, where amplitude must be 1 to 255 or
     * VibrationEffect.DEFAULT_AMPLITUDE; older versions use only the duration.
     */
    public static void vibrate(Context context, long duration, int amplitude) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator(context).vibrate(VibrationEffect.createOneShot(duration, amplitude));
        } else {
            vibrator(context).vibrate(duration);
        }
    }

    public static void cancelVibration(Context context) {
        vibrator(context).cancel();
    }

}
