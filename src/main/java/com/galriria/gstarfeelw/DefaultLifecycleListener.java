/*
 * Concrete subclass that adds nothing, so it keeps the three empty lifecycle callbacks.
 */
package com.galriria.gstarfeelw;

public class DefaultLifecycleListener extends LifecycleListener {
}
