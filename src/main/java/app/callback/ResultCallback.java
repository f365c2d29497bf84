/*
 * Single-method callback through which a computed string result is handed back.
 */
package app.callback;

public interface ResultCallback {
    void onResult(String result);
}
