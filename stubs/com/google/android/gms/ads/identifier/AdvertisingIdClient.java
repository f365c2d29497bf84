/*
 * Stand-in for Play services' AdvertisingIdClient (Play services are not on these machines): answers no id
 * (limit ad tracking) unless a test has set one with setId.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;

public class AdvertisingIdClient {
    private static String id;

    public static void setId(String testId) {
        id = testId;
    }

    public static Info getAdvertisingIdInfo(Context context) {
        return new Info(id);
    }

    public static class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
