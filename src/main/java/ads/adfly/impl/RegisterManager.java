/*
 * Drives registration with the ad server and retries it until a response arrives.
 * requestRegistration sends one request at a time. An error or failure raises failCount, schedules
 * a retry with a quadratic delay and registers a connectivity receiver. Success stores the
 * response, resets retries, unregisters the receiver and notifies the listener. isRegistered and
 * isRequesting come from the registerResponse and initRequest fields. The receiver triggers a
 * retry when the network comes back while the app is in the foreground.
 */
package ads.adfly.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.adfly.sdk.core.AdFlySdk;
import com.adfly.sdk.core.AppLifecycle;
import com.adfly.sdk.core.Config;
import com.adfly.sdk.core.ConfigHelp;
import com.adfly.sdk.core.SdkConfiguration;
import com.adfly.sdk.core.bean.RegisterResponse;
import com.adfly.sdk.core.net.api.API;
import com.adfly.sdk.core.net.base.HttpRequest;
import com.adfly.sdk.core.net.base.RequestCallback;
import com.adfly.sdk.core.utils.NetworkUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class RegisterManager  {
    public Disposable retryTimer;
    public HttpRequest initRequest;
    /**
     * Non-null only after a successful response; StatsConfigImpl reads it to build logging URLs.
     */
    public RegisterResponse registerResponse = null;
    public int failCount = 0;
    /**
     * Guards receiverRegistered, so the receiver is registered only when it is not already
     * registered.
     */
    public final Object receiverLock = new Object();
    public boolean receiverRegistered = false;
    public final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Acts only on connectivity changes that leave the device connected; retryRegistration
            // then checks the state again under the manager's lock.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")
                    && NetworkUtils.isNetworkConnected(context)) {
                AppLifecycle appLifecycle = AdFlySdk.getInstance().getAppLifecycle();
                if (appLifecycle != null && appLifecycle.isAppInForground()
                        && !RegisterManager.this.isRegistered() && !RegisterManager.this.isRequesting()) {
                    retryRegistration(RegisterManager.this);
                }
            }
        }
    };
    public final Context context;
    public final SdkConfiguration configuration;
    public final RegisterListener listener;

    public static void retryRegistration(RegisterManager manager) {
        synchronized (manager) {
            // Starts a retry only when nothing is registered, in flight or waiting on a timer.
            // cancelRetry resets failCount to 0, so scheduleRetry then calls requestRegistration
            // directly.
            if (!manager.isRegistered() && !manager.isRequesting() && manager.retryTimer == null) {
                manager.cancelRetry();
                manager.scheduleRetry();
            }
        }
    }

    public static void registerConnectivityReceiver(RegisterManager manager) {
        synchronized (manager.receiverLock) {
            if (!manager.receiverRegistered) {
                manager.receiverRegistered = true;
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                manager.context.registerReceiver(manager.connectivityReceiver, filter);
            }
        }
    }

    public RegisterManager(Context context, SdkConfiguration configuration, RegisterListener listener) {
        this.context = context;
        this.configuration = configuration;
        this.listener = listener;
    }

    private void onRetryTimer(Long tick) {
        // Cleared before the request so that retryRegistration's timer check no longer sees this
        // timer as pending.
        retryTimer = null;
        requestRegistration();
    }

    public boolean isRegistered() {
        return registerResponse != null;
    }

    public final boolean isRequesting() {
        return initRequest != null;
    }

    public synchronized void requestRegistration() {
        // When a request is already in flight, a second call is ignored rather than sending a
        // duplicate.
        if (initRequest != null) {
            return;
        }
        initRequest = API.initRequest(configuration.getAppKey(), configuration.getAppSecret(), Config.ADVERTISER_ID, new RequestCallback() {
            @Override
            public void onError() {
                Log.e("", "init error");
                // initRequest is cleared so the later timed requestRegistration is not skipped;
                // failCount is raised before scheduleRetry, so the first failure waits 10 seconds.
                initRequest = null;
                failCount++;
                scheduleRetry();
                registerConnectivityReceiver(RegisterManager.this);
            }

            @Override
            public void onFailed(int code, String message, String detail) {
                Log.e("", "init failed: " + code + ", " + detail);
                initRequest = null;
                failCount++;
                scheduleRetry();
                registerConnectivityReceiver(RegisterManager.this);
            }

            @Override
            public void onSuccessed(Object o) {
                RegisterResponse response = (RegisterResponse) o;
                initRequest = null;
                // Setting registerResponse makes isRegistered true, which stops foreground and
                // connectivity retries.
                registerResponse = response;
                cancelRetry();
                synchronized (receiverLock) {
                    if (receiverRegistered) {
                        context.unregisterReceiver(connectivityReceiver);
                        receiverRegistered = false;
                    }
                }
                ConfigHelp.a(context, response.getUid());
                Config.publisherFlag = response.getPublisherFlag();
                ((AdFlyInitializer) listener).initListener.onInitializationFinished();
            }
        });
    }

    public void scheduleRetry() {
        // Disposes any earlier timer first, so at most one retry timer is pending.
        Disposable timer = this.retryTimer;
        if (timer != null) {
            timer.dispose();
        }
        // Quadratic backoff: 0, 10, 40, 90... seconds
        int delay = (int) Math.pow(failCount, 2.0) * 10;
        // With failCount 0, requestRegistration is called directly on the calling thread instead
        // of through a timer.
        if (delay > 0) {
            this.retryTimer = Observable.timer(delay, TimeUnit.SECONDS).subscribe((Consumer<Long>) tick -> { onRetryTimer(tick); });
        } else {
            requestRegistration();
        }
    }

    public void cancelRetry() {
        // Resetting failCount means the next failure starts the backoff again at 10 seconds.
        failCount = 0;
        Disposable timer = this.retryTimer;
        if (timer != null) {
            timer.dispose();
            this.retryTimer = null;
        }
    }

    /**
     * The listener must be an AdFlyInitializer, because the success path casts it to reach
     * initListener.
     */
    public interface RegisterListener {

    }
}
