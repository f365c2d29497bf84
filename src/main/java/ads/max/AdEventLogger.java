/*
 * Turns AppLovin MAX ad callbacks into analytics records. The wrappers in this package call
 * logAdEvent with an event kind, an ad format and the MaxAd. logAdEvent normalizes the network
 * name through mapNetworkName and sends one record to Analytics.logAd. dispatchEvent then passes
 * the same event to AdjustTracker and to a static method found by reflection, and a revenue-kind
 * event also produces a JSON notification for MediationSdk. The only state is the static log tag,
 * and no call here requires an earlier one.
 */
package ads.max;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.applovin.mediation.MaxAd;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

import analytics.Analytics;
import app.crypto.XorCipher;
import app.logging.AdjustTracker;
import app.logging.MediationSdk;
import util.MainThreadHolder;

/**
 * Centralized logger for ad events.
 */
public class AdEventLogger {
    /**
     * Log tag used only by the unknown-network error in mapNetworkName; it is decoded once, when
     * the class is initialized.
     */
    private static String TAG = XorCipher.decodeXor(new byte[]{}, "");

    /**
     * Entry point for callers that hold the ad as Object; the cast throws ClassCastException for
     * anything that is not a MaxAd, before any logging happens.
     */
    public static void logAdEventObject(String eventType, String adType, Object adObject) {
        logAdEvent(eventType, adType, (MaxAd) adObject);
    }

    /**
     * Log an ad event.
     *
     * @param eventType The event type
     * @param adType The ad type
     * @param ad The ad object
     */
    public static void logAdEvent(String eventType, String adType, MaxAd ad) {
        // The network name is normalized first because the same value feeds both the Analytics
        // record and dispatchEvent; a null ad throws NullPointerException here, so nothing at all
        // is recorded for it.
        String mediatorAdNetwork = mapNetworkName(ad.getNetworkName());

        // The ad unit ID fills two argument positions, and the revenue comes straight from the
        // MaxAd, so display or click events also carry the revenue value the ad reports.
        Analytics.logAd(
                XorCipher.decodeXor(new byte[]{}, ""),
                adType,
                ad.getAdUnitId(),
                XorCipher.decodeXor(new byte[]{}, ""),
                eventType,
                ad.getRevenue(),
                XorCipher.decodeXor(new byte[]{}, ""),
                ad.getAdUnitId(),
                mediatorAdNetwork,
                ad.getNetworkPlacement()
        );
        
        // Runs only after Analytics.logAd returns normally, so an exception escaping logAd skips
        // both dispatch and the revenue notification.
        dispatchEvent(adType, eventType, mediatorAdNetwork);

        try {
            // Only the event kind equal to this decoded string builds the JSON payload of ad type
            // and revenue for MediationSdk.notifyListener. TextUtils.equals accepts a null
            // eventType. A JSONException, for example from a NaN or infinite revenue that
            // JSONObject.put rejects, or any listener failure is swallowed, so the ad callback
            // still returns normally.
            if (TextUtils.equals(eventType, XorCipher.decodeXor(new byte[]{}, ""))) {
                JSONObject revenueEvent = new JSONObject();
                revenueEvent.put(XorCipher.decodeXor(new byte[]{}, ""), adType);
                revenueEvent.put(XorCipher.decodeXor(new byte[]{}, ""), ad.getRevenue());
                MediationSdk.notifyListener(revenueEvent.toString());
            }
        } catch (Exception e) {
            // Silent catch
        }
    }

    /**
     * Map network name to a standardized format.
     *
     * @param networkName The raw network name
     * @return The standardized network name
     */
    public static String mapNetworkName(String networkName) {
        // Find the index of the known name by hash first, then by equality
        int index;
        // The hash code only narrows the candidate. Each case still compares with equals, because
        // different strings can share a hash, and a mismatch sets -1. For example, a name whose
        // hash matches one case label but whose text differs ends with index -1 and takes the
        // default branch below. A null networkName throws NullPointerException at hashCode.
        switch (networkName.hashCode()) {
            case -2118473762:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 7 : -1;
                break;
            case -2101398755:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 1 : -1;
                break;
            case -2101048242:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 8 : -1;
                break;
            case -1911674237:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 16 : -1;
                break;
            case -1815097323:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 17 : -1;
                break;
            case -1797095055:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 19 : -1;
                break;
            case -1721428911:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 22 : -1;
                break;
            case -1654014959:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 23 : -1;
                break;
            case -1164953351:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 12 : -1;
                break;
            case -885611305:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 5 : -1;
                break;
            case -795510179:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 13 : -1;
                break;
            case -792031545:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 4 : -1;
                break;
            case -513187163:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 2 : -1;
                break;
            case 2336756:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 10 : -1;
                break;
            case 2390490:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 11 : -1;
                break;
            case 2424269:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 14 : -1;
                break;
            case 2581482:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 18 : -1;
                break;
            case 149942051:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 9 : -1;
                break;
            case 561774310:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 3 : -1;
                break;
            case 822154038:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 6 : -1;
                break;
            case 1214795319:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 0 : -1;
                break;
            case 1536087374:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 15 : -1;
                break;
            case 1553154373:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 20 : -1;
                break;
            case 2015979731:
                index = networkName.equals(XorCipher.decodeXor(new byte[]{}, "")) ? 21 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Each index from 0 to 23 appears exactly once in the first switch and returns its own
        // decoded name here. Adding a network therefore means adding a hash case, a new unique
        // index and a matching return.
        switch (index) {
            case 0:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 1:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 2:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 3:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 4:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 5:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 6:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 7:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 8:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 9:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 10:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 11:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 12:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 13:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 14:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 15:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 16:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 17:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 18:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 19:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 20:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 21:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 22:
                return XorCipher.decodeXor(new byte[]{}, "");
            case 23:
                return XorCipher.decodeXor(new byte[]{}, "");
            default:
                // Log unknown network
                Log.e(TAG, XorCipher.decodeXor(new byte[]{}, "") + networkName);
                // An unrecognized name is logged as an error with the raw name appended, then
                // returned unchanged, so the caller still gets a usable network value.
                return networkName;
        }
    }

    /**
     * Dispatch event to additional services.
     */
    private static void dispatchEvent(String adType, String eventType, String network) {
        // Record event
        recordEvent(eventType, adType);
        
        // Build tracking string
        String eventString = adType + XorCipher.decodeXor(new byte[]{}, "") + eventType;

        // The combined string is adType, a decoded separator and eventType. Failures in
        // AdjustTracker are printed and ignored so that the reflective call below still runs.
        try {
            AdjustTracker.trackSimpleEvent(eventString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        // Call a static (Context, String, String) method looked up by reflection
        try {
            // The target class is resolved by a decoded name at run time, so the build needs no
            // compile-time dependency on it. If the class is absent, the ClassNotFoundException is
            // printed and the method ends without further effect.
            Class<?> trackerClass = Class.forName(
                XorCipher.decodeXor(new byte[]{}, "")
            );
            
            // getMethod finds only a public method, including inherited ones, whose parameters are
            // exactly Context, String, String.
            Method logMethod = trackerClass.getMethod(
                XorCipher.decodeXor(new byte[]{}, ""),
                Context.class,
                String.class,
                String.class
            );
            
            // The null receiver means the method must be static; otherwise invoke throws
            // NullPointerException, which the last catch prints. Exceptions thrown by the target
            // arrive wrapped in InvocationTargetException. No failure here propagates to the ad
            // callback.
            logMethod.invoke(null, MainThreadHolder.getContext(), eventString, network);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void recordEvent(String eventType, String adType) {
    }
}
