/*
 * Wires the Adjust attribution SDK into the app and mirrors what it reports into the app's own
 * Analytics events. init sets up context holders and Analytics, configures Adjust when an app
 * token is given, and installs a callback that caches the attribution network, logs a one-time
 * user status option, times the wait since init and sends the full attribution as a JSON event. On
 * the same init call it re-reports a cached or live network and the last known attribution, then
 * logs two fixed events. Named events are mapped to Adjust tokens through AttributionCache, and
 * unknown names are logged and rejected with false.
 */
package app.logging;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnAttributionChangedListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import analytics.Analytics;
import app.crypto.XorCipher;
import app.device.SystemUtils;
import app.tracking.AttributionCache;
import app.tracking.TrackingPrefs;
import bridge.AdsBridge;
import util.MainThreadHolder;

public class AdjustTracker {

    /**
     * Log tag shared by every method here; assigned once in the static block below before any
     * method can run.
     */
    private static String TAG = "";

    static {
        TAG = XorCipher.decodeXor(new byte[]{},
                "");
    }

    /**
     * Single optional listener that receives each attribution change after this class has handled
     * it; setting a new one replaces the old.
     */
    private static OnAttributionChangedListener onAttributionChangedListener = null;

    // trackRevenueEvent: 发送收益事件的核心逻辑
    private static boolean trackRevenueEvent(String eventName, String token, double revenue, String currency, String orderId) {
        // 创建Adjust事件对象
        AdjustEvent event = new AdjustEvent(token);

        // 设置收益
        if (revenue >= 0 && !TextUtils.isEmpty(currency)) {
            // Revenue is attached only when it is zero or more and a currency is given;
            // trackSimpleEvent passes -1 and null, so its events carry no revenue, while
            // trackEventWithRevenue(name, 0.99, "USD") attaches 0.99 USD.
            event.setRevenue(revenue, currency);
        }

        // 设置订单ID
        if (!TextUtils.isEmpty(orderId)) {
            event.setOrderId(orderId);
        }
        Adjust.trackEvent(event);
        // The detailed log line with every argument is built only in debug builds as reported by
        // AdsBridge.isDebug.
        if (AdsBridge.isDebug(MainThreadHolder.getContext()))
            Log.v(TAG,
                    XorCipher.decodeXor(new byte[]{}, "")
                            + eventName + XorCipher.decodeXor(new byte[]{}, "") + token
                            + XorCipher.decodeXor(new byte[]{}, "") + revenue
                            + XorCipher.decodeXor(new byte[]{}, "") + currency
                            + XorCipher.decodeXor(new byte[]{}, "") + orderId);
        return true;
    }

    // init: AdjustTracker的初始化方法
    public static void init(Application app, String eventToken) {
        // Captured by the attribution callback below, which measures how many milliseconds passed
        // between this call and the attribution arriving.
        long startTime = System.currentTimeMillis();

        // Runs before every MainThreadHolder.getContext() call in this class, including those
        // inside the callback and getCachedNetwork.
        MainThreadHolder.init(app);

        Analytics.init(app);

        // With a null token Adjust is never configured or started, yet the cached network, stored
        // attribution and fixed events below are still reported.
        if (eventToken != null) {
            // The debug flag both picks one of two decoded environment strings and turns on
            // verbose SDK logging.
            boolean isSandbox = AdsBridge.isDebug(app);
            String environment = isSandbox ? XorCipher.decodeXor(new byte[]{}, "") : XorCipher.decodeXor(new byte[]{}, "");

            AdjustConfig adjustConfig = new AdjustConfig(app, eventToken, environment);

            // 设置日志级别
            if (isSandbox) {
                adjustConfig.setLogLevel(LogLevel.VERBOSE);
            }

            // 归因变更监听
            adjustConfig.setOnAttributionChangedListener(new OnAttributionChangedListener() {
                @Override
                public void onAttributionChanged(AdjustAttribution attribution) {
                    // attribution.network may be null here; string concatenation then logs the
                    // text null, while the check below treats null as empty.
                    Log.v(XorCipher.decodeXor(new byte[]{}, ""),
                            XorCipher.decodeXor(new byte[]{}, "")
                                    + attribution.network);

                    try {
                        if (!TextUtils.isEmpty(attribution.network)) {
                            Log.v(XorCipher.decodeXor(new byte[]{}, ""),
                                    XorCipher.decodeXor(new byte[]{}, "")
                                            + attribution.network);

                            // 始终缓存网络信息
                            SystemUtils.saveString(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[]{},
                                    ""), attribution.network);

                            // 首次获取到的网络渠道上报（全局只一次）
                            String lowerNetwork = attribution.network.toLowerCase();
                            // Lowercasing first makes the comparison against the decoded constant
                            // case-insensitive, so "Network" and "NETWORK" are both compared as
                            // "network".
                            if (!TextUtils.isEmpty(lowerNetwork)
                                    && !TextUtils.equals(lowerNetwork, XorCipher.decodeXor(new byte[]{}, ""))) {
                                // The user status option is logged only while this stored value is
                                // empty; after it is written the branch is skipped on later
                                // callbacks.
                                String cachedNetwork = SystemUtils.getString(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[]{},
                                        ""), "");
                                if (TextUtils.isEmpty(cachedNetwork)) {
                                    SystemUtils.saveString(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[]{},
                                            ""), attribution.network);
                                    Analytics.logUserStatusOption(
                                            XorCipher.decodeXor(new byte[]{}, ""),
                                            attribution.network, true);
                                }
                            }
                        }

                        // 回调外部监听器
                        if (onAttributionChangedListener != null) {
                            // The external listener runs inside this try, so an exception it
                            // throws is printed and does not stop the JSON report below, which has
                            // its own try.
                            onAttributionChangedListener.onAttributionChanged(attribution);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // Copies eleven attribution fields into a JSON object through
                        // TrackingPrefs helpers, with costAmount written as a double and the rest
                        // as strings.
                        JSONObject attrJson = new JSONObject();
                        TrackingPrefs.putJsonString(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.trackerToken);
                        TrackingPrefs.putJsonString(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.trackerName);
                        TrackingPrefs.putJsonString(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.network);
                        TrackingPrefs.putJsonString(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.campaign);
                        TrackingPrefs.putJsonString(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.adgroup);
                        TrackingPrefs.putJsonString(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.creative);
                        TrackingPrefs.putJsonString(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.clickLabel);
                        TrackingPrefs.putJsonString(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.adid);
                        TrackingPrefs.putJsonString(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.costType);
                        TrackingPrefs.putJsonDouble(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.costAmount);
                        TrackingPrefs.putJsonString(attrJson,
                                XorCipher.decodeXor(new byte[]{}, ""),
                                attribution.costCurrency);

                        // Example: if init started at 1000 ms and the callback fires at 3500 ms,
                        // spendTime is 2500 and is saved; a zero result is not saved but is still
                        // sent in the event below.
                        long spendTime = System.currentTimeMillis() - startTime;
                        if (spendTime > 0) {
                            SystemUtils.saveLong(MainThreadHolder.getContext(),
                                    XorCipher.decodeXor(new byte[]{}, ""),
                                    spendTime);
                        }

                        // 发送JSON事件
                        JSONObject paramsJson = new JSONObject();
                        TrackingPrefs.putJsonLong(paramsJson, XorCipher.decodeXor(new byte[]{}, ""), spendTime);
                        TrackingPrefs.putJsonValue(paramsJson, XorCipher.decodeXor(new byte[]{}, ""), attrJson);
                        Analytics.logJsonEvent(
                                XorCipher.decodeXor(new byte[]{}, ""),
                                paramsJson, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Starts the SDK only after the listener is attached to the config, so the first
            // attribution change reaches the callback above.
            Adjust.onCreate(adjustConfig);
        }

        Log.v(TAG,
                XorCipher.decodeXor(new byte[]{},
                        ""));

        // 首先尝试从缓存获取网络信息
        String cachedNetwork = getCachedNetwork();
        // A network cached by an earlier callback is preferred; the live attribution is queried
        // only when nothing is stored.
        if (!TextUtils.isEmpty(cachedNetwork)) {
            Analytics.logUserStatusOption(XorCipher.decodeXor(new byte[]{}, ""),
                    cachedNetwork, true);
        } else {
            // 如果缓存为空，尝试实时获取属性
            try {
                // getAttribution can return null before the SDK knows the attribution, so network
                // stays the empty string and nothing is logged.
                AdjustAttribution attribution = Adjust.getAttribution();
                String network = "";
                if (attribution != null)
                    network = attribution.network;
                Log.v(TAG,
                        XorCipher.decodeXor(new byte[]{}, "")
                                + network);
                if (!TextUtils.isEmpty(network)) {
                    String lowerChannel = network.toLowerCase();
                    if (!TextUtils.equals(lowerChannel,
                            XorCipher.decodeXor(new byte[]{}, ""))) {
                        Analytics.logUserStatusOption(
                                XorCipher.decodeXor(new byte[]{}, ""),
                                network, true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 上报缓存的完整属性数据
        try {
            AdjustAttribution attribution = Adjust.getAttribution();
            // Reads the duration saved by the callback, which may come from an earlier run; the
            // default 0 keeps the report below from being sent until one was stored.
            long spendTime = SystemUtils.getLong(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[]{}, ""), 0L);
            // The full attribution event is repeated on init only when a live attribution with a
            // network exists and a positive duration was saved.
            if (attribution != null && !TextUtils.isEmpty(attribution.network) && spendTime > 0) {
                JSONObject attributionJson = new JSONObject();
                TrackingPrefs.putJsonString(attributionJson, XorCipher.decodeXor(new byte[]{}, ""),
                        attribution.trackerToken);
                TrackingPrefs.putJsonString(attributionJson, XorCipher.decodeXor(new byte[]{}, ""),
                        attribution.trackerName);
                TrackingPrefs.putJsonString(attributionJson, XorCipher.decodeXor(new byte[]{}, ""), attribution.network);
                TrackingPrefs.putJsonString(attributionJson, XorCipher.decodeXor(new byte[]{}, ""), attribution.campaign);
                TrackingPrefs.putJsonString(attributionJson, XorCipher.decodeXor(new byte[]{}, ""), attribution.adgroup);
                TrackingPrefs.putJsonString(attributionJson, XorCipher.decodeXor(new byte[]{}, ""), attribution.creative);
                TrackingPrefs.putJsonString(attributionJson, XorCipher.decodeXor(new byte[]{}, ""), attribution.clickLabel);
                TrackingPrefs.putJsonString(attributionJson, XorCipher.decodeXor(new byte[]{}, ""), attribution.adid);
                TrackingPrefs.putJsonString(attributionJson, XorCipher.decodeXor(new byte[]{}, ""), attribution.costType);
                TrackingPrefs.putJsonDouble(attributionJson, XorCipher.decodeXor(new byte[]{}, ""), attribution.costAmount);
                TrackingPrefs.putJsonString(attributionJson, XorCipher.decodeXor(new byte[]{}, ""), attribution.costCurrency);
                JSONObject paramsJson = new JSONObject();
                TrackingPrefs.putJsonLong(paramsJson, XorCipher.decodeXor(new byte[]{}, ""), spendTime);
                TrackingPrefs.putJsonValue(paramsJson, XorCipher.decodeXor(new byte[]{}, ""), attributionJson);
                Analytics.logJsonEvent(XorCipher.decodeXor(new byte[]{},
                        ""), paramsJson, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Double-brace initialization creates an anonymous HashMap subclass filled with two fixed
        // decoded key-value pairs before it is logged.
        HashMap<String, Object> dataProtectionParams = new HashMap<String, Object>() {{
            put(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));
            put(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));
        }};
        Analytics.logEvent(XorCipher.decodeXor(new byte[]{}, ""), dataProtectionParams);

        // 发送SDK版本事件
        HashMap<String, Object> versionParams = new HashMap<String, Object>() {{
            put(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));
            // Reports the SDK version string returned by Adjust alongside one fixed decoded pair.
            put(XorCipher.decodeXor(new byte[]{}, ""), Adjust.getSdkVersion());
        }};
        Analytics.logEvent(XorCipher.decodeXor(new byte[]{}, ""), versionParams);
    }

    /**
     * Returns the network stored by the attribution callback, or an empty string when none has
     * been saved yet.
     */
    public static String getCachedNetwork() {
        return SystemUtils.getString(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[]{},
                ""), "");
    }
    /**
     * Reads another stored string with the same empty-string default when nothing is stored.
     */
    public static String getCachedValue() {
        return SystemUtils.getString(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[]{},
                ""), "");
    }

    /**
     * Forwards to Adjust so its session tracking follows the foreground state; call from the host
     * Activity's onResume.
     */
    public static void onResume() {
        Adjust.onResume();
    }

    /**
     * Counterpart of onResume, to be called from the host Activity's onPause.
     */
    public static void onPause() {
        Adjust.onPause();
    }

    public static void setOnAttributionChangedListener(OnAttributionChangedListener listener) {
        onAttributionChangedListener = listener;
    }

    // trackEvent: 事件追踪API
    public static boolean trackEvent(String eventName, double revenue, String currency, String orderId) {
        // Only names present in the AttributionCache token map are sent; the token fetched here is
        // the one passed to Adjust.
        if (AttributionCache.getEventTokens().containsKey(eventName)) {
            return trackRevenueEvent(eventName, AttributionCache.getEventTokens().get(eventName), revenue, currency, orderId);
        }
        // An unmapped name is logged at debug level and yields false without sending anything.
        Log.d(TAG, XorCipher.decodeXor(new byte[]{}, "")
                + eventName);
        return false;
    }

    public static boolean trackEventWithRevenue(String eventName, double revenue, String currency) {
        return trackEvent(eventName, revenue, currency, null);
    }

    public static boolean trackSimpleEvent(String eventName) {
        // -1 revenue and null currency make trackRevenueEvent skip setRevenue, so only the token
        // and no order ID are sent.
        return trackEvent(eventName, -1, null, null);
    }

    public static void setGlobalParameters(Map<String, String> params) {
        // A null map is replaced with an empty one, so AttributionCache always receives a map.
        AttributionCache.setParams(params != null ? params : new HashMap<>());
    }

    /**
     * Same lookup and sending path as trackEvent; the only difference is that an unmapped name is
     * logged at info level.
     */
    public static boolean logEvent(String eventName, double revenue, String currency, String orderId) {
        if (AttributionCache.getEventTokens().containsKey(eventName)) {
            return trackRevenueEvent(eventName, AttributionCache.getEventTokens().get(eventName), revenue, currency, orderId);
        }
        Log.i(TAG, XorCipher.decodeXor(new byte[]{}, "")
                + eventName);
        return false;
    }

    public static boolean logEventWithRevenue(String eventName, double revenue, String currency) {
        return logEvent(eventName, revenue, currency, null);
    }

    public static boolean logSimpleEvent(String eventName) {
        // Like trackSimpleEvent, -1 and nulls send the mapped event without revenue or order ID.
        return logEvent(eventName, -1, null, null);
    }
}
