package util;

import android.content.Context;

import bridge.AdsBridge;
import app.device.SystemUtils;
import com.galriria.gstarfeelw.AppUtils;

// Names used by the Umeng start: preferences, debug flag and version code from their one helper each.
public class PrefsUtils {

    public static boolean isDebug(Context context) {
        return AdsBridge.isDebug(context);
    }

    public static int getInt(Context context, String key, int defValue) {
        return SystemUtils.getInt(context, key, defValue);
    }

    public static void setInt(Context context, String key, int value) {
        SystemUtils.saveInt(context, key, value);
    }

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode();
    }
}
