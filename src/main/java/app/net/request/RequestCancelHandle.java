/*
 * Adapts an RxJava Disposable to the HttpRequest interface, so cancelling the request disposes the
 * underlying subscription.
 */
package app.net.request;

import com.adfly.sdk.core.net.base.HttpRequest;

import io.reactivex.disposables.Disposable;

public class RequestCancelHandle implements HttpRequest {

    public Disposable disposable;

    public RequestCancelHandle(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void cancel() {
        disposable.dispose();
    }

}
