/*
 * Tests how ResponseHandler maps HTTP errors and JSON replies onto the three RequestCallback
 * outcomes, using a parser that reads the data field as a string. It also checks that
 * RequestCancelHandle disposes its subscription. Each outcome is added to got as a short string,
 * so a test can compare the whole sequence at once.
 */
package app.net.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adfly.sdk.core.net.base.RequestCallback;
import com.adfly.sdk.core.net.http.Http;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpResponseHandlerTest {
    private final List<String> got = new ArrayList<>();
    private final ResponseHandler<String> handler = new ResponseHandler<>(
            root -> root.getAsJsonObject().get("data").getAsString(), new RequestCallback<String>() {
        @Override public void onError() { got.add("error"); }
        @Override public void onFailed(int code, String message, String detail) { got.add(code + " " + message); }
        @Override public void onSuccessed(String data) { got.add("ok " + data); }
    });

    private static Http.HttpResult<String> status(int code) {
        Http.HttpResult<String> result = new Http.HttpResult<>();
        result.code = code;
        return result;
    }

    @Test
    public void httpFailuresMapToTheirCodes() {
        // Trace: 404 gives -1005 and 503 gives -1002, both with empty messages; a timeout with no
        // result gives -1003; any other exception, here with status 0, gives -1001 and its
        // message.
        handler.onHttpError(status(404), null);
        handler.onHttpError(status(503), null);
        handler.onHttpError(null, new SocketTimeoutException("connect timeout"));
        handler.onHttpError(status(0), new IOException("refused"));
        assertEquals(Arrays.asList("-1005 ", "-1002 ", "-1003 ", "-1001 refused"), got);
    }

    @Test
    public void codeZeroGivesTheDataOtherwiseTheMessage() {
        handler.onResponse("{\"code\":0,\"data\":\"d\"}");
        handler.onResponse("{\"code\":7,\"msg\":\"bad\"}");
        handler.onResponse("{\"data\":\"d\"}");
        handler.onResponse("[1]");
        // Code 0 hands the parsed data to onSuccessed. Any other code passes on the code and msg.
        // A missing code gives -1000 with a null message, and a root that is not an object gives
        // -1000 with an empty message.
        assertEquals(Arrays.asList("ok d", "7 bad", "-1000 null", "-1000 "), got);
    }

    @Test
    public void cancelDisposesTheSubscription() {
        // Observable.never() keeps the subscription open, so only cancel can dispose of it.
        Disposable subscription = Observable.never().subscribe();
        new RequestCancelHandle(subscription).cancel();
        assertTrue(subscription.isDisposed());
    }
}
