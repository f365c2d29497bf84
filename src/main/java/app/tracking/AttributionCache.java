package app.tracking;

import java.util.HashMap;
import java.util.Map;

// The event-name -> Adjust token map that the game sets.
public class AttributionCache {

    private static Map<String, String> eventTokens = new HashMap<>();

    public static Map<String, String> getEventTokens() {
        return eventTokens;
    }

    public static void setParams(Map<String, String> params) {
        eventTokens = params;
    }
}
