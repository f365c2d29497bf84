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
        long cacheSize = manager.a.size();
        if (cacheSize > 200) {
            int checkSize = 200;
            while (manager.a.size() > checkSize) {
                manager.a.remove(0);
            }
            String msg = "freeCache size from " + cacheSize + "";
        }
    }
}
