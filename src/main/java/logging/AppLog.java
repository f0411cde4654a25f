/*
 * Sends messages to the system log at verbose, debug, info, warn or error priority; every method
 * funnels into write, which checks the configuration given to init, its level cap and its default
 * tag. Many methods are aliases that differ only in name. Before init, or after init with null,
 * every call writes nothing.
 */
package logging;

import android.util.Log;

/**
 * Logger over android.util.Log. Nothing is written until init gets a configuration with logging
 * on; messages without a tag use the configured one.
 */
public final class AppLog {
    /**
     * Replaced on each init call; null means logging is off.
     */
    private static PlaybackPanel config;

    public static void init(PlaybackPanel panel) {
        config = panel;
    }

    /** Whether logging is on. */
    public static boolean getStatus() {
        return config != null && config.enabled;
    }

    public static long timestamp() {
        return System.currentTimeMillis();
    }

    private static void write(int priority, String tag, String msg) {
        // Android priorities rise from VERBOSE (2) to ERROR (6) and the test is priority <=
        // logLevel, so a logLevel of Log.INFO writes info, debug and verbose but drops warn and
        // error; the builder default of Integer.MAX_VALUE writes everything.
        if (getStatus() && priority <= config.logLevel) {
            // String.valueOf prints a null message as the text "null".
            Log.println(priority, tag == null ? config.tag : tag, String.valueOf(msg));
        }
    }

    public static void log(String msg) {
        write(Log.DEBUG, null, msg);
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logKeyValue(String key, String value) {
        write(Log.DEBUG, key, value);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String msg) {
        write(Log.DEBUG, null, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debugTag(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void verbose(String msg) {
        write(Log.VERBOSE, null, msg);
    }

    public static void i(String msg) {
        write(Log.INFO, null, msg);
    }

    public static void info(String msg) {
        write(Log.INFO, null, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void infoTag(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String msg) {
        write(Log.WARN, null, msg);
    }

    public static void error(String msg) {
        write(Log.ERROR, null, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }
}
