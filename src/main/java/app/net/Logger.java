/*
 * Every message goes through DebugLog.d, whatever the level passed.
 */
package app.net;

import app.logging.DebugLog;

public class Logger {
    public static String tag = "Logger";

    public static void log(int level, String tag, String message) {
        DebugLog.d(tag, message);
    }
}
