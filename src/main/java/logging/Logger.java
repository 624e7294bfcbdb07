/*
 * Gives the app its own logging calls, each forwarding directly to Timber. Untagged calls are
 * static, and tag, tagged and withTag return the same Tagged logger. Several names map to one
 * level: debug and d go to debug, info, i and log go to info, trace goes to verbose, and
 * exception, error and e go to error. Trees extend LogBuilder.
 */
package logging;

import timber.log.Timber;

/**
 * The app's logger over Timber. tag/tagged/withTag give a logger for one tag; the static members
 * log untagged. LogBuilder is the base of the trees planted in Timber.
 */
public final class Logger {

    private Logger() {
    }

    public static Tagged tag(String tag) {
        return new Tagged(tag);
    }

    public static Tagged tagged(String tag) {
        return tag(tag);
    }

    public static Tagged withTag(String tag) {
        return tag(tag);
    }

    /**
     * Logs under one tag.
     */
    public static final class Tagged {

        private final String tag;

        private Tagged(String tag) {
            this.tag = tag;
        }

        /**
         * Timber.tag applies only to the next log call, so every Tagged method fetches the tree
         * again.
         */
        private Timber.Tree tree() {
            return Timber.tag(tag);
        }

        public void debug(String message, Object... args) {
            tree().d(message, args);
        }

        public void info(String message, Object... args) {
            tree().i(message, args);
        }

        /**
         * Logs at info level, the same as info.
         */
        public void log(String message, Object... args) {
            tree().i(message, args);
        }

        public void warn(String message, Object... args) {
            tree().w(message, args);
        }

        public void warn(Throwable t, String message, Object... args) {
            tree().w(t, message, args);
        }

        public void error(String message, Object... args) {
            tree().e(message, args);
        }

        public void error(Throwable t) {
            tree().e(t);
        }

        public void error(Throwable t, String message, Object... args) {
            tree().e(t, message, args);
        }
    }

    public static void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(String message, Object... args) {
        Timber.d(message, args);
    }

    public static void d(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    /**
     * Logs at verbose, the lowest level.
     */
    public static void trace(String message, Object... args) {
        Timber.v(message, args);
    }

    public static void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void i(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void log(String message, Object... args) {
        Timber.i(message, args);
    }

    public static void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public static void warn(Throwable t) {
        Timber.w(t);
    }

    public static void warn(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void warnException(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public static void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void error(Throwable t) {
        Timber.e(t);
    }

    public static void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public static void exception(Throwable t) {
        Timber.e(t);
    }

    public static void e(String message, Object... args) {
        Timber.e(message, args);
    }

    public static void e(Throwable t) {
        Timber.e(t);
    }

    /**
     * DebugFileTree extends this class, so it is the base type for the app's Timber trees.
     */
    public abstract static class LogBuilder extends Timber.Tree {
    }
}
