/*
 * A Timber tree that appends each log call as one timestamped line to a file in the app's files
 * directory, followed by the throwable's stack trace if there is one. The file is reopened for
 * each line.
 */
package diagnostics;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import logging.Logger.LogBuilder;

/**
 * Appends every log line to debug.log in the app's files directory, the file the support bundle
 * (LogExporter) zips.
 */
public class DebugFileTree extends LogBuilder {
    private final File file;
    /**
     * SimpleDateFormat is not thread-safe; the synchronized log method guards both its use and the
     * file appends.
     */
    private final SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public DebugFileTree(Context context) {
        file = new File(context.getFilesDir(), "debug.log");
    }

    @Override
    protected synchronized void log(int priority, String tag, String message, Throwable t) {
        // The true flag appends, and try-with-resources closes the file after every line.
        try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
            // The priority is written as its numeric android.util.Log level.
            out.println(time.format(new Date()) + " " + priority + " " + tag + ": " + message);
            if (t != null) {
                t.printStackTrace(out);
            }
        } catch (IOException e) {
            // Goes straight to android.util.Log, because logging through Timber would call back
            // into this tree.
            Log.w("DebugFileTree", "Cannot write " + file, e);
        }
    }
}
