/*
 * Unlocks the app with a four-digit PIN or a fingerprint. addDigit fills pinInput, and at four
 * characters verifyPin validates it on an I/O thread: with the PIN validator when noHardware is
 * set, or against the saved PIN otherwise. The result comes back on the main thread as resultEvent
 * 11, 12 or 13 while attemptsLeft counts down. Fingerprint state flows from setNoHardware and
 * refreshFingerprintStatus into fingerprintStatus, and startFingerprintAuth maps the
 * authenticator's events to fingerprintEvent codes 22, 23 and 24. noHardware is false until
 * setNoHardware is called.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import cache.FileCache;

import fingerprint.FingerprintAuthenticator;

import livedata.SingleLiveEvent;

import app.settings.AppSettings;

import app.media.ExifHelper;
import app.media.FileUtils;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

public class UnlockViewModel extends DelayedViewModel {
    /**
     * When true, PINs are checked by pinValidator and fingerprint refresh is skipped.
     */
    private boolean noHardware;
    private AppSettings prefs;
    private FingerprintAuthenticator fingerprintManager;
    private FileCache pinValidator;
    private MutableLiveData pinInput = new MutableLiveData();
    private SingleLiveEvent resultEvent = new SingleLiveEvent();
    /**
     * Failed PIN checks allowed before resultEvent reports 13; reset restores it to 3.
     */
    private int attemptsLeft = 3;
    private MutableLiveData fingerprintStatus = new MutableLiveData();
    private SingleLiveEvent fingerprintEvent = new SingleLiveEvent();
    private SingleLiveEvent errorMessage = new SingleLiveEvent();

    UnlockViewModel(Application application, AppSettings prefs, FingerprintAuthenticator fingerprintManager, FileCache pinValidator) {
        super(application);
        this.prefs = prefs;
        this.fingerprintManager = fingerprintManager;
        this.pinValidator = pinValidator;
        pinInput.setValue("");
    }

    /**
     * Starts only when the current status says fingerprint is available; otherwise it just logs
     * and returns.
     */
    private void startFingerprintAuth() {
        FingerprintAuthenticator.AvailabilityStatus fingerprintStatus = (FingerprintAuthenticator.AvailabilityStatus) this.fingerprintStatus.getValue();
        if (fingerprintStatus != null && fingerprintStatus.isAvailable())
            fingerprintManager.startFingerprintAuth().subscribe(new Observer() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object next) {
                    FingerprintAuthenticator.AuthenticationEvent authResult = (FingerprintAuthenticator.AuthenticationEvent) next;
                    switch (authResult.getType()) {
                        // Type 1 reports success as 22.
                        case 1:
                            Timber.d("onAuthenticationSucceeded proceeding to dumpster");
                            fingerprintEvent.setValue(22);
                            break;
                        case 3:
                            // Type 3 carries a help message, shown with retry allowed.
                            CharSequence helpString = authResult.getHelpMessage();
                            showFingerprintError(helpString.toString(), true);
                            break;
                        case 4:
                            Timber.w("onAuthenticationError errorCode %d: %s", authResult.getErrorCode(), authResult.getErrorMessage());
                            // Error code 5 is logged and returns with no UI change; other errors
                            // show their message, disable retry and mark fingerprint unavailable.
                            if (authResult.getErrorCode() == 5)
                                return;
                            showFingerprintError(authResult.getErrorMessage().toString(), false);
                            break;
                        // Type 2 shows no message but still allows retry; any other type is
                        // ignored.
                        case 2:
                            showFingerprintError(null, true);
                            break;
                    }
                }

                // Errors and completion of the stream produce no event.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        else
            Timber.d("startFingerprintAuth called but FingerprintAvailabilityStatus is %s, skipping", fingerprintStatus);
    }

    /**
     * @param messageText       Error message to show, may be null
     * @param allowRetryPressed True to allow user to press button and trigger authentication again
     */
    private void showFingerprintError(String messageText, boolean allowRetryPressed) {
        // When retry is not allowed the status becomes NOT_AVAILABLE_UNRECOGNIZED_ERROR, so the
        // next refreshFingerprintStatus sees a change if the authenticator then reports any other
        // status, and may prompt again.
        errorMessage.setValue(messageText);
        if (allowRetryPressed) {
            fingerprintEvent.setValue(23);
        } else {
            fingerprintEvent.setValue(24);
            fingerprintStatus.setValue(FingerprintAuthenticator.AvailabilityStatus.NOT_AVAILABLE_UNRECOGNIZED_ERROR);
        }
    }

    public LiveData<String> getPinInput() {
        return pinInput;
    }

    /**
     * The pinCode argument is unused: validatePin reads pinInput itself on a background scheduler.
     * The result is delivered on the scheduler set by observeOn(AndroidSchedulers.mainThread()).
     */
    private Single validatePinAsync(String pinCode) {
        return Single.create(emitter -> validatePin(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Example: with noHardware false, input "1234" is normalized and compared with getSavedPin,
     * and a null normalized value counts as a failure; with noHardware true, the validator's
     * checkPin answer is passed through unchanged.
     */
    private void validatePin(SingleEmitter emitter) {
        String savedClear = ExifHelper.normalizePin((String) pinInput.getValue());
        emitter.onSuccess(noHardware ? pinValidator.checkPin(savedClear) : savedClear != null && savedClear.equals(prefs.getSavedPin()));
    }

    /**
     * Example: from 3 attempts, three failures emit 12, 12, then 13 as the count drops to 2, 1 and
     * 0; with noHardware a correct PIN is also saved to settings before 11 is emitted.
     */
    private void onPinValidated(Boolean isSuccess) {
        if (isSuccess) {
            Timber.v("onEnteredFullPincode success");
            if (noHardware)
                prefs.savePin(ExifHelper.normalizePin((String) pinInput.getValue()));
            resultEvent.setValue(11);
        } else {
            // The counter is decremented inside the log call's arguments, which Java evaluates
            // before the call, so removing this line would also remove the decrement.
            Timber.d("onEnteredFullPincode failure, left %d attempts", --attemptsLeft);
            if (attemptsLeft > 0)
                resultEvent.setValue(12);
            else
                resultEvent.setValue(13);
        }
    }

    public LiveData<Integer> getFingerprintEvent() {
        return fingerprintEvent;
    }

    public LiveData<String> getErrorMessage() {
        return errorMessage;
    }

    public LiveData<FingerprintAuthenticator.AvailabilityStatus> getFingerprintStatus() {
        return fingerprintStatus;
    }

    public LiveData<Integer> getResultEvent() {
        return resultEvent;
    }

    public boolean isFingerprintAvailable() {
        FingerprintAuthenticator.AvailabilityStatus fingerprintStatus = (FingerprintAuthenticator.AvailabilityStatus) this.fingerprintStatus.getValue();
        return fingerprintStatus != null && fingerprintStatus.isAvailable();
    }

    @Override
    protected void onCleared() {
        // Runs the base cleanup first, then cancels any fingerprint prompt still running.
        super.onCleared();
        fingerprintManager.cancelFingerprintAuth();
    }

    /**
     * With no hardware the status is fixed to NOT_SUPPORTED_NO_HARDWARE; otherwise it is read from
     * the authenticator.
     */
    public void setNoHardware(boolean noHardware) {
        this.noHardware = noHardware;
        if (noHardware)
            fingerprintStatus.setValue(FingerprintAuthenticator.AvailabilityStatus.NOT_SUPPORTED_NO_HARDWARE);
        else
            fingerprintStatus.setValue(fingerprintManager.getFingerprintAvailabilityStatus());
    }

    public void deleteDigit() {
        final String lastCurrentPinCode = (String) pinInput.getValue();
        if (!FileUtils.isNullOrEmpty(lastCurrentPinCode)) {
            pinInput.setValue(lastCurrentPinCode.substring(0, lastCurrentPinCode.length() - 1));
        }
    }

    public void addDigit(String s) {
        String lastCurrentPinCode = (String) pinInput.getValue();

        if (lastCurrentPinCode == null)
            lastCurrentPinCode = "";

        // Digits beyond four are ignored.
        if (lastCurrentPinCode.length() >= 4) {
            Timber.w("onDigitClick entered pincode already max length (4), skipping");
            return;
        }

        lastCurrentPinCode = lastCurrentPinCode + s;

        pinInput.setValue(lastCurrentPinCode);
        // Reaching four characters starts validation; the input stays filled until clearPin or
        // reset.
        if (((String) pinInput.getValue()).length() >= 4) {
            verifyPin();
        }
    }

    private void verifyPin() {
        // The Single is subscribed here and its Boolean result handed to onPinValidated on the
        // main thread.
        validatePinAsync((String) pinInput.getValue()).subscribe(result -> onPinValidated((Boolean) result));
    }

    public void refreshFingerprintStatus(boolean callback) {
        // With no hardware the fixed status is kept and no prompt starts.
        if (noHardware)
            return;

        FingerprintAuthenticator.AvailabilityStatus fingerprintStatus = fingerprintManager.getFingerprintAvailabilityStatus();
        boolean isStatusChanged = false;
        // Enum values are compared by identity, so any different status constant counts as a
        // change.
        if (fingerprintStatus != this.fingerprintStatus.getValue()) {
            this.fingerprintStatus.setValue(fingerprintStatus);
            isStatusChanged = true;
        }

        // prompt authentication if status has changed or a prompt was requested
        if (fingerprintStatus.isAvailable() && (isStatusChanged || callback)) {
            startFingerprintAuth();
        }
    }

    /**
     * Clears the input and restores the three attempts.
     */
    public void reset() {
        clearPin();
        attemptsLeft = 3;
    }

    public void clearPin() {
        pinInput.setValue("");
    }
}
