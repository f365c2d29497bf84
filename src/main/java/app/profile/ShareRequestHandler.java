/*
 * Gives one ShareDoneListener two entry points: a Graph request callback and a share dialog
 * callback. The Graph callback notifies only when the response carries a JSON body; the share
 * callback notifies only on success. Cancel and error are ignored, so the listener hears only of
 * completed shares and gets no failure signal.
 */
package app.profile;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.share.Sharer;

public class ShareRequestHandler {

	private GraphRequest.Callback requestCallback;
	private FacebookCallback<Sharer.Result> shareCallback;

	public ShareRequestHandler(final ShareDoneListener listener) {
		requestCallback = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				// A response with no JSON body produces no notification at all.
				if (response.getJSONObject() != null) {
					listener.onShareDone();
				}
			}
		};
		shareCallback = new FacebookCallback<Sharer.Result>() {
			@Override
			public void onSuccess(Sharer.Result facebookSharerSharerResult) {
				listener.onShareDone();
			}

			@Override
			public void onCancel() {
			}

			@Override
			public void onError(FacebookException facebookException) {
			}
		};

	}

	public FacebookCallback<Sharer.Result> getShareCallback() {
		return shareCallback;
	}

	public GraphRequest.Callback getRequestCallback() {
		return this.requestCallback;
	}

	public interface ShareDoneListener {

		public void onShareDone();

	}

}
