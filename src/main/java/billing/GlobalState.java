/*
 * Static slots that BillingHelper fills with the user id, activity and billing listener.
 */
package billing;

import android.app.Activity;

import com.appsflyer.independent.billing.BillingListener;

final class GlobalState {
    static String userId;
    static Activity currentActivity;
    static BillingListener listener;
}
