/*
 * Owns the live recording session and routes everything aimed at it: responses, timing, activity
 * callbacks and tracked events. Calls made with no live session are dropped or answered with a
 * default, and each kind of event is forwarded only when the tracker enables interaction or full
 * tracking. startSession creates a session only if none is live; closeSession flushes the tracker,
 * archives the session into closedSessions under its id, and shuts down video capture and
 * connection tracking. It also keeps the masking registry of views and classes. It tells an
 * integration listener about dashboard session and visitor URLs, skipping any value equal to the
 * last one sent.
 */
package app.session;

import api.model.CheckResponse;
import api.model.InitResponse;

import recording.RecordingEvent;

import events.CustomEvent;

import app.analytics.EventTracker;
import app.services.JsonMapper;
import app.services.ServiceLocator;
import tracking.LockDataKeyDao;
import app.tracking.PropertyEvent;
import app.tracking.SensorEvent;
import app.tracking.TouchEvent;
import app.tracking.ViewEvent;
import util.AppLog;
import app.util.SdkSettings;

import ui.ViewKeys;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.smartlook.sdk.smartlook.IntegrationListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SessionManager {
    /**
     * Last index read from a live session, still returned after the session is archived; it is 0
     * before any session has existed.
     */
    public int cachedSessionIndex;
    public Session currentSession;
    public EventTracker featureSettings;
    /**
     * Archived sessions keyed by session id; archiving a session whose id is already present
     * replaces the older entry.
     */
    public HashMap closedSessions = new HashMap();
    /**
     * Last values sent to the listener, with index 0 holding the dashboard session URL and index 1
     * the visitor URL; they are used to skip repeats.
     */
    public String[] readyIds = {null, null};
    public IntegrationListener integrationListener = null;
    public Set maskedClasses;
    /**
     * Views are held through weak references, so registering them does not keep them alive.
     */
    public List maskedViews;
    public final String tag = SessionManager.class.getSimpleName();
    public List unmaskedViews;

    public SessionManager() {
        this.maskedViews = new ArrayList();
        this.unmaskedViews = new ArrayList();
        this.maskedClasses = new HashSet();
        // EditText and WebView are masked by default.
        this.maskedClasses.add(EditText.class);
        this.maskedClasses.add(WebView.class);
        this.featureSettings = ServiceLocator.fetchTracker();
    }

    public boolean hasCurrentSession() {
        return this.currentSession != null;
    }

    public Session getDefaultSession() {
        return getSession("");
    }

    /**
     * An archived session stored under this name wins; otherwise the live session is returned, and
     * that may be null.
     */
    public Session getSession(String sessionName) {
        Session subSession = (Session) this.closedSessions.get(sessionName);
        if (subSession == null) {
            subSession = this.currentSession;
        }
        return subSession;
    }

    public boolean hasInitResponse(String activityName) {
        if (this.currentSession == null) {
            return false;
        }
        return this.currentSession.hasInitResponse(activityName);
    }

    public boolean hasDefaultSession() {
        return getDefaultSession() != null;
    }

    /**
     * Needs a live session, because currentSession is dereferenced before the archive is checked.
     */
    public boolean hasSessions() {
        return this.currentSession.hasRecords() || this.closedSessions.size() > 0;
    }

    public boolean isSessionValid() {
        if (this.currentSession == null) {
            return false;
        }
        return this.currentSession.isValid();
    }

    public boolean isSessionUploading() {
        if (this.currentSession == null) {
            return false;
        }
        return this.currentSession.isUploading();
    }

    public boolean isSessionRecording() {
        if (this.currentSession == null) {
            return false;
        }
        return this.currentSession.isRecording();
    }

    public Activity getCurrentActivity() {
        return this.currentSession.getCurrentActivity();
    }

    public long getSessionStart() {
        if (this.currentSession == null) {
            return -1;
        }
        return this.currentSession.getSessionStart();
    }

    public long getSessionTime() {
        if (this.currentSession == null) {
            return 0;
        }
        return this.currentSession.getSessionTime();
    }

    public void setSessionTime(long time) {
        if (this.currentSession == null) {
            return;
        }
        this.currentSession.setSessionTime(time);
    }

    /**
     * Returns an empty string rather than null when no session is live; closeSession reads it
     * before archiving, so the flush and capture calls get the closing session's id.
     */
    public String getSessionId() {
        if (this.currentSession == null) {
            return "";
        }
        return this.currentSession.getSessionId();
    }

    public String getVisitorId() {
        if (this.currentSession == null) {
            return null;
        }
        return this.currentSession.getVisitorId();
    }

    public CheckResponse getCurrentCheckResponse() {
        if (this.currentSession == null) {
            return null;
        }
        return this.currentSession.getCheckResponse();
    }

    public InitResponse getInitResponse(String activityName) {
        if (this.currentSession == null) {
            return null;
        }
        return this.currentSession.getInitResponse(activityName);
    }

    public void setCheckResponse(CheckResponse response) {
        if (this.currentSession == null) {
            return;
        }
        String visitorUrl = response.getVisitorUrl();
        // The listener hears only a new visitor URL; null and the literal string "null" count as
        // absent.
        if (!(visitorUrl == null || visitorUrl.equals("null") || visitorUrl.equals(this.readyIds[1]) || this.integrationListener == null)) {
            this.integrationListener.onVisitorReady(visitorUrl);
            this.readyIds[1] = visitorUrl;
        }
        this.currentSession.setCheckResponse(response);
    }

    public void setInitResponse(InitResponse initResponse, String recordFileName) {
        if (this.currentSession == null) {
            return;
        }
        // This value is the dashboard session URL; null or an unchanged URL is not reported, and
        // unlike the visitor check there is no test for the literal string "null" here.
        String sessionId = initResponse.getDashboardSessionUrl();
        if (!(sessionId == null || sessionId.equals(this.readyIds[0]) || this.integrationListener == null)) {
            this.integrationListener.onSessionReady(sessionId);
            this.readyIds[0] = sessionId;
        }
        this.currentSession.setInitResponse(initResponse, recordFileName);
    }

    public void updateSession(String sessionName) {
        this.currentSession.updateSession(sessionName);
    }

    /**
     * Does nothing if a session is already live; otherwise it resets the tracker's finished state
     * before the new session starts.
     */
    public void startSession() {
        if (this.currentSession == null) {
            ServiceLocator.fetchTracker().resetSessionFinished();
            this.currentSession = new Session(false);
            this.currentSession.start();
        }
    }

    public int getSessionIndex() {
        if (this.currentSession != null) {
            this.cachedSessionIndex = this.currentSession.getSessionIndex();
        }
        return this.cachedSessionIndex;
    }

    public int getSessionNumber() {
        return this.currentSession.getSessionNumber();
    }

    /**
     * Requires a live session, and it logs every archived session, so this output grows with each
     * archive.
     */
    public void archiveSession() {
        this.closedSessions.put(this.currentSession.getSessionId(), this.currentSession);
        this.currentSession = null;
        AppLog.log(-1, this.tag, "Session cleaned");
        for (Object entry : this.closedSessions.entrySet()) {
            AppLog.log(-1, this.tag, String.format("Session cleaned: hashmapObjects=[%s]", new Object[]{((Session) ((Map.Entry) entry).getValue()).toString()}));
        }
    }

    public void closeSession(String reason) {
        AppLog.log(-1, this.tag, "Closing session");
        String tempId = getSessionId();
        // Timed events are cancelled and the tracker is flushed while the session is still live,
        // using the id captured above; a reason of crash is passed as a flag to both the flush and
        // the capture handler.
        ServiceLocator.fetchTracker().cancelAllTimedEvents(reason);
        ServiceLocator.fetchTracker().flush2(true, reason.equals("crash"), tempId);
        // Clears the dashboard session URL in the stored init response, so a listener set later is
        // not handed the closed session's URL.
        InitResponse tempInitResponse = SdkSettings.getInitResponse();
        if (tempInitResponse != null) {
            tempInitResponse.setDashboardSessionUrl(null);
            SdkSettings.setInitResponse(tempInitResponse);
        }
        archiveSession();
        ServiceLocator.fetchVideoCaptureHandler().onSessionClosed(reason.equals("crash"), tempId, true);
        JsonMapper.getInstance().reset();
        ServiceLocator.fetchConnectionTrackingHandler().stopTracking();
    }

    /**
     * View, recording, user, touch and session events need interaction tracking, while system,
     * log, generic, performance and property events need full tracking; with no live session,
     * every event is dropped.
     */
    public void addViewEvent(String screenName, String type, String referer) {
        if (this.currentSession != null && this.featureSettings.isInteractionTracking()) {
            this.currentSession.addViewEvent(screenName, type, referer);
        }
    }

    public void addSystemEvent(ViewEvent event) {
        if (this.currentSession != null && this.featureSettings.isFullTracking()) {
            this.currentSession.addSystemEvent(event);
        }
    }

    public void addEventRecord(RecordingEvent event) {
        if (this.currentSession != null && this.featureSettings.isInteractionTracking()) {
            this.currentSession.addEventRecord(event);
        }
    }

    public void addLogEvent(SensorEvent event) {
        if (this.currentSession != null && this.featureSettings.isFullTracking()) {
            this.currentSession.addLogEvent(event);
        }
    }

    public void addEvent(ViewEvent event) {
        if (this.currentSession != null && this.featureSettings.isFullTracking()) {
            this.currentSession.addEvent(event);
        }
    }

    public void addUserEvent(LockDataKeyDao event) {
        if (this.currentSession != null && this.featureSettings.isInteractionTracking()) {
            this.currentSession.addUserEvent(event);
        }
    }

    public void addTouchEvent(TouchEvent event) {
        if (this.currentSession != null && this.featureSettings.isInteractionTracking()) {
            this.currentSession.addTouchEvent(event);
        }
    }

    public void addPerformanceEvent(ViewEvent event) {
        if (this.currentSession != null && this.featureSettings.isFullTracking()) {
            this.currentSession.addPerformanceEvent(event);
        }
    }

    public void addPropertyEvent(PropertyEvent event) {
        if (this.currentSession != null && this.featureSettings.isFullTracking()) {
            this.currentSession.addPropertyEvent(event);
        }
    }

    public void addSessionEvent(CustomEvent event) {
        if (this.currentSession != null && this.featureSettings.isInteractionTracking()) {
            this.currentSession.addSessionEvent(event);
        }
    }

    /**
     * The timestamp is taken here, at the moment the event is forwarded.
     */
    public void onActivityEvent(Activity activity, int actType) {
        if (this.currentSession != null) {
            this.currentSession.onActivityEvent(activity, actType, System.currentTimeMillis());
        }
    }

    public void onActivityPaused(Activity ref) {
        if (this.currentSession == null) {
            return;
        }
        this.currentSession.onActivityPaused(ref);
    }

    public void registerFragment(Fragment fo, String type) {
        // Goes through addViewEvent, so the same live-session and interaction-tracking checks
        // apply; the caller's type is passed in the referer position.
        addViewEvent(ViewKeys.getFragmentName(fo), "fragment", type);
    }

    public void registerActivity(Activity ao, String type) {
        addViewEvent(ViewKeys.getActivityName(ao), "activity", type);
    }

    public void addMaskedView(View v) {
        this.maskedViews.add(new WeakReference(v));
    }

    public void addMaskedClass(Class maskedClass) {
        this.maskedClasses.add(maskedClass);
    }

    public void addUnmaskedView(View v) {
        this.unmaskedViews.add(new WeakReference(v));
    }

    public void removeMaskedView(View v) {
        removeView(v, this.maskedViews);
    }

    public void removeMaskedClass(Class maskedClass) {
        this.maskedClasses.remove(maskedClass);
    }

    public void removeUnmaskedView(View v) {
        removeView(v, this.unmaskedViews);
    }

    public List getMaskedViews() {
        return this.maskedViews;
    }

    /**
     * Returns a copy, while the two view getters hand out the live lists.
     */
    public List getMaskedClasses() {
        return new ArrayList(this.maskedClasses);
    }

    public List getUnmaskedViews() {
        return this.unmaskedViews;
    }

    public void setIntegrationListener(IntegrationListener integrationListener) {
        // Clearing the remembered values first makes a newly set listener receive the current URLs
        // at once; passing null only detaches the listener and clears them.
        this.readyIds[0] = null;
        this.readyIds[1] = null;
        this.integrationListener = integrationListener;
        if (integrationListener != null) {
            String sessionId = null;
            if (SdkSettings.getInitResponse() != null) {
                sessionId = SdkSettings.getInitResponse().getDashboardSessionUrl();
            }
            String visitorUrl = SdkSettings.getDashboardVisitorUrl();
            if (sessionId != null) {
                integrationListener.onSessionReady(sessionId);
                this.readyIds[0] = sessionId;
            }
            if (visitorUrl != null) {
                integrationListener.onVisitorReady(visitorUrl);
                this.readyIds[1] = visitorUrl;
            }
        }
    }

    /**
     * Removes only the first live reference equal to v; cleared references are skipped, not
     * purged, and a view added twice needs two removals.
     */
    private void removeView(View v, List hash) {
        for (int index = 0; index < hash.size(); index++) {
            if (((WeakReference) hash.get(index)).get() != null && ((View) ((WeakReference) hash.get(index)).get()).equals(v)) {
                hash.remove(index);
                return;
            }
        }
    }
}
