/*
 * Fetches the install referrer through InstallReferrerClient. When a non-empty value arrives, it
 * logs selected query parameters as an analytics event, reports the raw value as a user status,
 * saves it through SystemUtils and tells the registered ReferrerListener. Each setup result closes
 * the connection; only a service disconnect starts retries, first immediate reconnects and then
 * delayed ones three minutes apart. getInstallReferrer and processInstallReferrer read the saved
 * value later and report it again. Retry state is static, so it spans every call on the shared
 * instance.
 */
package install.referrer;

import analytics.Analytics;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.crypto.XorCipher;
import app.device.AnalyticsTimer;
import app.device.SystemUtils;

import util.MainThreadHolder;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * install referrer 跟踪器
 */
public class InstallReferrerTracker {

    /**
     * log TAG
     */
    public static String TAG = XorCipher.decodeXor(new byte[]{}, "");

    private ReferrerListener listener;
    private InstallReferrerClient referrerClient;
    /**
     * Kept so delayed retries reuse one task and the final stop can cancel it with
     * removeCallbacks.
     */
    private Runnable runnable = null;
    /**
     * Set only after a non-empty referrer was handled and never cleared; once true it stops
     * further retries.
     */
    private static boolean referrerReceived = false;

    private static int retryCount = 0;
    /**
     * The no-argument Handler binds to the Looper of the thread that first initialises this class,
     * so that thread must have one, such as the main thread, or initialisation fails.
     */
    private final static Handler handler = new Handler();

    private InstallReferrerTracker() {
    }

    private static class InstanceHolder {
        private static final InstallReferrerTracker instance = new InstallReferrerTracker();
    }

    public static InstallReferrerTracker getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 初始化
     */
    public void init(final Context context) {

        // A restricted context gets no connection and no retries.
        if (context.isRestricted()) {
            return;
        }

        // build install referrer client instance
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();

        // start referrer client connection
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {

                // Only OK reads the referrer; the two other listed codes are just logged, unlisted
                // codes such as DEVELOPER_ERROR do nothing, and none of these paths retries.
                switch (responseCode) {

                    case InstallReferrerClient.InstallReferrerResponse.OK:

                        Log.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));

                        try {
                            // get install referrer details
                            ReferrerDetails details = referrerClient.getInstallReferrer();

                            // Details with neither timestamp positive are ignored, leaving
                            // referrerReceived false.
                            if (details.getInstallBeginTimestampSeconds() > 0 || details.getReferrerClickTimestampSeconds() > 0) {

                                // get install referrer string
                                String value = details.getInstallReferrer();

                                // log install referrer value
                                Log.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, "") + value);

                                if (!TextUtils.isEmpty(value)) {
                                    handleReferrer(context.getApplicationContext(), value);
                                    // If handleReferrer throws, the catch below skips this line
                                    // and the flag stays false.
                                    referrerReceived = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;

                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:

                        Log.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));

                        break;

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:

                        Log.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));

                        break;
                }

                // end referrer client connection
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

                Log.v(XorCipher.decodeXor(new byte[]{}, ""), XorCipher.decodeXor(new byte[]{}, ""));

                // end referrer client connection
                if (referrerClient != null) {
                    referrerClient.endConnection();
                }

                // 重试
                if (!referrerReceived && retryCount < 100) {
                    retryCount += 1;
                    // Each reconnect builds a new client and replaces the referrerClient field.
                    init(context.getApplicationContext());
                } else if (!referrerReceived) {
                    retryCount += 1;
                    if (retryCount >= 120) {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                        return;
                    }
                    if (runnable == null) {
                        runnable = new Runnable() {

                            @Override
                            public void run() {

                                init(context.getApplicationContext());
                            }
                        };
                    }
                    handler.postDelayed(runnable, 180000L);
                }
            }
        });
    }

    /**
     * Only referrers handled after this call reach the listener; a value saved earlier is not
     * replayed.
     */
    public void setListener(ReferrerListener listener) {
        this.listener = listener;
    }

    /**
     * 获取 install referrer
     */
    public String getInstallReferrer() {

        // 获取 install referrer
        return SystemUtils.getString(MainThreadHolder.getContext(), XorCipher.decodeXor(new byte[]{}, ""), "");
    }

    /**
     * 处理 install referrer
     */
    public void processInstallReferrer() {

        // 获取install referrer
        String referrer = getInstallReferrer();

        // Nothing is reported until a referrer has been saved, since the stored lookup falls back
        // to an empty string.
        if (!TextUtils.isEmpty(referrer)) {
            // 上报 referrer
            reportReferrer(referrer);
        }
    }

    /**
     * 上报 referrer
     */
    private void reportReferrer(String value) {

        // Analytics failures are caught so saving and notifying still run in handleReferrer.
        try {
            Analytics.logUserStatus(XorCipher.decodeXor(new byte[]{}, ""), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理 referrer
     */
    private void handleReferrer(Context context, String value) {

        // A failure while tracking still lets the value be reported, saved and passed to the
        // listener.
        try {
            trackReferrer(context, value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 上报 referrer
        reportReferrer(value);

        SystemUtils.saveString(context, XorCipher.decodeXor(new byte[]{}, ""), value);

        if (listener != null) {
            listener.onReferrerReceived(value);
        }
    }

    /**
     * 跟踪 referrer
     */
    private void trackReferrer(Context context, String referrer) {

        // The raw referrer is joined with the package name into one URI string so its parameters
        // can be read with getQueryParameter; it is not encoded, so & and = inside it split
        // parameters, and a non-hierarchical result makes getQueryParameter throw, which
        // handleReferrer catches.
        Uri uri = Uri.parse(XorCipher.decodeXor(new byte[]{}, "") + context.getPackageName() + XorCipher.decodeXor(new byte[]{}, "") + referrer);
        // These five names, in this order, decide which parameters are kept and their order in the
        // event map.
        List<String> params = Arrays.asList(
                XorCipher.decodeXor(new byte[]{}, ""),
                XorCipher.decodeXor(new byte[]{}, ""),
                XorCipher.decodeXor(new byte[]{}, ""),
                XorCipher.decodeXor(new byte[]{}, ""),
                XorCipher.decodeXor(new byte[]{}, "")
        );

        // Missing or empty parameters are left out, so the map may be empty and the event is still
        // sent.
        Map<String, String> map = new LinkedHashMap<>();

        for (String param : params) {
            extractParam(uri, param, map);
        }

        // 遍历 map
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.v(TAG, XorCipher.decodeXor(new byte[]{}, "") + entry.getKey() + XorCipher.decodeXor(new byte[]{}, "") + entry.getValue());
        }

        AnalyticsTimer.onEvent(context, XorCipher.decodeXor(new byte[]{}, ""), map);
    }

    /**
     * 提取 参数
     */
    private void extractParam(Uri uri, String name, Map<String, String> map) {

        // Returns the decoded first value when a name repeats, and null when it is absent.
        String value = uri.getQueryParameter(name);

        if (!TextUtils.isEmpty(value)) {
            // 添加到map
            map.put(name, value);
        }
    }
}
