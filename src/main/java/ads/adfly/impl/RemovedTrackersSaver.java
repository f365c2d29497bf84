/*
 * Consumer that passes each tracker array it receives, together with its manager, to the static
 * AdTrackersManager.a method.
 */
package ads.adfly.impl;

import com.adfly.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

public class RemovedTrackersSaver implements Consumer<String[]> {
    public final AdTrackersManager manager;
    public RemovedTrackersSaver(AdTrackersManager manager) {
        this.manager = manager;
    }

    @Override public void accept(String[] failedTrackers){
        AdTrackersManager.a(manager, failedTrackers);
    }
}
