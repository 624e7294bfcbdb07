/*
 * Collects interaction and device events for one recording session that is split into numbered
 * segments, and writes each segment to storage. Activity, focus, click and event hooks append to
 * the public lists while the saving flag is false. saveRecord snapshots the lists into
 * SessionMetrics, writes them under the current recordCounter and advances the counter, then
 * starts a fresh segment unless the session is closing. Server replies arrive through
 * setCheckResponse and putInitResponse, which persist them. Through ensureRecordSaved, these
 * replies lead to a request for the first segment that still lacks an init response.
 * initializeSession should run first, since saveRecord measures duration from startTime, which
 * stays 0 until then.
 */
package app.session;

import api.model.CheckResponse;
import api.model.InitResponse;

import app.services.ServiceLocator;

import util.AppLog;
import app.util.ExceptionLogger;
import app.util.FileStorage;
import app.util.IdGenerator;
import app.util.NetworkState;
import app.util.SdkSettings;

import tracking.ActiveViewEvent;
import app.tracking.OrientationEvent;
import app.tracking.PropertyEvent;
import tracking.RenderingModeEvent;
import app.tracking.SensorEvent;
import app.tracking.SessionMetrics;
import app.tracking.TouchEvent;
import app.tracking.ViewEvent;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.Surface;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import custom.CustomEvent;
import interception.RecordingEvent;

import json.JsonBuilder;

import app.ui.ListEntry;

import screen.ScreenMetrics;
import screen.ViewUtil;

import view.VideoSize;
import view.ViewKeys;

public class Session {

    /**
     * Event lists for the current segment; saveRecord replaces them rather than clearing them when
     * a new segment starts.
     */
    public ArrayList activeViews = new ArrayList();
    public ArrayList selectors = new ArrayList();
    public ArrayList keyboardEvents = new ArrayList();
    public ArrayList multitouchEvents = new ArrayList();
    public ArrayList orientationEvents = new ArrayList();
    public ArrayList interceptedRequests = new ArrayList();
    public ArrayList networkEvents = new ArrayList();
    public ArrayList sensorEvents = new ArrayList();
    public ArrayList batteryEvents = new ArrayList();
    /**
     * Held weakly so the session does not keep a finished activity reachable; set on each
     * onActivityStart.
     */
    public WeakReference<Activity> weakActivity = null;
    public String sessionName;
    /**
     * Stays 0 until initializeSession runs; reset to the save time after every non-closing
     * saveRecord.
     */
    public long startTime = 0;
    /**
     * Written by setVideoStart only while it is 0, so the first call per segment wins; saveRecord
     * resets it.
     */
    public long videoStart = 0;
    public long lastFocusTime = 0;
    public CheckResponse checkResponse;
    /**
     * Keyed by segment number as a decimal string, such as "0" or "1", matching recordCounter.
     */
    public HashMap<String, InitResponse> initResponses = new HashMap<String, InitResponse>();
    public String lastResponseUrl = null;
    public boolean closing = false;
    /**
     * Index of the segment being recorded; incremented after each saveRecord writes its file.
     */
    public int recordCounter = 0;
    public boolean backgroundSession = false;
    /**
     * Start time in millis per view id, written on each "start" state and read to compute elapsed
     * time for later states.
     */
    public HashMap<String, Long> startTimes = new HashMap<>();
    /**
     * True only while saveRecord builds its snapshot; every add and record method except
     * recordActiveView drops its event while this is set.
     */
    public AtomicBoolean saving = new AtomicBoolean(false);

    public InitResponse getInitResponse(String segmentId) {
        return initResponses.get(segmentId);
    }

    /**
     * Each session gets a random name from IdGenerator, which is passed to its stored files and
     * API calls.
     */
    public Session(boolean backgroundSession) {
        sessionName = IdGenerator.randomSalt();
        this.backgroundSession = backgroundSession;
    }

    /**
     * Walks segment ids 0 through recordCounter inclusive and asks the recorder API to send the
     * session for the first id with no init response, then stops, so at most one request goes out
     * per call. Example: with recordCounter 2 and a response stored for "0" only, it requests
     * segment "1".
     */
    private void ensureRecordSaved() {
        for (int i = 0; i <= recordCounter; i++) {
            InitResponse currentInitResponse = initResponses.get(String.valueOf(i));
            if (currentInitResponse == null) {
                ServiceLocator.fetchRecorderApiHandler().sendSession(false, sessionName, String.valueOf(i));
                break;
            }
        }
    }

    /**
     * This helper and the next two sample current state on activity start; each adds through
     * ListEntry.addUnique stamped with now and is skipped while saving.
     */
    private void recordNetworkEvent() {
        if (!saving.get()) {
            ListEntry.addUnique(networkEvents, new CustomEvent(NetworkState.current(), System.currentTimeMillis()));
        }
    }

    private void recordBatteryEvent() {
        if (!saving.get()) {
            ListEntry.addUnique(batteryEvents, new TouchEvent(SdkSettings.getEventTrackingMode(), System.currentTimeMillis()));
        }
    }

    private void recordSensorEvent() {
        if (!saving.get()) {
            ListEntry.addUnique(sensorEvents, new RenderingModeEvent(SdkSettings.getInternalRenderingMode(), System.currentTimeMillis()));
        }
    }

    /**
     * Tells the tracker to flush when the check response or storage availability rules out
     * analytics.
     */
    private void flushIfNotReady() {
        if (!isReady()) {
            ServiceLocator.fetchTracker().flush();
        }
    }

    // Returns elapsed time since view with viewId and state "start"
    private long elapsedSince(Long endTime, String viewId, String state) {
        // A "start" has no elapsed time; any other state is measured from the view's last recorded
        // start.
        if (state.equals("start")) {
            return -1;
        } else {
            long startTime = 0;

            // Unboxing a missing map entry throws NullPointerException, which leaves startTime at
            // 0 and so yields -1; a stored 0 gives -1 the same way.
            try {
                startTime = startTimes.get(viewId);
            } catch (NullPointerException e) {
                // no start recorded for this view
            }

            if (startTime == 0) {
                return -1;
            } else {
                // Example: a start stored at 1000 and an endTime of 1500 give 500.
                return endTime - startTime;
            }
        }
    }

    /**
     * Null when no activity has started yet or the activity has been garbage collected.
     */
    public Activity getActivity() {
        if (weakActivity == null) {
            return null;
        }
        return weakActivity.get();
    }

    public int getRecordCounter() {
        return recordCounter;
    }

    public String getSessionName() {
        return sessionName;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getLastUrl() {
        return lastResponseUrl;
    }

    public long getVideoStart() {
        return videoStart;
    }

    public boolean isBackgroundSession() {
        return backgroundSession;
    }

    /**
     * A missing check response counts as allowing analytics, so readiness then depends only on
     * storage being available.
     */
    public boolean isReady() {
        boolean analyticsOk = true;
        if (checkResponse != null) {
            analyticsOk = checkResponse.isAnalyticsOk();
        }

        return analyticsOk && FileStorage.isAvailable();
    }

    public boolean isClosing() {
        return closing;
    }

    public boolean hasInitResponseForCurrent() {
        if (checkResponse == null) {
            return false;
        }
        InitResponse currentInitResponse = initResponses.get(String.valueOf(recordCounter));
        return currentInitResponse != null;
    }


    /**
     * Like isReady, but uses the recording flag and also needs ViewUtil.get(1) to return non-null.
     */
    public boolean isRecordable() {
        boolean recordingOk = true;
        if (checkResponse != null) {
            recordingOk = checkResponse.isRecordingOk();
        }
        return recordingOk && FileStorage.isAvailable() && ViewUtil.get(1) != null;
    }

    /**
     * Runs its setup only once, while startTime is still 0: it attaches the session key, asks the
     * API to init the session and starts timing.
     */
    public void initializeSession() {
        long currentTime = System.currentTimeMillis();
        if (startTime == 0) {
            AppLog.log(-1, "d", "First start setup");
            ServiceLocator.fetchVisitorUtils().attachSessionKey(sessionName);
            ServiceLocator.fetchRecorderApiHandler().initSession(false, sessionName);

            // reset view start times on the first start
            startTimes = new HashMap<>();

            startTime = currentTime;
        }
    }

    public CheckResponse getCheckResponse() {
        return checkResponse;
    }

    public void setVideoStart(long time) {
        if (videoStart == 0) {
            videoStart = time;
        }
    }

    /**
     * The response must be non-null since toJson is called on it; it is stored and written to the
     * session's check-response file, and then a flush follows if the session is not ready.
     */
    public void setCheckResponse(CheckResponse checkResponse) {
        this.checkResponse = checkResponse;
        FileStorage.writeJson(checkResponse.toJson(), FileStorage.checkResponseFile(true, sessionName));
        flushIfNotReady();
    }

    /**
     * segmentId must parse as an integer for the comparison below.
     */
    public void putInitResponse(InitResponse initResponse, String segmentId) {
        initResponses.put(segmentId, initResponse);
        lastResponseUrl = initResponse.getSid();

        FileStorage.writeText(
                initResponse.toJson().toString(),
                FileStorage.initResponseFile(true, sessionName, segmentId)
        );
        // For a finished segment, one whose id is below recordCounter, an upload starts once its
        // init response is stored, provided its video file exists; the current segment is left
        // alone.
        if (Integer.valueOf(segmentId) < recordCounter) {
            File video = FileStorage.existingFile(FileStorage.videoFile(false, sessionName, segmentId));
            if (video != null) {
                ServiceLocator.fetchUploadApiHandler().uploadRecording(sessionName, false, segmentId);
            }
        }
        // Then requests the next segment still lacking an init response, if there is one.
        ensureRecordSaved();
    }

    public void addInterceptedRequest(RecordingEvent event) {
        if (!saving.get()) {
            interceptedRequests.add(event);
        }
    }

    /**
     * Records the activity's view start first, then stores the activity, adds the three state
     * samples and records the current display rotation.
     */
    public void onActivityStart(Activity activity) {
        recordActiveView(ViewKeys.nameOf(activity), "activity", "start");

        weakActivity = new WeakReference<>(activity);
        recordNetworkEvent();
        recordSensorEvent();
        recordBatteryEvent();
        addRotationEvent(activity, System.currentTimeMillis());
    }

    public void addOrientationChange(Activity activity, int rotation, long time) {
        // Only activities whose requested orientation is unspecified or follows the sensor record
        // rotation changes; activities with a fixed orientation are ignored.
        if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED ||
                activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR ||
                activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR) {
            if (!saving.get()) {
                ListEntry.addUnique(orientationEvents, new OrientationEvent(time, rotation));
            }
        }
    }

    /**
     * Encodes the display rotation as 1 for 90 and 3 for 270, the same values as the Surface
     * constants, so getRotationDegrees can decode it.
     */
    public void addRotationEvent(Activity activity, long time) {
        int degrees = 0;
        // ROTATION_180 is recorded as 0
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 1;
                break;
            case Surface.ROTATION_270:
                degrees = 3;
                break;
            case Surface.ROTATION_0:
            default:
                degrees = 0;
                break;
        }

        if (!saving.get()) {
            ListEntry.addUnique(orientationEvents, new OrientationEvent(time, degrees));
        }
    }

    public void addNetworkEvent(CustomEvent event) {
        if (!saving.get()) {
            networkEvents.add(event);
        }
    }

    /**
     * Stamps the event with now: a "start" records -1 and stores the time, while any other state
     * records the time since that view's last start. Example: a start at 2000 followed by "stop"
     * at 2600 records 600.
     */
    public void recordActiveView(String viewId, String selector, String state) {
        long actionTime = System.currentTimeMillis();
        long elapsedTimeFromEvent = elapsedSince(actionTime, viewId, state);

        if (state.equals("start")) {
            startTimes.put(viewId, actionTime);
        }

        ActiveViewEvent activeViewEvent = new ActiveViewEvent(actionTime, viewId, selector, state, elapsedTimeFromEvent);
        activeViews.add(activeViewEvent);
        // Report the view event to the tracker as well
        ServiceLocator.fetchTracker().trackActiveView(activeViewEvent.getId(), viewId, elapsedTimeFromEvent, selector, state);
    }

    public void addBatteryEvent(TouchEvent event) {
        if (!saving.get()) {
            batteryEvents.add(event);
        }
    }

    public void addKeyboardEvent(SensorEvent keyboardEvent) {
        if (!saving.get()) {
            keyboardEvents.add(keyboardEvent);
        }
    }

    public void addMultitouchEvent(PropertyEvent multitouchEvent) {
        if (!saving.get()) {
            multitouchEvents.add(multitouchEvent);
        }
    }

    public void addSensorEvent(RenderingModeEvent sensorEvent) {
        if (!saving.get()) {
            sensorEvents.add(sensorEvent);
        }
    }

    /**
     * Saves the focus time so a later recordFocusAfterStart can measure from it.
     */
    public void recordFocus(ViewEvent newValue) {
        if (!saving.get()) {
            lastFocusTime = System.currentTimeMillis();
            selectors.add(newValue);
            ServiceLocator.fetchTracker().trackSelector("focus", newValue);
        }
    }

    /**
     * The saving flag is set while the lists are handed to SessionMetrics, so add calls drop their
     * events instead of changing the snapshot, and it is cleared before the file write. Duration
     * is now minus startTime, so it equals the full epoch time if initializeSession never ran.
     */
    public void saveRecord(boolean closing, float x, float y) {
        saving.set(true);
        VideoSize videoSize = SdkSettings.getVideoSize();
        SessionMetrics sessionMetrics = new SessionMetrics(
                multitouchEvents,
                selectors,
                activeViews,
                orientationEvents,
                keyboardEvents,
                interceptedRequests,
                networkEvents,
                sensorEvents,
                batteryEvents,
                ServiceLocator.fetchTracker().getRecordEvents(
                        sessionName,
                        recordCounter
                ),
                startTime,
                System.currentTimeMillis() - startTime,
                videoStart,
                x,
                y,
                videoSize.getWidth(),
                videoSize.getHeight(),
                ScreenMetrics.screenWidth,
                ScreenMetrics.screenHeight
        );
        saving.set(false);

        AppLog.log(-1, "SessionFrameMetrics", JsonBuilder.build().toString());
        File file = FileStorage.recordFile(
                true,
                sessionName,
                recordCounter
        );
        String data = sessionMetrics.toJson().toString();
        FileStorage.writeText(
                data,
                file
        );
        AppLog.log(-1, "d", String.format("Saving session to path=[%s]", file.getPath()));
        AppLog.log(-1, "d", "Serialized data:\n" + data);

        // Advanced after the write, so the file above uses the finished segment's index.
        recordCounter++;

        // When closing, the lists and timing are kept as they are and only the closing flag is
        // set.
        if (closing) {
            this.closing = true;
        } else {
            // Segment requests are sent only once a check response exists.
            if (checkResponse != null) {
                ensureRecordSaved();
            }

            // The next segment starts now; videoStart is zeroed so setVideoStart can accept a new
            // value.
            startTime = System.currentTimeMillis();
            videoStart = 0;
            // Fresh lists are assigned so the ones given to SessionMetrics are not reused; the
            // four state lists below instead pass through ListEntry.keepLatest with the new start
            // time.
            activeViews = new ArrayList();
            selectors = new ArrayList();
            keyboardEvents = new ArrayList();
            multitouchEvents = new ArrayList();
            interceptedRequests = new ArrayList();
            orientationEvents = ListEntry.keepLatest(orientationEvents, startTime);
            networkEvents = ListEntry.keepLatest(networkEvents, startTime);
            sensorEvents = ListEntry.keepLatest(sensorEvents, startTime);
            batteryEvents = ListEntry.keepLatest(batteryEvents, startTime);
        }
    }

    /**
     * Segment ids are looked up as decimal strings; the result is false whenever no check response
     * has arrived.
     */
    public boolean hasInitResponseAt(int index) {
        return checkResponse != null && initResponses.get(String.valueOf(index)) != null;
    }

    public boolean isRecordableAndReady(int index) {
        return hasInitResponseAt(index) && isRecordable();
    }

    /**
     * True when the segment has an init response but recording is currently not possible.
     */
    public boolean canSaveRecord(int recordCounter) {
        return hasInitResponseAt(recordCounter) && !isRecordable();
    }

    /**
     * Looks up sid as a key in the same map that segment ids use.
     */
    public boolean hasInitResponse(String sid) {
        return checkResponse != null && initResponses.get(sid) != null;
    }

    /**
     * Duration is the time since the last recordFocus; if none has happened, lastFocusTime is 0
     * and the duration equals the current epoch millis. Example: a focus at 10000 and this call at
     * 10750 give 750.
     */
    public void recordFocusAfterStart(ViewEvent event) {
        if (!saving.get()) {
            event.setDuration(System.currentTimeMillis() - lastFocusTime);
            selectors.add(event);
            ServiceLocator.fetchTracker().trackSelector("focus", event);
        }
    }

    /**
     * Reads the newest orientation event and converts its Surface rotation code to degrees; with
     * no events, or an unknown code, the result is 0.
     */
    public int getRotationDegrees() {
        if (orientationEvents.size() > 0) {
            OrientationEvent lastOrientation = (OrientationEvent) orientationEvents.get(orientationEvents.size() - 1);
            switch (lastOrientation.getRotation()) {
                case Surface.ROTATION_90:
                    return 90;
                case Surface.ROTATION_180:
                    return 180;
                case Surface.ROTATION_270:
                    return 270;
                case Surface.ROTATION_0:
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Without a check response the session init is requested again; otherwise the next missing
     * segment is requested.
     */
    public void onResponseReceived(String sid) {
        if (checkResponse == null) {
            ServiceLocator.fetchRecorderApiHandler().initSession(false, sessionName);
        } else {
            ensureRecordSaved();
        }
    }

    /**
     * A tracker failure is logged and swallowed, so the click stays in selectors either way.
     */
    public void recordClick(ViewEvent event) {
        if (!saving.get()) {
            selectors.add(event);
            try {
                ServiceLocator.fetchTracker().trackSelector("click", event);
            } catch (Exception e) {
                ExceptionLogger.log(-1, "d", e);
            }
        }
    }

    @Override
    public String toString() {
        return "SessionInstance{" +
                "activeViews=" + activeViews +
                ", selectors=" + selectors +
                ", keyboard_events" + keyboardEvents +
                ", multitouches=" + multitouchEvents +
                ", orientation_events=" + orientationEvents +
                ", intercepted_Requests=" + interceptedRequests +
                ", weakActivity=" + weakActivity +
                ", sessionName='" + sessionName + '\'' +
                ", start=" + startTime +
                ", videoStart=" + videoStart +
                ", checkResponse=" + checkResponse +
                ", initResponses=" + initResponses +
                ", isClosing=" + closing +
                ", recordCounter=" + recordCounter +
                ", isBackgroundSession=" + backgroundSession +
                '}';
    }

}
