/*
 * Drains the sessions left on disk one at a time so that their data can be sent and then removed.
 * A scan lists the sessions folder, queues every entry except the one that matches the live
 * session's id, and starts the first. Each queued name becomes a SessionCache, which runs its own
 * check, render, upload and delete steps. Results and upload outcomes come back through the
 * setters and callbacks here, which forward them to the current SessionCache. An upload error, or
 * that cache's delete step, pulls the next name off the queue.
 */
package app.session;

import api.model.CheckResponse;
import api.model.InitResponse;

import app.services.ServiceLocator;
import util.AppLog;
import app.util.FileStorage;

import java.io.File;
import java.util.ArrayList;

public class CachedSessionManager {
    /**
     * Set by the first scan and not cleared anywhere in this class, so later calls to
     * checkCachedSessions return at once.
     */
    public boolean checking = false;
    public SessionCache currentSession;
    /**
     * Queue of session folder names still to process, consumed from the front; it stays null until
     * a scan finds a readable sessions directory.
     */
    public ArrayList cachedSessionNames;
    public SessionManager sessionCatalog;
    public final String tag = CachedSessionManager.class.getSimpleName();

    public CachedSessionManager() {
        this.sessionCatalog = ServiceLocator.fetchSessionHandler();
    }

    public CheckResponse getCheckResponse() {
        return this.currentSession == null ? null : this.currentSession.getCheckResponse();
    }

    /**
     * Has no null guard, so it needs a session to have been started by processCachedSession first.
     */
    public String getSessionId() {
        return this.currentSession.getSessionId();
    }

    public InitResponse getInitResponse(String recID) {
        if (this.currentSession == null) {
            return null;
        }
        return this.currentSession.getInitResponse(recID);
    }

    public void setInitResponse(InitResponse response, String recId) {
        AppLog.log(-1, this.tag, "setInitResponse()");
        if (this.currentSession == null) {
            return;
        }
        this.currentSession.setInitResponse(response, recId);
    }

    public void setCheckResponse(CheckResponse response) {
        AppLog.log(-1, this.tag, "setCheckResponse()");
        if (this.currentSession == null) {
            return;
        }
        this.currentSession.setCheckResponse(response);
    }

    /**
     * A true flag sends the videos; false discards them and goes straight to analytics.
     */
    public void processUploadResult(boolean validToUploadVideo) {
        if (validToUploadVideo) {
            this.currentSession.uploadVideos();
        } else {
            this.currentSession.deleteVideos();
            this.currentSession.uploadAnalytics();
        }
    }

    public void processNextSession() {
        //grab the first one and remove
        if (this.cachedSessionNames != null && this.cachedSessionNames.size() > 0) {
            // Taking index 0 makes the queue first-in first-out in listing order, and
            // File.listFiles does not guarantee that order is sorted. An empty or null queue does
            // nothing, which leaves currentSession on the last session handled.
            processCachedSession((String) this.cachedSessionNames.remove(0));
        }
    }

    public void checkCachedSessions() {
        if (this.checking) {
            return;
        }
        this.checking = true;
        File dir = new File(FileStorage.SESSIONS_DIR);
        if (dir.exists()) {
            File[] files = dir.listFiles();
            if (files != null) {
                this.cachedSessionNames = new ArrayList();
                int length = files.length;
                for (int i = 0; i < length; i++) {
                    File file = files[i];
                    int level = -1;
                    String logTag = this.tag;
                    Object[] formatArgs = new Object[1];
                    formatArgs[0] = file.getName();
                    AppLog.log(level, logTag, String.format("checkCachedSessions(): looking at file=[%s]", formatArgs));
                    // Skips the folder of the session being recorded right now; for example,
                    // entries a and b with live id b queue only a.
                    if (!file.getName().equals(this.sessionCatalog.getSessionId())) {
                        this.cachedSessionNames.add(file.getName());
                    }
                }
            }
        }
        // Runs even when the directory is missing or unreadable, and the queue is then left as it
        // was.
        processNextSession();
    }

    private void processCachedSession(String sessionName) {
        AppLog.log(-1, this.tag, String.format("processCachedSession(): would handle sessionName=[%s]", new Object[]{sessionName}));
        this.currentSession = new SessionCache(sessionName);
        this.currentSession.checkOrUpload();
    }

    public void onAnalyticsUploaded() {
        AppLog.log(-1, this.tag, "analyticsDataUploaded()");
        if (this.currentSession == null) {
            return;
        }
        this.currentSession.uploadAnalytics();
    }

    /**
     * Success wipes the whole cached session, and that step asks for the next session; failure
     * calls uploadVideos again, which retries the first video whose output file exists.
     */
    public void onRecordingUploaded(boolean success) {
        AppLog.log(-1, this.tag, "recordingDataUploaded()");
        if (this.currentSession == null) {
            return;
        }
        if (success) {
            this.currentSession.deleteCachedData();
        } else {
            this.currentSession.uploadVideos();
        }
    }

    /**
     * Abandons the current session without deleting its files and continues with the next queued
     * one.
     */
    public void onUploadError() {
        AppLog.log(-1, this.tag, "uploadError()");
        processNextSession();
    }
}
