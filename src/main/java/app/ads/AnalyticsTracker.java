package app.ads;

import listener.AdEventListener;

public interface AnalyticsTracker extends AdEventListener {
}
