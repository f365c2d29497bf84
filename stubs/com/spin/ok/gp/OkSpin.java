// Stand-in for the OkSpin SDK (com.spin.ok.gp.OkSpin); not the SDK. Plain in-process work: init and
// icon loads answer success on the main looper, an icon is a plain View whose click is reported,
// opening the interactive ad reports it opened. Each call is logged with tag "OkSpin".
package com.spin.ok.gp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.spin.ok.gp.utils.Error;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps one static state for all callers and answers every request with success: initSDK sets the
 * init flag at once, and loadIcon marks a placement loaded only when its task runs on the main
 * looper, so showIcon returns null before that. Interactive readiness ignores the placement id.
 */
public class OkSpin {
    private static final String TAG = "OkSpin";
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static boolean init;
    private static SpinListener listener;

    public interface SpinListener {
        void onInitSuccess();

        void onInitFailed(Error error);

        void onIconReady(String placementId);

        void onIconLoadFailed(String placementId, Error error);

        void onIconShowFailed(String placementId, Error error);

        void onIconClick(String placementId);

        void onInteractiveOpen(String placementId);

        void onInteractiveOpenFailed(String placementId, Error error);

        void onInteractiveClose(String placementId);

        void onOfferWallOpen(String placementId);

        void onOfferWallOpenFailed(String placementId, Error error);

        void onOfferWallClose(String placementId);
    }

    public static boolean isInit() {
        return init;
    }

    public static void initSDK(String appKey) {
        Log.i(TAG, "initSDK " + appKey);
        init = true;
        handler.post(() -> {
            if (listener != null) listener.onInitSuccess();
        });
    }

    public static void setListener(SpinListener spinListener) {
        listener = spinListener;
    }

    public static void loadIcon(String placementId) {
        Log.i(TAG, "loadIcon " + placementId);
        handler.post(() -> {
            loaded.add(placementId);
            if (listener != null) listener.onIconReady(placementId);
        });
    }

    public static boolean isIconReady(String placementId) {
        return loaded.contains(placementId);
    }

    public static View showIcon(String placementId) {
        if (!loaded.contains(placementId)) return null;
        Log.i(TAG, "showIcon " + placementId);
        View icon = new View(context());
        icon.setOnClickListener(v -> {
            Log.i(TAG, "click " + placementId);
            if (listener != null) listener.onIconClick(placementId);
        });
        return icon;
    }

    public static boolean isInteractiveReady(String placementId) {
        return init;
    }

    public static void openInteractive(String placementId) {
        Log.i(TAG, "openInteractive " + placementId);
        handler.post(() -> {
            if (listener != null) listener.onInteractiveOpen(placementId);
        });
    }

    private static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
