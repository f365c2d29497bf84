/* Stand-in for AppLovin MAX's reward (com.applovin.mediation.MaxReward): handed to onUserRewarded, no members. */
package com.applovin.mediation;

public class MaxReward {
}
