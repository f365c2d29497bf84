/*
 * Static entry points for in-app billing, each forwarding to the single BillingController instance
 * so callers never hold a controller themselves. init stores the activity and the BillingListener
 * in GlobalState, then attaches the controller to that activity. onLoginSuccess also writes to
 * GlobalState. The query, purchase and price methods go straight to the controller. onResume and
 * onPause follow the host activity's lifecycle, with onPause detaching the controller from the
 * activity.
 */
package billing;

import android.app.Activity;

import com.appsflyer.independent.billing.BillingListener;

public class BillingHelper {

    /**
     * GlobalState is filled before attach is called, so the activity and listener are already
     * stored when the controller is attached.
     */
    public static void init(Activity activity, BillingListener listener) {
        GlobalState.currentActivity = activity;
        GlobalState.listener = listener;
        BillingController.getInstance().attach(activity);
    }

    public static void onResume(Activity activity) {
        BillingController.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        BillingController.getInstance().detach(activity);
    }

    /**
     * Only records the id in GlobalState; no controller call is made here.
     */
    public static void onLoginSuccess(String userId) {
        GlobalState.userId = userId;
    }

    public static void queryPurchaseHistory() {
        BillingController.getInstance().queryPurchaseHistory();
    }

    public static void queryProductDetails(String[] iapSkuIds, String[] subsSkuIds) {
        BillingController.getInstance().querySkuDetails(iapSkuIds, subsSkuIds);
    }

    public static boolean isBillingInitSuccess() {
        return BillingController.getInstance().isBillingInitSuccess();
    }

    public static void launchBillingFlow(String skuId) {
        BillingController.getInstance().purchaseSku(skuId);
    }

    /**
     * The two extra ids pass unchanged to purchaseSkuWithParams, while the one-argument overload
     * goes to purchaseSku instead.
     */
    public static void launchBillingFlow(String skuId, String obfuscatedAccountId, String obfuscatedProfileId) {
        BillingController.getInstance().purchaseSkuWithParams(skuId, obfuscatedAccountId, obfuscatedProfileId);
    }

    public static String getProductPrice(String skuId) {
        return BillingController.getInstance().getProductPrice(skuId);
    }

    public static String getProductOriginalPrice(String skuId) {
        return BillingController.getInstance().getProductOriginalPrice(skuId);
    }

    public static long getPriceAmountMicros(String skuId) {
        return BillingController.getInstance().getPriceMicros(skuId);
    }

    public static String getPriceCurrencyCode(String skuId) {
        return BillingController.getInstance().getPriceCurrency(skuId);
    }
}
