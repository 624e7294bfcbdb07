/*
 * Keeps a session count and a shown count loaded once from AppSettings at construction;
 * recordLaunch bumps them and writes both back with the current time, and isFirstRun is true only
 * while both are zero. Later store changes made elsewhere are not re-read.
 */
package app.media;

import app.settings.AppSettings;

public class LaunchCounter {

    private final AppSettings store;
    private int sessionCount;
    private int shownCount;

    public LaunchCounter(AppSettings store) {
        this.store = store;
        sessionCount = store.getSessionCount();
        shownCount = store.getShownCount();
    }

    public int getShownCount() {
        return shownCount;
    }

    public int getSessionCount() {
        return sessionCount;
    }

    public boolean isFirstRun() {
        return sessionCount == 0 && shownCount == 0;
    }

    public void recordLaunch(boolean showRelaunch) {
        ++sessionCount;
        if (showRelaunch)
            ++shownCount;

        store.setSessionCount(sessionCount);
        store.setLastLaunchTime(System.currentTimeMillis());
        store.setShownCount(shownCount);
    }

}
