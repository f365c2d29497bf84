/*
 * Shared fixed pool of two threads that runs background work.
 */
package app.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    public static ExecutorService threadPool = Executors.newFixedThreadPool(2);
}
