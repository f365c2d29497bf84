/*
 * Empty generic type; BaseRewardedAd uses it as AdLoadCallback<AdLoadResult<T>>.
 */
package app.ad.core;

public interface AdLoadCallback<T> {
}
