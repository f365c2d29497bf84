/*
 * Turns a Graph API response holding an array into PushPayload objects for a listener. The
 * callback built in the constructor reads the array, converts each element with parseFriend and
 * passes the collected list to the listener. The list is a field of the loader, so it is never
 * cleared between responses and repeated use of the same callback appends to earlier results.
 */
package app.profile;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import app.util.StringDecoder;
import app.model.PushPayload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListLoader {

	private FriendListListener listener;
	private ArrayList<PushPayload> friends = new ArrayList<>();
	private GraphRequest.Callback requestCallback;

	public FriendListLoader(final FriendListListener listener) {
		this.listener = listener;
		requestCallback = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				try {
					JSONObject object = response.getJSONObject();
					// A response without a JSON body still notifies the listener, with whatever
					// the list already holds (empty on first use).
					if (object == null) {
						listener.onFriendsLoaded(friends);
						return;
					}
					JSONArray array = object.getJSONArray(StringDecoder.decode(new byte[] {
							(byte) 80, (byte) 0, (byte) 64, (byte) 87 }, ""));
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						PushPayload payload = parseFriend(item);
						if (payload != null) {
							friends.add(payload);
						}
					}
				} catch (JSONException e) {
				}
				listener.onFriendsLoaded(friends);
			}
		};
	}

	/**
	 * The first two fields are optional and become null when absent; the other four values,
	 * including the two read from the nested object, are required, and a missing one throws
	 * JSONException that ends the whole loop.
	 */
	private PushPayload parseFriend(JSONObject item) throws JSONException {
		String type = null;
		if (item.has(StringDecoder.decode(new byte[] {}, ""))) {
			type = item.getString(StringDecoder.decode(new byte[] {}, ""));
		}
		String payload = null;
		if (item.has(StringDecoder.decode(new byte[] {}, ""))) {
			payload = item.getString(StringDecoder.decode(new byte[] {}, ""));
		}
		String subtype = item.getString(StringDecoder.decode(new byte[] {}, ""));
		String inputType = item.getString(StringDecoder.decode(new byte[] {}, ""));
		JSONObject owner = item.getJSONObject(StringDecoder.decode(new byte[] {}, ""));
		String ownerId = owner.getString(StringDecoder.decode(new byte[] {}, ""));
		String ownerName = owner.getString(StringDecoder.decode(new byte[] {}, ""));
		return new PushPayload(type, subtype, inputType, payload, ownerId,
				ownerName);
	}

	public GraphRequest.Callback getRequestCallback() {
		return this.requestCallback;
	}

	public interface FriendListListener {

		public void onFriendsLoaded(List<PushPayload> friends);

	}

}
