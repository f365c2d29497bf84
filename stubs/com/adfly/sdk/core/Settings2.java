/* Stand-in for the AdFly SDK's settings: custom hosts by name (none unless set). */
package com.adfly.sdk.core;

import java.util.Map;

public class Settings2 {
    public static Map<String, String> customHosts;
}
