/*
 * Process-wide static holder for the current activity, a result listener, a shared Gson instance
 * and a set of string keys decoded once when the class loads. Callers set the activity and
 * listener through the two setters and read the public fields directly, and nothing here
 * synchronizes access between threads.
 */
package app.config;

import android.app.Activity;

import app.util.StringDecoder;

import app.callback.ResultCallback;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class AppContext {

    public static Activity currentActivity;
    public static ResultCallback listener;
    /**
     * Each key is decoded during class initialization, so every key exists before either setter
     * can run.
     */
    public static String facebookUidKey = StringDecoder.decode(new byte[] {}, "");
    public static String adwordsReferrerKey = StringDecoder.decode(new byte[] {}, "");
    public static String launcherTypeKey = StringDecoder.decode(new byte[] {}, "");
    public static String firebaseTokenKey = StringDecoder.decode(new byte[] {}, "");
    public static String firstInstallKey = StringDecoder.decode(new byte[] {}, "");
    public static String idfaKey = StringDecoder.decode(new byte[] {}, "");
    public static String emptyKey = StringDecoder.decode(new byte[] {}, "");
    public static String uidKey = StringDecoder.decode(new byte[] {}, "");
    public static String reportErrorKey = StringDecoder.decode(new byte[] {}, "");
    public static String adflyDayTimeKey = StringDecoder.decode(new byte[] {}, "");
    public static String adflyVideoCountKey = StringDecoder.decode(new byte[] {}, "");
    /**
     * Tracks the class of currentActivity and is changed only by setCurrentActivity.
     */
    public static Class activityClass = null;
    public static Gson gson = new GsonBuilder().create();

    /**
     * A null activity throws NullPointerException at getClass, after currentActivity has already
     * been set to null, so activityClass keeps its previous value.
     */
    public static void setCurrentActivity(Activity currentActivity) {
        AppContext.currentActivity = currentActivity;
        activityClass = AppContext.currentActivity.getClass();
    }

    public static void setListener(ResultCallback listener) {
        AppContext.listener = listener;
    }

}
