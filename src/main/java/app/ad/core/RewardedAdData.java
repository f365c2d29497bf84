/*
 * Empty class with no fields, methods or explicit constructor.
 */
package app.ad.core;

public class RewardedAdData {
}
