/*
 * Converts a Graph API response about the current user into a UserProfile for a listener. The
 * constructor builds the request callback, which parses the JSON with parseProfile and always
 * calls the listener exactly once per response. A missing body or any parse failure is delivered
 * as a null profile, so listeners must handle null.
 */
package app.profile;

import android.net.Uri;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import app.util.StringDecoder;
import app.model.UserProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileLoader {

	private GraphRequest.Callback requestCallback;
	private ProfileListener listener;

	public UserProfileLoader(final ProfileListener listener) {
		this.listener = listener;
		requestCallback = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				UserProfile profile = null;
				try {
					JSONObject object = response.getJSONObject();
					if (object == null) {
						listener.onProfileLoaded(null);
						return;
					}
					profile = parseProfile(object);
				} catch (JSONException e) {
				}
				listener.onProfileLoaded(profile);
			}
		};
	}

	/**
	 * Picture path, email, name and the nested array are required; a missing one throws
	 * JSONException and the whole profile becomes null. Only the locale is optional.
	 */
	private UserProfile parseProfile(JSONObject object)
			throws JSONException {
		String photoPath = object
				.getJSONObject(StringDecoder.decode(new byte[] {}, ""))
				.getJSONObject(StringDecoder.decode(new byte[] {}, ""))
				.getString(StringDecoder.decode(new byte[] {}, ""));
		Uri imageUri = Uri.parse(photoPath);
		String email = object.getString(StringDecoder.decode(new byte[] {}, ""));
		String name = object.getString(StringDecoder.decode(new byte[] {}, ""));
		String locale = null;
		if (object.has(StringDecoder.decode(new byte[] {}, ""))) {
			locale = object.getString(StringDecoder.decode(new byte[] {}, ""));
		}

		StringBuilder work = new StringBuilder();
		JSONArray works = object.getJSONObject(
				StringDecoder.decode(new byte[] {}, "")).getJSONArray(
				StringDecoder.decode(new byte[] {}, ""));
		work.append(StringDecoder.decode(new byte[] {}, ""));
		// Each array entry contributes two values with a separator between them and a newline
		// after, so two entries give two lines.
		for (int i = 0; i < works.length(); i++) {
			work.append(works.getJSONObject(i).get(
					StringDecoder.decode(new byte[] {}, "")));
			work.append(StringDecoder.decode(new byte[] {}, ""));
			work.append(works.getJSONObject(i).get(
					StringDecoder.decode(new byte[] {}, "")));
			work.append("\n");
		}
		// The two null arguments leave those UserProfile fields empty.
		return new UserProfile(imageUri, locale, name, null, email, null);
	}

	public GraphRequest.Callback getRequestCallback() {
		return this.requestCallback;
	}

	public interface ProfileListener {

		public void onProfileLoaded(UserProfile profile);

	}

}
