/*
 * Typed getters and setters over one SharedPreferences instance, each tied to a fixed key name and
 * supplying its own default when the key is absent. Writes go through apply on a fresh editor, one
 * key at a time, except for the PIN methods, which change two keys in one edit. The generic
 * getInt, putInt, getFloat and putFloat let other classes, such as ClassifierModel, keep their own
 * keys in the same store.
 */
package app.settings;

import android.content.SharedPreferences;

import java.util.Map;

import javax.inject.Inject;

/**
 * The app's settings over SharedPreferences. Where callers read one value under several names,
 * each name reads the same key.
 */
public class AppSettings {

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unread, and the getter falls back to its default.
     */
    private static final String SCAN_FINISHED = "scan_finished";
    private static final String PROTECTED_ON = "protected_on";
    private static final String AUTO_PROTECT = "auto_protect";
    private static final String NO_WATERMARK = "no_watermark";
    private static final String BATTERY_MODE = "battery_usage_mode";
    private static final String PIN = "pin";
    private static final String LOCK_ENABLED = "lock_enabled";
    private static final String ONBOARDING_DONE = "onboarding_done";
    private static final String REFERRER = "referrer";
    private static final String UNCOVERING = "uncover_in_progress";
    private static final String STORAGE_DENIED = "storage_permanently_denied";

    /**
     * Every read and write in this class goes through this one instance.
     */
    private final SharedPreferences preferences;

    /**
     * Built by the injector with the SharedPreferences it provides.
     */
    @Inject
    public AppSettings(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * Returns def only when the key is absent, so a stored false is not replaced by a true
     * default.
     */
    private boolean get(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    /**
     * apply updates the in-memory values at once and writes to disk in the background, so a get
     * right after sees the new value even before it is saved.
     */
    private void put(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public Map<String, ?> getAll() {
        return preferences.getAll();
    }

    /**
     * Each key must keep one type: reading a key stored as another type makes SharedPreferences
     * throw ClassCastException, so these generic methods and the typed ones must not share a key
     * name across types.
     */
    public int getInt(String key, int def) {
        return preferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * ClassifierModel stores its running average through this pair, as a float.
     */
    public float getFloat(String key, float def) {
        return preferences.getFloat(key, def);
    }

    public void putFloat(String key, float value) {
        preferences.edit().putFloat(key, value).apply();
    }

    // Initial scan finished
    public void setScanFinished(boolean value) { put(SCAN_FINISHED, value); }
    /**
     * False on a fresh install, until setScanFinished(true) is stored.
     */
    public boolean isInitialScanComplete() { return get(SCAN_FINISHED, false); }
    public boolean isScanCompleted() { return isInitialScanComplete(); }

    // Instant blocking: protected files go to the safe gallery
    public void setProtectedOn(boolean value) { put(PROTECTED_ON, value); }
    /**
     * isProtectionOn, isSafeGalleryEnabled and isInstantBlockingEnabled all return this same
     * PROTECTED_ON flag, so setProtectedOn changes what every one of them reports.
     */
    public boolean isProtectedOn() { return get(PROTECTED_ON, false); }
    public boolean isProtectionOn() { return isProtectedOn(); }
    public boolean isSafeGalleryEnabled() { return isProtectedOn(); }
    public boolean isInstantBlockingEnabled() { return isProtectedOn(); }

    public void setAutoProtectEnabled(boolean value) { put(AUTO_PROTECT, value); }
    public boolean isAutoProtectEnabled() { return get(AUTO_PROTECT, false); }
    /**
     * Same AUTO_PROTECT key as isAutoProtectEnabled.
     */
    public boolean isAutoSafeEnabled() { return isAutoProtectEnabled(); }

    // Covers without the watermark (premium only; callers check premium as well)
    public void setUncoverEnabled(boolean value) { put(NO_WATERMARK, value); }
    /**
     * Reads the key setUncoverEnabled writes; the three methods below return this same value.
     */
    public boolean isUncoverEnabled() { return get(NO_WATERMARK, false); }
    public boolean isNoWatermarkEnabled() { return isUncoverEnabled(); }
    public boolean isWatermarkDisabled() { return isUncoverEnabled(); }
    public boolean isWatermarkHidden() { return isUncoverEnabled(); }

    // Battery mode: 0 scans always, 1 only while plugged in or not low
    public void setServiceMode(int mode) { putInt(BATTERY_MODE, mode); }
    /**
     * 0 when no mode was ever set.
     */
    public int getBatteryUsageMode() { return getInt(BATTERY_MODE, 0); }
    /**
     * True only when the stored battery mode is exactly 1; mode 0 or any other value gives false.
     */
    public boolean isHideIconEnabled() { return getBatteryUsageMode() == 1; }

    // Callers save the PIN in the normalized form the lock screen compares; saving one turns the lock on
    public void savePin(String pin) {
        // One editor writes both the PIN and LOCK_ENABLED in the same apply, so a reader never
        // sees the new PIN without the lock flag.
        preferences.edit().putString(PIN, pin).putBoolean(LOCK_ENABLED, true).apply();
    }
    /**
     * Null when no PIN was saved or after resetProtectionState removed it.
     */
    public String getSavedPin() { return preferences.getString(PIN, null); }
    public String getPinCode() { return getSavedPin(); }
    /**
     * LOCK_ENABLED is set to true only by savePin and to false only by resetProtectionState; the
     * three methods below read the same flag.
     */
    public boolean isProtectionEnabled() { return get(LOCK_ENABLED, false); }
    public boolean isPinEnabled() { return isProtectionEnabled(); }
    public boolean isLockEnabled() { return isProtectionEnabled(); }
    public boolean isProtected() { return isProtectionEnabled(); }
    public void resetProtectionState() {
        // Removes the PIN key rather than storing an empty value, so getSavedPin returns null
        // again, and clears the lock flag in the same edit.
        preferences.edit().remove(PIN).putBoolean(LOCK_ENABLED, false).apply();
    }

    public void setOnboardingDone(boolean value) { put(ONBOARDING_DONE, value); }
    public boolean isOnboardingComplete() { return get(ONBOARDING_DONE, false); }
    /**
     * True until setOnboardingDone(true) is stored.
     */
    public boolean isFirstRun() { return !isOnboardingComplete(); }
    /**
     * def is returned while "last_version" has never been stored.
     */
    public int getLastVersion(int def) { return getInt("last_version", def); }

    // Install referrer, also reported as the subscription type
    public boolean isReferrerChecked() { return get("referrer_checked", false); }
    public void markReferrerChecked() { put("referrer_checked", true); }
    public String getReferrer() { return preferences.getString(REFERRER, null); }
    /**
     * Same REFERRER key as getReferrer, so it is null until setReferrer stores a value.
     */
    public String getSubscriptionType() { return getReferrer(); }
    public void setReferrer(String referrer) { preferences.edit().putString(REFERRER, referrer).apply(); }

    /**
     * Once markAliveAlarmScheduled runs, this stays true, since nothing in this class writes
     * false.
     */
    public boolean isAliveAlarmScheduled() { return get("alive_alarm_scheduled", false); }
    public void markAliveAlarmScheduled() { put("alive_alarm_scheduled", true); }

    public int getStoredDayCount() { return getInt("day_count", 0); }
    public void setStoredDayCount(int count) { putInt("day_count", count); }
    /**
     * Stored as a long with putLong; reading it through getInt would throw, and 0 means never
     * recorded.
     */
    public long getLastDayRecordedTime() { return preferences.getLong("last_day_recorded", 0); }
    public void setLastDayRecordedTime(long time) { preferences.edit().putLong("last_day_recorded", time).apply(); }

    public void setUncoverInProgress(boolean value) { put(UNCOVERING, value); }
    public boolean isUncovering() { return get(UNCOVERING, false); }
    /**
     * Writes the "auto_uncover" key, which isPaused reads back.
     */
    public void setAutoUncover(boolean value) { put("auto_uncover", value); }

    // Storage permission denied with "don't ask again"
    public void setStoragePermissionPermanentlyDenied(boolean value) { put(STORAGE_DENIED, value); }
    /**
     * setNeverAskStorage and setPermanentlyDenied both write the same STORAGE_DENIED flag.
     */
    public void setNeverAskStorage(boolean value) { setStoragePermissionPermanentlyDenied(value); }
    public void setPermanentlyDenied(boolean value) { setStoragePermissionPermanentlyDenied(value); }
    public boolean isPermanentlyDenied() { return get(STORAGE_DENIED, false); }
    /**
     * Reads the permanently-denied flag, so it is false after a plain request and true only once a
     * permanent denial has been stored.
     */
    public boolean wasPermissionRequested() { return isPermanentlyDenied(); }

    public int getLastProgress() { return getInt("last_progress", 0); }
    public void setLastProgress(int progress) { putInt("last_progress", progress); }
    /**
     * Defaults to true, so on a fresh install the hint counts as pending until
     * setHintPending(false).
     */
    public boolean isHintPending() { return get("hint_pending", true); }
    public void setHintPending(boolean value) { put("hint_pending", value); }
    public boolean isSortByRecent() { return get("sort_by_recent", false); }
    public void setPendingSave(boolean value) { put("pending_save", value); }
    public void saveSelectedPage(int page) { putInt("selected_page", page); }
    /**
     * Reads the same "auto_uncover" key that setAutoUncover writes.
     */
    public boolean isPaused() { return get("auto_uncover", false); }
    public boolean isScanPending() { return get("scan_pending", false); }
    public void setScanPending(boolean value) { put("scan_pending", value); }
    public void setPermissionMissing(boolean value) { put("permission_missing", value); }
    /**
     * Defaults to true when the key was never stored.
     */
    public boolean isWatcherEnabled() { return get("watcher_enabled", true); }
    public boolean isTipDismissed() { return get("tip_dismissed", false); }
    public boolean isIntroDone() { return get("intro_done", false); }
    /**
     * Defaults to true, like isWatcherEnabled, isSelectionEnabled and isAutoPlayEnabled below.
     */
    public boolean isScanAllowed() { return get("scan_allowed", true); }
    public void setFlowState(int state) { putInt("flow_state", state); }
    public boolean isRateDialogNeeded() { return get("rate_dialog_needed", false); }
    public void setRateDialogNeeded(boolean value) { put("rate_dialog_needed", value); }
    public void setRateDismissed(boolean value) { put("rate_dismissed", value); }
    public boolean isRateDismissed() { return get("rate_dismissed", false); }
    public void markTransparencySet(boolean value) { put("transparency_set", value); }
    public boolean isSmartlookEnabled() { return get("smartlook_enabled", false); }
    public boolean requiresExtraPermission() { return get("requires_extra_permission", false); }
    public void setRestored(boolean value) { put("restored", value); }
    public void setScanStopped(boolean value) { put("scan_stopped", value); }
    public void setHasFiles(boolean value) { put("has_files", value); }
    public boolean isThumbnailCacheStale() { return get("thumbnail_cache_stale", false); }
    public boolean isLegacyFlagSet() { return get("legacy_flag", false); }
    public void setInitialDataPopulated(boolean value) { put("initial_data_populated", value); }
    public String getFeelSurveyUrl() { return preferences.getString("feel_survey_url", ""); }
    /**
     * Only ever stores true.
     */
    public void setIntentSurveyShown() { put("intent_survey_shown", true); }
    public boolean isGalleryUnlocked() { return get("gallery_unlocked", false); }
    public boolean isGalleryRefreshNeeded() { return get("gallery_refresh_needed", false); }
    public boolean isSelectionEnabled() { return get("selection_enabled", true); }
    public boolean isAutoPlayEnabled() { return get("auto_play", true); }
    public void setDisclaimerAccepted(boolean value) { put("disclaimer_accepted", value); }
}
