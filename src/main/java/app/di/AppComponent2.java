package app.di;

import android.content.Context;

import app.media.AnalyticsTracker;

import base.BaseActivity_MembersInjector;

import billing.BillingManager;

import classifier.Classifier;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.GalleryProtectorApplication_MembersInjector;
import com.fenrarel.galleryprotector.job.AppAliveJob;
import com.fenrarel.galleryprotector.job.AppAliveJob_AliveAlarmReceiver_MembersInjector;
import com.fenrarel.galleryprotector.job.AppAliveJob_MembersInjector;
import com.fenrarel.galleryprotector.job.ClassifierJob;
import com.fenrarel.galleryprotector.job.ClassifierJob_MembersInjector;
import com.fenrarel.galleryprotector.job.DeleteFilesJob;
import com.fenrarel.galleryprotector.job.DeleteFilesJob_MembersInjector;
import com.fenrarel.galleryprotector.job.FileSystemQuickScanJob;
import com.fenrarel.galleryprotector.job.FileSystemQuickScanJob_MembersInjector;
import com.fenrarel.galleryprotector.job.FileSystemScanJob;
import com.fenrarel.galleryprotector.job.FileSystemScanJob_MembersInjector;
import com.fenrarel.galleryprotector.job.ProtectFilesJob;
import com.fenrarel.galleryprotector.job.ProtectFilesJob_MembersInjector;
import com.fenrarel.galleryprotector.job.RestoreFilesJob;
import com.fenrarel.galleryprotector.job.RestoreFilesJob_MembersInjector;
import com.fenrarel.galleryprotector.job.SyncDatabaseJob;
import com.fenrarel.galleryprotector.job.SyncDatabaseJob_MembersInjector;
import com.fenrarel.galleryprotector.job.UncoverAllJob;
import com.fenrarel.galleryprotector.job.UncoverAllJob_MembersInjector;
import com.fenrarel.galleryprotector.service.BootCompletedReceiver;
import com.fenrarel.galleryprotector.service.BootCompletedReceiver_MembersInjector;
import com.fenrarel.galleryprotector.service.ScanService;
import com.fenrarel.galleryprotector.service.ScanService_MembersInjector;
import com.fenrarel.galleryprotector.service.ServiceController;
import com.fenrarel.galleryprotector.service.ServiceController_ResumeIntentReceiver_MembersInjector;
import com.fenrarel.galleryprotector.service.ServiceWatchdog;
import com.fenrarel.galleryprotector.service.ServiceWatchdog_MembersInjector;
import com.fenrarel.galleryprotector.view.EntryActivity;
import com.fenrarel.galleryprotector.view.EntryActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.LockscreenActivity;
import com.fenrarel.galleryprotector.view.LockscreenActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.ShareHandlerActivity;
import com.fenrarel.galleryprotector.view.ShareHandlerActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.SplashScreen;
import com.fenrarel.galleryprotector.view.SplashScreen_MembersInjector;
import com.fenrarel.galleryprotector.view.WelcomeBackActivity;
import com.fenrarel.galleryprotector.view.WelcomeBackActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.category.CategoryDetailsActivity;
import com.fenrarel.galleryprotector.view.category.CategoryDetailsActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.community.CommunityActivity;
import com.fenrarel.galleryprotector.view.community.CommunityActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.dialogs.PermissionDialog;
import com.fenrarel.galleryprotector.view.dialogs.PermissionDialog_MembersInjector;
import com.fenrarel.galleryprotector.view.dialogs.RateDialog;
import com.fenrarel.galleryprotector.view.dialogs.RateDialog_MembersInjector;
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
import com.fenrarel.galleryprotector.view.main.paged.AutoHidePageFragment_MembersInjector;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.main.paged.SettingsPageFragment;
import com.fenrarel.galleryprotector.view.main.paged.SettingsPageFragment_MembersInjector;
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
import com.fenrarel.galleryprotector.view.onboarding.v2.SensitivitySetupActivity;
import com.fenrarel.galleryprotector.view.onboarding.v2.SensitivitySetupActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.recently_analyzed.RecentlyAnalyzedActivity;
import com.fenrarel.galleryprotector.view.recently_analyzed.RecentlyAnalyzedActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.relaunch.RelaunchActivity;
import com.fenrarel.galleryprotector.view.settings.LockscreenSetupActivity;
import com.fenrarel.galleryprotector.view.settings.LockscreenSetupActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.settings.license.LicenseDetailsActivity;
import com.fenrarel.galleryprotector.view.settings.license.LicenseListActivity;
import com.fenrarel.galleryprotector.view.settings.license.LicenseListActivity_MembersInjector;
import com.fenrarel.galleryprotector.view.widgets.ImageInfoView;
import com.fenrarel.galleryprotector.view.widgets.ImageInfoView_MembersInjector;
import com.fenrarel.galleryprotector.viewmodel.CategoryViewModel;
import com.fenrarel.galleryprotector.viewmodel.CategoryViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.DeletedItemsViewModel;
import com.fenrarel.galleryprotector.viewmodel.DeletedItemsViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.FileListViewModel;
import com.fenrarel.galleryprotector.viewmodel.FileListViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModel;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModel2;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModel2_Factory;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.NonEmptyItemsViewModel;
import com.fenrarel.galleryprotector.viewmodel.NonEmptyItemsViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.PinCodeViewModel;
import com.fenrarel.galleryprotector.viewmodel.PinCodeViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.ProtectionStatusViewModel;
import com.fenrarel.galleryprotector.viewmodel.ProtectionStatusViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.QuickScanViewModel;
import com.fenrarel.galleryprotector.viewmodel.QuickScanViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController_Factory;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController_ShowRateDialog_MembersInjector;
import com.fenrarel.galleryprotector.viewmodel.RecentlyAnalyzedViewModel;
import com.fenrarel.galleryprotector.viewmodel.RecentlyAnalyzedViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.SelectionViewModel;
import com.fenrarel.galleryprotector.viewmodel.SelectionViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.SettingsViewModel;
import com.fenrarel.galleryprotector.viewmodel.SettingsViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.StartupViewModel;
import com.fenrarel.galleryprotector.viewmodel.StartupViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.UnlockViewModel;
import com.fenrarel.galleryprotector.viewmodel.UnlockViewModel_Factory;
import com.fenrarel.galleryprotector.viewmodel.ViewModelFactory;
import com.fenrarel.galleryprotector.viewmodel.ViewModelFactoryModule;
import com.fenrarel.galleryprotector.viewmodel.WelcomeBackViewModel;
import com.fenrarel.galleryprotector.viewmodel.WelcomeBackViewModel_Factory;
import com.google.common.collect.ImmutableMap;

import config.ConfigReceiver;
import config.ConfigReceiver_MembersInjector;
import config.ConfigService;
import config.ConfigService_MembersInjector;
import config.RemoteConfig;
import config.RemoteConfig_Factory;

import controller.ServiceController_Factory;

import crypto.FileEncryptor;

import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import data.MediaRepository;

import device.DeviceInfo_Factory;

import files.FileManager;

import helpers.AnalyticsHelper;
import helpers.AutoHideSettings;
import helpers.AutoHideSettings_Factory;
import app.media.ClassifierModel;
import helpers.ClassifierModel_Factory;
import helpers.GalleryRefresher;
import helpers.GalleryRefresher_Factory;
import helpers.InstallInfo;
import helpers.InstallInfo_Factory;
import helpers.PermissionHelper;
import helpers.PermissionHelper_Factory;
import helpers.ReminderScheduler;
import helpers.SensitivityManager;
import helpers.SensitivityManager_Factory;
import helpers.SessionManager;
import helpers.SessionManager_Factory;

import java.util.Map;

import javax.inject.Provider;

import jobs.JobLauncher;
import jobs.JobLauncher_Factory;
import jobs.JobScheduler;
import jobs.JobScheduler_Factory;

import licenses.LicenseLoader;

import app.media.MediaStoreHelper;
import mediastore.MediaStoreHelper_Factory;

import prefs.AppPreferences;
import prefs.AppPreferences_Factory;

import promo.PromoLauncher;

import scan.ScanManager;

import security.DeviceSecurityHelper_Factory;
import security.LockTimer_Factory;

import tasks.CleanupTask_Factory;
import tasks.EncryptFilesTask_Factory;
import tasks.MediaStoreTask_Factory;
import tasks.SyncTask_Factory;
import tasks.ThumbnailTask_Factory;
import tasks.VaultTask_Factory;

import thumbnails.ThumbnailGenerator;
import thumbnails.ThumbnailGenerator_Factory;

import usecase.AnalyzeFilesUseCase_Factory;
import usecase.ClearVaultUseCase_Factory;
import usecase.DeleteMediaUseCase_Factory;
import usecase.HideMediaUseCase;
import usecase.ImportFilesUseCase;
import usecase.ImportFilesUseCase_Factory;
import usecase.InsertMediaUseCase_Factory;
import usecase.LoadCategoriesUseCase_Factory;
import usecase.MigrateVaultUseCase_Factory;
import usecase.ProtectFilesUseCase;
import usecase.ProtectFilesUseCase_Factory;
import usecase.ReadFileUseCase_Factory;
import usecase.RestoreFilesUseCase;
import usecase.ShareMediaUseCase;
import usecase.UpdateMediaUseCase_Factory;
import usecase.VaultStatusUseCase;
import usecase.VaultStatusUseCase_Factory;
import usecase.VerifyPinUseCase_Factory;

import vault.VaultStorage;
import vault.VaultStorage_Factory;

public abstract class AppComponent2
{
    /**
     * Entry point for creating the component. setModule must be called before build().
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder
    {
        private AppModule module;

        private Builder() {}

        /**
         * checkBuilderRequirement throws IllegalStateException if setModule was never called, so a
         * component cannot exist without an AppModule.
         */
        public AppComponent build() {
            Preconditions.checkBuilderRequirement(module, AppModule.class);
            return new AppComponentImpl(module);
        }

        public Builder setModule(AppModule appModule) {
            // checkNotNull throws NullPointerException on a null module. A second call replaces
            // the first module.
            module = Preconditions.checkNotNull(appModule);
            return this;
        }
    }

    /**
     * Holds every provider for the whole object graph. Memoised bindings live as long as this
     * instance, so a second component built from the builder gets its own copies of them.
     */
    private static final class AppComponentImpl implements AppComponent
    {
        private Provider sessionManagerProvider;

        private Provider jobSchedulerProvider;

        private Provider jobLauncherProvider;

        private Provider deviceInfoProvider;

        private Provider updateMediaUseCaseProvider;

        private Provider deleteMediaUseCaseProvider;

        private Provider insertMediaUseCaseProvider;

        private Provider galleryRefresherProvider;

        private Provider thumbnailGeneratorProvider;

        private Provider autoHideSettingsProvider;

        private Provider classifierProvider;

        private Provider protectFilesUseCaseProvider;

        private Provider classifierModelProvider;

        private Provider analyzeFilesUseCaseProvider;

        private Provider scanManagerProvider;

        private Provider protectionStatusViewModelProvider;

        private Provider startupViewModelProvider;

        private Provider quickScanViewModelProvider;

        private Provider loadCategoriesUseCaseProvider;

        private Provider readFileUseCaseProvider;

        private Provider galleryViewModelProvider;

        private Provider deviceSecurityHelperProvider;

        private Provider importFilesUseCaseProvider;

        private Provider fileListViewModelProvider;

        private Provider clearVaultUseCaseProvider;

        private Provider settingsViewModelProvider;

        private Provider unlockViewModelProvider;

        private Provider verifyPinUseCaseProvider;

        private Provider contextProvider;

        private Provider pinCodeViewModelProvider;

        private Provider sharedPreferencesProvider;

        private Provider galleryViewModel2Provider;

        private Provider installInfoProvider;

        private Provider lockTimerProvider;

        private Provider appPreferencesProvider;

        private Provider migrateVaultUseCaseProvider;

        private Provider remoteConfigProvider;

        private Provider welcomeBackViewModelProvider;

        private Provider applicationProvider;

        private Provider nonEmptyItemsViewModelProvider;

        private Provider permissionHelperProvider;

        private Provider selectionViewModelProvider;

        private Provider sensitivityManagerProvider;

        private Provider deletedItemsViewModelProvider;

        private Provider analyticsTrackerProvider;

        private Provider categoryViewModelProvider;

        private Provider rxExecutorFactoryProvider;

        private Provider recentlyAnalyzedViewModelProvider;

        private Provider fileManagerProvider;

        private Provider rateDialogControllerProvider;

        private Provider fileEncryptorProvider;

        private Provider billingManagerProvider;

        private Provider mediaStoreHelperProvider;

        private Provider databaseProvider;

        private Provider mediaRepositoryProvider;

        private Provider encryptFilesTaskProvider;

        private Provider syncTaskProvider;

        private Provider serviceControllerProvider;

        private Provider vaultStorageProvider;

        private Provider vaultTaskProvider;

        private Provider thumbnailTaskProvider;

        private Provider cleanupTaskProvider;

        private Provider mediaStoreTaskProvider;

        private Provider taskRunnerProvider;

        /**
         * Self reference. Nothing in the shown code reads it.
         */
        private final AppComponentImpl appComponentImpl = this;

        private final AppModule module;

        /**
         * The module field is stored before initialize so that the helper methods which call
         * provideRxExecutorFactory(module) see it. initialize itself uses the parameter.
         */
        private AppComponentImpl(AppModule appModuleParam) {
            module = appModuleParam;
            initialize(appModuleParam);
        }

        /**
         * Base class fields are injected first, then the subclass fields. Every activity extending
         * the base class follows this pattern.
         */
        private MediaSelectActivity injectMediaSelectActivity(MediaSelectActivity mediaSelectActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(mediaSelectActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(mediaSelectActivity, (SessionManager) sessionManagerProvider.get());
            MediaSelectActivity_MembersInjector.injectViewModelFactory(mediaSelectActivity, viewModelFactory());
            return mediaSelectActivity;
        }

        private MediaSelectGridActivity injectMediaSelectGridActivity(MediaSelectGridActivity mediaSelectGridActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(mediaSelectGridActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(mediaSelectGridActivity, (SessionManager) sessionManagerProvider.get());
            MediaSelectGridActivity_MembersInjector.injectViewModelFactory(mediaSelectGridActivity, viewModelFactory());
            return mediaSelectGridActivity;
        }

        /**
         * AppPreferences is injected into both the base class field and the subclass field. The
         * binding is memoised, so both fields hold the same instance.
         */
        private OnboardingActivity injectOnboardingActivity(OnboardingActivity onboardingActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(onboardingActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(onboardingActivity, (SessionManager) sessionManagerProvider.get());
            OnboardingActivity_MembersInjector.injectViewModelFactory(onboardingActivity, viewModelFactory());
            OnboardingActivity_MembersInjector.injectAppPreferences(onboardingActivity, (AppPreferences) appPreferencesProvider.get());
            OnboardingActivity_MembersInjector.injectAnalyticsTracker(onboardingActivity, (AnalyticsTracker) analyticsTrackerProvider.get());
            OnboardingActivity_MembersInjector.injectPermissionHelper(onboardingActivity, (PermissionHelper) permissionHelperProvider.get());
            return onboardingActivity;
        }

        private PermissionDialog injectPermissionDialog(PermissionDialog permissionDialog) {
            PermissionDialog_MembersInjector.injectPermissionHelper(permissionDialog, (PermissionHelper) permissionHelperProvider.get());
            return permissionDialog;
        }

        private ConfigService injectConfigService(ConfigService configService) {
            ConfigService_MembersInjector.injectRemoteConfig(configService, (RemoteConfig) remoteConfigProvider.get());
            return configService;
        }

        private PrivacyRelieverActivity injectPrivacyRelieverActivity(PrivacyRelieverActivity privacyRelieverActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(privacyRelieverActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(privacyRelieverActivity, (SessionManager) sessionManagerProvider.get());
            PrivacyRelieverActivity_MembersInjector.injectAppPreferences(privacyRelieverActivity, (AppPreferences) appPreferencesProvider.get());
            PrivacyRelieverActivity_MembersInjector.injectAnalyticsTracker(privacyRelieverActivity, (AnalyticsTracker) analyticsTrackerProvider.get());
            PrivacyRelieverActivity_MembersInjector.injectPermissionHelper(privacyRelieverActivity, (PermissionHelper) permissionHelperProvider.get());
            return privacyRelieverActivity;
        }

        private ProtectFilesJob injectProtectFilesJob(ProtectFilesJob protectFilesJob) {
            ProtectFilesJob_MembersInjector.injectMediaRepository(protectFilesJob, (MediaRepository) mediaRepositoryProvider.get());
            // protectFilesUseCase() builds a new use case, with a new thumbnail generator and
            // gallery refresher, for each job.
            ProtectFilesJob_MembersInjector.injectProtectFilesUseCase(protectFilesJob, protectFilesUseCase());
            ProtectFilesJob_MembersInjector.injectScanManager(protectFilesJob, (ScanManager) scanManagerProvider.get());
            return protectFilesJob;
        }

        private RateDialog injectRateDialog(RateDialog rateDialog) {
            RateDialog_MembersInjector.injectRateDialogController(rateDialog, (RateDialogController) rateDialogControllerProvider.get());
            return rateDialog;
        }

        private RecentlyAnalyzedActivity injectRecentlyAnalyzedActivity(RecentlyAnalyzedActivity recentlyAnalyzedActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(recentlyAnalyzedActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(recentlyAnalyzedActivity, (SessionManager) sessionManagerProvider.get());
            RecentlyAnalyzedActivity_MembersInjector.injectViewModelFactory(recentlyAnalyzedActivity, viewModelFactory());
            return recentlyAnalyzedActivity;
        }

        private RelaunchActivity injectRelaunchActivity(RelaunchActivity relaunchActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(relaunchActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(relaunchActivity, (SessionManager) sessionManagerProvider.get());
            return relaunchActivity;
        }

        private RestoreFilesJob injectRestoreFilesJob(RestoreFilesJob restoreFilesJob) {
            RestoreFilesJob_MembersInjector.injectJobScheduler(restoreFilesJob, (JobScheduler) jobSchedulerProvider.get());
            // jobLauncher() builds a new launcher per injection. The launcher's collaborators come
            // from memoised providers, so they are shared.
            RestoreFilesJob_MembersInjector.injectJobLauncher(restoreFilesJob, jobLauncher());
            RestoreFilesJob_MembersInjector.injectRestoreFilesUseCase(restoreFilesJob, restoreFilesUseCase());
            RestoreFilesJob_MembersInjector.injectMediaRepository(restoreFilesJob, (MediaRepository) mediaRepositoryProvider.get());
            return restoreFilesJob;
        }

        private ServiceController.ResumeIntentReceiver injectResumeIntentReceiver(ServiceController.ResumeIntentReceiver resumeIntentReceiver) {
            ServiceController_ResumeIntentReceiver_MembersInjector.injectServiceController(resumeIntentReceiver, (ServiceController) serviceControllerProvider.get());
            return resumeIntentReceiver;
        }

        private ScanService injectScanService(ScanService scanService) {
            ScanService_MembersInjector.injectJobScheduler(scanService, (JobScheduler) jobSchedulerProvider.get());
            ScanService_MembersInjector.injectJobLauncher(scanService, jobLauncher());
            ScanService_MembersInjector.injectServiceController(scanService, (ServiceController) serviceControllerProvider.get());
            ScanService_MembersInjector.injectSessionManager(scanService, (SessionManager) sessionManagerProvider.get());
            return scanService;
        }

        private SensitivitySetupActivity injectSensitivitySetupActivity(SensitivitySetupActivity sensitivitySetupActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(sensitivitySetupActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(sensitivitySetupActivity, (SessionManager) sessionManagerProvider.get());
            SensitivitySetupActivity_MembersInjector.injectSensitivityManager(sensitivitySetupActivity, (SensitivityManager) sensitivityManagerProvider.get());
            SensitivitySetupActivity_MembersInjector.injectAppPreferences(sensitivitySetupActivity, (AppPreferences) appPreferencesProvider.get());
            SensitivitySetupActivity_MembersInjector.injectAnalyticsTracker(sensitivitySetupActivity, (AnalyticsTracker) analyticsTrackerProvider.get());
            return sensitivitySetupActivity;
        }

        private ServiceWatchdog injectServiceWatchdog(ServiceWatchdog serviceWatchdog) {
            // Lazy, so the service controller is resolved on first use rather than at injection
            // time. Its graph pulls in the scan manager, the repository and the job launcher,
            // which is heavy for a watchdog.
            ServiceWatchdog_MembersInjector.injectServiceController(serviceWatchdog, DoubleCheck.lazy(serviceControllerProvider));
            ServiceWatchdog_MembersInjector.injectJobScheduler(serviceWatchdog, (JobScheduler) jobSchedulerProvider.get());
            return serviceWatchdog;
        }

        private SettingsPageFragment injectSettingsPageFragment(SettingsPageFragment settingsPageFragment) {
            SettingsPageFragment_MembersInjector.injectViewModelFactory(settingsPageFragment, viewModelFactory());
            SettingsPageFragment_MembersInjector.injectAnalyticsTracker(settingsPageFragment, (AnalyticsTracker) analyticsTrackerProvider.get());
            return settingsPageFragment;
        }

        private ShareHandlerActivity injectShareHandlerActivity(ShareHandlerActivity shareHandlerActivity) {
            ShareHandlerActivity_MembersInjector.injectImportFilesUseCase(shareHandlerActivity, importFilesUseCase());
            ShareHandlerActivity_MembersInjector.injectAnalyticsTracker(shareHandlerActivity, (AnalyticsTracker) analyticsTrackerProvider.get());
            return shareHandlerActivity;
        }

        private RateDialogController.ShowRateDialog injectShowRateDialog(RateDialogController.ShowRateDialog showRateDialog) {
            RateDialogController_ShowRateDialog_MembersInjector.injectAppPreferences(showRateDialog, (AppPreferences) appPreferencesProvider.get());
            return showRateDialog;
        }

        private SplashScreen injectSplashScreen(SplashScreen splashScreen) {
            BaseActivity_MembersInjector.injectAppPreferences(splashScreen, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(splashScreen, (SessionManager) sessionManagerProvider.get());
            SplashScreen_MembersInjector.injectViewModelFactory(splashScreen, viewModelFactory());
            // Lazy job launcher. Because jobLauncherProvider is unscoped, the Lazy builds one
            // launcher on first get() and then returns that same launcher to this screen.
            SplashScreen_MembersInjector.injectJobLauncher(splashScreen, DoubleCheck.lazy(jobLauncherProvider));
            return splashScreen;
        }

        private SyncDatabaseJob injectSyncDatabaseJob(SyncDatabaseJob syncDatabaseJob) {
            SyncDatabaseJob_MembersInjector.injectMediaRepository(syncDatabaseJob, (MediaRepository) mediaRepositoryProvider.get());
            return syncDatabaseJob;
        }

        private UncoverAllJob injectUncoverAllJob(UncoverAllJob uncoverAllJob) {
            UncoverAllJob_MembersInjector.injectJobScheduler(uncoverAllJob, (JobScheduler) jobSchedulerProvider.get());
            UncoverAllJob_MembersInjector.injectJobLauncher(uncoverAllJob, jobLauncher());
            UncoverAllJob_MembersInjector.injectRestoreFilesUseCase(uncoverAllJob, restoreFilesUseCase());
            UncoverAllJob_MembersInjector.injectMediaRepository(uncoverAllJob, (MediaRepository) mediaRepositoryProvider.get());
            UncoverAllJob_MembersInjector.injectAppPreferences(uncoverAllJob, (AppPreferences) appPreferencesProvider.get());
            UncoverAllJob_MembersInjector.injectPermissionHelper(uncoverAllJob, (PermissionHelper) permissionHelperProvider.get());
            return uncoverAllJob;
        }

        /**
         * New model per call. The preferences object it wraps is shared.
         */
        private ClassifierModel classifierModel() {
            return new ClassifierModel((AppPreferences) appPreferencesProvider.get());
        }

        private VaultPageFragment injectVaultPageFragment(VaultPageFragment vaultPageFragment) {
            VaultPageFragmentInjector.injectServiceController(vaultPageFragment, (ServiceController) serviceControllerProvider.get());
            VaultPageFragmentInjector.injectVaultStatusUseCase(vaultPageFragment, vaultStatusUseCase());
            VaultPageFragmentInjector.injectViewModelFactory(vaultPageFragment, viewModelFactory());
            VaultPageFragmentInjector.injectBillingManager(vaultPageFragment, (BillingManager) billingManagerProvider.get());
            VaultPageFragmentInjector.injectPermissionHelper(vaultPageFragment, (PermissionHelper) permissionHelperProvider.get());
            VaultPageFragmentInjector.injectInstallInfo(vaultPageFragment, (InstallInfo) installInfoProvider.get());
            VaultPageFragmentInjector.injectAppPreferences(vaultPageFragment, (AppPreferences) appPreferencesProvider.get());
            VaultPageFragmentInjector.injectAnalyticsTracker(vaultPageFragment, (AnalyticsTracker) analyticsTrackerProvider.get());
            VaultPageFragmentInjector.injectVaultStorage(vaultPageFragment, (VaultStorage) vaultStorageProvider.get());
            VaultPageFragmentInjector.injectScanManager(vaultPageFragment, (ScanManager) scanManagerProvider.get());
            return vaultPageFragment;
        }

        /**
         * Mirrors ThumbnailGenerator_Factory: a new generator per call, with a shared context and
         * file manager.
         */
        private ThumbnailGenerator thumbnailGenerator() {
            return new ThumbnailGenerator((Context) contextProvider.get(), (FileManager) fileManagerProvider.get());
        }

        private WelcomeBackActivity injectWelcomeBackActivity(WelcomeBackActivity welcomeBackActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(welcomeBackActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(welcomeBackActivity, (SessionManager) sessionManagerProvider.get());
            WelcomeBackActivity_MembersInjector.injectViewModelFactory(welcomeBackActivity, viewModelFactory());
            WelcomeBackActivity_MembersInjector.injectPermissionHelper(welcomeBackActivity, (PermissionHelper) permissionHelperProvider.get());
            return welcomeBackActivity;
        }

        /**
         * Unscoped. MainPagedActivity and VaultPageFragment each get their own use case.
         */
        private VaultStatusUseCase vaultStatusUseCase() {
            return VaultStatusUseCase_Factory.newInstance(AppModule_ProvideRxExecutorFactoryFactory.provideRxExecutorFactory(module), (AppPreferences) appPreferencesProvider.get(), (MediaRepository) mediaRepositoryProvider.get());
        }

        private AnalyticsHelper analyticsHelper() {
            return new AnalyticsHelper((Context) contextProvider.get(), (AppPreferences) appPreferencesProvider.get());
        }

        /**
         * Returns a new ViewModelFactory, and a new creators map, for every injection target. The
         * factory holds no state of its own across targets here.
         */
        private ViewModelFactory viewModelFactory() {
            return ViewModelFactoryModule.vmFactory(getCreatorsMap());
        }

        private LicenseLoader licenseLoader() {
            return new LicenseLoader(AppModule_ProvideRxExecutorFactoryFactory.provideRxExecutorFactory(module), (Context) contextProvider.get());
        }

        private PromoLauncher promoLauncher() {
            return new PromoLauncher((AnalyticsTracker) analyticsTrackerProvider.get());
        }

        private HideMediaUseCase hideMediaUseCase() {
            return new HideMediaUseCase((MediaRepository) mediaRepositoryProvider.get(), AppModule_ProvideRxExecutorFactoryFactory.provideRxExecutorFactory(module), (FileManager) fileManagerProvider.get(), (VaultStorage) vaultStorageProvider.get());
        }

        private ReminderScheduler reminderScheduler() {
            return new ReminderScheduler((AppPreferences) appPreferencesProvider.get());
        }

        /**
         * Builds a new map on every call with 15 entries, one per view model class.
         * ImmutableMap.build() throws if a key is duplicated, so each view model class may appear
         * only once. The expected size is only a capacity hint; adding an entry without raising it
         * still works. The values are providers rather than instances, so view models are created
         * only when the factory asks for one.
         */
        private Map getCreatorsMap() {
            return ImmutableMap.builderWithExpectedSize(15)
                    .put(ProtectionStatusViewModel.class, protectionStatusViewModelProvider).put(StartupViewModel.class, startupViewModelProvider).put(QuickScanViewModel.class, quickScanViewModelProvider)
                    .put(GalleryViewModel.class, galleryViewModelProvider).put(FileListViewModel.class, fileListViewModelProvider).put(SettingsViewModel.class, settingsViewModelProvider).put(UnlockViewModel.class, unlockViewModelProvider).put(PinCodeViewModel.class, pinCodeViewModelProvider)
                    .put(GalleryViewModel2.class, galleryViewModel2Provider).put(WelcomeBackViewModel.class, welcomeBackViewModelProvider).put(NonEmptyItemsViewModel.class, nonEmptyItemsViewModelProvider).put(SelectionViewModel.class, selectionViewModelProvider)
                    .put(DeletedItemsViewModel.class, deletedItemsViewModelProvider).put(CategoryViewModel.class, categoryViewModelProvider).put(RecentlyAnalyzedViewModel.class, recentlyAnalyzedViewModelProvider)
                    .build();
        }

        /**
         * Builds every provider graph for the component. The order matters: each Factory.create
         * call keeps the provider references it is handed at that moment. Passing a field that has
         * not been assigned yet would store null and fail later on get(). To add a binding, assign
         * its provider above every line that uses it. Only the service controller breaks this
         * rule, through the DelegateFactory at 620.
         */
        private void initialize(AppModule appModule) {
            // DoubleCheck.provider memoises the first get() result, so each wrapped binding has
            // one instance per component. Providers assigned without it, such as the task
            // factories, the use cases and the view model factories, build a new object on every
            // get().
            contextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModule));
            sharedPreferencesProvider = DoubleCheck.provider(AppModule_ProvideSharedPreferencesFactory.create(appModule));
            Provider installInfo = installInfoProvider = DoubleCheck.provider(InstallInfo_Factory.create(contextProvider));
            Provider preferences = appPreferencesProvider = DoubleCheck.provider(AppPreferences_Factory.create(sharedPreferencesProvider, installInfo));
            remoteConfigProvider = DoubleCheck.provider(RemoteConfig_Factory.create(contextProvider, preferences));
            applicationProvider = DoubleCheck.provider(AppModule_ProvideApplicationFactory.create(appModule));
            Provider permissionHelper = permissionHelperProvider = DoubleCheck.provider(PermissionHelper_Factory.create());
            Provider sensitivityManager = sensitivityManagerProvider = DoubleCheck.provider(SensitivityManager_Factory.create(appPreferencesProvider, permissionHelper));
            analyticsTrackerProvider = DoubleCheck.provider(AppModule_ProvideAnalyticsTrackerFactory.create(appModule, appPreferencesProvider, sensitivityManager));
            // Not memoised. Every get() asks the module again, just like the direct
            // provideRxExecutorFactory(module) calls in the helper methods below. Whether that
            // returns a shared executor factory is up to the module.
            rxExecutorFactoryProvider = AppModule_ProvideRxExecutorFactoryFactory.create(appModule);
            fileManagerProvider = DoubleCheck.provider(AppModule_ProvideFileManagerFactory.create(appModule));
            fileEncryptorProvider = DoubleCheck.provider(AppModule_ProvideFileEncryptorFactory.create(appModule));
            Provider mediaStoreHelper = mediaStoreHelperProvider = DoubleCheck.provider(MediaStoreHelper_Factory.create(contextProvider));
            // databaseProvider is assigned inside the argument list because the repository is its
            // only direct consumer here. The field is read again later by the welcome-back view
            // model at 667, which is why it must keep this assignment.
            Provider repository = mediaRepositoryProvider = DoubleCheck.provider(AppModule_ProvideMediaRepositoryFactory.create(appModule, databaseProvider = DoubleCheck.provider(AppModule_ProvideDatabaseFactory.create(appModule, contextProvider, mediaStoreHelper, appPreferencesProvider))));
            encryptFilesTaskProvider = EncryptFilesTask_Factory.create(rxExecutorFactoryProvider, fileManagerProvider, fileEncryptorProvider, repository);
            syncTaskProvider = SyncTask_Factory.create(mediaRepositoryProvider, rxExecutorFactoryProvider);
            // Placeholder for the service controller. The task runner at 626 takes this provider
            // before the real factory can be built, because the real factory needs the scan
            // manager, which is created later. The delegate must be set before anything calls
            // get() on this provider. A DelegateFactory whose delegate is still unset fails on
            // get(), and setDelegate may be called only once.
            serviceControllerProvider = new DelegateFactory();
            Provider vaultStorage = vaultStorageProvider = DoubleCheck.provider(VaultStorage_Factory.create(fileManagerProvider, mediaRepositoryProvider, appPreferencesProvider));
            vaultTaskProvider = VaultTask_Factory.create(rxExecutorFactoryProvider, contextProvider, mediaRepositoryProvider, fileManagerProvider, vaultStorage, appPreferencesProvider, fileEncryptorProvider);
            thumbnailTaskProvider = ThumbnailTask_Factory.create(rxExecutorFactoryProvider, mediaRepositoryProvider, fileManagerProvider, mediaStoreHelperProvider, contextProvider);
            cleanupTaskProvider = CleanupTask_Factory.create(rxExecutorFactoryProvider, mediaRepositoryProvider, fileManagerProvider);
            MediaStoreTask_Factory mediaStoreTask = (MediaStoreTask_Factory) (mediaStoreTaskProvider = MediaStoreTask_Factory.create(rxExecutorFactoryProvider, mediaRepositoryProvider, mediaStoreHelperProvider, contextProvider));
            // Receives serviceControllerProvider while it is still the empty DelegateFactory. The
            // task runner is memoised, so its first get() must not happen until after the
            // setDelegate call further down.
            Provider taskRunner = taskRunnerProvider = DoubleCheck.provider(AppModule_ProvideTaskRunnerFactory.create(appModule, appPreferencesProvider, encryptFilesTaskProvider, syncTaskProvider, serviceControllerProvider, vaultTaskProvider, thumbnailTaskProvider, cleanupTaskProvider, mediaStoreTask));
            sessionManagerProvider = DoubleCheck.provider(SessionManager_Factory.create(applicationProvider, analyticsTrackerProvider, taskRunner, appPreferencesProvider));
            Provider jobScheduler = jobSchedulerProvider = DoubleCheck.provider(JobScheduler_Factory.create(contextProvider));
            // Unscoped, so every get() builds a fresh JobLauncher. The jobLauncher() helper and
            // the DoubleCheck.lazy wrappers in SplashScreen and EntryActivity rely on this per-use
            // behaviour rather than a shared instance.
            jobLauncherProvider = JobLauncher_Factory.create(contextProvider, appPreferencesProvider, mediaRepositoryProvider, remoteConfigProvider, jobScheduler, sensitivityManagerProvider);
            deviceInfoProvider = DoubleCheck.provider(DeviceInfo_Factory.create(contextProvider));
            updateMediaUseCaseProvider = UpdateMediaUseCase_Factory.create(mediaRepositoryProvider, rxExecutorFactoryProvider);
            deleteMediaUseCaseProvider = DeleteMediaUseCase_Factory.create(mediaRepositoryProvider, rxExecutorFactoryProvider);
            insertMediaUseCaseProvider = InsertMediaUseCase_Factory.create(mediaRepositoryProvider, rxExecutorFactoryProvider);
            galleryRefresherProvider = GalleryRefresher_Factory.create(contextProvider);
            thumbnailGeneratorProvider = ThumbnailGenerator_Factory.create(contextProvider, fileManagerProvider);
            // autoHideSettingsProvider is assigned inline because the classifier needs it. It is
            // also read on its own by injectAutoHidePageFragment, so it must stay a memoised
            // field.
            classifierProvider = DoubleCheck.provider(AppModule_ProvideClassifierFactory.create(appModule, autoHideSettingsProvider = DoubleCheck.provider(AutoHideSettings_Factory.create(appPreferencesProvider))));
            protectFilesUseCaseProvider = ProtectFilesUseCase_Factory.create(mediaRepositoryProvider, fileManagerProvider, fileEncryptorProvider, rxExecutorFactoryProvider, contextProvider, thumbnailGeneratorProvider, galleryRefresherProvider, vaultStorageProvider, appPreferencesProvider);
            ClassifierModel_Factory classifierModelFactory = (ClassifierModel_Factory) (classifierModelProvider = ClassifierModel_Factory.create(appPreferencesProvider));
            // Takes the unscoped protectFilesUseCaseProvider, classifierModelFactory and
            // jobLauncherProvider, so each analyze use case gets fresh instances of those, while
            // the memoised bindings in the same list are shared.
            AnalyzeFilesUseCase_Factory analyzeFilesUseCase = (AnalyzeFilesUseCase_Factory) (analyzeFilesUseCaseProvider = AnalyzeFilesUseCase_Factory.create(contextProvider, mediaRepositoryProvider, thumbnailGeneratorProvider, fileManagerProvider, rxExecutorFactoryProvider, fileEncryptorProvider, sensitivityManagerProvider, classifierProvider, protectFilesUseCaseProvider, classifierModelFactory, jobLauncherProvider, vaultStorageProvider, galleryRefresherProvider, analyticsTrackerProvider, appPreferencesProvider, mediaStoreHelperProvider));
            // The scan manager must exist before the service controller's real factory is built,
            // because the controller takes it as its last argument. That is the dependency that
            // forces the DelegateFactory at 620.
            Provider scanManager = scanManagerProvider = DoubleCheck.provider(AppModule_ProvideScanManagerFactory.create(appModule, mediaRepositoryProvider, updateMediaUseCaseProvider, deleteMediaUseCaseProvider, insertMediaUseCaseProvider, galleryRefresherProvider, fileManagerProvider, analyzeFilesUseCase, remoteConfigProvider, mediaStoreHelperProvider));
            // The service controller is needed by providers built above, so its delegate is set once its own dependencies exist
            DelegateFactory.setDelegate(serviceControllerProvider, DoubleCheck.provider(ServiceController_Factory.create(contextProvider, appPreferencesProvider, remoteConfigProvider, sessionManagerProvider, mediaRepositoryProvider, jobLauncherProvider, deviceInfoProvider, scanManager)));
            // From here on, every consumer of serviceControllerProvider sees a provider whose
            // delegate is already set. The view model factories only store the provider, so no
            // get() happens during initialize.
            protectionStatusViewModelProvider = ProtectionStatusViewModel_Factory.create(applicationProvider, appPreferencesProvider);
            startupViewModelProvider = StartupViewModel_Factory.create(applicationProvider, appPreferencesProvider, serviceControllerProvider, mediaRepositoryProvider, taskRunnerProvider, remoteConfigProvider);
            quickScanViewModelProvider = QuickScanViewModel_Factory.create(applicationProvider, appPreferencesProvider, analyticsTrackerProvider);
            loadCategoriesUseCaseProvider = LoadCategoriesUseCase_Factory.create(mediaRepositoryProvider, rxExecutorFactoryProvider);
            ReadFileUseCase_Factory readFileUseCase = (ReadFileUseCase_Factory) (readFileUseCaseProvider = ReadFileUseCase_Factory.create(rxExecutorFactoryProvider, fileManagerProvider));
            // Local aliases of the field values for the gallery view model call. They hold the
            // same provider objects as the fields, so reassigning a field after this point would
            // not change what the gallery view model sees.
            Provider application = applicationProvider;
            Provider mediaRepository = mediaRepositoryProvider;
            Provider appPreferences = appPreferencesProvider;
            Provider loadCategoriesUseCase = loadCategoriesUseCaseProvider;
            Provider serviceController = serviceControllerProvider;
            Provider jobLauncher = jobLauncherProvider;
            Provider analyticsTracker = analyticsTrackerProvider;
            galleryViewModelProvider = GalleryViewModel_Factory.create(application, mediaRepository, appPreferences, loadCategoriesUseCase, serviceController, readFileUseCase, jobLauncher, analyticsTracker, taskRunnerProvider, sensitivityManagerProvider, analyticsTracker, permissionHelperProvider);
            deviceSecurityHelperProvider = DoubleCheck.provider(DeviceSecurityHelper_Factory.create(contextProvider));
            ImportFilesUseCase_Factory importFilesUseCase = (ImportFilesUseCase_Factory) (importFilesUseCaseProvider = ImportFilesUseCase_Factory.create(mediaRepositoryProvider, fileManagerProvider, fileEncryptorProvider, rxExecutorFactoryProvider, contextProvider, sensitivityManagerProvider, thumbnailGeneratorProvider, galleryRefresherProvider, classifierProvider, analyticsTrackerProvider, vaultStorageProvider, mediaStoreHelperProvider, appPreferencesProvider));
            fileListViewModelProvider = FileListViewModel_Factory.create(applicationProvider, mediaRepositoryProvider, appPreferencesProvider, loadCategoriesUseCaseProvider, deviceSecurityHelperProvider, scanManagerProvider, jobLauncherProvider, analyticsTrackerProvider, importFilesUseCase, deviceInfoProvider, serviceControllerProvider);
            ClearVaultUseCase_Factory clearVaultUseCase = (ClearVaultUseCase_Factory) (clearVaultUseCaseProvider = ClearVaultUseCase_Factory.create(rxExecutorFactoryProvider, vaultStorageProvider));
            settingsViewModelProvider = SettingsViewModel_Factory.create(applicationProvider, appPreferencesProvider, analyticsTrackerProvider, serviceControllerProvider, clearVaultUseCase, sensitivityManagerProvider, remoteConfigProvider);
            unlockViewModelProvider = UnlockViewModel_Factory.create(applicationProvider, appPreferencesProvider, deviceSecurityHelperProvider, vaultStorageProvider);
            VerifyPinUseCase_Factory verifyPinUseCase = (VerifyPinUseCase_Factory) (verifyPinUseCaseProvider = VerifyPinUseCase_Factory.create(rxExecutorFactoryProvider, vaultStorageProvider));
            pinCodeViewModelProvider = PinCodeViewModel_Factory.create(applicationProvider, appPreferencesProvider, analyticsTrackerProvider, verifyPinUseCase);
            galleryViewModel2Provider = GalleryViewModel2_Factory.create(applicationProvider, loadCategoriesUseCaseProvider, serviceControllerProvider, mediaRepositoryProvider, scanManagerProvider);
            lockTimerProvider = DoubleCheck.provider(LockTimer_Factory.create(sessionManagerProvider, appPreferencesProvider));
            MigrateVaultUseCase_Factory migrateVaultUseCase = (MigrateVaultUseCase_Factory) (migrateVaultUseCaseProvider = MigrateVaultUseCase_Factory.create(rxExecutorFactoryProvider, mediaRepositoryProvider, fileEncryptorProvider, vaultStorageProvider));
            welcomeBackViewModelProvider = WelcomeBackViewModel_Factory.create(applicationProvider, lockTimerProvider, migrateVaultUseCase, serviceControllerProvider, mediaRepositoryProvider, databaseProvider, appPreferencesProvider, analyticsTrackerProvider, taskRunnerProvider, fileManagerProvider, mediaStoreHelperProvider);
            nonEmptyItemsViewModelProvider = NonEmptyItemsViewModel_Factory.create(applicationProvider, mediaRepositoryProvider);
            selectionViewModelProvider = SelectionViewModel_Factory.create(applicationProvider, mediaRepositoryProvider);
            deletedItemsViewModelProvider = DeletedItemsViewModel_Factory.create(applicationProvider, mediaRepositoryProvider, serviceControllerProvider, sensitivityManagerProvider, appPreferencesProvider, analyticsTrackerProvider, permissionHelperProvider);
            categoryViewModelProvider = CategoryViewModel_Factory.create(applicationProvider, mediaRepositoryProvider, sensitivityManagerProvider, serviceControllerProvider, analyticsTrackerProvider, scanManagerProvider, appPreferencesProvider);
            recentlyAnalyzedViewModelProvider = RecentlyAnalyzedViewModel_Factory.create(applicationProvider, mediaRepositoryProvider);
            rateDialogControllerProvider = DoubleCheck.provider(RateDialogController_Factory.create(appPreferencesProvider, installInfoProvider, analyticsTrackerProvider));
            billingManagerProvider = DoubleCheck.provider(AppModule_ProvideBillingManagerFactory.create(appModule));
        }

        private GalleryRefresher galleryRefresher() {
            return new GalleryRefresher((Context) contextProvider.get());
        }

        private AppAliveJob.AliveAlarmReceiver injectAliveAlarmReceiver(AppAliveJob.AliveAlarmReceiver aliveAlarmReceiver) {
            AppAliveJob_AliveAlarmReceiver_MembersInjector.injectAnalyticsTracker(aliveAlarmReceiver, (AnalyticsTracker) analyticsTrackerProvider.get());
            AppAliveJob_AliveAlarmReceiver_MembersInjector.injectAppPreferences(aliveAlarmReceiver, (AppPreferences) appPreferencesProvider.get());
            AppAliveJob_AliveAlarmReceiver_MembersInjector.injectReminderScheduler(aliveAlarmReceiver, reminderScheduler());
            AppAliveJob_AliveAlarmReceiver_MembersInjector.injectMediaRepository(aliveAlarmReceiver, (MediaRepository) mediaRepositoryProvider.get());
            AppAliveJob_AliveAlarmReceiver_MembersInjector.injectSensitivityManager(aliveAlarmReceiver, (SensitivityManager) sensitivityManagerProvider.get());
            return aliveAlarmReceiver;
        }

        private JobLauncher jobLauncher() {
            return new JobLauncher((Context) contextProvider.get(), (AppPreferences) appPreferencesProvider.get(), (MediaRepository) mediaRepositoryProvider.get(), (RemoteConfig) remoteConfigProvider.get(), (JobScheduler) jobSchedulerProvider.get(),
                    (SensitivityManager) sensitivityManagerProvider.get());
        }

        private AppAliveJob injectAppAliveJob(AppAliveJob appAliveJob) {
            AppAliveJob_MembersInjector.injectAnalyticsTracker(appAliveJob, (AnalyticsTracker) analyticsTrackerProvider.get());
            AppAliveJob_MembersInjector.injectAppPreferences(appAliveJob, (AppPreferences) appPreferencesProvider.get());
            AppAliveJob_MembersInjector.injectReminderScheduler(appAliveJob, reminderScheduler());
            AppAliveJob_MembersInjector.injectMediaRepository(appAliveJob, (MediaRepository) mediaRepositoryProvider.get());
            AppAliveJob_MembersInjector.injectSensitivityManager(appAliveJob, (SensitivityManager) sensitivityManagerProvider.get());
            return appAliveJob;
        }

        /**
         * A new use case per caller. Its argument order must match the constructor, and the
         * factory at 637 passes the same dependencies in the same order.
         */
        private ProtectFilesUseCase protectFilesUseCase() {
            return new ProtectFilesUseCase((MediaRepository) mediaRepositoryProvider.get(), (FileManager) fileManagerProvider.get(), (FileEncryptor) fileEncryptorProvider.get(), AppModule_ProvideRxExecutorFactoryFactory.provideRxExecutorFactory(module), (Context) contextProvider.get(), thumbnailGenerator(), galleryRefresher(),
                    (VaultStorage) vaultStorageProvider.get(), (AppPreferences) appPreferencesProvider.get());
        }

        private AutoHidePageFragment injectAutoHidePageFragment(AutoHidePageFragment autoHidePageFragment) {
            AutoHidePageFragment_MembersInjector.injectAutoHideSettings(autoHidePageFragment, (AutoHideSettings) autoHideSettingsProvider.get());
            AutoHidePageFragment_MembersInjector.injectViewModelFactory(autoHidePageFragment, viewModelFactory());
            return autoHidePageFragment;
        }

        /**
         * A new use case per caller. The argument order matches ImportFilesUseCase_Factory at 657.
         */
        private ImportFilesUseCase importFilesUseCase() {
            return new ImportFilesUseCase((MediaRepository) mediaRepositoryProvider.get(), (FileManager) fileManagerProvider.get(), (FileEncryptor) fileEncryptorProvider.get(), AppModule_ProvideRxExecutorFactoryFactory.provideRxExecutorFactory(module), (Context) contextProvider.get(),
                    (SensitivityManager) sensitivityManagerProvider.get(), thumbnailGenerator(), galleryRefresher(), (Classifier) classifierProvider.get(), (AnalyticsTracker) analyticsTrackerProvider.get(), (VaultStorage) vaultStorageProvider.get(), (MediaStoreHelper) mediaStoreHelperProvider.get(),
                    (AppPreferences) appPreferencesProvider.get());
        }

        private ConfigReceiver injectConfigReceiver(ConfigReceiver configReceiver) {
            ConfigReceiver_MembersInjector.injectRemoteConfig(configReceiver, (RemoteConfig) remoteConfigProvider.get());
            return configReceiver;
        }

        /**
         * Requires the scan manager, so calling this also builds the scan manager graph if it does
         * not exist yet.
         */
        private RestoreFilesUseCase restoreFilesUseCase() {
            return new RestoreFilesUseCase((MediaRepository) mediaRepositoryProvider.get(), (FileManager) fileManagerProvider.get(), galleryRefresher(), (VaultStorage) vaultStorageProvider.get(), (ScanManager) scanManagerProvider.get());
        }

        private BootCompletedReceiver injectBootCompletedReceiver(BootCompletedReceiver bootCompletedReceiver) {
            BootCompletedReceiver_MembersInjector.injectAppPreferences(bootCompletedReceiver, (AppPreferences) appPreferencesProvider.get());
            // Lazy, for the same reason as in the watchdog: a boot receiver should not build the
            // controller graph unless it actually needs it.
            BootCompletedReceiver_MembersInjector.injectServiceController(bootCompletedReceiver, DoubleCheck.lazy(serviceControllerProvider));
            BootCompletedReceiver_MembersInjector.injectJobScheduler(bootCompletedReceiver, (JobScheduler) jobSchedulerProvider.get());
            return bootCompletedReceiver;
        }

        private ShareMediaUseCase shareMediaUseCase() {
            return new ShareMediaUseCase((MediaRepository) mediaRepositoryProvider.get(), AppModule_ProvideRxExecutorFactoryFactory.provideRxExecutorFactory(module), (FileManager) fileManagerProvider.get(), (VaultStorage) vaultStorageProvider.get());
        }

        private CategoryDetailsActivity injectCategoryDetailsActivity(CategoryDetailsActivity categoryDetailsActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(categoryDetailsActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(categoryDetailsActivity, (SessionManager) sessionManagerProvider.get());
            CategoryDetailsActivity_MembersInjector.injectViewModelFactory(categoryDetailsActivity, viewModelFactory());
            CategoryDetailsActivity_MembersInjector.injectVaultStorage(categoryDetailsActivity, (VaultStorage) vaultStorageProvider.get());
            CategoryDetailsActivity_MembersInjector.injectScanManager(categoryDetailsActivity, (ScanManager) scanManagerProvider.get());
            return categoryDetailsActivity;
        }

        private ClassifierJob injectClassifierJob(ClassifierJob classifierJob) {
            ClassifierJob_MembersInjector.injectMediaRepository(classifierJob, (MediaRepository) mediaRepositoryProvider.get());
            ClassifierJob_MembersInjector.injectFileManager(classifierJob, (FileManager) fileManagerProvider.get());
            ClassifierJob_MembersInjector.injectJobScheduler(classifierJob, (JobScheduler) jobSchedulerProvider.get());
            ClassifierJob_MembersInjector.injectClassifier(classifierJob, (Classifier) classifierProvider.get());
            ClassifierJob_MembersInjector.injectSensitivityManager(classifierJob, (SensitivityManager) sensitivityManagerProvider.get());
            ClassifierJob_MembersInjector.injectJobLauncher(classifierJob, jobLauncher());
            // Separate from classifierModelProvider: this helper always builds a fresh model for
            // each job.
            ClassifierJob_MembersInjector.injectClassifierModel(classifierJob, classifierModel());
            ClassifierJob_MembersInjector.injectRemoteConfig(classifierJob, (RemoteConfig) remoteConfigProvider.get());
            ClassifierJob_MembersInjector.injectAnalyticsTracker(classifierJob, (AnalyticsTracker) analyticsTrackerProvider.get());
            ClassifierJob_MembersInjector.injectPermissionHelper(classifierJob, (PermissionHelper) permissionHelperProvider.get());
            ClassifierJob_MembersInjector.injectAppPreferences(classifierJob, (AppPreferences) appPreferencesProvider.get());
            // Eager get(), so injecting this job resolves the service controller immediately. That
            // is fine only because initialize has already set the delegate.
            ClassifierJob_MembersInjector.injectServiceController(classifierJob, (ServiceController) serviceControllerProvider.get());
            ClassifierJob_MembersInjector.injectProtectFilesUseCase(classifierJob, protectFilesUseCase());
            return classifierJob;
        }

        private CommunityActivity injectCommunityActivity(CommunityActivity communityActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(communityActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(communityActivity, (SessionManager) sessionManagerProvider.get());
            CommunityActivity_MembersInjector.injectAnalyticsTracker(communityActivity, (AnalyticsTracker) analyticsTrackerProvider.get());
            return communityActivity;
        }

        private DeleteFilesJob injectDeleteFilesJob(DeleteFilesJob deleteFilesJob) {
            DeleteFilesJob_MembersInjector.injectMediaRepository(deleteFilesJob, (MediaRepository) mediaRepositoryProvider.get());
            DeleteFilesJob_MembersInjector.injectVaultStorage(deleteFilesJob, (VaultStorage) vaultStorageProvider.get());
            DeleteFilesJob_MembersInjector.injectFileManager(deleteFilesJob, (FileManager) fileManagerProvider.get());
            return deleteFilesJob;
        }

        private EntryActivity injectEntryActivity(EntryActivity entryActivity) {
            EntryActivity_MembersInjector.injectViewModelFactory(entryActivity, viewModelFactory());
            EntryActivity_MembersInjector.injectAnalyticsTracker(entryActivity, (AnalyticsTracker) analyticsTrackerProvider.get());
            EntryActivity_MembersInjector.injectJobLauncher(entryActivity, DoubleCheck.lazy(jobLauncherProvider));
            EntryActivity_MembersInjector.injectReminderScheduler(entryActivity, reminderScheduler());
            EntryActivity_MembersInjector.injectAnalyticsHelper(entryActivity, analyticsHelper());
            // Lazy repository, so the database behind it is not opened while the entry activity is
            // injected. The job launcher above is lazy for the same reason.
            EntryActivity_MembersInjector.injectMediaRepository(entryActivity, DoubleCheck.lazy(mediaRepositoryProvider));
            EntryActivity_MembersInjector.injectSensitivityManager(entryActivity, (SensitivityManager) sensitivityManagerProvider.get());
            return entryActivity;
        }

        private FaqActivity injectFaqActivity(FaqActivity faqActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(faqActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(faqActivity, (SessionManager) sessionManagerProvider.get());
            FaqActivity_MembersInjector.injectMediaRepository(faqActivity, (MediaRepository) mediaRepositoryProvider.get());
            FaqActivity_MembersInjector.injectRemoteConfig(faqActivity, (RemoteConfig) remoteConfigProvider.get());
            return faqActivity;
        }

        private FeelSurveyActivity injectFeelSurveyActivity(FeelSurveyActivity feelSurveyActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(feelSurveyActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(feelSurveyActivity, (SessionManager) sessionManagerProvider.get());
            FeelSurveyActivity_MembersInjector.injectAppPreferences(feelSurveyActivity, (AppPreferences) appPreferencesProvider.get());
            return feelSurveyActivity;
        }

        private FileSystemQuickScanJob injectFileSystemQuickScanJob(FileSystemQuickScanJob fileSystemQuickScanJob) {
            FileSystemQuickScanJob_MembersInjector.injectMediaRepository(fileSystemQuickScanJob, (MediaRepository) mediaRepositoryProvider.get());
            FileSystemQuickScanJob_MembersInjector.injectFileManager(fileSystemQuickScanJob, (FileManager) fileManagerProvider.get());
            FileSystemQuickScanJob_MembersInjector.injectServiceController(fileSystemQuickScanJob, (ServiceController) serviceControllerProvider.get());
            FileSystemQuickScanJob_MembersInjector.injectJobScheduler(fileSystemQuickScanJob, (JobScheduler) jobSchedulerProvider.get());
            FileSystemQuickScanJob_MembersInjector.injectPermissionHelper(fileSystemQuickScanJob, (PermissionHelper) permissionHelperProvider.get());
            return fileSystemQuickScanJob;
        }

        private FileSystemScanJob injectFileSystemScanJob(FileSystemScanJob fileSystemScanJob) {
            FileSystemScanJob_MembersInjector.injectMediaRepository(fileSystemScanJob, (MediaRepository) mediaRepositoryProvider.get());
            FileSystemScanJob_MembersInjector.injectFileManager(fileSystemScanJob, (FileManager) fileManagerProvider.get());
            FileSystemScanJob_MembersInjector.injectScanManager(fileSystemScanJob, (ScanManager) scanManagerProvider.get());
            FileSystemScanJob_MembersInjector.injectServiceController(fileSystemScanJob, (ServiceController) serviceControllerProvider.get());
            FileSystemScanJob_MembersInjector.injectJobScheduler(fileSystemScanJob, (JobScheduler) jobSchedulerProvider.get());
            FileSystemScanJob_MembersInjector.injectPermissionHelper(fileSystemScanJob, (PermissionHelper) permissionHelperProvider.get());
            return fileSystemScanJob;
        }

        private GalleryPageView injectGalleryPageView(GalleryPageView galleryPageView) {
            GalleryPageView_MembersInjector.injectAppPreferences(galleryPageView, (AppPreferences) appPreferencesProvider.get());
            GalleryPageView_MembersInjector.injectPermissionHelper(galleryPageView, (PermissionHelper) permissionHelperProvider.get());
            GalleryPageView_MembersInjector.injectAnalyticsTracker(galleryPageView, (AnalyticsTracker) analyticsTrackerProvider.get());
            GalleryPageView_MembersInjector.injectShareMediaUseCase(galleryPageView, shareMediaUseCase());
            GalleryPageView_MembersInjector.injectHideMediaUseCase(galleryPageView, hideMediaUseCase());
            return galleryPageView;
        }

        private GalleryProtectorApplication injectGalleryProtectorApplication(GalleryProtectorApplication galleryProtectorApplication) {
            // Lazy, so creating the application object does not force the controller graph. The
            // classifier just below is fetched eagerly and is therefore built during application
            // injection.
            GalleryProtectorApplication_MembersInjector.injectServiceController(galleryProtectorApplication, DoubleCheck.lazy(serviceControllerProvider));
            GalleryProtectorApplication_MembersInjector.injectClassifier(galleryProtectorApplication, (Classifier) classifierProvider.get());
            GalleryProtectorApplication_MembersInjector.injectAppPreferences(galleryProtectorApplication, (AppPreferences) appPreferencesProvider.get());
            GalleryProtectorApplication_MembersInjector.injectAnalyticsHelper(galleryProtectorApplication, analyticsHelper());
            return galleryProtectorApplication;
        }

        private ImageInfoView injectImageInfoView(ImageInfoView imageInfoView) {
            // A direct module call, the same as rxExecutorFactoryProvider, so it gives no
            // shared-instance guarantee beyond what the module itself provides.
            ImageInfoView_MembersInjector.injectRxExecutorFactory(imageInfoView, AppModule_ProvideRxExecutorFactoryFactory.provideRxExecutorFactory(module));
            ImageInfoView_MembersInjector.injectFileManager(imageInfoView, (FileManager) fileManagerProvider.get());
            return imageInfoView;
        }

        private IntentSurveyActivity injectIntentSurveyActivity(IntentSurveyActivity intentSurveyActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(intentSurveyActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(intentSurveyActivity, (SessionManager) sessionManagerProvider.get());
            IntentSurveyActivity_MembersInjector.injectAppPreferences(intentSurveyActivity, (AppPreferences) appPreferencesProvider.get());
            IntentSurveyActivity_MembersInjector.injectAnalyticsTracker(intentSurveyActivity, (AnalyticsTracker) analyticsTrackerProvider.get());
            IntentSurveyActivity_MembersInjector.injectAnalyticsHelper(intentSurveyActivity, analyticsHelper());
            return intentSurveyActivity;
        }

        private LicenseDetailsActivity injectLicenseDetailsActivity(LicenseDetailsActivity licenseDetailsActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(licenseDetailsActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(licenseDetailsActivity, (SessionManager) sessionManagerProvider.get());
            return licenseDetailsActivity;
        }

        private LicenseListActivity injectLicenseListActivity(LicenseListActivity licenseListActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(licenseListActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(licenseListActivity, (SessionManager) sessionManagerProvider.get());
            LicenseListActivity_MembersInjector.injectLicenseLoader(licenseListActivity, licenseLoader());
            return licenseListActivity;
        }

        private LockscreenActivity injectLockscreenActivity(LockscreenActivity lockscreenActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(lockscreenActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(lockscreenActivity, (SessionManager) sessionManagerProvider.get());
            LockscreenActivity_MembersInjector.injectViewModelFactory(lockscreenActivity, viewModelFactory());
            return lockscreenActivity;
        }

        private LockscreenSetupActivity injectLockscreenSetupActivity(LockscreenSetupActivity lockscreenSetupActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(lockscreenSetupActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(lockscreenSetupActivity, (SessionManager) sessionManagerProvider.get());
            LockscreenSetupActivity_MembersInjector.injectViewModelFactory(lockscreenSetupActivity, viewModelFactory());
            return lockscreenSetupActivity;
        }

        private MainPagedActivity injectMainPagedActivity(MainPagedActivity mainPagedActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(mainPagedActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(mainPagedActivity, (SessionManager) sessionManagerProvider.get());
            MainPagedActivity_MembersInjector.injectViewModelFactory(mainPagedActivity, viewModelFactory());
            MainPagedActivity_MembersInjector.injectVaultStatusUseCase(mainPagedActivity, vaultStatusUseCase());
            MainPagedActivity_MembersInjector.injectRateDialogController(mainPagedActivity, (RateDialogController) rateDialogControllerProvider.get());
            MainPagedActivity_MembersInjector.injectBillingManager(mainPagedActivity, (BillingManager) billingManagerProvider.get());
            MainPagedActivity_MembersInjector.injectAppPreferences(mainPagedActivity, (AppPreferences) appPreferencesProvider.get());
            MainPagedActivity_MembersInjector.injectPromoLauncher(mainPagedActivity, promoLauncher());
            MainPagedActivity_MembersInjector.injectPermissionHelper(mainPagedActivity, (PermissionHelper) permissionHelperProvider.get());
            MainPagedActivity_MembersInjector.injectAnalyticsTracker(mainPagedActivity, (AnalyticsTracker) analyticsTrackerProvider.get());
            return mainPagedActivity;
        }

        private MediaGalleryActivity injectMediaGalleryActivity(MediaGalleryActivity mediaGalleryActivity) {
            BaseActivity_MembersInjector.injectAppPreferences(mediaGalleryActivity, (AppPreferences) appPreferencesProvider.get());
            BaseActivity_MembersInjector.injectSessionManager(mediaGalleryActivity, (SessionManager) sessionManagerProvider.get());
            MediaGalleryActivity_MembersInjector.injectPermissionHelper(mediaGalleryActivity, (PermissionHelper) permissionHelperProvider.get());
            MediaGalleryActivity_MembersInjector.injectAnalyticsTracker(mediaGalleryActivity, (AnalyticsTracker) analyticsTrackerProvider.get());
            MediaGalleryActivity_MembersInjector.injectViewModelFactory(mediaGalleryActivity, viewModelFactory());
            MediaGalleryActivity_MembersInjector.injectAppPreferences(mediaGalleryActivity, (AppPreferences) appPreferencesProvider.get());
            MediaGalleryActivity_MembersInjector.injectRateDialogController(mediaGalleryActivity, (RateDialogController) rateDialogControllerProvider.get());
            MediaGalleryActivity_MembersInjector.injectVaultStorage(mediaGalleryActivity, (VaultStorage) vaultStorageProvider.get());
            MediaGalleryActivity_MembersInjector.injectScanManager(mediaGalleryActivity, (ScanManager) scanManagerProvider.get());
            return mediaGalleryActivity;
        }

        /**
         * Each inject override only forwards to the matching private injector. The overload is
         * chosen at compile time by the static type of the argument, so a subclass must be passed
         * with the type its fields are declared on.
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
        public void inject(ConfigReceiver configReceiver) {
            injectConfigReceiver(configReceiver);
        }

        @Override
        public void inject(RecentlyAnalyzedActivity recentlyAnalyzedActivity) {
            injectRecentlyAnalyzedActivity(recentlyAnalyzedActivity);
        }

        @Override
        public void inject(LockscreenSetupActivity lockscreenSetupActivity) {
            injectLockscreenSetupActivity(lockscreenSetupActivity);
        }

        @Override
        public void inject(RelaunchActivity relaunchActivity) {
            injectRelaunchActivity(relaunchActivity);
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
        public void inject(SensitivitySetupActivity sensitivitySetupActivity) {
            injectSensitivitySetupActivity(sensitivitySetupActivity);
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
        public void inject(LicenseDetailsActivity licenseDetailsActivity) {
            injectLicenseDetailsActivity(licenseDetailsActivity);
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
        public void inject(ConfigService configService) {
            injectConfigService(configService);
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
        public void inject(RateDialog rateDialog) {
            injectRateDialog(rateDialog);
        }

        @Override
        public void inject(ScanService scanService) {
            injectScanService(scanService);
        }

        @Override
        public void inject(SplashScreen splashScreen) {
            injectSplashScreen(splashScreen);
        }
    }
}
