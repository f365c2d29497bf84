/* Stand-in for AppLovin MAX's error (com.applovin.mediation.MaxError). failLoads (set by tests only) is the number of coming
 * ad loads that the stand-ins answer with an error instead of an ad. */
package com.applovin.mediation;

public class MaxError {

    public static int failLoads = 0;

    private final String info;

    public MaxError(String info) {
        this.info = info;
    }

    public String getAdLoadFailureInfo() {
        return info;
    }
}
