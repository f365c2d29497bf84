/*
 * Untyped consumer whose accept does nothing; the manager passed to its constructor is discarded.
 */
package ads.adfly.impl;

import com.adfly.sdk.core.AdTrackersManager;

import io.reactivex.functions.Consumer;

public class ErrorLogConsumer implements Consumer {
    public ErrorLogConsumer(AdTrackersManager manager) { }

    @Override public void accept(Object o){
    }
}
