// Stand-in for the FlatAds SDK's ad error; not the SDK.
package com.flatads.sdk.model;

public class AdError2 {
    private final String msg;

    public AdError2(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
