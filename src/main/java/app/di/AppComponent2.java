/*
 * Wires the app's object graph by hand in the style of Dagger. A Builder takes one AppModule and
 * produces an AppComponentImpl. Its constructor stores the module and then runs initialize, which
 * creates every provider field in dependency order. Providers wrapped in DoubleCheck build their
 * object once and then share it. Bare providers build a new object on each get(). Each public
 * inject overload hands an Android component, job or view to a helper that pulls values from those
 * shared fields and passes them to that target's member injector, so inject may be called only
 * after build has returned.
 */
package app.di;

import android.content.Context;
import android.content.SharedPreferences;

import app.classifier.ClassificationEngine;
import app.db.DatabaseHolder;
import app.folders.Hasher;
import app.media.AlarmTrigger;
import app.media.AnalyticsTracker;
import app.media.BillingManager;
import app.media.EventBus;
import app.media.ClassifierModel;
import app.media.ForegroundTracker;
import app.media.ForegroundTrackerFactory;
import app.media.MediaStoreHelper;
import app.media.MediaStoreHelperProvider;
import app.media.PreferenceStore;
import app.observer.FolderWatcher;
import app.power.BatteryLowReceiver;
import app.power.BatteryLowReceiverInjector;
import app.power.FileFilter2;
import app.power.PowerChangeReceiver;
import app.power.PowerChangeReceiverInjector;
import app.power.PowerMonitorFactory;
import app.repository.FileRepository;
import app.scan.ClearCacheJobFactory;
import app.scan.ClearRepositoryFactory;
import app.scan.DelayedWorkJobFactory;
import app.scan.FileRestorer;
import app.scan.FileUpdateJobFactory;
import app.scan.FindFileFactory;
import app.scan.LoadAllJobFactory;
import app.scan.LoadFirstPageJobFactory;
import app.scan.LockFileAction;
import app.scan.MoveToSafeGalleryAction;
import app.scan.MoveToSafeGalleryFactory;
import app.scan.ProtectSharedFilesAction;
import app.scan.ProtectSharedFilesFactory;
import app.scan.QueryItemFactory;
import app.scan.RefreshStateJob;
import app.scan.RefreshStateJobModule;
import app.scan.ThumbnailJobFactory;
import app.scan.UnlockFileAction;
import app.settings.AppSettings;
import app.storage.FileCache;
import app.support.DbCache;
import app.support.NotificationProvider;
import app.tasks.CategoryAssignTaskProvider;
import app.tasks.CategoryUpdateTaskProvider;
import app.tasks.DatabaseMigrationTaskProvider;
import app.tasks.FileSystemScanTaskProvider;
import app.tasks.LoadSettingsTaskProvider;
import app.tasks.ThumbnailFilterTaskProvider;
import app.watermark.ImageCensorFactory;

import base.BaseActivity_MembersInjector;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.GalleryProtectorApplication_MembersInjector;
import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;
import com.fenrarel.galleryprotector.job.AliveAlarmReceiverMembersInjector;
import com.fenrarel.galleryprotector.job.AppAliveJob;
import com.fenrarel.galleryprotector.job.AppAliveJobMembersInjector;
import com.fenrarel.galleryprotector.job.ClassifierJob;
import com.fenrarel.galleryprotector.job.ClassifierJobMembersInjector;
import com.fenrarel.galleryprotector.job.DeleteFilesJob;
import com.fenrarel.galleryprotector.job.DeleteFilesJobMembersInjector;
import com.fenrarel.galleryprotector.job.FileSystemQuickScanJob;
import com.fenrarel.galleryprotector.job.FileSystemQuickScanJobMembersInjector;
import com.fenrarel.galleryprotector.job.FileSystemScanJob;
import com.fenrarel.galleryprotector.job.FileSystemScanJobMembersInjector;
import com.fenrarel.galleryprotector.job.ProtectFilesJob;
import com.fenrarel.galleryprotector.job.ProtectFilesJobMembersInjector;
import com.fenrarel.galleryprotector.job.RestoreFilesJob;
import com.fenrarel.galleryprotector.job.RestoreFilesJobMembersInjector;
import com.fenrarel.galleryprotector.job.SyncDatabaseJob;
import com.fenrarel.galleryprotector.job.SyncDatabaseJobInjector;
import com.fenrarel.galleryprotector.job.UncoverAllJob;
import com.fenrarel.galleryprotector.job.UncoverAllJobInjector;
import com.fenrarel.galleryprotector.service.BootCompletedReceiver;
import com.fenrarel.galleryprotector.service.BootCompletedReceiverInjector;
import com.fenrarel.galleryprotector.service.ResumeIntentReceiverInjector;
import com.fenrarel.galleryprotector.service.ScanService;
import com.fenrarel.galleryprotector.service.ScanServiceInjector;
import com.fenrarel.galleryprotector.service.ServiceController;
import com.fenrarel.galleryprotector.service.ServiceWatchdog;
import com.fenrarel.galleryprotector.service.ServiceWatchdogInjector;
import com.fenrarel.galleryprotector.view.EntryActivity;
import com.fenrarel.galleryprotector.view.EntryActivityMembersInjector;
import com.fenrarel.galleryprotector.view.LockscreenActivity;
import com.fenrarel.galleryprotector.view.LockscreenActivityMembersInjector;
import com.fenrarel.galleryprotector.view.ShareHandlerActivity;
import com.fenrarel.galleryprotector.view.ShareHandlerActivityMembersInjector;
import com.fenrarel.galleryprotector.view.SplashScreen;
import com.fenrarel.galleryprotector.view.SplashScreenMembersInjector;
import com.fenrarel.galleryprotector.view.WelcomeBackActivity;
import com.fenrarel.galleryprotector.view.WelcomeBackActivityMembersInjector;
import com.fenrarel.galleryprotector.view.category.CategoryDetailsActivity;
import com.fenrarel.galleryprotector.view.category.CategoryDetailsActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.community.CommunityActivity;
import com.fenrarel.galleryprotector.view.community.CommunityActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.dialogs.PermissionDialog;
import com.fenrarel.galleryprotector.view.dialogs.PermissionDialog_MembersInjector;
import com.fenrarel.galleryprotector.view.faq.FaqActivity;
import com.fenrarel.galleryprotector.view.faq.FaqActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.feel_survey.FeelSurveyActivity;
import com.fenrarel.galleryprotector.view.feel_survey.FeelSurveyActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.intent_survey.IntentSurveyActivity;
import com.fenrarel.galleryprotector.view.intent_survey.IntentSurveyActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.main.gallery.GalleryPageView;
import com.fenrarel.galleryprotector.view.main.gallery.GalleryPageView_MembersInjector;
import com.fenrarel.galleryprotector.view.main.gallery.MediaGalleryActivity;
import com.fenrarel.galleryprotector.view.main.gallery.MediaGalleryActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.main.paged.AutoHidePageFragment;
import com.fenrarel.galleryprotector.view.main.paged.AutoHidePageFragmentMembersInjector;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivityMembersInjector;
import com.fenrarel.galleryprotector.view.main.paged.SettingsPageFragment;
import com.fenrarel.galleryprotector.view.main.paged.SettingsPageFragmentMembersInjector;
import com.fenrarel.galleryprotector.view.main.paged.VaultPageFragment;
import com.fenrarel.galleryprotector.view.main.paged.VaultPageFragmentInjector;
import com.fenrarel.galleryprotector.view.mediapicker.MediaSelectActivity;
import com.fenrarel.galleryprotector.view.mediapicker.MediaSelectActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.mediapicker.MediaSelectGridActivity;
import com.fenrarel.galleryprotector.view.mediapicker.MediaSelectGridActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.onboarding.v2.OnboardingActivity;
import com.fenrarel.galleryprotector.view.onboarding.v2.OnboardingActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.onboarding.v2.PrivacyRelieverActivity;
import com.fenrarel.galleryprotector.view.onboarding.v2.PrivacyRelieverActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.recently_analyzed.RecentlyAnalyzedActivity;
import com.fenrarel.galleryprotector.view.recently_analyzed.RecentlyAnalyzedActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.relaunch.RelaunchActivity;
import com.fenrarel.galleryprotector.view.settings.LockscreenSetupActivity;
import com.fenrarel.galleryprotector.view.settings.LockscreenSetupActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.settings.license.LicenseListActivity;
import com.fenrarel.galleryprotector.view.settings.license.LicenseListActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.widgets.ImageInfoView;
import com.fenrarel.galleryprotector.view.widgets.ImageInfoView_MembersInjector;
import com.fenrarel.galleryprotector.viewmodel.AutoHideViewModel;
import com.fenrarel.galleryprotector.viewmodel.AutoHideViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.CategoryViewModel;
import com.fenrarel.galleryprotector.viewmodel.FileListViewModel;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModel;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModel2;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModelFactory;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.MapViewModelFactory;
import com.fenrarel.galleryprotector.viewmodel.NonEmptyItemsViewModel;
import com.fenrarel.galleryprotector.viewmodel.NonEmptyItemsViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.PinCodeViewModel;
import com.fenrarel.galleryprotector.viewmodel.PinCodeViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.ProtectionStatusViewModel;
import com.fenrarel.galleryprotector.viewmodel.ProtectionStatusViewModelFactory;
import com.fenrarel.galleryprotector.viewmodel.ProviderViewModelFactory;
import com.fenrarel.galleryprotector.viewmodel.QuickScanViewModel;
import com.fenrarel.galleryprotector.viewmodel.QuickScanViewModelFactory;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController;
import com.fenrarel.galleryprotector.viewmodel.RateDialogControllerFactory;
import com.fenrarel.galleryprotector.viewmodel.RateDialogMembersInjector;
import com.fenrarel.galleryprotector.viewmodel.RecentlyAnalyzedViewModel;
import com.fenrarel.galleryprotector.viewmodel.RecentlyAnalyzedViewModelFactory;
import com.fenrarel.galleryprotector.viewmodel.SelectionViewModel;
import com.fenrarel.galleryprotector.viewmodel.SelectionViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.ServiceViewModelFactory;
import com.fenrarel.galleryprotector.viewmodel.SettingsViewModel;
import com.fenrarel.galleryprotector.viewmodel.SettingsViewModelFactory;
import com.fenrarel.galleryprotector.viewmodel.StartupViewModel;
import com.fenrarel.galleryprotector.viewmodel.StartupViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.UnlockViewModel;
import com.fenrarel.galleryprotector.viewmodel.UnlockViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.ViewModelFactoryModule;
import com.fenrarel.galleryprotector.viewmodel.WelcomeBackViewModel;
import com.fenrarel.galleryprotector.viewmodel.WelcomeBackViewModelFactory;

import cover.CoverAnalytics;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import dialog.RatingPrompter;

import fingerprint.FingerprintAuthenticatorProvider;
import fingerprint.LockscreenLauncher;
import fingerprint.LockscreenLauncherProvider;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import licenses.LicenseLoader;

import media.StatsProvider;

import storage.FileStorage;

import tracking.FileTracker;

import ui.ToolbarHelper;

/**
 * Holds no state and is never instantiated itself. Callers reach the graph through builder() and
 * get back the AppComponent interface, not this class.
 */
public abstract class AppComponent2
{
    /**
     * Each call returns a fresh builder whose module is still unset.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects the single module the graph needs. The builder can be reused, but every build
     * produces a separate component.
     */
    public static final class Builder
    {
        /**
         * Stays null until setModule is called. Build checks for that.
         */
        private AppModule module;

        /**
         * The constructor is private, so builder() is the only way to get a builder.
         */
        private Builder() {}

        /**
         * checkBuilderRequirement throws IllegalStateException when setModule was never called.
         * Calling build twice with the same module gives two independent components, each with its
         * own memoised instances. Objects that are one-per-component, such as the event bus or the
         * repository, are therefore not shared between them.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(module, AppModule.class);
            return new AppComponentImpl(module);
        }

        /**
         * checkNotNull throws NullPointerException for a null module. A second call replaces the
         * first module. Returning this allows chained calls before build.
         */
        public Builder setModule(AppModule appModule) {
            module = Preconditions.checkNotNull(appModule);
            return this;
        }
    }

    /**
     * Implements every inject overload of AppComponent. All wiring state lives in the provider
     * fields below, each assigned exactly once by initialize during construction and only read
     * afterwards.
     */
    private static final class AppComponentImpl implements AppComponent
    {
        /**
         * Fields are raw Provider types. Every use site casts the result of get(), so a binding
         * that yields the wrong type fails with ClassCastException at injection time, not at
         * construction.
         */
        private Provider foregroundTrackerProvider;

        private Provider notificationProviderProvider;

        private Provider dbCacheProvider;

        private Provider fileTrackerProvider;

        /**
         * Unscoped. Each get() asks LoadAllJobFactory for a job, and the folder watcher receives
         * this provider rather than an instance.
         */
        private Provider loadAllJobProvider;

        private Provider queryItemActionProvider;

        private Provider findFileActionProvider;

        private Provider mediaStoreHelperProvider;

        /**
         * Unscoped. Both file-protecting actions and the file-update job take this provider, so
         * each of them gets its own image censor.
         */
        private Provider imageCensorProvider;

        private Provider statsProviderProvider;

        private Provider classificationEngineProvider;

        private Provider moveToSafeGalleryActionProvider;

        /**
         * Assigned a bare lambda, so every get() constructs a new ClassifierModel over the shared
         * AppSettings.
         */
        private Provider classifierModelProvider;

        private Provider fileUpdateJobProvider;

        /**
         * Memoised. Activities, jobs, the service controller and fileRestorer() all end up holding
         * this one watcher.
         */
        private Provider folderWatcherProvider;

        private Provider protectionStatusViewModelProvider;

        private Provider startupViewModelProvider;

        private Provider quickScanViewModelProvider;

        private Provider loadFirstPageJobProvider;

        private Provider delayedWorkJobProvider;

        private Provider galleryViewModelProvider;

        private Provider fingerprintAuthenticatorProvider;

        private Provider protectSharedFilesActionProvider;

        private Provider fileListViewModelProvider;

        private Provider clearRepositoryActionProvider;

        private Provider settingsViewModelProvider;

        private Provider unlockViewModelProvider;

        private Provider clearCacheJobProvider;

        /**
         * Memoised application Context. Nearly every other binding reads it, so it is assigned
         * first in initialize.
         */
        private Provider contextProvider;

        private Provider pinCodeViewModelProvider;

        private Provider sharedPreferencesProvider;

        private Provider galleryViewModel2Provider;

        private Provider billingManagerProvider;

        private Provider lockscreenLauncherProvider;

        private Provider appSettingsProvider;

        private Provider thumbnailJobProvider;

        /**
         * Memoised. Every consumer except its own construction casts its result to FileFilter2, so
         * the one power monitor object serves the scan jobs, the cache, the service controller and
         * both power receivers.
         */
        private Provider powerMonitorProvider;

        private Provider welcomeBackViewModelProvider;

        private Provider applicationProvider;

        private Provider nonEmptyItemsViewModelProvider;

        private Provider eventBusProvider;

        private Provider selectionViewModelProvider;

        private Provider alarmTriggerProvider;

        private Provider autoHideViewModelProvider;

        private Provider coverAnalyticsProvider;

        private Provider categoryViewModelProvider;

        /**
         * Wraps the module's event-handler binding without DoubleCheck. The task, job and action
         * factories receive this provider, while helper methods call the module directly.
         */
        private Provider jobContextProvider;

        private Provider recentlyAnalyzedViewModelProvider;

        /**
         * Yields app.storage.FileCache, a different type from the cache.FileCache behind
         * vaultStorageProvider. Casts at each use site must match the right one.
         */
        private Provider fileCacheProvider;

        private Provider fileStorageProvider;

        private Provider rateDialogControllerProvider;

        /**
         * Memoised module binding built by SettingsStoreProvider. Thumbnail, migration and
         * file-protection bindings take it as a dependency.
         */
        private Provider thumbnailCreatorProvider;

        private Provider toolbarHelperProvider;

        private Provider hasherProvider;

        /**
         * Memoised holder of the app database. The repository, the lock cache and the welcome-back
         * view model all read it, so the database is opened once per component.
         */
        private Provider databaseProvider;

        private Provider fileRepositoryProvider;

        private Provider thumbnailFilterTaskProvider;

        private Provider loadSettingsTaskProvider;

        /**
         * Starts as an empty DelegateFactory and receives its real delegate at the end of
         * initialize. Until then any get() on it fails.
         */
        private Provider serviceControllerProvider;

        /**
         * Yields cache.FileCache, the lock cache backed by the database DAOs, not the storage
         * cache held by fileCacheProvider.
         */
        private Provider vaultStorageProvider;

        private Provider databaseMigrationTaskProvider;

        private Provider categoryAssignTaskProvider;

        private Provider categoryUpdateTaskProvider;

        private Provider fileSystemScanTaskProvider;

        /**
         * Memoised scheduler that owns the task providers listed just above it, plus the service
         * controller provider.
         */
        private Provider taskSchedulerProvider;

        /**
         * Final and set before initialize runs. The helper methods that call
         * provideEventHandlers(module) read it after construction.
         */
        private final AppModule module;

        /**
         * The module field is stored before initialize so that the helper methods which call
         * provideEventHandlers(module) see it. initialize itself uses the parameter.
         */
        private AppComponentImpl(AppModule appModuleParam) {
            module = appModuleParam;
            initialize(appModuleParam);
        }

        /**
         * Base-activity settings go in first, then a fresh view-model factory built from a fresh
         * creators map.
         */
        private MediaSelectActivity injectMediaSelectActivity(MediaSelectActivity mediaSelectActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(mediaSelectActivity, (AppSettings) appSettingsProvider.get());
            MediaSelectActivity_MembersInjector.injectViewModelFactory(mediaSelectActivity, viewModelFactory());
            return mediaSelectActivity;
        }

        /**
         * Same two steps as the media select screen. The two screens share the AppSettings
         * instance but not the factory.
         */
        private MediaSelectGridActivity injectMediaSelectGridActivity(MediaSelectGridActivity mediaSelectGridActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(mediaSelectGridActivity, (AppSettings) appSettingsProvider.get());
            MediaSelectGridActivity_MembersInjector.injectViewModelFactory(mediaSelectGridActivity, viewModelFactory());
            return mediaSelectGridActivity;
        }

        /**
         * AppSettings is memoised, so every screen holds the same instance.
         */
        private OnboardingActivity injectOnboardingActivity(OnboardingActivity onboardingActivity) {
            // AppSettings is injected twice, once by the base-activity injector and once by the
            // onboarding injector, and both calls return the same memoised instance.
            BaseActivity_MembersInjector.injectAppPreferences(onboardingActivity, (AppSettings) appSettingsProvider.get());
            OnboardingActivity_MembersInjector.injectViewModelFactory(onboardingActivity, viewModelFactory());
            OnboardingActivity_MembersInjector.injectAppPreferences(onboardingActivity, (AppSettings) appSettingsProvider.get());
            OnboardingActivity_MembersInjector.injectAnalyticsTracker(onboardingActivity, (CoverAnalytics) coverAnalyticsProvider.get());
            OnboardingActivity_MembersInjector.injectPermissionHelper(onboardingActivity, (EventBus) eventBusProvider.get());
            return onboardingActivity;
        }

        /**
         * The dialog receives only the shared event bus. It is not a base activity, so no
         * preferences are injected.
         */
        private PermissionDialog injectPermissionDialog(PermissionDialog permissionDialog) {
            PermissionDialog_MembersInjector.injectPermissionHelper(permissionDialog, (EventBus) eventBusProvider.get());
            return permissionDialog;
        }

        /**
         * Same preference, analytics and event-bus injections as onboarding, but no view-model
         * factory.
         */
        private PrivacyRelieverActivity injectPrivacyRelieverActivity(PrivacyRelieverActivity privacyRelieverActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(privacyRelieverActivity, (AppSettings) appSettingsProvider.get());
            PrivacyRelieverActivity_MembersInjector.injectAppPreferences(privacyRelieverActivity, (AppSettings) appSettingsProvider.get());
            PrivacyRelieverActivity_MembersInjector.injectAnalyticsTracker(privacyRelieverActivity, (CoverAnalytics) coverAnalyticsProvider.get());
            PrivacyRelieverActivity_MembersInjector.injectPermissionHelper(privacyRelieverActivity, (EventBus) eventBusProvider.get());
            return privacyRelieverActivity;
        }

        /**
         * Repository and folder watcher are memoised, so this job sees the same data and watcher
         * as the scan jobs and the UI.
         */
        private ProtectFilesJob injectProtectFilesJob(ProtectFilesJob protectFilesJob) {
            ProtectFilesJobMembersInjector.injectScanDatabase(protectFilesJob, (FileRepository) fileRepositoryProvider.get());
            // The provider is unscoped: a new action, with a new image censor and media store
            // helper, for each job.
            ProtectFilesJobMembersInjector.injectFileProtector(protectFilesJob, (MoveToSafeGalleryAction) moveToSafeGalleryActionProvider.get());
            ProtectFilesJobMembersInjector.injectProtectionSession(protectFilesJob, (FolderWatcher) folderWatcherProvider.get());
            return protectFilesJob;
        }

        /**
         * A fresh factory per screen. The view models it creates still draw on the shared
         * repository provider.
         */
        private RecentlyAnalyzedActivity injectRecentlyAnalyzedActivity(RecentlyAnalyzedActivity recentlyAnalyzedActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(recentlyAnalyzedActivity, (AppSettings) appSettingsProvider.get());
            RecentlyAnalyzedActivity_MembersInjector.injectViewModelFactory(recentlyAnalyzedActivity, viewModelFactory());
            return recentlyAnalyzedActivity;
        }

        /**
         * Four collaborators, two of them new per job: the DbCache and the FileRestorer built by
         * fileRestorer().
         */
        private RestoreFilesJob injectRestoreFilesJob(RestoreFilesJob restoreFilesJob) {
            RestoreFilesJobMembersInjector.injectNotificationProvider(restoreFilesJob, (NotificationProvider) notificationProviderProvider.get());
            // dbCacheProvider is unscoped: a new cache per injection. Its collaborators come from
            // memoised providers, so they are shared.
            RestoreFilesJobMembersInjector.injectProgressTracker(restoreFilesJob, (DbCache) dbCacheProvider.get());
            // fileRestorer() reads folderWatcherProvider, so restoring files can be the first
            // thing that builds the watcher graph.
            RestoreFilesJobMembersInjector.injectFileRestorer(restoreFilesJob, fileRestorer());
            RestoreFilesJobMembersInjector.injectScanDatabase(restoreFilesJob, (FileRepository) fileRepositoryProvider.get());
            return restoreFilesJob;
        }

        /**
         * The first get() here runs the service controller's delegate and builds the controller.
         * That works only because initialize has already set the delegate.
         */
        private ServiceController.ResumeIntentReceiver injectResumeIntentReceiver(ServiceController.ResumeIntentReceiver resumeIntentReceiver) {
            ResumeIntentReceiverInjector.injectServiceController(resumeIntentReceiver, (ServiceController) serviceControllerProvider.get());
            return resumeIntentReceiver;
        }

        /**
         * The service gets its own DbCache from the unscoped provider, while the notification
         * provider, controller and foreground tracker are the shared instances.
         */
        private ScanService injectScanService(ScanService scanService) {
            ScanServiceInjector.injectNotificationFactory(scanService, (NotificationProvider) notificationProviderProvider.get());
            ScanServiceInjector.injectScanCoordinator(scanService, (DbCache) dbCacheProvider.get());
            ScanServiceInjector.injectServiceController(scanService, (ServiceController) serviceControllerProvider.get());
            ScanServiceInjector.injectBatteryMonitor(scanService, (ForegroundTracker) foregroundTrackerProvider.get());
            return scanService;
        }

        private ServiceWatchdog injectServiceWatchdog(ServiceWatchdog serviceWatchdog) {
            // Lazy, so the service controller is resolved on first use rather than at injection
            // time. Its graph pulls in the folder watcher, the repository and the cache, which is
            // heavy for a watchdog.
            ServiceWatchdogInjector.injectControllerProvider(serviceWatchdog, DoubleCheck.lazy(serviceControllerProvider));
            // The notification provider is memoised, so the watchdog and the scan service post
            // through the same object.
            ServiceWatchdogInjector.injectJobRunner(serviceWatchdog, (NotificationProvider) notificationProviderProvider.get());
            return serviceWatchdog;
        }

        /**
         * The fragment receives a new view-model factory and the shared analytics object.
         */
        private SettingsPageFragment injectSettingsPageFragment(SettingsPageFragment settingsPageFragment) {
            SettingsPageFragmentMembersInjector.injectSettingsViewModelFactory(settingsPageFragment, viewModelFactory());
            SettingsPageFragmentMembersInjector.injectSettingsPresenter(settingsPageFragment, (CoverAnalytics) coverAnalyticsProvider.get());
            return settingsPageFragment;
        }

        /**
         * The share handler gets a new ProtectSharedFilesAction each time it is injected, because
         * that provider is not wrapped in DoubleCheck.
         */
        private ShareHandlerActivity injectShareHandlerActivity(ShareHandlerActivity shareHandlerActivity) {
            ShareHandlerActivityMembersInjector.injectFileProtector(shareHandlerActivity, (ProtectSharedFilesAction) protectSharedFilesActionProvider.get());
            ShareHandlerActivityMembersInjector.injectViewModelFactory(shareHandlerActivity, (CoverAnalytics) coverAnalyticsProvider.get());
            return shareHandlerActivity;
        }

        /**
         * Only preferences are injected, from the same memoised AppSettings that the screens use.
         */
        private RateDialogController.ShowRateDialog injectShowRateDialog(RateDialogController.ShowRateDialog showRateDialog) {
            RateDialogMembersInjector.injectPreferences(showRateDialog, (AppSettings) appSettingsProvider.get());
            return showRateDialog;
        }

        /**
         * Preferences and a new factory are injected eagerly. The cache is deferred behind a Lazy.
         */
        private SplashScreen injectSplashScreen(SplashScreen splashScreen) {
            BaseActivity_MembersInjector.injectAppPreferences(splashScreen, (AppSettings) appSettingsProvider.get());
            SplashScreenMembersInjector.injectFactory(splashScreen, viewModelFactory());
            // Lazy cache. Because dbCacheProvider is unscoped, the Lazy builds one cache on first
            // get() and then returns that same cache to this screen.
            SplashScreenMembersInjector.injectDispatcher(splashScreen, DoubleCheck.lazy(dbCacheProvider));
            return splashScreen;
        }

        /**
         * Single dependency, the shared repository, so database sync works on the same store as
         * every other job.
         */
        private SyncDatabaseJob injectSyncDatabaseJob(SyncDatabaseJob syncDatabaseJob) {
            SyncDatabaseJobInjector.injectRepository(syncDatabaseJob, (FileRepository) fileRepositoryProvider.get());
            return syncDatabaseJob;
        }

        /**
         * Six injections. The cache and the restorer are new for this job, while repository,
         * settings and event bus are shared.
         */
        private UncoverAllJob injectUncoverAllJob(UncoverAllJob uncoverAllJob) {
            UncoverAllJobInjector.injectNotificationProvider(uncoverAllJob, (NotificationProvider) notificationProviderProvider.get());
            UncoverAllJobInjector.injectDatabase(uncoverAllJob, (DbCache) dbCacheProvider.get());
            // The restorer goes to the member the injector calls classifier. It is built fresh and
            // still reads the shared folder watcher.
            UncoverAllJobInjector.injectClassifier(uncoverAllJob, fileRestorer());
            UncoverAllJobInjector.injectStateRepository(uncoverAllJob, (FileRepository) fileRepositoryProvider.get());
            UncoverAllJobInjector.injectSettings(uncoverAllJob, (AppSettings) appSettingsProvider.get());
            UncoverAllJobInjector.injectScanner(uncoverAllJob, (EventBus) eventBusProvider.get());
            return uncoverAllJob;
        }

        /**
         * Ten injections. The service controller is fetched eagerly here, so injecting this
         * fragment forces the controller, and with it the folder watcher graph, to exist.
         */
        private VaultPageFragment injectVaultPageFragment(VaultPageFragment vaultPageFragment) {
            VaultPageFragmentInjector.injectServiceController(vaultPageFragment, (ServiceController) serviceControllerProvider.get());
            // refreshStateJob() builds a new job each call, so this fragment's job is separate
            // from the one MainPagedActivity receives.
            VaultPageFragmentInjector.injectPermissionRequester(vaultPageFragment, refreshStateJob());
            VaultPageFragmentInjector.injectViewModelFactory(vaultPageFragment, viewModelFactory());
            VaultPageFragmentInjector.injectAppSettings(vaultPageFragment, (ToolbarHelper) toolbarHelperProvider.get());
            VaultPageFragmentInjector.injectRouter(vaultPageFragment, (EventBus) eventBusProvider.get());
            VaultPageFragmentInjector.injectEventTracker(vaultPageFragment, (BillingManager) billingManagerProvider.get());
            VaultPageFragmentInjector.injectMediaStore(vaultPageFragment, (AppSettings) appSettingsProvider.get());
            VaultPageFragmentInjector.injectRateController(vaultPageFragment, (CoverAnalytics) coverAnalyticsProvider.get());
            // The cast is to cache.FileCache, the lock cache, matching vaultStorageProvider.
            VaultPageFragmentInjector.injectFileManager(vaultPageFragment, (cache.FileCache) vaultStorageProvider.get());
            VaultPageFragmentInjector.injectVaultRepository(vaultPageFragment, (FolderWatcher) folderWatcherProvider.get());
            return vaultPageFragment;
        }

        /**
         * Three injections: preferences, a new factory and the shared event bus.
         */
        private WelcomeBackActivity injectWelcomeBackActivity(WelcomeBackActivity welcomeBackActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(welcomeBackActivity, (AppSettings) appSettingsProvider.get());
            WelcomeBackActivityMembersInjector.injectFactory(welcomeBackActivity, viewModelFactory());
            WelcomeBackActivityMembersInjector.injectStorageHelper(welcomeBackActivity, (EventBus) eventBusProvider.get());
            return welcomeBackActivity;
        }

        /**
         * Unscoped. MainPagedActivity and VaultPageFragment each get their own job.
         */
        private RefreshStateJob refreshStateJob() {
            // The event-handler argument comes straight from the module on each call, not from
            // jobContextProvider. Settings and repository are the memoised instances.
            return RefreshStateJobModule.provideRefreshStateJob(EventHandlersProvider.provideEventHandlers(module), (AppSettings) appSettingsProvider.get(), (FileRepository) fileRepositoryProvider.get());
        }

        /**
         * A new tracker per call. The application, the entry activity and the intent survey each
         * get their own, all over the same Context and AppSettings.
         */
        private AnalyticsTracker analyticsTracker() {
            return new AnalyticsTracker((Context) contextProvider.get(), (AppSettings) appSettingsProvider.get());
        }

        /**
         * Returns a new factory, and a new creators map, for every injection target. The factory
         * holds no state of its own across targets here.
         */
        private MapViewModelFactory viewModelFactory() {
            // The factory receives the creators map, so its view-model lookups resolve through the
            // provider fields assigned in initialize.
            return ViewModelFactoryModule.createFactory(getCreatorsMap());
        }

        /**
         * New loader per call, built on a direct module call and the shared Context.
         */
        private LicenseLoader licenseLoader() {
            return new LicenseLoader(EventHandlersProvider.provideEventHandlers(module), (Context) contextProvider.get());
        }

        /**
         * New prompter per call, wrapping the shared analytics object.
         */
        private RatingPrompter ratingPrompter() {
            return new RatingPrompter((CoverAnalytics) coverAnalyticsProvider.get());
        }

        /**
         * New action per call. GalleryPageView gets one of these alongside one unlock action, both
         * built over the same repository, storage and lock cache.
         */
        private LockFileAction lockFileAction() {
            return new LockFileAction((FileRepository) fileRepositoryProvider.get(), EventHandlersProvider.provideEventHandlers(module), (FileStorage) fileStorageProvider.get(), (cache.FileCache) vaultStorageProvider.get());
        }

        /**
         * New store per call. The app-alive job, the alive alarm receiver and the entry activity
         * each get their own wrapper around the one AppSettings.
         */
        private PreferenceStore preferenceStore() {
            return new PreferenceStore((AppSettings) appSettingsProvider.get());
        }

        /**
         * Builds a new map on every call with 15 entries, one per view model class. The values
         * are providers rather than instances, so view models are created only when the factory
         * asks for one.
         */
        private Map getCreatorsMap() {
            // 15 is only a capacity hint. HashMap rounds it up to 16 slots with a resize threshold
            // of 12, so the table doubles to 32 when the 13th entry goes in, and the map still
            // ends with 15 entries because every key is a different class.
            Map creators = new HashMap(15);
            // Values are the provider fields themselves, so this must run after initialize. Before
            // that the fields are null and the factory would receive null creators.
            creators.put(ProtectionStatusViewModel.class, protectionStatusViewModelProvider);
            creators.put(StartupViewModel.class, startupViewModelProvider);
            creators.put(QuickScanViewModel.class, quickScanViewModelProvider);
            // The GalleryViewModel key is served by the provider from GalleryViewModelFactory.
            creators.put(GalleryViewModel.class, galleryViewModelProvider);
            creators.put(FileListViewModel.class, fileListViewModelProvider);
            creators.put(SettingsViewModel.class, settingsViewModelProvider);
            creators.put(UnlockViewModel.class, unlockViewModelProvider);
            creators.put(PinCodeViewModel.class, pinCodeViewModelProvider);
            // The GalleryViewModel2 key is served by the provider from GalleryViewModel_Factory, a
            // separate binding from the one above.
            creators.put(GalleryViewModel2.class, galleryViewModel2Provider);
            creators.put(WelcomeBackViewModel.class, welcomeBackViewModelProvider);
            creators.put(NonEmptyItemsViewModel.class, nonEmptyItemsViewModelProvider);
            creators.put(SelectionViewModel.class, selectionViewModelProvider);
            creators.put(AutoHideViewModel.class, autoHideViewModelProvider);
            // The CategoryViewModel key is served by the provider from ServiceViewModelFactory.
            creators.put(CategoryViewModel.class, categoryViewModelProvider);
            creators.put(RecentlyAnalyzedViewModel.class, recentlyAnalyzedViewModelProvider);
            return creators;
        }

        /**
         * Builds every provider graph for the component. The order matters: each factory keeps
         * the provider references it is handed at that moment. Passing a field that has not been
         * assigned yet would store null and fail later on get(). To add a binding, assign its
         * provider above every line that uses it. Only the service controller breaks this rule,
         * through its DelegateFactory.
         */
        private void initialize(AppModule appModule) {
            // The module's context binding, memoised, so every consumer receives one Context.
            contextProvider = DoubleCheck.provider(ContextProvider.create(appModule));
            // Memoised. AppSettings reads it through the field when its lambda runs.
            sharedPreferencesProvider = DoubleCheck.provider(SharedPreferencesProvider.create(appModule));
            // The remote flags are one object for the whole app.
            billingManagerProvider = (Provider<BillingManager>) BillingManager::getInstance;
            // Lambdas read fields at get() time, not when they are created, so lambda providers
            // like this one are not bound by the ordering rule that factory-created providers are.
            // The local settings alias is the same memoised provider as the field.
            Provider settings = appSettingsProvider = DoubleCheck.provider((Provider<AppSettings>) () -> new AppSettings((SharedPreferences) sharedPreferencesProvider.get()));
            // One power monitor: it registers its receivers when it is built, and they inject
            // this same instance on every broadcast.
            powerMonitorProvider = DoubleCheck.provider(PowerMonitorFactory.create(contextProvider, settings));
            // The module's application binding, memoised, and handed to every view-model factory
            // below.
            applicationProvider = DoubleCheck.provider(ApplicationProvider.create(appModule));
            // Built by the no-argument constructor and memoised, so screens, jobs and the alarm
            // trigger post to one bus.
            Provider eventBus = eventBusProvider = DoubleCheck.provider((Provider<EventBus>) EventBus::new);
            // The lambda uses the field for settings and the local alias for the bus. Both point
            // at memoised providers, so there is one alarm trigger per component.
            Provider alarmTrigger = alarmTriggerProvider = DoubleCheck.provider((Provider<AlarmTrigger>) () -> new AlarmTrigger((AppSettings) appSettingsProvider.get(), (EventBus) eventBus.get()));
            // Memoised module binding fed by settings and the alarm trigger. It is the most widely
            // injected object in the graph, reaching screens, jobs and view models.
            coverAnalyticsProvider = DoubleCheck.provider(CacheProvider.create(appModule, appSettingsProvider, alarmTrigger));
            // Not memoised. Every get() asks the module again, just like the direct
            // provideEventHandlers(module) calls in the helper methods below.
            jobContextProvider = EventHandlersProvider.create(appModule);
            // Memoised storage cache from the module. It feeds file storage, scan jobs, tasks, the
            // folder watcher and ImageInfoView.
            fileCacheProvider = DoubleCheck.provider(StorageHelperProvider.create(appModule));
            // The lambda wraps the one storage cache, giving one FileStorage per component.
            fileStorageProvider = DoubleCheck.provider((Provider<FileStorage>) () -> new FileStorage((FileCache) fileCacheProvider.get()));
            // Memoised module binding, passed on as a provider to tasks, actions and jobs.
            thumbnailCreatorProvider = DoubleCheck.provider(SettingsStoreProvider.create(appModule));
            // One Hasher over the application Context. The database, tasks, the watcher and the
            // update job share it.
            Provider hasher = hasherProvider = DoubleCheck.provider((Provider<Hasher>) () -> new Hasher((Context) contextProvider.get()));
            // databaseProvider is assigned inside the argument list because the repository is its
            // first consumer. The field is read again later by the lock cache and the welcome-back
            // view model, which is why it must keep this assignment.
            Provider repository = fileRepositoryProvider = DoubleCheck.provider(ScannerProvider.create(appModule, databaseProvider = DoubleCheck.provider(DatabaseProvider.create(appModule, contextProvider, hasher, appSettingsProvider))));
            // Task providers created with of(...) are not wrapped in DoubleCheck. The scheduler
            // receives the providers, so each get() it makes asks the task factory again.
            thumbnailFilterTaskProvider = ThumbnailFilterTaskProvider.of(jobContextProvider, fileCacheProvider, thumbnailCreatorProvider, repository);
            // Reads the field, which already holds the same memoised repository as the local alias
            // on the line above.
            loadSettingsTaskProvider = LoadSettingsTaskProvider.of(fileRepositoryProvider, jobContextProvider);
            // Placeholder for the service controller. The task scheduler takes this provider
            // before the real one can be built, because the controller needs the folder watcher,
            // which is created later. The delegate must be set before anything calls get() on
            // this provider. A DelegateFactory whose delegate is still unset fails on get(), and
            // setDelegate may be called only once.
            serviceControllerProvider = new DelegateFactory();
            // The lock cache keeps its headers in the database.
            Provider vaultStorage = vaultStorageProvider = DoubleCheck.provider((Provider<cache.FileCache>) () -> {
                // Runs on the first get(). The lambda reads databaseProvider at that moment and
                // takes both DAOs from the single database object, so the lock records and key
                // records share one database.
                GalleryProtectorDatabase database = ((DatabaseHolder) databaseProvider.get()).getDatabase();
                return new cache.FileCache(database.getFileLockDao(), database.getLockDataKeyDao(), (AppSettings) appSettingsProvider.get());
            });
            // The migration task takes seven providers, including the lock cache through the local
            // alias, so a migration can touch both the storage cache and the lock cache.
            databaseMigrationTaskProvider = DatabaseMigrationTaskProvider.of(jobContextProvider, contextProvider, fileRepositoryProvider, fileCacheProvider, vaultStorage, appSettingsProvider, thumbnailCreatorProvider);
            // Category assignment reads files through the storage cache and hashes them with the
            // shared Hasher.
            categoryAssignTaskProvider = CategoryAssignTaskProvider.of(jobContextProvider, fileRepositoryProvider, fileCacheProvider, hasherProvider, contextProvider);
            // Category update needs only the event handlers, the repository and the storage cache.
            categoryUpdateTaskProvider = CategoryUpdateTaskProvider.of(jobContextProvider, fileRepositoryProvider, fileCacheProvider);
            // The full file-system scan task hashes content with the shared Hasher and writes
            // through the repository.
            fileSystemScanTaskProvider = FileSystemScanTaskProvider.of(jobContextProvider, fileRepositoryProvider, hasherProvider, contextProvider);
            // Receives serviceControllerProvider while it is still the empty DelegateFactory. The
            // scheduler is memoised, so its first get() must not happen until after the
            // setDelegate call further down.
            Provider taskScheduler = taskSchedulerProvider = DoubleCheck.provider(JobSchedulerProvider.create(appModule, appSettingsProvider, thumbnailFilterTaskProvider, loadSettingsTaskProvider, serviceControllerProvider, databaseMigrationTaskProvider, categoryAssignTaskProvider, categoryUpdateTaskProvider, fileSystemScanTaskProvider));
            // The tracker receives the scheduler provider, so the first get() on the tracker
            // builds the scheduler as well. That must not happen before the controller delegate is
            // set.
            foregroundTrackerProvider = DoubleCheck.provider(ForegroundTrackerFactory.create(applicationProvider, coverAnalyticsProvider, taskScheduler, appSettingsProvider));
            // One notification provider per component over the application Context.
            Provider notificationProvider = notificationProviderProvider = DoubleCheck.provider((Provider<NotificationProvider>) () -> new NotificationProvider((Context) contextProvider.get()));
            // Unscoped, so every get() builds a fresh cache. The DoubleCheck.lazy wrappers in
            // SplashScreen and EntryActivity rely on this per-use behaviour rather than a shared
            // instance.
            dbCacheProvider = (Provider<DbCache>) () -> new DbCache((Context) contextProvider.get(), (AppSettings) appSettingsProvider.get(), (FileRepository) fileRepositoryProvider.get(), (FileFilter2) powerMonitorProvider.get(), (NotificationProvider) notificationProvider.get(), (AlarmTrigger) alarmTriggerProvider.get());
            // One FileTracker over the application Context. The controller and the file-list view
            // model share it.
            fileTrackerProvider = DoubleCheck.provider((Provider<FileTracker>) () -> new FileTracker((Context) contextProvider.get()));
            // The next three are unscoped repository jobs and actions. The folder watcher takes
            // them as providers and decides itself when to build one.
            loadAllJobProvider = LoadAllJobFactory.create(fileRepositoryProvider, jobContextProvider);
            queryItemActionProvider = QueryItemFactory.newInstance(fileRepositoryProvider, jobContextProvider);
            findFileActionProvider = FindFileFactory.newInstance(fileRepositoryProvider, jobContextProvider);
            // Unscoped, so restorers, actions and the update job each get their own media store
            // helper.
            mediaStoreHelperProvider = MediaStoreHelperProvider.of(contextProvider);
            // Reads files through the storage cache. Not wrapped in DoubleCheck.
            imageCensorProvider = ImageCensorFactory.create(contextProvider, fileCacheProvider);
            // statsProviderProvider is assigned inline because the classifier needs it. It is also
            // read on its own by the auto-hide page, so it must stay a memoised field.
            classificationEngineProvider = DoubleCheck.provider(PresenterProvider.create(appModule, statsProviderProvider = DoubleCheck.provider((Provider<StatsProvider>) () -> new StatsProvider((AppSettings) appSettingsProvider.get()))));
            // Nine providers in. The action is rebuilt on every get(), which is why each
            // ProtectFilesJob and ClassifierJob holds its own.
            moveToSafeGalleryActionProvider = MoveToSafeGalleryFactory.newInstance(fileRepositoryProvider, fileStorageProvider, thumbnailCreatorProvider, jobContextProvider, contextProvider, imageCensorProvider, mediaStoreHelperProvider, vaultStorageProvider, appSettingsProvider);
            // A bare lambda: every get() builds a new model over the shared AppSettings.
            classifierModelProvider = (Provider<ClassifierModel>) () -> new ClassifierModel((AppSettings) appSettingsProvider.get());
            // Takes the unscoped action, model and cache providers, so each update job gets fresh
            // instances of those, while the memoised bindings in the same list are shared.
            fileUpdateJobProvider = FileUpdateJobFactory.create(contextProvider, fileRepositoryProvider, imageCensorProvider, fileStorageProvider, jobContextProvider, thumbnailCreatorProvider, alarmTriggerProvider, classificationEngineProvider, moveToSafeGalleryActionProvider, classifierModelProvider, dbCacheProvider, vaultStorageProvider, mediaStoreHelperProvider, coverAnalyticsProvider, appSettingsProvider, hasherProvider);
            // The folder watcher must exist before the service controller's real provider is
            // built, because the controller takes it as its last argument. That is the dependency
            // that forces the DelegateFactory.
            Provider folderWatcher = folderWatcherProvider = DoubleCheck.provider(RepositoryProvider.create(appModule, fileRepositoryProvider, loadAllJobProvider, queryItemActionProvider, findFileActionProvider, mediaStoreHelperProvider, fileCacheProvider, fileUpdateJobProvider, powerMonitorProvider, hasherProvider));
            // The service controller is needed by providers built above, so its delegate is set once its own dependencies exist
            DelegateFactory.setDelegate(serviceControllerProvider, DoubleCheck.provider((Provider<ServiceController>) () -> new ServiceController((Context) contextProvider.get(), (AppSettings) appSettingsProvider.get(), (FileFilter2) powerMonitorProvider.get(),
                    (ForegroundTracker) foregroundTrackerProvider.get(), (FileRepository) fileRepositoryProvider.get(), (DbCache) dbCacheProvider.get(), (FileTracker) fileTrackerProvider.get(), (FolderWatcher) folderWatcher.get())));
            // The view-model providers from here on are not wrapped in DoubleCheck, so the
            // component keeps no view-model instance itself.
            protectionStatusViewModelProvider = ProtectionStatusViewModelFactory.create(applicationProvider, appSettingsProvider);
            // Startup takes the controller and the scheduler providers. Both are safe here because
            // the delegate was set on the line above.
            startupViewModelProvider = StartupViewModel_Factory.create(applicationProvider, appSettingsProvider, serviceControllerProvider, fileRepositoryProvider, taskSchedulerProvider, powerMonitorProvider);
            // Quick-scan state needs only the application, settings and analytics.
            quickScanViewModelProvider = QuickScanViewModelFactory.create(applicationProvider, appSettingsProvider, coverAnalyticsProvider);
            // The first-page job is unscoped and is shared as a provider by three view models.
            loadFirstPageJobProvider = LoadFirstPageJobFactory.create(fileRepositoryProvider, jobContextProvider);
            // The delayed work job is built over the shared file storage.
            delayedWorkJobProvider = DelayedWorkJobFactory.create(jobContextProvider, fileStorageProvider);
            // Twelve arguments. The gallery view model draws on the unscoped first-page,
            // delayed-work and cache providers alongside shared ones.
            galleryViewModelProvider = GalleryViewModelFactory.create(applicationProvider, fileRepositoryProvider, appSettingsProvider, loadFirstPageJobProvider, serviceControllerProvider, delayedWorkJobProvider, dbCacheProvider, coverAnalyticsProvider, taskSchedulerProvider, alarmTriggerProvider, coverAnalyticsProvider, eventBusProvider);
            // One fingerprint authenticator, shared by the file-list and unlock view models.
            fingerprintAuthenticatorProvider = DoubleCheck.provider(FingerprintAuthenticatorProvider.create(contextProvider));
            // Thirteen providers in, rebuilt on every get(). The share handler and the file-list
            // view model each get their own action.
            protectSharedFilesActionProvider = ProtectSharedFilesFactory.newInstance(fileRepositoryProvider, fileStorageProvider, thumbnailCreatorProvider, jobContextProvider, contextProvider, alarmTriggerProvider, imageCensorProvider, mediaStoreHelperProvider, classificationEngineProvider, coverAnalyticsProvider, vaultStorageProvider, hasherProvider, appSettingsProvider);
            // The file-list view model receives the share action provider, the fingerprint
            // authenticator and the folder watcher.
            fileListViewModelProvider = ProviderViewModelFactory.create(applicationProvider, fileRepositoryProvider, appSettingsProvider, loadFirstPageJobProvider, fingerprintAuthenticatorProvider, folderWatcherProvider, dbCacheProvider, coverAnalyticsProvider, protectSharedFilesActionProvider, fileTrackerProvider, serviceControllerProvider);
            // Unscoped action that clears the lock cache. The settings view model takes it as a
            // provider.
            clearRepositoryActionProvider = ClearRepositoryFactory.newInstance(jobContextProvider, vaultStorageProvider);
            // The settings view model takes the power monitor provider alongside the controller.
            settingsViewModelProvider = SettingsViewModelFactory.create(applicationProvider, appSettingsProvider, coverAnalyticsProvider, serviceControllerProvider, clearRepositoryActionProvider, alarmTriggerProvider, powerMonitorProvider);
            // Unlocking combines settings, the fingerprint authenticator and the lock cache.
            unlockViewModelProvider = UnlockViewModel_Factory.create(applicationProvider, appSettingsProvider, fingerprintAuthenticatorProvider, vaultStorageProvider);
            // Unscoped job over the lock cache, handed to the PIN view model.
            clearCacheJobProvider = ClearCacheJobFactory.create(jobContextProvider, vaultStorageProvider);
            // The PIN view model gets the cache-clearing job provider.
            pinCodeViewModelProvider = PinCodeViewModel_Factory.create(applicationProvider, appSettingsProvider, coverAnalyticsProvider, clearCacheJobProvider);
            // This provider backs the GalleryViewModel2 key in the creators map.
            galleryViewModel2Provider = GalleryViewModel_Factory.create(applicationProvider, loadFirstPageJobProvider, serviceControllerProvider, fileRepositoryProvider, folderWatcherProvider);
            // Memoised. The application injects it, and its get() also builds the foreground
            // tracker and thus the scheduler.
            lockscreenLauncherProvider = DoubleCheck.provider(LockscreenLauncherProvider.create(foregroundTrackerProvider, appSettingsProvider));
            // Unscoped thumbnail job over repository, thumbnail binding and lock cache.
            thumbnailJobProvider = ThumbnailJobFactory.create(jobContextProvider, fileRepositoryProvider, thumbnailCreatorProvider, vaultStorageProvider);
            // Eleven arguments, including databaseProvider read through the field assigned during
            // the repository line.
            welcomeBackViewModelProvider = WelcomeBackViewModelFactory.create(applicationProvider, lockscreenLauncherProvider, thumbnailJobProvider, serviceControllerProvider, fileRepositoryProvider, databaseProvider, appSettingsProvider, coverAnalyticsProvider, taskSchedulerProvider, fileCacheProvider, hasherProvider);
            // The next two view models need only the application and the repository.
            nonEmptyItemsViewModelProvider = NonEmptyItemsViewModel_Factory.create(applicationProvider, fileRepositoryProvider);
            selectionViewModelProvider = SelectionViewModel_Factory.create(applicationProvider, fileRepositoryProvider);
            // Auto-hide takes the controller, alarm trigger and event bus.
            autoHideViewModelProvider = AutoHideViewModel_Factory.create(applicationProvider, fileRepositoryProvider, serviceControllerProvider, alarmTriggerProvider, appSettingsProvider, coverAnalyticsProvider, eventBusProvider);
            // This provider backs the CategoryViewModel key.
            categoryViewModelProvider = ServiceViewModelFactory.create(applicationProvider, fileRepositoryProvider, alarmTriggerProvider, serviceControllerProvider, coverAnalyticsProvider, folderWatcherProvider, appSettingsProvider);
            // Recently-analyzed needs only the application and the repository.
            recentlyAnalyzedViewModelProvider = RecentlyAnalyzedViewModelFactory.create(applicationProvider, fileRepositoryProvider);
            // Memoised, so MainPagedActivity and MediaGalleryActivity share one controller. It
            // reads the billing manager provider assigned near the top.
            rateDialogControllerProvider = DoubleCheck.provider(RateDialogControllerFactory.create(appSettingsProvider, billingManagerProvider, coverAnalyticsProvider));
            // Assigned last. Any future binding that takes this provider must be added after this
            // line.
            toolbarHelperProvider = DoubleCheck.provider(DatabaseHelperProvider.create(appModule));
        }

        /**
         * The same five injections as AppAliveJob: shared analytics, settings, repository and
         * alarm trigger, plus a fresh preference store.
         */
        private AppAliveJob.AliveAlarmReceiver injectAliveAlarmReceiver(AppAliveJob.AliveAlarmReceiver aliveAlarmReceiver) {
            AliveAlarmReceiverMembersInjector.injectEventDispatcher(aliveAlarmReceiver, (CoverAnalytics) coverAnalyticsProvider.get());
            AliveAlarmReceiverMembersInjector.injectAppSettings(aliveAlarmReceiver, (AppSettings) appSettingsProvider.get());
            AliveAlarmReceiverMembersInjector.injectPreferenceStore(aliveAlarmReceiver, preferenceStore());
            AliveAlarmReceiverMembersInjector.injectScanDatabase(aliveAlarmReceiver, (FileRepository) fileRepositoryProvider.get());
            AliveAlarmReceiverMembersInjector.injectAlarmTrigger(aliveAlarmReceiver, (AlarmTrigger) alarmTriggerProvider.get());
            return aliveAlarmReceiver;
        }

        /**
         * Mirrors the alarm receiver. Each of the two gets its own PreferenceStore but shares
         * every other object.
         */
        private AppAliveJob injectAppAliveJob(AppAliveJob appAliveJob) {
            AppAliveJobMembersInjector.injectEventDispatcher(appAliveJob, (CoverAnalytics) coverAnalyticsProvider.get());
            AppAliveJobMembersInjector.injectAppSettings(appAliveJob, (AppSettings) appSettingsProvider.get());
            AppAliveJobMembersInjector.injectPreferenceStore(appAliveJob, preferenceStore());
            AppAliveJobMembersInjector.injectScanDatabase(appAliveJob, (FileRepository) fileRepositoryProvider.get());
            AppAliveJobMembersInjector.injectAlarmTrigger(appAliveJob, (AlarmTrigger) alarmTriggerProvider.get());
            return appAliveJob;
        }

        /**
         * The stats provider is the memoised one that was also passed into the classification
         * engine, so the page and the engine share one instance.
         */
        private AutoHidePageFragment injectAutoHidePageFragment(AutoHidePageFragment autoHidePageFragment) {
            AutoHidePageFragmentMembersInjector.injectPresenter(autoHidePageFragment, (StatsProvider) statsProviderProvider.get());
            AutoHidePageFragmentMembersInjector.injectViewModelFactory(autoHidePageFragment, viewModelFactory());
            return autoHidePageFragment;
        }

        /**
         * Requires the folder watcher, so calling this also builds the watcher graph if it does
         * not exist yet.
         */
        private FileRestorer fileRestorer() {
            // A new restorer per call. Its five collaborators are memoised, or unscoped in the
            // case of the media store helper, so only the restorer and that helper are new.
            return new FileRestorer((FileRepository) fileRepositoryProvider.get(), (FileStorage) fileStorageProvider.get(), (MediaStoreHelper) mediaStoreHelperProvider.get(), (cache.FileCache) vaultStorageProvider.get(), (FolderWatcher) folderWatcherProvider.get());
        }

        /**
         * The controller is deferred behind a Lazy, so boot handling builds the controller graph
         * only if the receiver actually calls get().
         */
        private BootCompletedReceiver injectBootCompletedReceiver(BootCompletedReceiver bootCompletedReceiver) {
            BootCompletedReceiverInjector.injectSettings(bootCompletedReceiver, (AppSettings) appSettingsProvider.get());
            BootCompletedReceiverInjector.injectServiceProvider(bootCompletedReceiver, DoubleCheck.lazy(serviceControllerProvider));
            BootCompletedReceiverInjector.injectPreferences(bootCompletedReceiver, (NotificationProvider) notificationProviderProvider.get());
            return bootCompletedReceiver;
        }

        /**
         * Same inputs as lockFileAction(), so lock and unlock actions operate on the same
         * repository, storage and lock cache.
         */
        private UnlockFileAction unlockFileAction() {
            return new UnlockFileAction((FileRepository) fileRepositoryProvider.get(), EventHandlersProvider.provideEventHandlers(module), (FileStorage) fileStorageProvider.get(), (cache.FileCache) vaultStorageProvider.get());
        }

        /**
         * Injects both the lock cache and the folder watcher, so opening this screen builds the
         * watcher if it does not exist yet.
         */
        private CategoryDetailsActivity injectCategoryDetailsActivity(CategoryDetailsActivity categoryDetailsActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(categoryDetailsActivity, (AppSettings) appSettingsProvider.get());
            CategoryDetailsActivity_MembersInjector.injectViewModelFactory(categoryDetailsActivity, viewModelFactory());
            CategoryDetailsActivity_MembersInjector.injectVaultStorage(categoryDetailsActivity, (cache.FileCache) vaultStorageProvider.get());
            CategoryDetailsActivity_MembersInjector.injectScanManager(categoryDetailsActivity, (FolderWatcher) folderWatcherProvider.get());
            return categoryDetailsActivity;
        }

        /**
         * Thirteen injections. The cache, model and protect action are new for each job. The
         * controller is fetched eagerly.
         */
        private ClassifierJob injectClassifierJob(ClassifierJob classifierJob) {
            ClassifierJobMembersInjector.injectScanDatabase(classifierJob, (FileRepository) fileRepositoryProvider.get());
            ClassifierJobMembersInjector.injectFileScanner(classifierJob, (FileCache) fileCacheProvider.get());
            ClassifierJobMembersInjector.injectNotificationProvider(classifierJob, (NotificationProvider) notificationProviderProvider.get());
            ClassifierJobMembersInjector.injectClassificationEngine(classifierJob, (ClassificationEngine) classificationEngineProvider.get());
            ClassifierJobMembersInjector.injectAlarmTrigger(classifierJob, (AlarmTrigger) alarmTriggerProvider.get());
            ClassifierJobMembersInjector.injectProgressTracker(classifierJob, (DbCache) dbCacheProvider.get());
            // classifierModelProvider is unscoped: a fresh model for each job.
            ClassifierJobMembersInjector.injectClassifierModel(classifierJob, (ClassifierModel) classifierModelProvider.get());
            ClassifierJobMembersInjector.injectFileFilter(classifierJob, (FileFilter2) powerMonitorProvider.get());
            ClassifierJobMembersInjector.injectEventDispatcher(classifierJob, (CoverAnalytics) coverAnalyticsProvider.get());
            ClassifierJobMembersInjector.injectEventBus(classifierJob, (EventBus) eventBusProvider.get());
            ClassifierJobMembersInjector.injectAppSettings(classifierJob, (AppSettings) appSettingsProvider.get());
            ClassifierJobMembersInjector.injectServiceController(classifierJob, (ServiceController) serviceControllerProvider.get());
            ClassifierJobMembersInjector.injectFileProtector(classifierJob, (MoveToSafeGalleryAction) moveToSafeGalleryActionProvider.get());
            return classifierJob;
        }

        /**
         * Only preferences and the shared analytics object.
         */
        private CommunityActivity injectCommunityActivity(CommunityActivity communityActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(communityActivity, (AppSettings) appSettingsProvider.get());
            CommunityActivity_MembersInjector.injectAnalyticsTracker(communityActivity, (CoverAnalytics) coverAnalyticsProvider.get());
            return communityActivity;
        }

        /**
         * Receives both cache types: cache.FileCache as the deleter and app.storage.FileCache as
         * the scanner. The casts must stay matched to their providers.
         */
        private DeleteFilesJob injectDeleteFilesJob(DeleteFilesJob deleteFilesJob) {
            DeleteFilesJobMembersInjector.injectScanDatabase(deleteFilesJob, (FileRepository) fileRepositoryProvider.get());
            DeleteFilesJobMembersInjector.injectFileDeleter(deleteFilesJob, (cache.FileCache) vaultStorageProvider.get());
            DeleteFilesJobMembersInjector.injectFileScanner(deleteFilesJob, (FileCache) fileCacheProvider.get());
            return deleteFilesJob;
        }

        /**
         * Three values here are new per injection: the factory, the preference store and the
         * analytics tracker. Two are deferred behind Lazy.
         */
        private EntryActivity injectEntryActivity(EntryActivity entryActivity) {
            EntryActivityMembersInjector.injectFactory(entryActivity, viewModelFactory());
            EntryActivityMembersInjector.injectLifecycleFactory(entryActivity, (CoverAnalytics) coverAnalyticsProvider.get());
            EntryActivityMembersInjector.injectFeatureFlags(entryActivity, DoubleCheck.lazy(dbCacheProvider));
            EntryActivityMembersInjector.injectAppInitializer(entryActivity, preferenceStore());
            EntryActivityMembersInjector.injectSettingsStore(entryActivity, analyticsTracker());
            // Lazy repository, so the database behind it is not opened while the entry activity is
            // injected. The cache above is lazy for the same reason.
            EntryActivityMembersInjector.injectLockStateProvider(entryActivity, DoubleCheck.lazy(fileRepositoryProvider));
            EntryActivityMembersInjector.injectAnalyticsTracker(entryActivity, (AlarmTrigger) alarmTriggerProvider.get());
            return entryActivity;
        }

        /**
         * The power monitor is cast to FileFilter2, the same view of it that the jobs use.
         */
        private FaqActivity injectFaqActivity(FaqActivity faqActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(faqActivity, (AppSettings) appSettingsProvider.get());
            FaqActivity_MembersInjector.injectMediaRepository(faqActivity, (FileRepository) fileRepositoryProvider.get());
            FaqActivity_MembersInjector.injectRemoteConfig(faqActivity, (FileFilter2) powerMonitorProvider.get());
            return faqActivity;
        }

        /**
         * Both injections receive the same memoised AppSettings.
         */
        private FeelSurveyActivity injectFeelSurveyActivity(FeelSurveyActivity feelSurveyActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(feelSurveyActivity, (AppSettings) appSettingsProvider.get());
            FeelSurveyActivity_MembersInjector.injectAppComponent(feelSurveyActivity, (AppSettings) appSettingsProvider.get());
            return feelSurveyActivity;
        }

        /**
         * Quick scan uses the repository, storage cache, controller, notifications and bus, but
         * not the folder watcher, so it does not force the watcher graph.
         */
        private FileSystemQuickScanJob injectFileSystemQuickScanJob(FileSystemQuickScanJob fileSystemQuickScanJob) {
            FileSystemQuickScanJobMembersInjector.injectScanDatabase(fileSystemQuickScanJob, (FileRepository) fileRepositoryProvider.get());
            FileSystemQuickScanJobMembersInjector.injectFileScanner(fileSystemQuickScanJob, (FileCache) fileCacheProvider.get());
            FileSystemQuickScanJobMembersInjector.injectServiceController(fileSystemQuickScanJob, (ServiceController) serviceControllerProvider.get());
            FileSystemQuickScanJobMembersInjector.injectNotificationProvider(fileSystemQuickScanJob, (NotificationProvider) notificationProviderProvider.get());
            FileSystemQuickScanJobMembersInjector.injectEventBus(fileSystemQuickScanJob, (EventBus) eventBusProvider.get());
            return fileSystemQuickScanJob;
        }

        /**
         * Unlike the quick scan, this one injects the folder watcher too.
         */
        private FileSystemScanJob injectFileSystemScanJob(FileSystemScanJob fileSystemScanJob) {
            FileSystemScanJobMembersInjector.injectScanDatabase(fileSystemScanJob, (FileRepository) fileRepositoryProvider.get());
            FileSystemScanJobMembersInjector.injectFileScanner(fileSystemScanJob, (FileCache) fileCacheProvider.get());
            FileSystemScanJobMembersInjector.injectProtectionSession(fileSystemScanJob, (FolderWatcher) folderWatcherProvider.get());
            FileSystemScanJobMembersInjector.injectServiceController(fileSystemScanJob, (ServiceController) serviceControllerProvider.get());
            FileSystemScanJobMembersInjector.injectNotificationProvider(fileSystemScanJob, (NotificationProvider) notificationProviderProvider.get());
            FileSystemScanJobMembersInjector.injectEventBus(fileSystemScanJob, (EventBus) eventBusProvider.get());
            return fileSystemScanJob;
        }

        /**
         * Each view gets its own unlock and lock actions. Settings, bus and analytics are shared.
         */
        private GalleryPageView injectGalleryPageView(GalleryPageView galleryPageView) {
            GalleryPageView_MembersInjector.injectSettings(galleryPageView, (AppSettings) appSettingsProvider.get());
            GalleryPageView_MembersInjector.injectEventBus(galleryPageView, (EventBus) eventBusProvider.get());
            GalleryPageView_MembersInjector.injectMediaController(galleryPageView, (CoverAnalytics) coverAnalyticsProvider.get());
            GalleryPageView_MembersInjector.injectFileOperation(galleryPageView, unlockFileAction());
            GalleryPageView_MembersInjector.injectPreloader(galleryPageView, lockFileAction());
            return galleryPageView;
        }

        /**
         * The controller is lazy, while the classifier engine, settings, a new analytics tracker
         * and the launcher are built here during application injection.
         */
        private GalleryProtectorApplication injectGalleryProtectorApplication(GalleryProtectorApplication galleryProtectorApplication) {
            GalleryProtectorApplication_MembersInjector.injectServiceController(galleryProtectorApplication, DoubleCheck.lazy(serviceControllerProvider));
            GalleryProtectorApplication_MembersInjector.injectClassifier(galleryProtectorApplication, (ClassificationEngine) classificationEngineProvider.get());
            GalleryProtectorApplication_MembersInjector.injectAppPreferences(galleryProtectorApplication, (AppSettings) appSettingsProvider.get());
            GalleryProtectorApplication_MembersInjector.injectAnalyticsHelper(galleryProtectorApplication, analyticsTracker());
            // The launcher locks the app on return; building it builds the foreground tracker it
            // listens to.
            GalleryProtectorApplication_MembersInjector.injectLockscreenLauncher(galleryProtectorApplication, (LockscreenLauncher) lockscreenLauncherProvider.get());
            return galleryProtectorApplication;
        }

        private ImageInfoView injectImageInfoView(ImageInfoView imageInfoView) {
            // A direct module call, the same as jobContextProvider, so it gives no
            // shared-instance guarantee beyond what the module itself provides.
            ImageInfoView_MembersInjector.injectRxExecutorFactory(imageInfoView, EventHandlersProvider.provideEventHandlers(module));
            // Uses the storage cache type, app.storage.FileCache.
            ImageInfoView_MembersInjector.injectFileManager(imageInfoView, (FileCache) fileCacheProvider.get());
            return imageInfoView;
        }

        /**
         * Settings twice, both the same instance, plus shared analytics and a new analytics
         * tracker.
         */
        private IntentSurveyActivity injectIntentSurveyActivity(IntentSurveyActivity intentSurveyActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(intentSurveyActivity, (AppSettings) appSettingsProvider.get());
            IntentSurveyActivity_MembersInjector.injectAppComponent(intentSurveyActivity, (AppSettings) appSettingsProvider.get());
            IntentSurveyActivity_MembersInjector.injectPresenter(intentSurveyActivity, (CoverAnalytics) coverAnalyticsProvider.get());
            IntentSurveyActivity_MembersInjector.injectAnalyticsTracker(intentSurveyActivity, analyticsTracker());
            return intentSurveyActivity;
        }

        /**
         * The loader is new per screen and built from a direct module call.
         */
        private LicenseListActivity injectLicenseListActivity(LicenseListActivity licenseListActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(licenseListActivity, (AppSettings) appSettingsProvider.get());
            LicenseListActivity_MembersInjector.injectLicenseLoader(licenseListActivity, licenseLoader());
            return licenseListActivity;
        }

        /**
         * Base preferences plus a fresh factory. Nothing else is injected.
         */
        private LockscreenActivity injectLockscreenActivity(LockscreenActivity lockscreenActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(lockscreenActivity, (AppSettings) appSettingsProvider.get());
            LockscreenActivityMembersInjector.injectFactory(lockscreenActivity, viewModelFactory());
            return lockscreenActivity;
        }

        /**
         * Same two injections as the lockscreen screen.
         */
        private LockscreenSetupActivity injectLockscreenSetupActivity(LockscreenSetupActivity lockscreenSetupActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(lockscreenSetupActivity, (AppSettings) appSettingsProvider.get());
            LockscreenSetupActivity_MembersInjector.injectViewModelFactory(lockscreenSetupActivity, viewModelFactory());
            return lockscreenSetupActivity;
        }

        /**
         * Nine injections. The refresh job, factory and rating prompter are new for this activity,
         * while the rate controller, toolbar helper, settings, bus and analytics are shared.
         */
        private MainPagedActivity injectMainPagedActivity(MainPagedActivity mainPagedActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(mainPagedActivity, (AppSettings) appSettingsProvider.get());
            MainPagedActivityMembersInjector.injectViewModelFactory(mainPagedActivity, viewModelFactory());
            MainPagedActivityMembersInjector.injectUserSettings(mainPagedActivity, refreshStateJob());
            MainPagedActivityMembersInjector.injectRateDialogController(mainPagedActivity, (RateDialogController) rateDialogControllerProvider.get());
            MainPagedActivityMembersInjector.injectSessionStore(mainPagedActivity, (ToolbarHelper) toolbarHelperProvider.get());
            MainPagedActivityMembersInjector.injectPreferences(mainPagedActivity, (AppSettings) appSettingsProvider.get());
            MainPagedActivityMembersInjector.injectLicenseController(mainPagedActivity, ratingPrompter());
            MainPagedActivityMembersInjector.injectNavigator(mainPagedActivity, (EventBus) eventBusProvider.get());
            MainPagedActivityMembersInjector.injectVaultRepository(mainPagedActivity, (CoverAnalytics) coverAnalyticsProvider.get());
            return mainPagedActivity;
        }

        /**
         * Eight injections, including the shared rate controller and both the lock cache and the
         * folder watcher.
         */
        private MediaGalleryActivity injectMediaGalleryActivity(MediaGalleryActivity mediaGalleryActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(mediaGalleryActivity, (AppSettings) appSettingsProvider.get());
            MediaGalleryActivity_MembersInjector.injectPermissionHelper(mediaGalleryActivity, (EventBus) eventBusProvider.get());
            MediaGalleryActivity_MembersInjector.injectAnalyticsTracker(mediaGalleryActivity, (CoverAnalytics) coverAnalyticsProvider.get());
            MediaGalleryActivity_MembersInjector.injectViewModelFactory(mediaGalleryActivity, viewModelFactory());
            MediaGalleryActivity_MembersInjector.injectAppPreferences(mediaGalleryActivity, (AppSettings) appSettingsProvider.get());
            MediaGalleryActivity_MembersInjector.injectRateDialogController(mediaGalleryActivity, (RateDialogController) rateDialogControllerProvider.get());
            MediaGalleryActivity_MembersInjector.injectVaultStorage(mediaGalleryActivity, (cache.FileCache) vaultStorageProvider.get());
            MediaGalleryActivity_MembersInjector.injectScanManager(mediaGalleryActivity, (FolderWatcher) folderWatcherProvider.get());
            return mediaGalleryActivity;
        }

        /**
         * Most overloads delegate to a private helper and discard its return value. The helpers
         * return the target only so it can be chained.
         */
        @Override
        public void inject(WelcomeBackActivity welcomeBackActivity) {
            injectWelcomeBackActivity(welcomeBackActivity);
        }

        @Override
        public void inject(ServiceController.ResumeIntentReceiver resumeIntentReceiver) {
            injectResumeIntentReceiver(resumeIntentReceiver);
        }

        @Override
        public void inject(RecentlyAnalyzedActivity recentlyAnalyzedActivity) {
            injectRecentlyAnalyzedActivity(recentlyAnalyzedActivity);
        }

        @Override
        public void inject(LockscreenSetupActivity lockscreenSetupActivity) {
            injectLockscreenSetupActivity(lockscreenSetupActivity);
        }

        /**
         * Handled inline: the relaunch screen receives only the base-activity preferences.
         */
        @Override
        public void inject(RelaunchActivity relaunchActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(relaunchActivity, (AppSettings) appSettingsProvider.get());
        }

        @Override
        public void inject(MainPagedActivity mainPagedActivity) {
            injectMainPagedActivity(mainPagedActivity);
        }

        @Override
        public void inject(FileSystemScanJob fileSystemScanJob) {
            injectFileSystemScanJob(fileSystemScanJob);
        }

        @Override
        public void inject(EntryActivity entryActivity) {
            injectEntryActivity(entryActivity);
        }

        @Override
        public void inject(MediaSelectActivity mediaSelectActivity) {
            injectMediaSelectActivity(mediaSelectActivity);
        }

        @Override
        public void inject(PermissionDialog permissionDialog) {
            injectPermissionDialog(permissionDialog);
        }

        @Override
        public void inject(ShareHandlerActivity shareHandlerActivity) {
            injectShareHandlerActivity(shareHandlerActivity);
        }

        @Override
        public void inject(AutoHidePageFragment autoHidePageFragment) {
            injectAutoHidePageFragment(autoHidePageFragment);
        }

        @Override
        public void inject(BootCompletedReceiver bootCompletedReceiver) {
            injectBootCompletedReceiver(bootCompletedReceiver);
        }

        @Override
        public void inject(AppAliveJob appAliveJob) {
            injectAppAliveJob(appAliveJob);
        }

        @Override
        public void inject(PrivacyRelieverActivity privacyRelieverActivity) {
            injectPrivacyRelieverActivity(privacyRelieverActivity);
        }

        @Override
        public void inject(LicenseListActivity licenseListActivity) {
            injectLicenseListActivity(licenseListActivity);
        }

        @Override
        public void inject(SettingsPageFragment settingsPageFragment) {
            injectSettingsPageFragment(settingsPageFragment);
        }

        @Override
        public void inject(FeelSurveyActivity feelSurveyActivity) {
            injectFeelSurveyActivity(feelSurveyActivity);
        }

        @Override
        public void inject(IntentSurveyActivity intentSurveyActivity) {
            injectIntentSurveyActivity(intentSurveyActivity);
        }

        @Override
        public void inject(AppAliveJob.AliveAlarmReceiver aliveAlarmReceiver) {
            injectAliveAlarmReceiver(aliveAlarmReceiver);
        }

        @Override
        public void inject(ImageInfoView imageInfoView) {
            injectImageInfoView(imageInfoView);
        }

        @Override
        public void inject(CategoryDetailsActivity categoryDetailsActivity) {
            injectCategoryDetailsActivity(categoryDetailsActivity);
        }

        @Override
        public void inject(CommunityActivity communityActivity) {
            injectCommunityActivity(communityActivity);
        }

        @Override
        public void inject(DeleteFilesJob deleteFilesJob) {
            injectDeleteFilesJob(deleteFilesJob);
        }

        @Override
        public void inject(FileSystemQuickScanJob fileSystemQuickScanJob) {
            injectFileSystemQuickScanJob(fileSystemQuickScanJob);
        }

        @Override
        public void inject(RateDialogController.ShowRateDialog showRateDialog) {
            injectShowRateDialog(showRateDialog);
        }

        @Override
        public void inject(VaultPageFragment vaultPageFragment) {
            injectVaultPageFragment(vaultPageFragment);
        }

        @Override
        public void inject(MediaSelectGridActivity mediaSelectGridActivity) {
            injectMediaSelectGridActivity(mediaSelectGridActivity);
        }

        @Override
        public void inject(MediaGalleryActivity mediaGalleryActivity) {
            injectMediaGalleryActivity(mediaGalleryActivity);
        }

        @Override
        public void inject(ClassifierJob classifierJob) {
            injectClassifierJob(classifierJob);
        }

        @Override
        public void inject(RestoreFilesJob restoreFilesJob) {
            injectRestoreFilesJob(restoreFilesJob);
        }

        @Override
        public void inject(ServiceWatchdog serviceWatchdog) {
            injectServiceWatchdog(serviceWatchdog);
        }

        @Override
        public void inject(SyncDatabaseJob syncDatabaseJob) {
            injectSyncDatabaseJob(syncDatabaseJob);
        }

        @Override
        public void inject(UncoverAllJob uncoverAllJob) {
            injectUncoverAllJob(uncoverAllJob);
        }

        @Override
        public void inject(GalleryProtectorApplication galleryProtectorApplication) {
            injectGalleryProtectorApplication(galleryProtectorApplication);
        }

        @Override
        public void inject(FaqActivity faqActivity) {
            injectFaqActivity(faqActivity);
        }

        @Override
        public void inject(ProtectFilesJob protectFilesJob) {
            injectProtectFilesJob(protectFilesJob);
        }

        @Override
        public void inject(GalleryPageView galleryPageView) {
            injectGalleryPageView(galleryPageView);
        }

        @Override
        public void inject(LockscreenActivity lockscreenActivity) {
            injectLockscreenActivity(lockscreenActivity);
        }

        @Override
        public void inject(OnboardingActivity onboardingActivity) {
            injectOnboardingActivity(onboardingActivity);
        }

        @Override
        public void inject(ScanService scanService) {
            injectScanService(scanService);
        }

        /**
         * Inline, one member only: the memoised power monitor cast to FileFilter2.
         */
        @Override
        public void inject(BatteryLowReceiver batteryLowReceiver) {
            BatteryLowReceiverInjector.injectMonitor(batteryLowReceiver, (FileFilter2) powerMonitorProvider.get());
        }

        /**
         * Same single injection as the battery-low receiver, so both receivers reach one monitor
         * object.
         */
        @Override
        public void inject(PowerChangeReceiver powerChangeReceiver) {
            PowerChangeReceiverInjector.injectMonitor(powerChangeReceiver, (FileFilter2) powerMonitorProvider.get());
        }

        /**
         * The splash screen's cache stays behind a Lazy, so this call does not build a DbCache.
         */
        @Override
        public void inject(SplashScreen splashScreen) {
            injectSplashScreen(splashScreen);
        }
    }
}
