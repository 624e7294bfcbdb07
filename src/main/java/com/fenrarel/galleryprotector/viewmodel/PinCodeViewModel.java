/*
 * Runs a set-PIN flow in which the same four digits must be entered twice. addDigit grows pinInput
 * to four characters and then calls onPinComplete. That method stores the first entry and asks for
 * a repeat (status 12), saves the normalized PIN when the repeat matches, or reports a mismatch
 * (status 13) and starts over. After saving, status 14 is emitted, following a verifyPin call when
 * storage permission is held.
 */
package com.fenrarel.galleryprotector.viewmodel;

import app.scan.ClearCacheJob;

import cover.CoverAnalytics;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import livedata.SingleLiveEvent;

import app.settings.AppSettings;

import app.media.ExifHelper;
import app.media.FileUtils;
import app.media.PermissionUtils;
import timber.log.Timber;

public class PinCodeViewModel extends DelayedViewModel {
    private MutableLiveData pinInput = new MutableLiveData();
    private String firstPin = null;
    private SingleLiveEvent status = new SingleLiveEvent();
    private boolean verified = false;
    private final AppSettings prefs;
    private final CoverAnalytics router;
    private final ClearCacheJob authRepository;

    PinCodeViewModel(Application application, AppSettings prefs, CoverAnalytics router, ClearCacheJob authRepository) {
        super(application);
        this.prefs = prefs;
        this.router = router;
        this.authRepository = authRepository;
        pinInput.setValue("");
    }

    /**
     * Success and failure both emit 14, so the flow finishes whatever verifyPin reports.
     */
    private void onPinSaved(Boolean result) {
        status.setValue(14);
    }

    private void onPinSaveFailed(Throwable error) {
        status.setValue(14);
    }

    /**
     * Example: entering 1234 stores "1234" in firstPin and clears the input; entering 1234 again
     * saves it, while entering 5678 instead emits 13.
     */
    private void onPinComplete() {
        if (FileUtils.isNullOrEmpty(firstPin)) {
            firstPin = (String) pinInput.getValue();
            clearInput();
            status.setValue(12);
        } else if (firstPin.equals(pinInput.getValue())) {
            prefs.savePin(ExifHelper.normalizePin(firstPin));
            if (PermissionUtils.hasStoragePermission(getApplication()))
                authRepository.verifyPin(null).subscribe(result -> onPinSaved((Boolean) result),
                        error -> onPinSaveFailed((Throwable) error));
            else
                status.setValue(14);
        } else {
            clearInput();
            status.setValue(13);
            firstPin = "";
        }
    }

    private void clearInput() {
        pinInput.setValue("");
    }

    public LiveData getPinInput() {
        return pinInput;
    }

    public SingleLiveEvent getStatus() {
        return status;
    }

    public boolean getVerified() {
        return verified;
    }

    public void deleteDigit() {
        final String lastCurrentPinCode = (String) pinInput.getValue();
        if (!FileUtils.isNullOrEmpty(lastCurrentPinCode)) {
            // Removes the last character; does nothing on an empty or null input.
            pinInput.setValue(lastCurrentPinCode.substring(0, lastCurrentPinCode.length() - 1));
        }
    }

    public void addDigit(String s) {
        String lastCurrentPinCode = (String) pinInput.getValue();

        if (lastCurrentPinCode == null)
            lastCurrentPinCode = "";

        // Digits past the fourth are ignored with a warning.
        if (lastCurrentPinCode.length() >= 4) {
            Timber.w("onDigitClick entered pincode already max length (4), skipping");
            return;
        }

        lastCurrentPinCode = lastCurrentPinCode + s;

        pinInput.setValue(lastCurrentPinCode);
        // Example: "123" plus "4" gives "1234", which triggers onPinComplete; that may clear the
        // input right away.
        if (((String) pinInput.getValue()).length() >= 4) {
            onPinComplete();
        }
    }

    public void cancel() {
        router.logProtectDone();
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
