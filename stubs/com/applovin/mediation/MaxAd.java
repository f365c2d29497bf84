/* Stand-in for AppLovin MAX's ad (com.applovin.mediation.MaxAd): the unit and placement it was shown for; no network or
 * revenue is known to a stand-in, so the network name and network placement are empty and the revenue is 0. */
package com.applovin.mediation;

public class MaxAd {

    private final String adUnitId;

    public MaxAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return "";
    }

    public String getNetworkPlacement() {
        return "";
    }

    public double getRevenue() {
        return 0;
    }
}
