/*
 * load() starts the startup checks and then subscribeToState, which combines a trigger stream
 * seeded with the license manager's active flag and the billing initialization stream seeded with
 * false. Each combined pair goes through resolveUpgradeFlag, and a true result picks the start
 * destination. The destination therefore waits until the checks are inactive or reset and billing
 * reports initialized. The Rx subscription created there is disposed by release or
 * onServiceStopped, which both need load to have run first.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.service.ServiceController;
import com.smartlook.sdk.smartlook.Smartlook;

import app.tasks.TaskScheduler;

import app.power.FileFilter2;

import java.io.File;

import livedata.SingleLiveEvent;

import app.settings.AppSettings;

import app.repository.FileRepository;

import app.media.BillingStarter;
import app.media.LogExporter;
import app.media.StorageUtils;
import dagger.Lazy;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;

/**
 * Drives the startup screen: picks the first destination, reports license status and stops the
 * service on request. It listens to the startup checks (TaskScheduler) so they can reset or stop it.
 */
public class StartupViewModel extends DelayedViewModel implements TaskScheduler.Listener {

    private final SingleLiveEvent startDestination = new SingleLiveEvent();
    private final MutableLiveData message = new MutableLiveData();
    private final SingleLiveEvent loading = new SingleLiveEvent();
    private final SingleLiveEvent serviceStopped = new SingleLiveEvent();
    private final TaskScheduler licenseManager;
    private final AppSettings prefs;
    private final Lazy serviceProvider;
    private final Lazy vaultProvider;
    private final FileFilter2 lockStore;
    /**
     * resetPending pushes false here, which lets a waiting startup proceed once billing is
     * initialized.
     */
    private final PublishSubject trigger = PublishSubject.create();
    private Disposable subscription;

    StartupViewModel(Application application,
                     AppSettings prefs,
                     Lazy serviceProvider,
                     Lazy vaultProvider,
                     TaskScheduler licenseManager,
                     FileFilter2 lockStore) {
        super(application);
        this.prefs = prefs;
        this.serviceProvider = serviceProvider;
        this.vaultProvider = vaultProvider;
        this.licenseManager = licenseManager;
        this.lockStore = lockStore;
    }

    /**
     * Example: (true, true) gives false; (false, true) gives true; (false, false) gives false.
     */
    private static Boolean resolveUpgradeFlag(Boolean upgradeSubject, Boolean billingResult) {
        Timber.i("Upgrade: %1$s, PH: %2$s", upgradeSubject, billingResult);
        return upgradeSubject ? Boolean.FALSE : billingResult;
    }

    /**
     * Called on the main thread for every combined pair; only true results set the destination, so
     * it can be set more than once.
     */
    private void onPremiumResolved(Boolean premium) {
        if (premium) {
            updateStartDestination();
        }
    }

    private boolean databaseExists() {
        // The database is looked up by file name in the cover directory.
        File databaseFile = new File(StorageUtils.getCoverDirPath(), "galleryprotector.db");
        Timber.e("databaseFile: " + databaseFile.getAbsolutePath());
        return databaseFile.exists();
    }

    private void subscribeToState() {
        subscription = Observable.combineLatest(
                trigger.startWith(licenseManager.isActive()),
                BillingStarter.getInstance().observeInitialized().toObservable().startWith(false),
                (upgrade, billing) -> resolveUpgradeFlag((Boolean) upgrade, (Boolean) billing))
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(premium -> onPremiumResolved((Boolean) premium));
    }

    @Override
    public void showMessage(String msg) {
        // postValue lets the scheduler report messages from any thread.
        message.postValue(msg);
    }

    @Override
    public void resetPending() {
        trigger.onNext(false);
    }

    @Override
    public void onServiceStopped() {
        // Disposing first stops further destination updates before the service is stopped.
        subscription.dispose();
        serviceStopped.setValue(true);
        ((ServiceController) serviceProvider.get()).stopService();
    }

    public void updateStartDestination() {
        // Destinations are 2 once onboarding is done, 3 for an existing database with no stored
        // version (-1), and 1 otherwise.
        if (prefs.isOnboardingComplete()) {
            startDestination.setValue(2);
        } else {
            int lastVersion = prefs.getLastVersion(-1);
            // no stored version yet, but a database already exists
            if (lastVersion == -1 && databaseExists())
                startDestination.setValue(3);
            else
                startDestination.setValue(1);
        }

        // Smartlook starts only when enabled in settings, after the destination is already set,
        // and any exception is logged so startup continues.
        try {
            if (prefs.isSmartlookEnabled()) {
                Smartlook.setupAndStartRecording(getApplication().getString(R.string.smartlook_key));
                Smartlook.enableCrashlytics(true);
            }
        } catch (Exception e) {
            Timber.e(e, "Failed to initialize Smartlook");
        }
    }

    public LiveData<Integer> getStartDestination() {
        return startDestination;
    }

    /**
     * Must follow load, since subscription is assigned only in subscribeToState.
     */
    public void release() {
        licenseManager.unregister();
        subscription.dispose();
    }

    public void load() {
        // The main screen sends the app back here while start checks are due: they start now.
        licenseManager.onAppForeground();
        // Loading state, listener registration and the status message happen only while the checks
        // are active; subscribeToState runs either way.
        if (licenseManager.isActive()) {
            loading.setValue(true);
            licenseManager.register(this);
            message.setValue(licenseManager.getStatus());
        }

        subscribeToState();
    }

    public String buildRepository(Context context) {
        // Resolves the vault repository lazily, only when logs are exported, and returns zipLogs'
        // result.
        return LogExporter.zipLogs(context, prefs, (FileRepository) vaultProvider.get(), lockStore);
    }

    public LiveData<Boolean> getServiceStopped() {
        return serviceStopped;
    }

    public LiveData<String> getMessage() {
        return message;
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }
}
