/*
 * Empties the manager's b collection when subscribed and always emits one empty array before
 * completing, so downstream consumers receive the cleared state.
 */
package ads.adfly.impl;

import com.adfly.sdk.core.AdTrackersManager;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class FailedTrackersClearer implements ObservableOnSubscribe<String[]> {
    public final AdTrackersManager manager;
    public FailedTrackersClearer(AdTrackersManager manager) {
        this.manager = manager;
    }

    @Override public void subscribe(ObservableEmitter<String[]> emitter) {
        manager.b.clear();
        emitter.onNext(new String[0]);
        emitter.onComplete();
    }
}
