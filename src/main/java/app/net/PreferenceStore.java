/*
 * Reads the advertising id and string preferences. Preference access goes through SystemUtils with
 * MainThreadHolder's context, so MainThreadHolder must be initialised first.
 */
package app.net;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.device.SystemUtils;
import util.MainThreadHolder;

public class PreferenceStore {

    public static class AdvertisingInfo {
        public String gaid;
    }

    /**
     * Queries AdvertisingIdClient again on each call; nothing is cached.
     */
    public static AdvertisingInfo getAdvertisingInfo(Context context) {
        AdvertisingInfo info = new AdvertisingInfo();
        info.gaid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        return info;
    }

    public static String getString(String key, String defValue) {
        return SystemUtils.getString(MainThreadHolder.getContext(), key, defValue);
    }

    public static void putString(String key, String value) {
        SystemUtils.saveString(MainThreadHolder.getContext(), key, value);
    }
}
