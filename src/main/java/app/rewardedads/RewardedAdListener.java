/*
 * Adds nothing to RewardedVideoListener; it only gives that type a local name.
 */
package app.rewardedads;

import com.adfly.sdk.rewardedvideo.RewardedVideoListener;

public interface RewardedAdListener extends RewardedVideoListener {
}
