/*
 * Empty marker type; BaseRewardedAd takes it as its error callback.
 */
package app.ad.core;

public interface AdErrorCallback {
}
