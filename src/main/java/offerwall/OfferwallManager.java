/*
 * Starts the Fyber, IronSource and Tapjoy offerwall SDKs for the hosting Unity activity and opens
 * each on request. init passes App.UID to all three as the user id, so a UID set after init is not
 * given to them by this class. Each show method acts only on its own SDK: Fyber and Tapjoy request
 * content and open it from a callback, while IronSource shows its offerwall directly.
 */
package offerwall;

import android.content.Intent;

import com.fyber.Fyber;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.galriria.gstarfeelw.App;
import com.galriria.gstarfeelw.UnityPlayerActivity;
import com.ironsource.mediationsdk.IronSource;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

public class OfferwallManager {
    // The offerwall keys and the Tapjoy placement name are not in the sources: left empty.
    private static final String FYBER_APP_ID = "";
    private static final String IRONSOURCE_APP_KEY = "";
    private static final String TAPJOY_SDK_KEY = "";
    private static final String TAPJOY_PLACEMENT = "";

    private final UnityPlayerActivity activity;

    public OfferwallManager(UnityPlayerActivity activity) {
        this.activity = activity;
    }

    public void init() {
        Fyber.with(FYBER_APP_ID, activity).withUserId(App.UID).start();
        // The user id is set before IronSource.init, so it is in place when the SDK starts.
        IronSource.setUserId(App.UID);
        IronSource.init(activity, IRONSOURCE_APP_KEY, IronSource.AD_UNIT.OFFERWALL);
        Tapjoy.connect(activity.getApplicationContext(), TAPJOY_SDK_KEY);
        Tapjoy.setUserID(App.UID);
    }

    public void showFyber() {
        // Only an available offer opens anything; the intent it carries is started from the
        // activity.
        OfferWallRequester.create(new RequestCallback() {
            @Override
            public void onAdAvailable(Intent intent) {
                activity.startActivity(intent);
            }
        }).request(activity);
    }

    public void showIronSource() {
        IronSource.showOfferwall();
    }

    public void showTapjoy() {
        // Content is requested at once and shown only when onContentReady fires for this
        // placement.
        Tapjoy.getPlacement(TAPJOY_PLACEMENT, new TJPlacementListener() {
            @Override
            public void onContentReady(TJPlacement placement) {
                placement.showContent();
            }
        }).requestContent();
    }
}
