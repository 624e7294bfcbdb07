/*
 * Steps through onboarding and reports screen changes as numbered events. nextStep moves the step
 * from none to 1 to 2, then either emits event 1 on API 23 and up or finishes. After skip,
 * nextStep always emits event 1. Finishing stores the done flag, emits event 2, starts preparing
 * the scan service in the background and logs completion.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenrarel.galleryprotector.analytics.LockSetupController;
import app.settings.AppSettings;
import com.fenrarel.galleryprotector.utils.SdkInfo;
import com.fenrarel.galleryprotector.utils.livedata.SingleLiveEvent;
import com.fenrarel.galleryprotector.service.ScanService;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import dagger.Lazy;

public class OnboardingViewModel extends BaseViewModel {
    private final AppSettings preferences;
    private final SdkInfo sdkInfo;
    private final Lazy<ScanService> serviceProvider;
    /**
     * Once set by skip it never resets, and it overrides every step rule in nextStep.
     */
    private boolean skipped = false;
    private MutableLiveData<Integer> step = new MutableLiveData<>();
    private SingleLiveEvent<Integer> screenEvents = new SingleLiveEvent<>();
    private final LockSetupController analytics;

    OnboardingViewModel(Application application, AppSettings preferences,
                        SdkInfo sdkInfo, Lazy<ScanService> serviceProvider,
                        LockSetupController analytics) {
        super(application);
        this.preferences = preferences;
        this.sdkInfo = sdkInfo;
        this.serviceProvider = serviceProvider;
        this.analytics = analytics;
        analytics.logOnboardingStarted();
    }

    public LiveData<Integer> getStep() {
        return step;
    }

    public LiveData<Integer> getScreenEvents() {
        return screenEvents;
    }

    public void setStep(int step) {
        this.step.setValue(step);
    }

    public void nextStep() {
        if (skipped) {
            screenEvents.setValue(1);
        } else if (step.getValue() == null) {
            step.setValue(1);
        } else if (step.getValue() < 2) {
            step.setValue(step.getValue() + 1);
        } else {
            // API 23 and above gets event 1 instead of finishing here, so finishOnboarding must
            // then be called separately.
            if (sdkInfo.isAtLeast(23)) {
                screenEvents.setValue(1);
            } else {
                finishOnboarding();
            }
        }
    }

    public void finishOnboarding() {
        preferences.setOnboardingDone(true);
        screenEvents.setValue(2);
        warmUpService();
        analytics.logOnboardingCompleted();
    }

    public void skip() {
        skipped = true;
        screenEvents.setValue(3);
    }

    public boolean isSkipped() {
        return skipped;
    }

    public void warmUpService() {
        // Lazy.get builds the service on first use. prepare runs on the io scheduler, its result
        // is ignored and any error is swallowed.
        serviceProvider.get()
                .prepare()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::ignoreResult, error -> { });
    }

    /**
     * Two overloads let the method reference match either a no-argument or a one-argument success
     * callback.
     */
    private void ignoreResult() {
    }

    private void ignoreResult(Object result) {
    }

}
