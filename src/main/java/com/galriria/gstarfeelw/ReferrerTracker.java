/*
 * Reads the Play install referrer once per connection. When the install or click timestamp is
 * positive and the referrer text is non-empty, it reports selected query values as an analytics
 * event, saves the referrer (capped at 1024 characters) and passes it to a one-shot listener on
 * AppContext. init opens the connection, the callback consumes the result and then ends the
 * connection, and a disconnect re-enters init. The static referrerProcessed and retryCount fields
 * are shared by every retry, so retries stop once any attempt succeeds.
 */
package com.galriria.gstarfeelw;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import app.util.StringDecoder;
import app.config.AppContext;
import app.device.AnalyticsTimer;
import app.device.SystemUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReferrerTracker {
    /**
     * Created with the no-argument constructor when the class loads, so it posts to the Looper of
     * the thread that loads the class, and that thread must have one.
     */
    private static final Handler handler = new Handler();
    private InstallReferrerClient referrerClient;
    public static String TAG = "";

    static {
        TAG = StringDecoder.decode(new byte[]{}, "");
    }

    private static class InstanceHolder {
        private static final ReferrerTracker INSTANCE = new ReferrerTracker();
    }

    public static ReferrerTracker getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Private, so the only instance is the one InstanceHolder builds lazily on the first
     * getInstance call.
     */
    private ReferrerTracker() {
    }

    /**
     * Static, so it outlives the new clients made by retries; it is set only after handleReferrer
     * returns without throwing.
     */
    private static boolean referrerProcessed = false;
    /**
     * Counts disconnects across all init calls and is never reset in this class.
     */
    private static int retryCount = 0;
    private Runnable runnable = null;

    /**
     * Each call builds a fresh client and overwrites referrerClient, so callbacks from an older
     * connection end the newest client.
     */
    public void init(final Context context) {
        // A restricted context gets no connection and therefore no retries either.
        if (context.isRestricted()) {
            return;
        }

        // 创建 Install Referrer 客户端
        referrerClient = InstallReferrerClient.newBuilder(context.getApplicationContext()).build();

        // 开始连接
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // 服务连接成功，获取参数
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        try {
                            ReferrerDetails response = referrerClient.getInstallReferrer();
                            long timestampSeconds = response.getInstallBeginTimestampSeconds();
                            long referrerClickTimestampSeconds = response.getReferrerClickTimestampSeconds();
                            // When both timestamps are zero or negative, nothing is handled and
                            // referrerProcessed stays false.
                            if (timestampSeconds > 0 || referrerClickTimestampSeconds > 0) {
                                String referrerUrl = response.getInstallReferrer();
                                Log.v(StringDecoder.decode(new byte[]{}, ""),
                                        StringDecoder.decode(new byte[]{}, "") + referrerUrl);
                                // An empty referrer leaves referrerProcessed false, so a later
                                // disconnect still retries.
                                if (!TextUtils.isEmpty(referrerUrl)) {
                                    handleReferrer(context.getApplicationContext(), referrerUrl);
                                    referrerProcessed = true;
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while reading or handling the referrer is only
                            // printed, and referrerProcessed stays false.
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        Log.v(StringDecoder.decode(new byte[]{}, ""),
                                StringDecoder.decode(new byte[]{}, ""));
                        break;
                }

                // 结束连接
                if (referrerClient != null) {
                    // Runs after every response code, including codes with no case, so each init
                    // keeps the connection open for one setup callback only.
                    referrerClient.endConnection();
                }
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                Log.v(StringDecoder.decode(new byte[]{}, ""),
                        StringDecoder.decode(new byte[]{}, ""));
                // 服务连接断开

                if (referrerClient != null) {
                    referrerClient.endConnection();
                }

                // 最多重连 100 次，超过后 180 秒再重试一次
                if (!referrerProcessed && retryCount < 100) {
                    // While retryCount is below 100, each disconnect reconnects at once, which
                    // gives 100 immediate retries (counts 1 to 100).
                    retryCount += 1;
                    init(context.getApplicationContext());
                } else if (!referrerProcessed) {
                    // After that, each disconnect still increments the count. Counts 101 to 119
                    // schedule a delayed init, and reaching 120 cancels any pending one, so at
                    // most 19 delayed attempts follow.
                    retryCount += 1;
                    if (retryCount >= 120) {
                        // 最多重连 120 次，放弃
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                            runnable = null;
                        }
                    } else {
                        // 最多重连 120 次，超过后 180 秒再重试一次
                        if (runnable == null) {
                            // Built once and reused, so removeCallbacks at count 120 can find and
                            // cancel it.
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    init(context.getApplicationContext());
                                }
                            };
                        }
                        // 180 * 1000 ms is a three-minute delay.
                        handler.postDelayed(runnable, 180 * 1000);
                    }
                }
            }
        });
    }

    /**
     * Tracking runs before truncation, so the analytics event sees the full referrer.
     */
    private void handleReferrer(Context context, String referrerUrl) {
        // 解析并上报
        trackReferrerParams(context, referrerUrl);

        // 保存 referrer
        if (referrerUrl.length() > 1024) {
            // Storage and the listener get at most the first 1024 characters.
            referrerUrl = referrerUrl.substring(0, 1024);
        }
        SystemUtils.saveString(context, StringDecoder.decode(new byte[]{}, ""), referrerUrl);

        // 回调
        if (AppContext.listener != null) {
            AppContext.listener.onResult(referrerUrl);
            // Cleared after the call, so the listener fires only for the first referrer handled.
            AppContext.listener = null;
        }
    }

    private void trackReferrerParams(Context context, String referrerUrl) {
        // The referrer is appended to a decoded prefix so the parsed Uri exposes its pairs to
        // getQueryParameter in putQueryParam.
        Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, "") + referrerUrl);

        // Only these keys are extracted, and the LinkedHashMap keeps them in this list order.
        List<String> fields = Arrays.asList(
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, ""),
                StringDecoder.decode(new byte[]{}, "")
        );

        // 使用 LinkedHashMap 保持参数的顺序
        Map<String, String> params = new LinkedHashMap<>();

        // 依次加入 fields 列表中的参数
        for (String field : fields) {
            putQueryParam(uri, field, params);
        }

        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.v(TAG, StringDecoder.decode(new byte[]{}, "") + entry.getKey()
                    + StringDecoder.decode(new byte[]{}, "") + entry.getValue());
        }

        // Sent even when params is empty, such as when none of the keys occur in the referrer.
        AnalyticsTimer.onEvent(context, StringDecoder.decode(new byte[]{}, ""), params);
    }

    private void putQueryParam(Uri uri, String param, Map<String, String> params) {
        // getQueryParameter returns the first decoded value for the key, or null when the key is
        // absent. Null and empty values are both skipped, so a key present with no value adds
        // nothing.
        String value = uri.getQueryParameter(param);
        if (!TextUtils.isEmpty(value)) {
            params.put(param, value);
        }
    }
}
