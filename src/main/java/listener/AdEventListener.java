/*
 * Callback contract for ad lifecycle events, each reporting the format string of the ad involved.
 */
package listener;

public interface AdEventListener {
    void onAdLoaded(String format);
    void onAdShow(String format);
    void onAdClicked(String format);
    void onAdRewarded(String format);
    void onAdClosed(String format);
    void onAdLoadFailed(String format);
}
