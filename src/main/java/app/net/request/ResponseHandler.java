/*
 * Turns HTTP outcomes into calls on a RequestCallback. onHttpError maps transport failures to
 * negative codes by status range or by a timeout message. onResponse parses a JSON body and treats
 * a result code of 0 as success, handing the parsed tree to the ResultParse. Any other code is
 * reported together with the first non-empty message field. No callback method is called when
 * callback is null.
 */
package app.net.request;

import android.text.TextUtils;

import com.adfly.sdk.core.net.base.RequestCallback;
import com.adfly.sdk.core.net.base.ResultParse;
import com.adfly.sdk.core.net.http.Http;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class ResponseHandler<T> {

    public final ResultParse<T> parser;
    public final RequestCallback<T> callback;

    public ResponseHandler(ResultParse<T> parser, RequestCallback<T> callback) {
        this.parser = parser;
        this.callback = callback;
    }

    public void onHttpError(Http.HttpResult<String> httpResult, Throwable error) {
        if (callback != null) {
            // A missing result is treated as code -1, so it falls through to the timeout or
            // generic branches.
            int httpCode = httpResult != null ? httpResult.code : -1;
            String rawData = httpResult != null ? httpResult.data : null;
            boolean isClientError = httpCode >= 400 && httpCode < 500;
            boolean isServerError = httpCode >= 500 && httpCode < 600;
            // For example, 404 reports -1005 and 503 reports -1002; status codes outside 400–599
            // fall through to the error checks.
            if (isClientError) {
                callback.onFailed(-1005, "", rawData);
            } else if (isServerError) {
                callback.onFailed(-1002, "", rawData);
            } else if (error != null && error.getMessage() != null && error.getMessage().toLowerCase().contains("timeout")) {
                callback.onFailed(-1003, "", rawData);
            } else {
                // Only the generic -1001 failure passes the error message on.
                String failMsg = error != null ? error.getMessage() : "";
                callback.onFailed(-1001, failMsg, rawData);
            }
        }
    }

    public void onResponse(String successData) {
        boolean succeeded = false;
        try {
            JsonElement root = new JsonParser().parse(successData);
            JsonObject json = root.getAsJsonObject();
            // -1000 when the response carries no result code
            int code = -1000;
            // The "code" key is checked first, and the second lookup is used only when it is
            // absent.
            if (json.has("code")) {
                code = json.get("code").getAsInt();
            } else if (json.has("")) {
                code = json.get("").getAsInt();
            }
            // succeeded is set before onSuccessed, so an exception thrown inside that callback is
            // not reported again as a -1000 failure; a parser exception still is.
            if (code == 0) {
                if (callback != null) {
                    T data = parser.parse(root);
                    succeeded = true;
                    callback.onSuccessed(data);
                }
            } else {
                String errMsg = null;
                // Fields are tried in the order user_msg, message, msg, error, each only while
                // errMsg is still empty. A non-string field throws, which leaves errMsg as
                // whatever was found so far.
                try {
                    if (json.has("user_msg")) {
                        errMsg = json.get("user_msg").getAsString();
                    }
                    if (TextUtils.isEmpty(errMsg) && json.has("message")) {
                        errMsg = json.get("message").getAsString();
                    }
                    if (TextUtils.isEmpty(errMsg) && json.has("msg")) {
                        errMsg = json.get("msg").getAsString();
                    }
                    if (TextUtils.isEmpty(errMsg) && json.has("error")) {
                        errMsg = json.get("error").getAsString();
                    }
                } catch (Exception ignore) {}
                if (callback != null) {
                    callback.onFailed(code, errMsg, successData);
                }
            }
        } catch (Exception e) {
            if (callback != null && !succeeded) {
                callback.onFailed(-1000, "", successData);
            }
        }
    }
}
