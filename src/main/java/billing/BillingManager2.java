package billing;

import android.app.Activity;

import com.appsflyer.independent.billing.BillingListener;

public class BillingManager2 {

    public static void init(Activity activity, BillingListener listener) {
        GlobalState.currentActivity = activity;
        GlobalState.listener = listener;
        BillingManager3.getInstance().attach(activity);
    }

    public static void onResume(Activity activity) {
        BillingManager3.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        BillingManager3.getInstance().detach(activity);
    }

    public static void onLoginSuccess(String userId) {
        GlobalState.userId = userId;
    }

    public static void queryPurchaseHistory() {
        BillingManager3.getInstance().queryPurchaseHistory();
    }

    public static void queryProductDetails(String[] iapSkuIds, String[] subsSkuIds) {
        BillingManager3.getInstance().querySkuDetails(iapSkuIds, subsSkuIds);
    }

    public static boolean isBillingInitSuccess() {
        return BillingManager3.getInstance().isBillingInitSuccess();
    }

    public static void launchBillingFlow(String skuId) {
        BillingManager3.getInstance().purchaseSku(skuId);
    }

    public static void launchBillingFlow(String skuId, String obfuscatedAccountId, String obfuscatedProfileId) {
        BillingManager3.getInstance().purchaseSkuWithParams(skuId, obfuscatedAccountId, obfuscatedProfileId);
    }

    public static String getProductPrice(String skuId) {
        return BillingManager3.getInstance().getProductPrice(skuId);
    }

    public static String getProductOriginalPrice(String skuId) {
        return BillingManager3.getInstance().getProductOriginalPrice(skuId);
    }

    public static long getPurchaseTime(String skuId) {
        return BillingManager3.getInstance().getPriceMicros(skuId);
    }

    public static String getProductDetail(String skuId) {
        return BillingManager3.getInstance().getPriceCurrency(skuId);
    }
}
