/*
 * Adapts a plain listener to a Graph request callback, passing every response through unchanged,
 * including error responses, so the listener must check them itself.
 */
package app.profile;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

public class GraphCallbackWrapper {

	private GraphRequest.Callback requestCallback;

	public GraphCallbackWrapper(final ResponseListener listener) {
		this.requestCallback = new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				listener.onResponse(response);
			}
		};
	}

	public GraphRequest.Callback getRequestCallback() {
		return this.requestCallback;
	}

	public interface ResponseListener {

		public void onResponse(GraphResponse response);

	}

}
