/*
 * Builds the destinations Logger writes to: Logcat for warnings and above, Crashlytics for errors,
 * and a debug file tree given the context.
 */
package cover;

import android.content.Context;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.media.FileUtils;

import diagnostics.DebugFileTree;

import logging.Logger;
import logging.Logger.LogBuilder;

public abstract class LogTrees {
	public static LogBuilder[] createTrees(Context context) {
		return new LogBuilder[] {new LogcatTree(), new CrashlyticsTree(), new DebugFileTree(context)};
	}

	static class CrashlyticsTree extends LogBuilder {

		@Override
		protected boolean isLoggable(String tag, int priority) {
			return priority >= Log.ERROR;
		}

		@Override
		protected void log(int priority, String tag, String message, Throwable t) {
			// With a throwable, the message becomes a Crashlytics breadcrumb before the exception
			// is recorded. A bare message is wrapped in an Exception so it still arrives as a
			// recorded exception.
			if (t != null) {
				if (!FileUtils.isEmpty(message)) {
					FirebaseCrashlytics.getInstance().log(message);
				}
				FirebaseCrashlytics.getInstance().recordException(t);
			} else if(!FileUtils.isEmpty(message)) {
				FirebaseCrashlytics.getInstance().recordException(new Exception(message));
			} else {
				// Logged at warn, below this tree's ERROR threshold, so it cannot re-enter this
				// method.
				Logger.tag("LoggingForrest").warn("sendErrorToCrashlytics received null throwable and message");
			}
		}
	}

	static class LogcatTree extends LogBuilder {
		@Override
		protected void log(final int priority, final String tag, final String message, final Throwable t) {
			// Every line goes out under the fixed tag Cover, and the throwable is not printed.
			if (isLoggable("Cover", priority))
				Log.println(priority, "Cover", message);
		}

		//this tree is only used for warn and above.
		@Override
		protected boolean isLoggable(final String tag, final int priority) {
			return priority != Log.DEBUG && priority != Log.INFO && priority != Log.VERBOSE;
		}
	}
}
