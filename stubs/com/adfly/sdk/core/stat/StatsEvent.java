/* Stand-in for the AdFly SDK's event-log event type. */
package com.adfly.sdk.core.stat;

public class StatsEvent {
}
