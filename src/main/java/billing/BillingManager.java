/*
 * Wraps a Play Billing client for one Activity. The constructor builds the client, connects, and
 * notifies the BillingCallback once setup succeeds. Later requests run through
 * executeWhenConnected, which reconnects first when the service has dropped. queryProductDetails
 * caches SkuDetails by SKU, and the price getters, the purchase-by-id launcher and the
 * subscription checks all read that cache under its own lock, so a SKU must be queried before it
 * can be bought by id. Purchases pushed by the client to onPurchasesUpdated and purchases pulled
 * by queryPurchases or queryPurchasesAsync all reach handlePurchase, which acknowledges or
 * consumes them and then reports and tracks each one.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.collection.ArraySet;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import app.crypto.XorCipher;
import app.logging.DebugLog;
import app.logging.AdjustTracker;
import payload.PayloadJson;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {
    /**
     * Log tag shared by most DebugLog calls here; other calls decode their own tags inline.
     */
    private static String TAG = XorCipher.decodeXor(new byte[]{}, "");
    /**
     * Sentinel held in lastResponseCode until the first setup result arrives, so a caller can tell
     * "never connected" apart from a real billing response code.
     */
    public static final int NO_RESPONSE = -1;

    public interface ResultCallback {
        void onResponse(int result);
    }

    /**
     * Receives the manager's events: onReady after the first successful setup, onPurchased after a
     * purchase is acknowledged or consumed, onError with the response code of every purchase
     * update, and onConsumed from consumeProduct.
     */
    public interface BillingCallback {
        void onReady();

        void onPurchased(Purchase purchase);

        void onError(int error);

        void onConsumed(String sku, int responseCode);
    }

    /**
     * destroy can set this to null, so no request method may be called after destroy.
     */
    private BillingClient billingClient;
    /**
     * Live connection flag: set on an OK setup and cleared on disconnect. executeWhenConnected
     * reads it to decide whether to reconnect before running a request.
     */
    private boolean connected;
    private final Activity mActivity;
    private final BillingCallback listener;
    /**
     * SkuDetails keyed by SKU, filled only by queryProductDetails. This map is also the lock
     * object for the subscription checks that read subscriptionSkus.
     */
    private final Map<String, SkuDetails> productDetails = new HashMap<>();
    /**
     * Purchases already reported through onPurchased; processPurchasesResult empties it before
     * replaying a query result.
     */
    private final Set<Purchase> acknowledgedPurchases = new HashSet<>();
    /**
     * SKUs for which consumeProduct has already started a consume. The set is created lazily and
     * nothing here removes entries, so each SKU is consumed at most once per manager.
     */
    private Set<String> consumingSkus;
    /**
     * Result of the most recent setup; a disconnect does not reset it.
     */
    private int lastResponseCode = NO_RESPONSE;
    private Set<String> inAppSkus = new ArraySet<>();
    /**
     * Fallback used by isSubscription and isSubscriptionSku when no SkuDetails is cached for a
     * SKU.
     */
    private Set<String> subscriptionSkus = new ArraySet<>();

    /**
     * Compares the last setup code with OK, so this can stay true after a disconnect while
     * connected is false.
     */
    boolean isReady() {
        return lastResponseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Returns an empty string both when the SKU was never queried and when its key maps to null;
     * the containsKey and null checks cover those two cases.
     */
    public String getProductPrice(String productId) {
        synchronized (productDetails) {
            if (productDetails.containsKey(productId)) {
                SkuDetails details = productDetails.get(productId);
                if (details != null) {
                    return details.getPrice();
                }
            }
        }
        return "";
    }

    /**
     * Same lookup as getProductPrice, but it reads the original price.
     */
    public String getProductOriginalPrice(String productId) {
        synchronized (productDetails) {
            if (productDetails.containsKey(productId)) {
                SkuDetails details = productDetails.get(productId);
                if (details != null) {
                    return details.getOriginalPrice();
                }
            }
        }
        return "";
    }

    /**
     * Returns null both for an unknown SKU and for a key mapped to null.
     */
    public SkuDetails getProductDetails(String productId) {
        synchronized (productDetails) {
            if (productDetails.containsKey(productId)) {
                return productDetails.get(productId);
            }
        }
        return null;
    }

    /**
     * Returns 0 when nothing is cached; trackPurchase divides the same gq() value by 1E06.
     */
    public long getProductPriceMicros(String productId) {
        synchronized (productDetails) {
            if (productDetails.containsKey(productId)) {
                SkuDetails details = productDetails.get(productId);
                if (details != null) {
                    return details.gq();
                }
            }
        }
        return 0L;
    }

    /**
     * Returns an empty string when nothing is cached; trackPurchase passes the same gr() value on
     * as the currency code.
     */
    public String getProductCurrency(String productId) {
        synchronized (productDetails) {
            if (productDetails.containsKey(productId)) {
                SkuDetails details = productDetails.get(productId);
                if (details != null) {
                    return details.gr();
                }
            }
        }
        return "";
    }

    /**
     * Enables pending purchases and makes this object the purchase listener, then connects at
     * once. listener.onReady runs from the setup callback only when the first setup returns OK, so
     * a failed first setup produces no callback here.
     */
    public BillingManager(Activity activity, BillingCallback listener) {
        DebugLog.d(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));
        mActivity = activity;
        this.listener = listener;
        billingClient = BillingClient.newBuilder(mActivity)
                .enablePendingPurchases()
                .setListener(this)
                .build();
        DebugLog.d(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));
        startConnection(new Runnable() {
            @Override
            public void run() {
                // notify BillingManager is ready.
                BillingManager.this.listener.onReady();
                DebugLog.d(XorCipher.decodeXor(new byte[]{}, ""),
                        XorCipher.decodeXor(new byte[]{}, ""));
            }
        });
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Ends the connection only when the client reports ready; otherwise the client is kept and the
     * field stays non-null.
     */
    public void destroy() {
        // release the client connection/s
        DebugLog.d(TAG, XorCipher.decodeXor(new byte[]{}, ""));
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Files the SKUs by type, then queries their details once connected. The list is handed to the
     * builder only when the runnable runs, which can be after a reconnect. On OK with a non-null
     * list, each returned SkuDetails replaces any earlier cache entry before the caller's callback
     * runs. The callback gets every result, errors and null lists included.
     */
    public void queryProductDetails(String skuType, List<String> skus, SkuDetailsResponseListener callback) {
        // A type equal to the decoded constant goes to inAppSkus; every other type goes to
        // subscriptionSkus, which the subscription checks consult.
        if (TextUtils.equals(XorCipher.decodeXor(new byte[]{}, ""), skuType)) {
            inAppSkus.addAll(skus);
        } else {
            subscriptionSkus.addAll(skus);
        }
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
                builder.setSkusList(skus)
                        .setType(skuType);
                billingClient.querySkuDetailsAsync(builder.build(),
                        new SkuDetailsResponseListener() {
                            @Override
                            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                                    synchronized (productDetails) {
                                        for (SkuDetails details : skuDetailsList) {
                                            DebugLog.d(XorCipher.decodeXor(new byte[]{}, ""),
                                                    XorCipher.decodeXor(new byte[]{}, "") + details);
                                            // Keyed by getSku so that purchaseSkuWithParams, the
                                            // price getters and isSubscription can find the entry
                                            // later.
                                            productDetails.put(details.getSku(), details);
                                        }
                                    }
                                }
                                // user가 등록한 listener에게 event 발생시키기
                                callback.onSkuDetailsResponse(billingResult, skuDetailsList);
                            }
                        });
            }
        });
    }

    /**
     * Reached both for flows started by launchBillingFlow and from processPurchasesResult. Every
     * response code, OK included, is first passed to listener.onError. On OK each purchase goes
     * through handlePurchase, a cancel shows a short toast, and any other code is only logged.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        int responseCode = billingResult.getResponseCode();
        listener.onError(responseCode);
        // An OK result with a null list does nothing beyond the onError call.
        if (responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
            DebugLog.d(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            Toast.makeText(mActivity, XorCipher.decodeXor(new byte[]{}, ""), Toast.LENGTH_SHORT).show();
        } else {
            DebugLog.d(TAG, XorCipher.decodeXor(new byte[]{}, "") + responseCode + billingResult.getDebugMessage());
        }
    }

    /**
     * Empty ids make launchBillingFlow build its params without account and profile values.
     */
    public boolean purchaseSku(String skuId) {
        return purchaseSkuWithParams(skuId, "", "");
    }

    /**
     * Returns false when the SKU was never cached. The lock is held through the launch, so the
     * lookup and the launch use the same entry.
     */
    public boolean purchaseSkuWithParams(String skuId, String obfuscatedAccountId, String obfuscatedProfileId) {
        synchronized (productDetails) {
            if (!productDetails.containsKey(skuId)) {
                return false;
            }
            return launchBillingFlow(productDetails.get(skuId), obfuscatedAccountId, obfuscatedProfileId);
        }
    }

    public boolean purchase(SkuDetails skuDetails) {
        return launchBillingFlow(skuDetails, "", "");
    }

    /**
     * Returns false without calling the client unless the last setup returned OK. Returns true
     * only when the launch itself returns OK; the purchase outcome arrives later in
     * onPurchasesUpdated.
     */
    public boolean launchBillingFlow(SkuDetails skuDetails, String obfuscatedAccountId, String obfuscatedProfileId) {
        if (!isReady()) {
            return false;
        }

        BillingFlowParams billingFlowParams;
        Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + obfuscatedAccountId + XorCipher.decodeXor(new byte[]{}, "") + obfuscatedProfileId);
        // Both ids must be non-empty for either to be set; if only one is given, the flow is built
        // as if neither were.
        if (!TextUtils.isEmpty(obfuscatedAccountId) && !TextUtils.isEmpty(obfuscatedProfileId)) {
            billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                    .aL(obfuscatedAccountId)
                    .aM(obfuscatedProfileId)
                    .build();
        } else {
            billingFlowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
        }
        BillingResult responseCode = billingClient.launchBillingFlow(mActivity, billingFlowParams);
        return responseCode.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Starts at most one consume per SKU. A repeat call for a SKU already in consumingSkus only
     * logs and returns, even if the earlier consume failed. The token and response code from the
     * consume response are forwarded to listener.onConsumed.
     */
    public void consumeProduct(String sku, String orderId) {
        // The first call creates the set and falls through to add; later calls check for
        // duplicates first.
        if (consumingSkus == null) {
            consumingSkus = new HashSet<>();
        } else if (consumingSkus.contains(sku)) {
            DebugLog.v(TAG, XorCipher.decodeXor(new byte[]{}, ""));
            return;
        }
        consumingSkus.add(sku);
        ConsumeResponseListener onConsumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                listener.onConsumed(purchaseToken, billingResult.getResponseCode());
            }
        };
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                ConsumeParams.Builder builder = ConsumeParams.newBuilder();
                builder.aO(sku);
                billingClient.consumeAsync(builder.build(), onConsumeResponseListener);
            }
        });
    }

    /**
     * Returns NO_RESPONSE until the first setup finishes.
     */
    public int getLastResponseCode() {
        return lastResponseCode;
    }

    /**
     * Returns early for any state other than PURCHASED, so pending purchases are left alone.
     * Subscriptions are acknowledged and every other purchase is consumed. Each completion
     * callback records the purchase, notifies listener.onPurchased, and calls trackPurchase.
     */
    private void handlePurchase(final Purchase purchase) {
        PayloadJson payload = new PayloadJson();
        payload.userId = GlobalState.userId;
        payload.sku = purchase.getSku();
        DebugLog.d(TAG,
                String.format(XorCipher.decodeXor(new byte[]{}, ""), purchase.gk(), purchase.getPurchaseState(), purchase.gm())
        );

        // Only completed purchases are acknowledged or consumed.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }

        // Grant entitlement to the user and enable other features.
        if (isSubscription(purchase)) {
            // The acknowledge callback records and reports the purchase whatever response code it
            // receives. It tracks the purchase only when the order id is non-empty.
            AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                    .aH(purchase.getPurchaseToken())
                    .build();
            billingClient.acknowledgePurchase(
                    acknowledgePurchaseParams,
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            acknowledgedPurchases.add(purchase);
                            listener.onPurchased(purchase);
                            DebugLog.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + purchase.gm());

                            if (purchase != null && !TextUtils.isEmpty(purchase.getOrderId())) {
                                trackPurchase(purchase, XorCipher.decodeXor(new byte[]{}, ""));
                            }
                        }
                    });
        } else {
            // Consuming by token lets the item be bought again. Only an OK consume records,
            // reports and tracks the purchase, so after a failed consume the purchase stays
            // unreported until a later query replays it.
            ConsumeParams consumeParams = ConsumeParams.newBuilder()
                    .aO(purchase.getPurchaseToken())
                    .build();
            billingClient.consumeAsync(consumeParams, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        acknowledgedPurchases.add(purchase);
                        listener.onPurchased(purchase);
                        DebugLog.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + purchase.gm());

                        trackPurchase(purchase, XorCipher.decodeXor(new byte[]{}, ""));
                    }
                }
            });
        }

        // Runs right after the async call is started, so it logs before acknowledgement or
        // consumption has finished.
        DebugLog.d(TAG,
                XorCipher.decodeXor(new byte[]{}, "") + purchase +
                        XorCipher.decodeXor(new byte[]{}, "") + purchase.getSignature()
                        + purchase.gl());
    }

    /**
     * A cached SkuDetails decides the answer by comparing its type with a decoded constant.
     * Without a cached entry, the SKU counts as a subscription if it was registered as one or its
     * name starts with a decoded prefix.
     */
    public boolean isSubscription(Purchase purchase) {
        synchronized (productDetails) {
            if (productDetails.containsKey(purchase.getSku())) {
                return TextUtils.equals(productDetails.get(purchase.getSku()).getType(),
                        XorCipher.decodeXor(new byte[]{}, ""));
            }

            return subscriptionSkus.contains(purchase.getSku()) ||
                    purchase.getSku().startsWith(XorCipher.decodeXor(new byte[]{}, ""));
        }
    }

    /**
     * Same decision as isSubscription, taking a bare SKU name.
     */
    public boolean isSubscriptionSku(String skuName) {
        synchronized (productDetails) {
            if (productDetails.containsKey(skuName)) {
                return TextUtils.equals(productDetails.get(skuName).getType(),
                        XorCipher.decodeXor(new byte[]{}, ""));
            }
            return subscriptionSkus.contains(skuName) ||
                    skuName.startsWith(XorCipher.decodeXor(new byte[]{}, ""));
        }
    }

    /**
     * On OK, empties acknowledgedPurchases and replays the list through onPurchasesUpdated with a
     * new OK result, so queried purchases take the same path as fresh ones and listener.onError
     * also receives OK. A non-OK result or a destroyed client is only logged.
     */
    private void processPurchasesResult(Purchase.PurchasesResult purchasesResult) {
        if (billingClient != null && purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            DebugLog.d(TAG, XorCipher.decodeXor(new byte[]{}, ""));

            acknowledgedPurchases.clear();
            BillingResult.Builder builder = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.OK);
            onPurchasesUpdated(builder.build(),
                    purchasesResult.getPurchasesList());
        } else {
            DebugLog.d(TAG, XorCipher.decodeXor(new byte[]{}, "") + purchasesResult.getResponseCode() + XorCipher.decodeXor(new byte[]{}, ""));
        }
    }

    /**
     * Asks the client about a decoded feature name; true only for an OK response.
     */
    public boolean isSubscriptionSupported() {
        BillingResult billingResult =
                billingClient.isFeatureSupported(XorCipher.decodeXor(new byte[]{}, ""));
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            DebugLog.d(TAG, XorCipher.decodeXor(new byte[]{}, "") + billingResult.getResponseCode());
        }
        return billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Once connected, queries one purchase type. If the feature check passes, it queries a second
     * type and appends those purchases to the first list when that query is OK.
     * processPurchasesResult then acts only if the first query was OK, so appended purchases are
     * discarded whenever the first query fails.
     */
    public void queryPurchases() {
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                // Start time for the elapsed milliseconds logged after each query; the second
                // figure covers both queries.
                long currentTime = System.currentTimeMillis();
                Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(XorCipher.decodeXor(new byte[]{}, ""));
                DebugLog.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + (System.currentTimeMillis() - currentTime) + XorCipher.decodeXor(new byte[]{}, ""));

                if (isSubscriptionSupported()) {
                    Purchase.PurchasesResult subscriptionResult =
                            billingClient.queryPurchases(XorCipher.decodeXor(new byte[]{}, ""));
                    DebugLog.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + (System.currentTimeMillis() - currentTime) + XorCipher.decodeXor(new byte[]{}, ""));
                    DebugLog.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + subscriptionResult.getResponseCode() + XorCipher.decodeXor(new byte[]{}, "") + subscriptionResult.getPurchasesList().size());
                    if (subscriptionResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Appends into the list held by the first result, which must therefore be
                        // mutable.
                        purchasesResult.getPurchasesList()
                                .addAll(subscriptionResult.getPurchasesList());
                    } else {
                        DebugLog.e(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));
                    }
                } else if (purchasesResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    DebugLog.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));
                } else {
                    DebugLog.d(XorCipher.decodeXor(new byte[]{}, ""),
                            XorCipher.decodeXor(new byte[]{}, "") + purchasesResult.getResponseCode());
                }

                processPurchasesResult(purchasesResult);
            }
        });
    }

    /**
     * Once connected, stops early when skuType matches the decoded constant and the feature check
     * fails. Otherwise it fetches purchase history and rebuilds each record as a Purchase from its
     * JSON and signature. An OK result is sent through processPurchasesResult; other codes are
     * logged, and any exception while rebuilding is printed and swallowed.
     */
    public void queryPurchasesAsync(final String skuType) {
        executeWhenConnected(new Runnable() {
            @Override
            public void run() {
                if (skuType.equals(XorCipher.decodeXor(new byte[]{}, "")) &&
                        !isSubscriptionSupported()) {
                    return;
                }
                billingClient.queryPurchaseHistoryAsync(skuType, new PurchaseHistoryResponseListener() {
                    @Override
                    public void onPurchaseHistoryResponse(BillingResult result, List<PurchaseHistoryRecord> purchases) {
                        try {
                            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                List<Purchase> purchaseList = new ArrayList<>();
                                for (PurchaseHistoryRecord record : purchases) {
                                    purchaseList.add(new Purchase(record.getOriginalJson(), record.getSignature()));
                                }
                                Purchase.PurchasesResult purchasesResult = new Purchase.PurchasesResult(result, purchaseList);
                                DebugLog.d(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + result + XorCipher.decodeXor(new byte[]{}, "") + purchasesResult.getPurchasesList());

                                processPurchasesResult(purchasesResult);
                            } else {
                                Log.d(XorCipher.decodeXor(new byte[]{}, ""),
                                        String.format(XorCipher.decodeXor(new byte[]{}, ""), result.getResponseCode(),
                                                result.getDebugMessage()));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * On OK, sets connected and runs the runnable; this is how onReady and deferred requests
     * execute. lastResponseCode is assigned only after the runnable returns, so code inside it
     * still sees the previous value: during the first onReady callback, isReady returns false.
     */
    public void startConnection(final Runnable executeOnSuccess) {
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                DebugLog.d(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + responseCode);
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    connected = true;
                    if (executeOnSuccess != null) {
                        executeOnSuccess.run();
                    }
                }

                lastResponseCode = responseCode;
            }

            // Only the flag changes; the next executeWhenConnected call starts a new connection.
            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection on the next request.
                connected = false;
            }
        });
    }

    /**
     * Runs the request at once when connected; otherwise it runs from the new connection's setup
     * callback. If that setup fails, the request is dropped and the caller gets no callback.
     */
    private void executeWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * Needs cached SkuDetails for the SKU, and returns without tracking if there are none. The
     * event name starts as a decoded default and is replaced when tag equals a decoded constant.
     */
    private void trackPurchase(Purchase purchase, String tag) {
        if (purchase == null) {
            return;
        }

        SkuDetails purchaseSkuDetails = getProductDetails(purchase.getSku());
        if (purchaseSkuDetails == null) {
            return;
        }

        String message = XorCipher.decodeXor(new byte[]{}, "");
        if (TextUtils.equals(tag, XorCipher.decodeXor(new byte[]{}, ""))) {
            message = XorCipher.decodeXor(new byte[]{}, "");
        }

        // Divides gq() by 1E06; for example, 4990000 becomes 4.99. The result is sent with gr()
        // and the order id.
        double valueInDollars = purchaseSkuDetails.gq() / 1E06;
        String currencyCode = purchaseSkuDetails.gr();
        String orderId = purchase.getOrderId();

        try {
            AdjustTracker.trackEvent(message, valueInDollars, currencyCode, orderId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A class and a static method named by decoded strings are looked up at run time and
        // invoked with the application context, the event name, and a string joining price,
        // currency and gq(). A missing class or method, or a null GlobalState.currentActivity, is
        // printed and ends tracking without affecting the earlier trackEvent call.
        try {
            Class<?> targetClass = Class.forName(XorCipher.decodeXor(new byte[]{}, ""));
            Method m = targetClass.getMethod(XorCipher.decodeXor(new byte[]{}, ""), Context.class, String.class, String.class);
            m.invoke(null, GlobalState.currentActivity.getApplicationContext(), message, purchaseSkuDetails.getPrice() + XorCipher.decodeXor(new byte[]{}, "") + currencyCode + XorCipher.decodeXor(new byte[]{}, "") + purchaseSkuDetails.gq());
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
}
