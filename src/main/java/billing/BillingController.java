/*
 * Singleton that wraps a BillingManager for the attached activity and passes its results to
 * GlobalState.listener. attach must come first, because the purchase methods call billingManager
 * directly. querySkuDetails records the in-app and subscription ids and marks each kind pending
 * until its detail query returns OK; when both kinds are done, the listener is told that details
 * have finished. Purchases are matched against the recorded ids and reported as subscription or
 * in-app. detach destroys the manager.
 */
package billing;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArraySet;

import analytics.Analytics;

import app.crypto.XorCipher;
import app.logging.DebugLog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

class BillingController implements BillingManager.BillingCallback {

    private static String TAG="";
    static
    {
        TAG = XorCipher.decodeXor(new byte[] {}, "");
    }

    /**
     * Both flags start true, so a kind that is never queried does not block isBillingInitSuccess;
     * querySkuDetails clears the flag only for the kinds it receives.
     */
    private boolean iapQueryDone = true;
    private boolean subsQueryDone = true;

    private BillingManager billingManager;

    /**
     * The ids only accumulate: repeated queries add to the sets, and duplicates collapse.
     */
    private Set<String> iapSkus = new ArraySet<>();
    private Set<String> subsSkus = new ArraySet<>();

    private BillingController() {
    }

    /**
     * True only with an attached, ready manager and no detail query still pending.
     */
    public boolean isBillingInitSuccess() {
        return billingManager != null && billingManager.isReady() && iapQueryDone && subsQueryDone;
    }

    /**
     * Without a manager, these getters return an empty string or 0 micros instead of throwing.
     */
    public String getProductPrice(String skuId) {
        return billingManager != null ? billingManager.getProductPrice(skuId) : "";
    }

    public String getProductOriginalPrice(String skuId) {
        return billingManager != null ? billingManager.getProductOriginalPrice(skuId) : "";
    }

    public long getPriceMicros(String skuId) {
        return billingManager != null ? billingManager.getProductPriceMicros(skuId) : 0L;
    }

    public String getPriceCurrency(String skuId) {
        return billingManager != null ? billingManager.getProductCurrency(skuId) : "";
    }

    @Override
    public void onReady() {

    }

    /**
     * SingletonHolder delays creation until the first getInstance call, and class initialisation
     * guarantees the instance is created only once.
     */
    public static BillingController getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public boolean purchaseSku(String skuId) {
        return billingManager.purchaseSku(skuId);
    }

    public boolean purchaseSkuWithParams(String skuId, String obfuscatedAccountId, String obfuscatedProfileId) {
        return billingManager.purchaseSkuWithParams(skuId, obfuscatedAccountId, obfuscatedProfileId);
    }

    public void querySkuDetails(String[] iapSkuIds, String[] subsSkuIds) {
        Log.v(TAG,XorCipher.decodeXor(new byte[] {}, ""));

        // A null array skips that kind entirely and leaves its done flag as it was.
        if (iapSkuIds != null) {
            iapSkus.addAll(Arrays.asList(iapSkuIds));
            // Clearing the flag before the query starts keeps isBillingInitSuccess false until an
            // OK response arrives.
            iapQueryDone = false;
            querySkuDetailsByType(XorCipher.decodeXor(new byte[] {}, ""), iapSkuIds);

        }

        if (subsSkuIds != null) {
            subsSkus.addAll(Arrays.asList(subsSkuIds));
            subsQueryDone = false;
            querySkuDetailsByType(XorCipher.decodeXor(new byte[] {}, ""), subsSkuIds);
        }
    }

    private void querySkuDetailsByType(final String skuType, final String[] skuIds) {
        // The query is sent only after the manager has a response code above NO_RESPONSE;
        // otherwise nothing is sent, and the flag cleared by querySkuDetails stays false.
        if (billingManager != null && billingManager.getLastResponseCode() > BillingManager.NO_RESPONSE) {

            ArrayList<String> skuList = new ArrayList<>(Arrays.asList(skuIds));

            billingManager.queryProductDetails(skuType, skuList, new SkuDetailsResponseListener() {

                @Override
                public void onSkuDetailsResponse(com.android.billingclient.api.BillingResult billingResult,
                                                 List<SkuDetails> skuDetailsList) {
                    // A failed response only logs, so this kind's flag stays false and the
                    // finished check below does not pass on its account.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        Log.d(
                                XorCipher.decodeXor(new byte[] {}, ""),
                                XorCipher.decodeXor(new byte[] {}, "")
                                        + skuType
                                        + XorCipher.decodeXor(new byte[] {}, "")
                                        + billingResult.getResponseCode()
                                        + XorCipher.decodeXor(new byte[] {}, "")
                                        + billingResult.getDebugMessage());
                    } else {

                        Log.d(XorCipher.decodeXor(new byte[] {}, ""), XorCipher.decodeXor(new byte[] {}, ""));

                        // The compare against the decoded type name decides which flag is set; any
                        // type that does not match counts as subscription.
                        if (TextUtils.equals(skuType, XorCipher.decodeXor(new byte[] {}, ""))) {
                            iapQueryDone = true;
                        } else {
                            subsQueryDone = true;
                        }

                    }

                    // Runs after both success and failure, so the listener is told as soon as both
                    // kinds are done, whichever response came last.
                    if (iapQueryDone && subsQueryDone) {
                        GlobalState.listener.onBillingQueryItemDetailsFinished();
                    }

                }
            });
        }
    }

    @Override
    public void onConsumed(String purchaseToken, int result) {
        Log.d(TAG,
                XorCipher.decodeXor(new byte[] {}, "") + purchaseToken
                        + XorCipher.decodeXor(new byte[] {}, "") + result);
    }

    @Override
    public void onPurchased(Purchase purchase) {

        Log.v(TAG, XorCipher.decodeXor(new byte[] {}, "") + purchase.getSku());
        DebugLog.d(TAG,
                XorCipher.decodeXor(new byte[] {}, "") + purchase.toString());

        // A purchase without a SKU is dropped after logging an error.
        if (TextUtils.isEmpty(purchase.getSku())) {
            Log.e(TAG,
                    XorCipher.decodeXor(new byte[] {}, ""));
            return;
        }

        // A subscription purchase counts only for a recorded subscription id. Anything else falls
        // through to the in-app check, and a SKU found in neither set is ignored.
        if (billingManager.isSubscription(purchase) && subsSkus.contains(purchase.getSku())) {

            Log.v(TAG,
                    XorCipher.decodeXor(new byte[] {}, ""));

            Analytics.logUserEventWithCount(XorCipher.decodeXor(new byte[] {}, ""), 1, true);

            // Purchase JSON with the app's package name added
            String developerPayload = "";
            // If parsing fails, or currentActivity is null, the exception is caught, the payload
            // stays empty and the listener is still called.
            try {
                JSONObject object = new JSONObject(purchase.gm());
                object.put(XorCipher.decodeXor(new byte[] {}, ""), GlobalState.currentActivity.getPackageName());
                developerPayload = object.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            GlobalState.listener.onBillingSubscribePurchased(developerPayload);

        } else if (iapSkus.contains(purchase.getSku())){

            Log.v(TAG,
                    XorCipher.decodeXor(new byte[] {}, ""));

            Analytics.logUserEventWithCount(XorCipher.decodeXor(new byte[] {}, ""), 1, true);
            // In-app purchases pass the raw purchase JSON and its signature to the listener.
            GlobalState.listener.onBillingIapPurchased(purchase.gm(), purchase.getSignature());
        }
    }

    @Override
    public void onError(int responseCode) {
        // Every error code goes straight to the listener as a purchases result.
        GlobalState.listener.onBillingPurchasesResult(responseCode);
    }

    public void queryPurchaseHistory() {

        // Only when the last response code was OK does it request purchases for two decoded types.
        if (billingManager != null && billingManager.getLastResponseCode() == BillingClient.BillingResponseCode.OK) {

            billingManager.queryPurchasesAsync(XorCipher.decodeXor(new byte[] {}, ""));
            billingManager.queryPurchasesAsync(XorCipher.decodeXor(new byte[] {}, ""));
        }
    }

    private static final class SingletonHolder {
        static final BillingController INSTANCE = new BillingController();
    }

    /**
     * Each attach builds a new manager bound to this activity with this controller as its
     * callback; an earlier manager is released only by detach.
     */
    public void attach(Activity activity) {
        billingManager = new BillingManager(activity,this);
    }

    /**
     * After detach, the getters return their defaults, isBillingInitSuccess and isSkuPurchased
     * return false, and the query methods send nothing.
     */
    public void detach(Activity activity) {
        if (billingManager != null) {

            billingManager.destroy();
            billingManager = null;
        }
    }

    public void onResume(Activity activity) {

    }

    /**
     * Answers with the manager's isSubscriptionSku result for the id; false when no manager is
     * attached.
     */
    public boolean isSkuPurchased(String sku) {
        return billingManager != null && billingManager.isSubscriptionSku(sku);
    }
}
