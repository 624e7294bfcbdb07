/*
 * Works through one cached session on disk. It restores the saved check response and the
 * per-record init responses, makes sure every video and analytics entry has an init response, then
 * sends videos, then analytics, and finally deletes the session. Each step either starts one
 * request and returns or falls through to the next step. CachedSessionManager's setters and
 * callbacks forward results back into this object's setters, uploadVideos, uploadAnalytics and
 * deleteCachedData. The check response's flags decide whether videos and analytics may be sent at
 * all, and a missing check response allows both.
 */
package app.session;

import api.model.CheckResponse;
import model.EventBatch;
import api.model.InitResponse;

import app.services.ServiceLocator;
import util.AppLog;
import app.util.FileStorage;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class SessionCache {
    public CachedSessionManager cachedSessions;
    /**
     * Null until setInitResponse runs, and then it holds the sid of the most recent init response;
     * responses loaded from disk do not set it.
     */
    public String sessionId = null;
    public String sessionName;
    /**
     * Init responses keyed by the video or analytics entry name they belong to, filled from disk
     * at construction and by setInitResponse.
     */
    public HashMap initResponses = new HashMap();
    public CheckResponse checkResponse;
    /**
     * Names of video and analytics entries collected by checkRecordSettings; it only grows, and a
     * name found in both folders is kept once.
     */
    public Set recordKeys = new HashSet();

    public SessionCache(String cachedSessionName) {
        this.sessionName = cachedSessionName;
        this.cachedSessions = ServiceLocator.fetchCacheHandler();
        loadConfigFiles();
    }

    public InitResponse getInitResponse(String recID) {
        return (InitResponse) this.initResponses.get(recID);
    }

    public CheckResponse getCheckResponse() {
        return this.checkResponse;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    /**
     * With no stored check response uploads are allowed, and the recording check below defaults
     * the same way.
     */
    private boolean isUploadAllowed() {
        return this.checkResponse == null ? true : this.checkResponse.isAnalyticsOk();
    }

    private boolean isRecordAllowed() {
        return this.checkResponse == null ? true : this.checkResponse.isRecordingOk();
    }

    public void checkOrUpload() {
        // Without a check response the session is first initialised through the recorder API; with
        // one, it goes straight to matching entries against init responses.
        if (this.checkResponse == null) {
            ServiceLocator.fetchRecorderApiHandler().initSession(true, this.sessionName);
        } else {
            checkRecordSettings();
        }
    }

    public void setCheckResponse(CheckResponse response) {
        this.checkResponse = response;
        // Needs a non-null response, because it is written to disk as JSON right away so that a
        // later load sees it.
        FileStorage.writeToFile(response.toJson(), FileStorage.checkResponseFile(true, this.sessionName));
    }

    public void setInitResponse(InitResponse response, String serverTimestampAndRecordId) {
        this.initResponses.put(serverTimestampAndRecordId, response);
        // Each call replaces sessionId, so it reflects the init response set last.
        this.sessionId = response.getSid();
        FileStorage.writeToFile(response.toJson(), FileStorage.initResponseFile(true, this.sessionName, serverTimestampAndRecordId));
        // Re-running the check after each stored response makes the requests for missing responses
        // go one at a time until none remain, and then videos start.
        checkRecordSettings();
    }

    private void checkRecordSettings() {
        File[] files;
        File rootDir;
        int length;
        int i;
        int count;
        // Gathers entry names from the video and analytics directories; a missing directory or a
        // null listing adds nothing.
        if (FileStorage.directoryExists(FileStorage.videoDir(true, false, this.sessionName))) {
            rootDir = FileStorage.videoDir(false, true, this.sessionName);
            files = rootDir.listFiles();
            if (files == null) {
                count = 0;
            } else {
                count = files.length;
            }
            for (i = 0; i < count; i++) {
                int level = -1;
                String logTag = "b";
                Object[] formatArgs = new Object[2];
                formatArgs[0] = files[i].getName();
                formatArgs[1] = files[i].getPath();
                AppLog.log(level, logTag, String.format("Adding video to hash: name=[%s] path=[%s]", formatArgs));
                this.recordKeys.add(files[i].getName());
            }
        }
        if (FileStorage.directoryExists(FileStorage.analyticsDir(true, false, this.sessionName))) {
            files = FileStorage.analyticsDir(true, true, this.sessionName).listFiles();
            if (files == null) {
                length = 0;
            } else {
                length = files.length;
            }
            for (i = 0; i < length; i++) {
                AppLog.log(-1, "b", String.format("Adding analytics to hash: name=[%s] path=[%s]", new Object[]{files[i].getName(), files[i].getPath()}));
                this.recordKeys.add(files[i].getName());
            }
        }
        // HashSet order is unspecified, so which missing key is requested first is arbitrary, and
        // only one request is made per call.
        Iterator iterator = this.recordKeys.iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            AppLog.log(-1, "b", String.format("checkRecordSetting(): checking key=[%s]", new Object[]{key}));
            if (!this.initResponses.containsKey(key)) {
                AppLog.log(-1, "b", String.format("checkRecordSetting(): there is no recording setting for key=[%s] ", new Object[]{key}));
                ServiceLocator.fetchRecorderApiHandler().requestInitResponse(true, key);
                return;
            }
        }
        // Reached only when every key has an init response, including the case where there are no
        // keys at all.
        uploadVideos();
    }

    /**
     * Deletes the whole session directory, removes the session from visitor data and asks the
     * cache handler to start the next queued session, which ends this session's chain.
     */
    public void deleteCachedData() {
        AppLog.log(-1, "b", "deleteCachedDataAndNotify()");
        FileStorage.deleteRecursively(FileStorage.sessionDir(true, false, this.sessionName));
        ServiceLocator.fetchVisitorUtils().removeSession(this.sessionName);
        this.cachedSessions.processNextSession();
    }

    public void deleteVideos() {
        FileStorage.deleteRecursively(FileStorage.videoDir(true, false, this.sessionName));
    }

    public void uploadAnalytics() {
        File file;
        ArrayList events;
        // When analytics are not allowed, nothing is sent and the session is deleted outright.
        if (!isUploadAllowed()) {
            deleteCachedData();
        } else if (FileStorage.directoryExists(FileStorage.analyticsDir(true, false, this.sessionName))) {
            int count;
            File[] files = FileStorage.analyticsDir(true, true, this.sessionName).listFiles();
            if (files == null) {
                count = 0;
            } else {
                count = files.length;
            }
            for (int i = 0; i < count; i++) {
                file = FileStorage.analyticsFile(true, true, this.sessionName, files[i].getName());
                events = FileStorage.readEvents(file);
                // Files with no events are skipped: if a holds none and b holds four, b is sent
                // and the method returns; if every file is empty, the session is deleted.
                if (events.size() > 0) {
                    ServiceLocator.fetchUploadApiHandler().uploadEventsBatch(file, null, new EventBatch(events), true, files[i].getName(), this.sessionName);
                    return;
                }
            }
            deleteCachedData();
        } else {
            deleteCachedData();
        }
    }

    /**
     * First pass renders one video whose output file is missing and returns; the second pass
     * uploads the first video that exists. Folder names must parse as int or parseInt throws. With
     * an empty folder the videos are deleted and analytics follow.
     */
    public void uploadVideos() {
        int i;
        // When recording is not allowed, the videos are dropped and analytics go next.
        if (!isRecordAllowed()) {
            deleteVideos();
            uploadAnalytics();
        } else if (FileStorage.directoryExists(FileStorage.videoDir(true, false, this.sessionName))) {
            File[] files = FileStorage.videoDir(true, true, this.sessionName).listFiles();
            int count;
            if (files == null) {
                count = 0;
            } else {
                count = files.length;
            }
            for (i = 0; i < count; i++) {
                String initKey = files[i].getName();
                File tmpInitFolder = FileStorage.videoFile(false, this.sessionName, initKey);
                // Example: with folders 3 and 5 where only 3 has its output file, this pass
                // renders 5 and returns; the next call finds both outputs and uploads 3.
                if (!FileStorage.fileExists(tmpInitFolder)) {
                    ServiceLocator.fetchVideoCaptureHandler().createVideo(this.sessionName, true, Integer.parseInt(initKey));
                    return;
                }
            }
            for (i = 0; i < count; i++) {
                String initKey = files[i].getName();
                if (FileStorage.fileExists(FileStorage.videoFile(false, this.sessionName, initKey))) {
                    ServiceLocator.fetchUploadApiHandler().uploadRecording(this.sessionName, true, initKey);
                    return;
                }
            }
            // Reached only when the video folder lists no entries, because any entry either lacks
            // its output and is rendered or has it and is uploaded.
            deleteVideos();
            uploadAnalytics();
        } else {
            deleteVideos();
            uploadAnalytics();
        }
    }

    private void loadConfigFiles() {
        AppLog.log(-1, "b", "loadConfigFiles()");
        // If this yields null, checkOrUpload will request initialisation, and both allow checks
        // default to true.
        this.checkResponse = (CheckResponse) FileStorage.readJson(FileStorage.checkResponseFile(false, this.sessionName), CheckResponse.class);
        File initResponseDir = FileStorage.initResponseDir(true, true, this.sessionName);
        // Skips any name ending in txt, not only names with a .txt extension; the other entries
        // are read as InitResponse JSON.
        File[] files = initResponseDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return !file.getName().endsWith("txt");
            }
        });
        int count;
        if (files == null) {
            count = 0;
        } else {
            count = files.length;
        }
        for (int i = 0; i < count; i++) {
            InitResponse initResponse = (InitResponse) FileStorage.readJson(FileStorage.initResponseFile(false, this.sessionName, files[i].getName()), InitResponse.class);
            AppLog.log(-1, "b", String.format("Adding initResponses to hash: name=[%s] path=[%s]", new Object[]{files[i].getName(), files[i].getPath()}));
            // Entries that read as null are left out, so checkRecordSettings treats those names as
            // missing and requests them again.
            if (initResponse != null) {
                this.initResponses.put(files[i].getName(), initResponse);
            }
        }
    }
}
