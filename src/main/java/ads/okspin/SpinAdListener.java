/*
 * Callbacks for the spin SDK: the init result first, then, per placement id, icon load, show and
 * click events and the open, open-failure and close of the interactive and offer-wall screens.
 */
package ads.okspin;

import com.spin.ok.gp.utils.Error;

public interface SpinAdListener {
    void onInitSuccess();

    void onInitFailed(Error error);

    void onIconReady(String placementId);

    void onIconLoadFailed(String placementId, Error error);

    void onIconShowFailed(String placementId, Error error);

    void onIconClick(String placementId);

    void onInteractiveOpen(String placementId);

    void onInteractiveOpenFailed(String placementId, Error error);

    void onInteractiveClose(String placementId);

    void onOfferWallOpen(String placementId);

    void onOfferWallOpenFailed(String placementId, Error error);

    void onOfferWallClose(String placementId);
}
