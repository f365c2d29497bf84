/*
 * Process-wide statics. init keeps the application context of the context it gets, and getContext
 * returns null until init has run. getHandler creates a single Handler on the main looper the
 * first time it is asked, for posting work to the UI thread.
 */
package util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MainThreadHolder {

    private static Context context;
    private static Handler handler;

    public static void init(Context ctx) {
        // Keeping the application context means an activity passed here is not itself retained.
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

}
