package app.tracking;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import util.MainThreadHolder;

// The event-name -> Adjust token map that the game sets; the context is the app's one holder.
public class AttributionCache {

    private static Map<String, String> eventTokens = new HashMap<>();

    public static void init(Context context) {
        MainThreadHolder.init(context);
    }

    public static Context getContext() {
        return MainThreadHolder.getContext();
    }

    public static Map<String, String> getEventTokens() {
        return eventTokens;
    }

    public static void setParams(Map<String, String> params) {
        eventTokens = params;
    }
}
