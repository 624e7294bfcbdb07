/*
 * Backs the settings screen. LiveData fields mirror AppSettings and the overlay, setters write to
 * AppSettings and post the new values, and Trigger fields signal one-off UI events. refreshState
 * seeds every field from storage. A PublishSubject carries the transparency slider: each move
 * updates the preview, and the value is saved once the slider has been still for 200 ms. Switches
 * that need premium are stored as off for other users, and a warning fires.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.power.FileFilter2;
import dagger.Lazy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.media.AlarmTrigger;
import app.media.AppSession;
import app.media.PermissionUtils;
import app.scan.ClearRepositoryAction;
import app.settings.AppSettings;
import io.reactivex.subjects.Subject;
import livedata.Trigger;

import cover.CoverAnalytics;

import com.fenrarel.galleryprotector.job.UncoverAllJob;
import com.fenrarel.galleryprotector.service.ServiceController;
import com.fenrarel.galleryprotector.view.main.gallery.MediaGalleryActivity;

import java.util.concurrent.TimeUnit;
import io.reactivex.subjects.PublishSubject;

public class SettingsViewModel
        extends DelayedViewModel {

    private final AppSettings settings;


    private MutableLiveData<Boolean> protectedOnLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> autoProtectLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> uncoverLive = new MutableLiveData<>();
    private Trigger premiumWarning = new Trigger();
    private MutableLiveData<Integer> hideLive = new MutableLiveData<>();
    private MutableLiveData<Boolean> enabledLive = new MutableLiveData<>();
    private Trigger inputThrottle = new Trigger();
    private MutableLiveData<Float> dimLive = new MutableLiveData<>();
    private MutableLiveData<Float> opacityLive = new MutableLiveData<>();
    private final ClearRepositoryAction purchases;
    private final AlarmTrigger overlay;
    private final CoverAnalytics preferences;
    private final FileFilter2 featureState;
    private final Lazy serviceControllerProvider;
    /**
     * Fed by onTransparencyChanged and subscribed in the constructor.
     */
    private Subject<Float> sliderSubject = PublishSubject.create();

    SettingsViewModel(Application app, AppSettings settings,
                      CoverAnalytics preferences,
                      Lazy serviceController, ClearRepositoryAction purchases, AlarmTrigger drawer, FileFilter2 featureState) {
        super(app);
        this.settings = settings;
        this.preferences = preferences;
        this.serviceControllerProvider = serviceController;
        this.purchases = purchases;
        this.overlay = drawer;
        this.featureState = featureState;
        // Preview every slider move, persist the value once the slider settles
        sliderSubject
                .doOnNext(level -> updateOverlayPreview(drawer, level))
                .debounce(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(level -> applyTransparency(drawer, preferences, settings, level));
    }

    /**
     * Logs the init event with 2. With storage permission it runs the clear-repository action and
     * cancels protection when that action emits; without permission it cancels at once, so both
     * paths end in cancelProtection.
     */
    private void disableAfterPurchaseCheck() {
        preferences.logProtectInit(2);
        if (PermissionUtils.hasStoragePermission(getApplication())) {
            purchases
                    .execute(null)
                    .subscribe(this::onPurchaseChecked);
        } else {
            cancelProtection();
        }
    }

    /**
     * The slider level is inverted; for example, level 0.3 previews transparency 0.7. The result
     * is posted because this runs on the thread the slider value arrives on.
     */
    private void updateOverlayPreview(AlarmTrigger drawer, Float level) {
        opacityLive.postValue(drawer.previewTransparency(1 - level));
    }

    /**
     * Reads the old transparency before setting the new one, so the analytics event gets the prior
     * value, and then marks in settings that the user has set it.
     */
    private static void applyTransparency(AlarmTrigger drawer, CoverAnalytics preferences, AppSettings settings, Float level) {
        float beforeTransparency = drawer.getTransparency();
        drawer.setTransparency(1 - level);
        preferences.logSensitivityChange("settings", null, beforeTransparency);
        preferences.logSensitivitySet("settings");
        settings.markTransparencySet(true);
    }

    private void onPurchaseChecked(Boolean isPurchased) {
        cancelProtection();
    }


    public void setAutoProtect(boolean on) {
        boolean premium = AppSession.getInstance().isPremium();
        // On only when it is both asked for and premium; asking without premium fires the warning
        // and stores false.
        boolean enabled = on && premium;
        if (on && !premium) {
            premiumWarning.fire();
        }
        // Turning auto protect on also switches instant protection on if it was off.
        // protectedOnLive is unboxed here, so refreshState must have set it first.
        if (enabled && !protectedOnLive.getValue()) {
            protectedOnLive.postValue(true);
            settings.setProtectedOn(true);
        }
        settings.setAutoProtectEnabled(enabled);
        autoProtectLive.postValue(enabled);

    }

    public void setUncover(boolean on) {
        boolean premium = AppSession.getInstance().isPremium();
        boolean enabled = on && premium;
        if (on && !premium) {
            premiumWarning.fire();
        }
        if (enabled && !MediaGalleryActivity.uncoverRequested) {
            MediaGalleryActivity.uncoverRequested = false;
        }
        // The stored value follows the same premium rule as auto protect.
        settings.setUncoverEnabled(enabled);
        uncoverLive.postValue(enabled);
    }

    public void updateServiceMode(int serviceMode) {
        // The allowed state is read before and after the mode change, so the service controller
        // can react to the transition.
        boolean oldServiceMode = featureState.isAllowed();
        settings.setServiceMode(serviceMode);
        // The controller is obtained lazily, on the first mode change, not when the ViewModel is
        // built.
        final ServiceController serviceController = (ServiceController) serviceControllerProvider.get();
        serviceController.updateServiceStateAfterChange(
                oldServiceMode,
                featureState.isAllowed());
    }

    public void setProtectionEnabled(boolean arg){
        settings.setProtectedOn(arg);
        preferences.logInstantBlocking(arg);
        protectedOnLive.postValue(arg);
        // Turning protection off also forces auto protect off, in both LiveData and settings, and
        // uncovers the instant blocks.
        if (!arg) {
            autoProtectLive.postValue(false);
            settings.setAutoProtectEnabled(false);
        }
        if (!arg) {
            UncoverAllJob.uncoverInstantBlocks(getApplication());
        }
    }

    public MutableLiveData<Boolean> getProtectedOnLive() {
        return protectedOnLive;
    }

    public LiveData<Boolean> getEnabledLive() {
        return enabledLive;
    }

    public Trigger getPremiumWarning() {
        return premiumWarning;
    }

    public MutableLiveData<Boolean> getAutoProtectLive() {
        return autoProtectLive;
    }

    public LiveData<Integer> getHideLive() {
        return hideLive;
    }

    public MutableLiveData<Float> getDimLive(){
        return dimLive;
    }

    public MutableLiveData<Float> getOpacityLive(){
        return opacityLive;
    }

    public Trigger getInputThrottle() {
        return inputThrottle;
    }

    public MutableLiveData<Boolean> getUncoverLive() {
        return uncoverLive;
    }

    public void onEnabledChanged(boolean newValue){
        // Acts only on a real change, and a null current value counts as one. Disabling does not
        // set enabledLive directly; cancelProtection does that after the purchase check.
        if (enabledLive.getValue() == null || !enabledLive.getValue().equals(newValue)) {
            if (!newValue) {
                disableAfterPurchaseCheck();
            } else {
                inputThrottle.fire();
                enabledLive.setValue(true);
            }
        }
    }


    public void onTransparencyChanged(float value) {
        sliderSubject.onNext(value);
    }

    public void refreshState() {
        // Uses setValue, so it must run on the main thread; it is the method that seeds every
        // LiveData field.
        protectedOnLive.setValue(settings.isProtectedOn());
        hideLive.setValue(settings.getBatteryUsageMode());
        enabledLive.setValue(settings.isProtectionEnabled());
        // Dim is shown as 1 minus the overlay opacity; for example, opacity 0.8 shows 0.2.
        dimLive.setValue(1F - overlay.getOpacity());
        opacityLive.setValue(overlay.getTransparency());
        boolean premium = AppSession.getInstance().isPremium();
        // Auto protect shows as on only when premium, the stored flag and instant protection are
        // all true.
        autoProtectLive.setValue(premium && settings.isAutoProtectEnabled() && settings.isProtectedOn());
        uncoverLive.setValue(premium && settings.isUncoverEnabled());
    }

    public void refreshEnabled(){
        enabledLive.setValue(settings.isProtectionEnabled());
    }

    public void resetTransparency() {
        // Only logs and re-reads the overlay values; the overlay itself is not changed here.
        preferences.logTransparencyReset();
        dimLive.setValue(1F - overlay.getOpacity());
        opacityLive.setValue(overlay.getTransparency());
    }

    private void cancelProtection(){
        // Resets the stored protection state, reports disabled and logs completion; both branches
        // of disableAfterPurchaseCheck end here.
        settings.resetProtectionState();
        enabledLive.setValue(false);
        preferences.logProtectDone();
    }

}
