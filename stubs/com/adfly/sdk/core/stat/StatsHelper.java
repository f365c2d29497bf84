/* Stand-in for the AdFly SDK's event-log helper: only the config interface it takes. */
package com.adfly.sdk.core.stat;

import java.util.Map;

public class StatsHelper {
    public interface StatsConfig {
        String getSource();

        boolean needUploadLog(StatsEvent event);

        String getProcessName();

        String requestUrl(String data);

        Map<String, String> requestHeaders(String data);

        Map<String, Object> getExtraParams();
    }
}
