/*
 * Empty interface; it declares no methods for implementers.
 */
package app.ad.core;

public interface AdRewardHandler {
}
