/*
 * Wraps the Facebook SDK login flow behind a single shared instance whose constructor registers
 * one SDK callback. A caller passes a LoginCallback to login(), which either reuses a current
 * unexpired token or starts the SDK login; the SDK result must be routed back through
 * onActivityResult for the registered callback to fire. Every token that reaches handleToken
 * stores the user id, reports success or an error, and then always triggers fetchProfile, which
 * reports the profile as JSON. All outcomes go to the single stored callback, which each login()
 * call replaces.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.galriria.gstarfeelw.App;

import app.config.AppContext;
import app.util.StringDecoder;
import app.graph.MeRequest;
import app.model.UserProfile;
import app.profile.UserProfileLoader;
import app.device.SystemUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class LoginManager {

	/**
	 * Created eagerly, so the SDK callback is registered as soon as the class loads.
	 */
	private static final LoginManager INSTANCE = new LoginManager();
	private CallbackManager callbackManager;
	/**
	 * Set only by login(); while null, every success, profile and error report is dropped.
	 */
	private LoginCallback callback;
	private static String TAG = StringDecoder.decode(new byte[] {}, "");

	public static LoginManager getInstance() {
		return INSTANCE;
	}

	private boolean isDebug(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	private Context getContext() {
		return App.instance;
	}

	/**
	 * Runs once from the private constructor, so one CallbackManager receives all SDK results for
	 * the life of the process.
	 */
	private void registerLoginCallback() {
		callbackManager = CallbackManager.Factory.create();
		com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {

					@Override
					public void onSuccess(LoginResult loginResult) {
						Log.v(StringDecoder.decode(new byte[] {}, ""),
								StringDecoder.decode(new byte[] {}, ""));
						handleToken(loginResult.getAccessToken());
					}

					@Override
					public void onCancel() {
						Log.e(StringDecoder.decode(new byte[] {}, ""),
								StringDecoder.decode(new byte[] {}, ""));
						notifyError(StringDecoder.decode(new byte[] {}, ""));
					}

					@Override
					public void onError(FacebookException error) {
						Log.e(StringDecoder.decode(new byte[] {}, ""),
								StringDecoder.decode(new byte[] {}, "")
										+ error.getMessage());
						notifyError(error.getMessage());
					}

				});
	}

	private LoginManager() {
		registerLoginCallback();
	}

	/**
	 * Always calls fetchProfile at the end, even after an empty id or an exception, so a caller
	 * can receive onError followed by onProfile or another onError.
	 */
	private void handleToken(AccessToken accessToken) {
		// The toast appears only in builds with the debuggable flag set.
		if (isDebug(getContext())) {
			Toast.makeText(
					getContext(),
					StringDecoder.decode(new byte[] {}, ""),
					Toast.LENGTH_SHORT).show();
		}
		try {
			String userId = accessToken.getUserId();
			if (!TextUtils.isEmpty(userId)) {
				// The id is saved before the callback runs, so the callback can already read the
				// stored value.
				SystemUtils.saveString(
						getContext(),
						StringDecoder.decode(new byte[] {}, ""), userId);
				if (callback != null) {
					callback.onSuccess(
							StringDecoder.decode(new byte[] {}, ""), userId);
				}
			} else {
				notifyError(StringDecoder.decode(new byte[] {}, ""));
			}
		} catch (Exception e) {
			notifyError(StringDecoder.decode(new byte[] {}, ""));
		}
		fetchProfile();
	}

	private void notifyError(String msg) {
		if (callback != null) {
			callback.onError(StringDecoder.decode(new byte[] {}, ""), msg);
		}
	}

	// Requests the current user's profile and hands it to the callback as JSON, or an error when none is read.
	public void fetchProfile() {
		try {
			UserProfileLoader loader = new UserProfileLoader(
					new UserProfileLoader.ProfileListener() {
						@Override
						public void onProfileLoaded(UserProfile profile) {
							try {
								JSONObject object = new JSONObject();
								object.put(
										StringDecoder.decode(new byte[] {}, ""),
										profile.getLocale());
								object.put(
										StringDecoder.decode(new byte[] {}, ""),
										profile.getEmail());
								object.put(
										StringDecoder.decode(new byte[] {}, ""),
										profile.getName());
								if (callback != null) {
									callback.onProfile(object);
								}
							} catch (Exception e) {
								notifyError(StringDecoder.decode(new byte[] {}, ""));
							}
						}
					});
			MeRequest.fetchCurrentUser(loader.getRequestCallback());
		} catch (Exception e) {

		}
	}

	/**
	 * Must be forwarded from the hosting activity; without it the SDK callback never runs and
	 * login() reports nothing after starting the flow.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Same test login() uses to decide whether to start a new login.
	 */
	public boolean isLoggedIn() {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		return accessToken != null && !accessToken.isExpired();
	}

	// Reuses a valid token, otherwise starts the Facebook login flow.
	public void login(LoginCallback callback) {
		this.callback = callback;
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A null or expired token starts the SDK flow with the current activity and two
		// permissions; the outcome then arrives later through the registered SDK callback.
		if (accessToken == null || accessToken.isExpired()) {
			ArrayList<String> permissions = new ArrayList<>();
			permissions.add(StringDecoder.decode(new byte[] {}, ""));
			permissions.add(StringDecoder.decode(new byte[] {}, ""));
			com.facebook.login.LoginManager.getInstance().a(AppContext.currentActivity, permissions);
		} else {
			Log.d(TAG,
					StringDecoder.decode(new byte[] {}, ""));
			// A valid token skips the UI and is handled synchronously within this call.
			handleToken(accessToken);
			return;
		}

	}

}
