/*
 * Static front end for analytics events. Each public method wraps its arguments in a payload
 * record and passes it to the private log method. log sends the record's JSON string to
 * MobclickAgent under the event name. The context is read from MainThreadHolder, so init must run
 * before any log call. Several overloads take extra flags or ids and pass only the core arguments
 * to a simpler variant.
 */
package analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

import payload.AdInfo;
import payload.IntParam;
import payload.MapParam;
import payload.NameValueParam;
import payload.NullParam;
import payload.ObjectParam;
import payload.Param;
import payload.StringParam;
import payload.TypedParam;
import payload.TypedValueParam;
import util.MainThreadHolder;

// The app's analytics log: each call builds its payload record and hands the record's JSON to Umeng.
public class Analytics {

    /**
     * Stores the context in MainThreadHolder; every later log call reads it back from there.
     */
    public static void init(Context context) {
        MainThreadHolder.init(context);
    }

    public static void init(Context context, String key) {
        init(context);
    }

    /**
     * Only writes the static PrivacyMode.enabled flag; nothing in this class reads it.
     */
    public static void setPrivacyMode(boolean enabled) {
        PrivacyMode.enabled = enabled;
    }

    private static void log(String event, Param record) {
        JSONObject json = record.toJson();
        // When toJson returns null, the event is still counted, just without a value string.
        if (json == null) {
            MobclickAgent.onEvent(MainThreadHolder.getContext(), event);
        } else {
            MobclickAgent.onEvent(MainThreadHolder.getContext(), event, json.toString());
        }
    }

    public static void logAd(String placement, String type, String id, String name, String source, double ecpm,
                             String adTitle, String adDescription, String network, String iconUrl) {
        // The placement doubles as the event name, so each placement is counted as a separate
        // event.
        log(placement, new AdInfo(placement, type, id, name, source, ecpm, adTitle, adDescription, network, iconUrl));
    }

    public static void logUserEvent(String key, int value) {
        log(key, new IntParam(key, value));
    }

    /**
     * Sends the same event as logUserEvent, with count as the value.
     */
    public static void logUserEventWithCount(String key, int count, boolean flag) {
        logUserEvent(key, count);
    }

    public static void logEvent(String name, Map<String, Object> params) {
        log(name, new MapParam(name, params));
    }

    public static void logEventChecked(String name, Map<String, Object> params, boolean flag, boolean flag2) {
        logEvent(name, params);
    }

    public static void logJsonObject(String name, JSONObject obj) {
        log(name, new ObjectParam(name, obj));
    }

    public static void logJsonEvent(String name, JSONObject obj, boolean flag) {
        logJsonObject(name, obj);
    }

    public static void logUserStatus(String status, String value) {
        log(status, new TypedValueParam(status, value));
    }

    public static void logUserStatusOption(String status, String value, boolean flag) {
        logUserStatus(status, value);
    }

    public static void logNormal(String name, String value) {
        log(name, new NameValueParam(name, value));
    }

    public static void logNormalForJson(String name, String json) {
        log(name, new StringParam(name, json));
    }

    public static void onLoginSuccess(String userId, String friendUserId) {
        // Fixed event name; userId and friendUserId go into the record.
        log("onLoginSuccess", new TypedParam(userId, friendUserId));
    }

    public static void onLoginSuccess(long userId, String friendUserId, String paySpecial) {
        // The numeric id becomes its decimal string, and the call goes to the two-argument variant
        // with friendUserId; paySpecial does not reach the record.
        onLoginSuccess(String.valueOf(userId), friendUserId);
    }

    public static void logUserInvite(String friendUserId, String inviteChannels) {
        // Fixed event name; friendUserId is the record's name and inviteChannels its value.
        log("logUserInvite", new NameValueParam(friendUserId, inviteChannels));
    }

    public static void logEffective() {
        log("logEffective", new NullParam());
    }
}
