package media;

import javax.inject.Inject;

import app.settings.AppSettings;

/**
 * The classifier's totals as stored in the settings: how many files it analyzed and how many of
 * them it found sensitive.
 */
public class StatsProvider {

    static final String ANALYZED_COUNT = "analyzed_count";
    static final String DETECTED_COUNT = "detected_count";

    private final AppSettings settings;

    @Inject
    public StatsProvider(AppSettings settings) {
        this.settings = settings;
    }

    /**
     * False until the classifier has analyzed a first file.
     */
    public boolean hasStats() {
        // Zero analyzed files, the default when nothing is stored, means no stats.
        return getAnalyzedCount() > 0;
    }

    public int getAnalyzedCount() {
        return settings.getInt(ANALYZED_COUNT, 0);
    }

    public int getDetectedCount() {
        return settings.getInt(DETECTED_COUNT, 0);
    }

    /**
     * Counts one more analyzed file, and one more detected when it was found sensitive.
     */
    public synchronized void record(boolean detected) {
        // Synchronized so that two records cannot both read the same count. With it, 5 becomes 7
        // after two records, not 6.
        settings.putInt(ANALYZED_COUNT, getAnalyzedCount() + 1);
        if (detected) {
            settings.putInt(DETECTED_COUNT, getDetectedCount() + 1);
        }
    }
}
