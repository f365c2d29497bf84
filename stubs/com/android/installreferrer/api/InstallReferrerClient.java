/* Stand-in for the Play Install Referrer client (store service, not served by any registry): answers, on the main
   looper, with the referrer a test has set, otherwise reports the service unavailable. */
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InstallReferrerClient {

    public static class InstallReferrerResponse {
        public static final int OK = 0;
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
    }

    public static class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    private static ReferrerDetails referrer;
    private static InstallReferrerStateListener lastListener;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        lastListener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInstallReferrerSetupFinished(referrer != null
                        ? InstallReferrerResponse.OK : InstallReferrerResponse.SERVICE_UNAVAILABLE);
            }
        });
    }

    public ReferrerDetails getInstallReferrer() {
        return referrer;
    }

    public void endConnection() {
    }

    // test only: the referrer the service answers (null: service unavailable)
    public static void setReferrer(String value, long installBeginTimestampSeconds) {
        referrer = value == null ? null : new ReferrerDetails(value, installBeginTimestampSeconds);
    }

    // test only: the service drops the last connection
    public static void disconnect() {
        if (lastListener != null) {
            lastListener.onInstallReferrerServiceDisconnected();
        }
    }
}
