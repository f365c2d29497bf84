package bridge;

public interface AdEventListener {
    void onAdLoaded(String config);

    void onAdLoadFailed(String config);

    void onAdClicked(String config);

    void onAdShow(String config);

    void onAdRewarded(String config);

    void onAdClosed(String config);
}
