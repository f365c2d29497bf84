/*
 * Lifecycle callbacks; implementers must supply onStop, while onStart and onFinish default to
 * no-ops.
 */
package lifecycle;

public interface LifecycleListener {
    default void onStart() {
    }

    void onStop();

    default void onFinish() {
    }
}
