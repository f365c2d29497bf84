/*
 * Callback contract, keyed by a placement string, for ad load, load failure, click, show, reward
 * and close events.
 */
package bridge;

public interface AdEventListener {
    void onAdLoaded(String placement);

    void onAdLoadFailed(String placement);

    void onAdClicked(String placement);

    void onAdShow(String placement);

    void onAdRewarded(String placement);

    void onAdClosed(String placement);
}
