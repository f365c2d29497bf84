/*
 * Empty interface; it declares no methods to implement.
 */
package app.ad.core;

public interface RewardedAd {
}
