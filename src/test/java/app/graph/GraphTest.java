/*
 * Tests the Graph helpers: GraphRequest answers with whatever response the test preset and logs
 * each request under the GraphRequest tag. setUp clears the access token and the preset response,
 * so each test starts with neither. Callbacks are delivered through the main looper, so each test
 * idles it before asserting. The wrapper and loader classes turn a response into what their
 * listeners receive.
 */
package app.graph;

import static org.junit.Assert.assertEquals;

import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import app.profile.FriendListLoader;
import app.profile.GraphCallbackWrapper;
import app.profile.ShareRequestHandler;
import app.profile.UserProfileLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GraphTest {

    @Before
    public void setUp() {
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setResponse(null);
    }

    @Test
    public void helpersSendTheirRequestsAndDeliverTheResponse() {
        GraphResponse response = new GraphResponse(new JSONObject());
        GraphRequest.setResponse(response);
        List<GraphResponse> got = new ArrayList<>();
        // GraphCallbackWrapper passes each response on to got::add, so after three requests the
        // list should hold the preset response three times.
        GraphRequest.Callback callback = new GraphCallbackWrapper(got::add).getRequestCallback();
        GraphHelper.fetchMe(callback);
        GraphHelper.postMe("p", callback);
        GraphDelete.deleteRequest("x", callback);
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(response, response, response), got);
        List<String> requests = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GraphRequest")) {
            requests.add(item.msg);
        }
        // The log holds each request's method and path in sending order; only the delete carries
        // the id it was given.
        assertEquals(Arrays.asList("GET ", "POST ", "DELETE x"), requests);
    }

    @Test
    public void sharedPhotoIsDoneOnlyOnSuccess() {
        int[] done = {0};
        ShareRequestHandler handler = new ShareRequestHandler(() -> done[0]++);
        // With no preset response the first share counts as failed and done stays 0; once a
        // response is set, the same call runs the callback exactly once.
        GraphHelper.sharePhoto(Uri.parse("file:///p.png"), handler.getShareCallback());
        ShadowLooper.idleMainLooper();
        assertEquals(0, done[0]);
        GraphRequest.setResponse(new GraphResponse(new JSONObject()));
        GraphHelper.sharePhoto(Uri.parse("file:///p.png"), handler.getShareCallback());
        ShadowLooper.idleMainLooper();
        assertEquals(1, done[0]);
    }

    @Test
    public void errorResponseAnswersEachListenerWithNoData() {
        List<Object> got = new ArrayList<>();
        // No response is preset, so both requests fail: the friend list listener gets an empty
        // list and the profile listener null, in request order.
        GraphHelper.fetchMe(new FriendListLoader(got::add).getRequestCallback());
        MeRequest.fetchCurrentUser(new UserProfileLoader(got::add).getRequestCallback());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(Collections.emptyList(), null), got);
    }
}
