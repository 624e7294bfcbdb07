package app.media;

import app.settings.AppSettings;

/**
 * Timing statistics of the classifier: how many files it has rated and their average time in
 * milliseconds, kept in the settings.
 */
public class ClassifierModel {
    private static final String KEY_COUNT = "classifier_count";
    private static final String KEY_AVERAGE = "classifier_average_ms";

    private final AppSettings settings;

    public ClassifierModel(AppSettings settings) {
        this.settings = settings;
    }

    /**
     * Synchronized so two calls on this instance cannot read the same count and lose one sample.
     */
    public synchronized void addDuration(long durationMs) {
        int count = settings.getInt(KEY_COUNT, 0);
        float average = settings.getFloat(KEY_AVERAGE, 0f);
        // Running mean, e.g. average 100 over 3 files plus 200 ms gives (300 + 200) / 4 = 125.
        settings.putFloat(KEY_AVERAGE, (average * count + durationMs) / (count + 1));
        settings.putInt(KEY_COUNT, count + 1);
    }

    public void addProcessingTime(long durationMs) {
        addDuration(durationMs);
    }
}
