package app.logging;

import android.util.Log;

/**
 * 日志管理器
 *
 * <p>用于管理应用的日志输出，支持开启/关闭所有日志。 当 enabled 为 false 时，所有日志方法都不会输出日志。
 */
public class DebugLog {
    private static boolean enabled = false;

    public static void setEnabled(boolean enabled) {
        DebugLog.enabled = enabled;
    }

    public static boolean getEnabled() {
        return DebugLog.enabled;
    }

    /**
     * Debug 日志
     *
     * @param name 日志标签
     * @param log 日志内容
     */
    public static void d(String name, String log) {
        if (DebugLog.enabled) {
            Log.d(name, log);
        }
    }

    /**
     * Debug 日志（带异常）
     *
     * @param name 日志标签
     * @param log 日志内容
     * @param throwable 异常对象
     */
    public static void d(String name, String log, Throwable throwable) {
        if (DebugLog.enabled) {
            Log.d(name, log, throwable);
        }
    }

    /**
     * Error 日志
     *
     * @param name 日志标签
     * @param log 日志内容
     */
    public static void e(String name, String log) {
        if (DebugLog.enabled) {
            Log.e(name, log);
        }
    }

    /**
     * Error 日志（带异常）
     *
     * @param name 日志标签
     * @param log 日志内容
     * @param throwable 异常对象
     */
    public static void e(String name, String log, Throwable throwable) {
        if (DebugLog.enabled) {
            Log.e(name, log, throwable);
        }
    }

    /**
     * Info 日志
     *
     * @param name 日志标签
     * @param log 日志内容
     */
    public static void i(String name, String log) {
        if (DebugLog.enabled) {
            Log.i(name, log);
        }
    }

    /**
     * Info 日志（带异常）
     *
     * @param name 日志标签
     * @param log 日志内容
     * @param throwable 异常对象
     */
    public static void i(String name, String log, Throwable throwable) {
        if (DebugLog.enabled) {
            Log.i(name, log, throwable);
        }
    }

    /**
     * Verbose 日志
     *
     * @param name 日志标签
     * @param log 日志内容（字符串）
     */
    public static void v(String name, String log) {
        if (DebugLog.enabled) {
            Log.v(name, log);
        }
    }

    /**
     * Verbose 日志（带异常）
     *
     * @param name 日志标签
     * @param log 日志内容（字符串）
     * @param throwable 异常对象
     */
    public static void v(String name, String log, Throwable throwable) {
        if (DebugLog.enabled) {
            Log.v(name, log, throwable);
        }
    }

    /**
     * Warn 日志
     *
     * @param name 日志标签
     * @param log 日志内容（字符串）
     */
    public static void w(String name, String log) {
        if (DebugLog.enabled) {
            Log.w(name, log);
        }
    }

    /**
     * Warn 日志（仅异常）
     *
     * @param name 日志标签
     * @param throwable 异常对象
     */
    public static void w(String name, Throwable throwable) {
        if (DebugLog.enabled) {
            Log.w(name, throwable);
        }
    }

    /**
     * Warn 日志（带异常）
     *
     * @param name 日志标签
     * @param log 日志内容
     * @param throwable 异常对象
     */
    public static void w(String name, String log, Throwable throwable) {
        if (DebugLog.enabled) {
            Log.w(name, log, throwable);
        }
    }
}
