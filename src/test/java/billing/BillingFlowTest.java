/*
 * Drives the game's billing calls on UnityPlayerActivity against a BillingClient whose products,
 * pending purchase and history are set statically before each launch. setUp launches a fresh
 * activity and builds the expected report line. Each test then calls a gstarfeelw_ method through
 * run, which drains posted callbacks and gathers the Unity, BillingClient and Adjust log lines.
 * Assertions match exact strings in that list.
 */
package billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.SkuDetails;
import com.galriria.gstarfeelw.UnityPlayerActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

// The sku types are hidden strings (""), so a subscription query is never marked done and leaves
// isBillingInitSuccess false for the rest of the run: the first test (by name) reads it before that.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class BillingFlowTest {

    /**
     * Query JSON naming one in-app product under a "keys" array; the subscription test passes its
     * product under "values" instead.
     */
    private static final String GEM = "{\"keys\":[\"gem\"]}";
    private ActivityController<UnityPlayerActivity> controller;
    private UnityPlayerActivity activity;
    /**
     * The exact Unity line a reported purchase produces. It is built after launch because it
     * embeds the package name.
     */
    private String iapReport;

    @Before
    public void setUp() {
        // "" is the subscription type the code compares with (a hidden string)
        BillingClient.setProducts(new SkuDetails("gem", "inapp", "$0.99", "$1.99", 990000, "USD"),
                new SkuDetails("vip", "", "$4.99", "$4.99", 4990000, "USD"));
        // By default there is no purchase, so a launched flow returns empty-handed unless a test
        // sets one.
        BillingClient.setPurchase(null);
        BillingClient.setHistory();
        controller = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = controller.get();
        // the report's three keys are hidden strings (all ""), so only the package name is left in it
        iapReport = ".({\"\":\"" + activity.getPackageName() + "\"})";
    }

    /**
     * Clears logs, runs the call, then idles the main looper so callbacks posted by the call also
     * log. The list holds Unity lines first, then BillingClient, then Adjust, each in log order,
     * so tests check membership or counts rather than positions.
     */
    private static List<String> run(Runnable gameCall) {
        ShadowLog.clear();
        gameCall.run();
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        for (String tag : new String[] {"Unity", "BillingClient", "Adjust"}) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
                out.add(item.msg);
            }
        }
        return out;
    }

    @Test
    public void billingStartLoadsDetailsAndPrices() {
        run(() -> activity.gstarfeelw_queryBillingProductDetails(GEM));
        assertTrue(activity.gstarfeelw_isBillingInitSuccess());
        assertEquals("$0.99", activity.gstarfeelw_getBillingProductPrice("gem"));
        assertEquals("$1.99", activity.gstarfeelw_getBillingProductOriginalPrice("gem"));
        // The 990000 micros divided by 1,000,000 give 0.99.
        assertEquals(0.99, activity.gstarfeelw_getBillingPriceAmount("gem"), 1e-9);
        assertEquals("USD", activity.gstarfeelw_getBillingPriceCurrencyCode("gem"));
        // package names are hidden strings: never a test package
        assertEquals("", activity.gstarfeelw_pg());
    }

    @Test
    public void destroyDetachesAndPricesAnswerEmpty() {
        run(() -> activity.gstarfeelw_queryBillingProductDetails(GEM));
        // Tearing the activity down resets billing state, so the getters fall back to "" and 0
        // instead of the loaded values.
        controller.pause().stop().destroy();
        assertFalse(activity.gstarfeelw_isBillingInitSuccess());
        assertEquals("", activity.gstarfeelw_getBillingProductPrice("gem"));
        assertEquals(0, activity.gstarfeelw_getBillingPriceAmount("gem"), 0);
    }

    @Test
    public void flowWithoutPurchaseIsCanceledAndGrantsNothing() {
        run(() -> activity.gstarfeelw_queryBillingProductDetails(GEM));
        List<String> logs = run(() -> activity.gstarfeelw_launchBillingFlow("gem"));
        // Here .(1) marks the canceled flow, whereas .(0) marks success in the purchase test. No
        // report or consume line follows, and a toast is shown instead.
        assertTrue(logs.contains(".(1)"));
        assertFalse(logs.contains(iapReport));
        assertFalse(logs.toString().contains("consumeAsync"));
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void inAppPurchaseIsConsumedAndReportedOnce() throws Exception {
        run(() -> activity.gstarfeelw_sendUID("u1"));
        // sendUID stores the user id in GlobalState before the purchase runs.
        assertEquals("u1", GlobalState.userId);
        run(() -> activity.gstarfeelw_queryBillingProductDetails(GEM));
        // the revenue event's name is a hidden string (""): the game maps it to an Adjust token
        activity.gstarfeelw_setTrackEventTokenMap("{\"\":{\"\":\"tok\"}}");
        // The purchase JSON carries the product id and token; the token reappears in the consume
        // line.
        BillingClient.setPurchase(new Purchase("{\"productId\":\"gem\",\"purchaseToken\":\"t1\"}", "sig"));
        List<String> logs = run(() -> activity.gstarfeelw_launchBillingFlowCustom("gem", "acc", "prof"));
        assertTrue(logs.contains("launchBillingFlow gem acc prof"));
        assertTrue(logs.contains("consumeAsync t1"));
        assertTrue(logs.contains(".(0)"));
        // Exactly one report line, so the purchase is not reported twice along the consume path.
        assertEquals(1, Collections.frequency(logs, iapReport));
        // The revenue event uses the gem price, 0.99 USD from 990000 micros, with no order id.
        assertTrue(logs.contains("trackEvent(tok, 0.99, USD, null)"));
    }

    @Test
    public void purchaseHistoryReplaysOwnedPurchases() {
        // History is set before the query so that the replay finds an owned record.
        BillingClient.setHistory(new PurchaseHistoryRecord("{\"productId\":\"gem\",\"purchaseToken\":\"t3\"}", "sig"));
        run(() -> activity.gstarfeelw_queryBillingProductDetails(GEM));
        List<String> logs = run(() -> activity.gstarfeelw_queryBillingPurchaseHistory());
        assertTrue(logs.contains("consumeAsync t3"));
        assertTrue(logs.contains(iapReport));
    }

    @Test
    public void subscriptionIsAcknowledgedAndReportedOnce() throws Exception {
        run(() -> activity.gstarfeelw_queryBillingProductDetails("{\"values\":[\"vip\"]}"));
        BillingClient.setPurchase(new Purchase("{\"productId\":\"vip\",\"purchaseToken\":\"t2\"}", "sig"));
        List<String> logs = run(() -> activity.gstarfeelw_launchBillingFlow("vip"));
        // The subscription is acknowledged rather than consumed, and its report keeps the purchase
        // JSON fields with the package name added.
        assertTrue(logs.contains("acknowledgePurchase t2"));
        assertEquals(1, Collections.frequency(logs,
                ".({\"productId\":\"vip\",\"purchaseToken\":\"t2\",\"\":\"" + activity.getPackageName() + "\"})"));
    }
}
