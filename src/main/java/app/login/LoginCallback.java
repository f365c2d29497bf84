/*
 * Callback contract for login results: success with user id, profile JSON, or error.
 */
package app.login;

import org.json.JSONObject;

public interface LoginCallback {

	public void onSuccess(String status, String userId);
	public void onProfile(JSONObject profile);

	public void onError(String status, String msg);

}
