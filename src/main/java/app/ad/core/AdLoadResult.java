/*
 * Empty generic holder, wrapped in AdLoadCallback by BaseRewardedAd.
 */
package app.ad.core;

public class AdLoadResult<T> {
}
