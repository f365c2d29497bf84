/*
 * Callbacks receiving the FrequencyCap whose ad was rewarded, shown, clicked or closed.
 */
package app.ad.cap;

public interface AdEventListener {
    void onAdRewarded(FrequencyCap obj);

    void onAdShown(FrequencyCap obj);

    void onAdClicked(FrequencyCap obj);

    void onAdClosed(FrequencyCap obj);
}
