/*
 * Removes one tracker URL from the manager's b collection when subscribed. If the URL was present,
 * it emits the remaining entries as an array. Otherwise it completes without emitting, so
 * downstream consumers run only after an actual removal.
 */
package ads.adfly.impl;

import com.adfly.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FailedTrackerRemover implements ObservableOnSubscribe<String[]> {
    public final AdTrackersManager manager;
    public final String trackerUrl;
    public FailedTrackerRemover(AdTrackersManager manager, String trackerUrl) {
        this.manager = manager;
        this.trackerUrl = trackerUrl;
    }

    @Override public void subscribe(ObservableEmitter<String[]> emitter) {
        if (manager.b.contains(trackerUrl)) {
            manager.b.remove(trackerUrl);
            emitter.onNext(manager.b.toArray(new String[manager.b.size()]));
        }
        emitter.onComplete();
    }
}
