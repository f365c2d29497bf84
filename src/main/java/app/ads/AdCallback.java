/*
 * Single-method callback that receives an ad event as a string.
 */
package app.ads;

public interface AdCallback {
    void onEvent(String event);
}
