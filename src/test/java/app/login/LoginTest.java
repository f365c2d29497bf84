/*
 * Tests the login path from the game's gstarfeelw_ calls: the token check, storage of the uid, the
 * messages sent back to Unity and profile loading through UserProfileLoader. setUp clears the
 * access token and the preset Graph response before it builds the activity, so each test controls
 * both. Messages to the game are read from the Unity log tag after the main looper is idled.
 */
package app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.galriria.gstarfeelw.UnityPlayerActivity;

import app.device.SystemUtils;
import app.model.UserProfile;
import app.profile.UserProfileLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private UnityPlayerActivity activity;

    @Before
    public void setUp() {
        AccessToken.setCurrentAccessToken(null);
        GraphRequest.setResponse(null);
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    private static List<String> unity() {
        // Idling first lets posted callbacks log their messages; the list covers every Unity
        // message so far, not just new ones.
        ShadowLooper.idleMainLooper();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    // Every key the loader reads is a hidden string (""), so no plain JSON holds both the picture
    // object and the work array under it: this one answers the loader's lookups in reading order.
    private static GraphResponse profile() {
        // Each getString call takes the next value, so one response serves only a single load;
        // each test therefore calls profile() afresh.
        final Iterator<String> values = Arrays.asList("http://p/1.png", "a@b.c", "Ann", "en").iterator();
        return new GraphResponse(new JSONObject() {
            // has always answers true and getJSONObject returns the same object, so every nested
            // lookup lands back on it.
            @Override public JSONObject getJSONObject(String name) { return this; }
            @Override public JSONArray getJSONArray(String name) { return new JSONArray(); }
            @Override public String getString(String name) { return values.next(); }
            @Override public boolean has(String name) { return true; }
        });
    }

    @Test
    public void loginWithoutTokenIsCancelledAndFails() {
        // Before the call there is no failure message, so the one seen afterward comes from this
        // login.
        assertFalse(unity().contains(".({\"\":\"\"})"));
        activity.gstarfeelw_facebookLogin();
        assertTrue(unity().contains(".({\"\":\"\"})"));
    }

    @Test
    public void loginWithTokenSavesUidAndSendsSuccessAndProfile() {
        // Expiry Long.MAX_VALUE keeps the token valid, while 1L in loggedInOnlyWithUnexpiredToken
        // makes it count as expired.
        AccessToken.setCurrentAccessToken(new AccessToken("42", Long.MAX_VALUE));
        GraphRequest.setResponse(profile());
        activity.gstarfeelw_facebookLogin();
        // Login stores the token's id, 42, through SystemUtils.
        assertEquals("42", SystemUtils.getString(activity, "", null));
        assertTrue(unity().containsAll(Arrays.asList(".({\"\":\"42\"})", ".({\"\":\"Ann\"})")));
    }

    @Test
    public void loggedInOnlyWithUnexpiredToken() {
        assertFalse(activity.gstarfeelw_firebaseIsLogin());
        AccessToken.setCurrentAccessToken(new AccessToken("42", 1L));
        assertFalse(activity.gstarfeelw_firebaseIsLogin());
        AccessToken.setCurrentAccessToken(new AccessToken("42", Long.MAX_VALUE));
        assertTrue(activity.gstarfeelw_firebaseIsLogin());
    }

    @Test
    public void profileIsSentFromDataOrElseAnError() {
        AccessToken.setCurrentAccessToken(new AccessToken("42", Long.MAX_VALUE));
        // Only messages logged after this point are compared: with a token but no preset response,
        // login sends the id message and then the error message, in that order.
        int before = unity().size();
        activity.gstarfeelw_facebookLogin();
        List<String> messages = unity();
        assertEquals(Arrays.asList(".({\"\":\"42\"})", ".({\"\":\"\"})"), messages.subList(before, messages.size()));
        // Once a response is set, getFirebaseToken by itself fetches the profile and sends the
        // name.
        GraphRequest.setResponse(profile());
        activity.gstarfeelw_getFirebaseToken();
        assertTrue(unity().contains(".({\"\":\"Ann\"})"));
    }

    @Test
    public void profileLoaderPutsEachValueInItsField() {
        UserProfile[] got = new UserProfile[1];
        // onCompleted is called directly, so no looper idle is needed before reading got.
        new UserProfileLoader(p -> got[0] = p).getRequestCallback().onCompleted(profile());
        assertEquals("http://p/1.png", got[0].getPhotoUri().toString());
        assertEquals("a@b.c", got[0].getEmail());
        assertEquals("Ann", got[0].getName());
        assertEquals("en", got[0].getLocale());
    }
}
