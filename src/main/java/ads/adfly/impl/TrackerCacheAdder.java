/*
 * Appends a tracker URL to the manager's a list when subscribed, then drops entries from index 0
 * until at most 200 remain, so the earliest added go first. It emits nothing and never completes
 * the emitter.
 */
package ads.adfly.impl;

import com.adfly.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class TrackerCacheAdder implements ObservableOnSubscribe<Void> {
    public final AdTrackersManager manager;
    public final String trackerUrl;
    public TrackerCacheAdder(AdTrackersManager manager, String trackerUrl) {
        this.manager = manager;
        this.trackerUrl = trackerUrl;
    }

    @Override public void subscribe(ObservableEmitter<Void> emitter) {
        // add to cache
        manager.a.add(trackerUrl);
        while (manager.a.size() > 200) {
            manager.a.remove(0);
        }
    }
}
