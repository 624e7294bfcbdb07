/*
 * Keeps a running day count in AppSettings. getDayCount adds the days since the last recorded
 * time, minus one, to the stored count without saving it. recordDay saves that sum when more than
 * one day has passed, and always updates the recorded time.
 */
package app.media;

import app.settings.AppSettings;

public class PreferenceStore {
    private final AppSettings prefs;
    private int dayCount;

    public PreferenceStore(AppSettings preferences) {
        prefs = preferences;

        dayCount = prefs.getStoredDayCount();
    }

    public int getDayCount() {
        int currentValue = dayCount;
        int days = ExifHelper.daysBetween(prefs.getLastDayRecordedTime(), System.currentTimeMillis());

        // Example: a stored count of 5 with daysBetween returning 3 gives 5+2 = 7. A gap of 0 or 1
        // day adds nothing.
        if (days > 1)
            currentValue += (days - 1);

        return currentValue;
    }

    public void recordDay() {
        int days = ExifHelper.daysBetween(prefs.getLastDayRecordedTime(), System.currentTimeMillis());

        if (days > 1) {
            dayCount += (days - 1);
            prefs.setStoredDayCount(dayCount);
        }

        prefs.setLastDayRecordedTime(System.currentTimeMillis());
    }
}
