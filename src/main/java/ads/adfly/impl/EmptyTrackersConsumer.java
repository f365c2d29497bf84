/*
 * Consumer of tracker arrays that ignores both the manager given to its constructor and every
 * array it receives.
 */
package ads.adfly.impl;

import com.adfly.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

public class EmptyTrackersConsumer implements Consumer<String[]> {
    public EmptyTrackersConsumer(AdTrackersManager manager) { }

    @Override public void accept(String[] failedTrackers){
    }
}
