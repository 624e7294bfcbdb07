package app.classifier;

import android.content.Context;

import app.media.AlarmTrigger;
import app.scan2.FileItem;

/**
 * Rates one file at a time: classify sets the file's score, ratio and selected flag, the last
 * from the trigger's threshold. stop() asks a running classification to end early.
 */
public interface ClassificationEngine {

    void init(Context context);

    /**
     * Failures come back as checked exceptions for the caller to handle per file.
     */
    void classify(FileItem file, AlarmTrigger trigger) throws Exception;

    void stop();

    boolean isStopped();

    void setStopped(boolean stopped);
}
