/*
 * Two-outcome callback: a result string on success, a message string on failure.
 */
package app.net;

public interface ResultCallback {
    void onSuccess(String result);

    void onFailure(String message);
}
