/*
 * Action that asks the manager to report failed trackers, but only when its b collection holds at
 * least one entry.
 */
package ads.adfly.impl;

import com.adfly.sdk.core.AdTrackersManager;

import io.reactivex.functions.Action;

public class FailedTrackersReporter implements Action {
    public final AdTrackersManager manager;
    public FailedTrackersReporter(AdTrackersManager manager) {
        this.manager = manager;
    }

    @Override public void run(){
        if (manager.b.size() > 0) {
            manager.reportFailedTrackers();
        }
    }
}
