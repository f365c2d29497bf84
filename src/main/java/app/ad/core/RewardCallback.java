/*
 * Single callback method with no arguments; implementers receive no details.
 */
package app.ad.core;

public interface RewardCallback {
    void onReward();
}
