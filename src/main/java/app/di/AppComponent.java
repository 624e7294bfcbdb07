package app.di;

import app.external.ExternalComponent;
import app.external.ExternalSettings;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.job.AppAliveJob;
import com.fenrarel.galleryprotector.job.ClassifierJob;
import com.fenrarel.galleryprotector.job.DeleteFilesJob;
import com.fenrarel.galleryprotector.job.FileSystemQuickScanJob;
import com.fenrarel.galleryprotector.job.FileSystemScanJob;
import com.fenrarel.galleryprotector.job.ProtectFilesJob;
import com.fenrarel.galleryprotector.job.RestoreFilesJob;
import com.fenrarel.galleryprotector.job.SyncDatabaseJob;
import com.fenrarel.galleryprotector.job.UncoverAllJob;
import com.fenrarel.galleryprotector.service.BootCompletedReceiver;
import com.fenrarel.galleryprotector.service.ScanService;
import com.fenrarel.galleryprotector.service.ServiceController;
import com.fenrarel.galleryprotector.service.ServiceWatchdog;
import com.fenrarel.galleryprotector.view.EntryActivity;
import com.fenrarel.galleryprotector.view.LockscreenActivity;
import com.fenrarel.galleryprotector.view.ShareHandlerActivity;
import com.fenrarel.galleryprotector.view.SplashScreen;
import com.fenrarel.galleryprotector.view.WelcomeBackActivity;
import com.fenrarel.galleryprotector.view.category.CategoryDetailsActivity;
import com.fenrarel.galleryprotector.view.community.CommunityActivity;
import com.fenrarel.galleryprotector.view.dialogs.PermissionDialog;
import com.fenrarel.galleryprotector.view.dialogs.RateDialog;
import com.fenrarel.galleryprotector.view.faq.FaqActivity;
import com.fenrarel.galleryprotector.view.feel_survey.FeelSurveyActivity;
import com.fenrarel.galleryprotector.view.intent_survey.IntentSurveyActivity;
import com.fenrarel.galleryprotector.view.main.gallery.GalleryPageView;
import com.fenrarel.galleryprotector.view.main.gallery.MediaGalleryActivity;
import com.fenrarel.galleryprotector.view.main.paged.AutoHidePageFragment;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;
import com.fenrarel.galleryprotector.view.main.paged.SettingsPageFragment;
import com.fenrarel.galleryprotector.view.main.paged.VaultPageFragment;
import com.fenrarel.galleryprotector.view.mediapicker.MediaSelectActivity;
import com.fenrarel.galleryprotector.view.mediapicker.MediaSelectGridActivity;
import com.fenrarel.galleryprotector.view.onboarding.v2.OnboardingActivity;
import com.fenrarel.galleryprotector.view.onboarding.v2.PrivacyRelieverActivity;
import com.fenrarel.galleryprotector.view.onboarding.v2.SensitivitySetupActivity;
import com.fenrarel.galleryprotector.view.recently_analyzed.RecentlyAnalyzedActivity;
import com.fenrarel.galleryprotector.view.relaunch.RelaunchActivity;
import com.fenrarel.galleryprotector.view.settings.LockscreenSetupActivity;
import com.fenrarel.galleryprotector.view.settings.license.LicenseDetailsActivity;
import com.fenrarel.galleryprotector.view.settings.license.LicenseListActivity;
import com.fenrarel.galleryprotector.view.widgets.ImageInfoView;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController;

/**
 * Members-injection entry points: each method fills the injectable fields of an instance the
 * platform or caller already created, so these types are never built through the graph itself.
 */
public interface AppComponent{

    /**
     * Called from the application object itself, so the graph must be complete before anything
     * else asks it for dependencies.
     */
    void injectApplication (GalleryProtectorApplication galleryProtectorApplication);

    void injectService (ScanService scanService);

    void injectWatchdog (ServiceWatchdog serviceWatchdog);

    /**
     * Nested receiver types are injected here because the system instantiates receivers with no
     * constructor arguments.
     */
    void injectResumeIntentReceiver(ServiceController.ResumeIntentReceiver resumeIntentReceiver);

    void injectBootCompletedReceiver (BootCompletedReceiver bootCompletedReceiver);

    /**
     * The alarm receiver and the job it belongs to have separate entry points; injecting one does
     * not fill the other.
     */
    void injectAliveAlarmReceiver (AppAliveJob.AliveAlarmReceiver aliveAlarmReceiver);

    void injectAppAliveJob (AppAliveJob appAliveJob);

    /**
     * Each job class gets its own method, since members injection is resolved against the static
     * type passed in, not a common supertype.
     */
    void injectSyncDatabaseJob(SyncDatabaseJob job);

    void injectClassifierJob(ClassifierJob job);

    void injectFileSystemScanJob(FileSystemScanJob job);

    void injectDeleteFilesJob(DeleteFilesJob job);

    void injectUncoverAllJob(UncoverAllJob job);

    void injectRestoreFilesJob(RestoreFilesJob job);

    void injectFileSystemQuickScanJob(FileSystemQuickScanJob job);

    void injectProtectFilesJob(ProtectFilesJob job);
    
    void injectSplashScreen (SplashScreen splashScreen);

    void injectLockscreenActivity (LockscreenActivity lockscreenActivity);

    void injectMainPagedActivity (MainPagedActivity mainPagedActivity);

    /**
     * Fragments are recreated by the framework, so they rely on this call rather than on
     * constructor parameters.
     */
    void injectAutoHidePageFragment (AutoHidePageFragment autoHidePageFragment);

    void injectSettingsPageFragment (SettingsPageFragment settingsPageFragment);

    void injectVaultPageFragment (VaultPageFragment vaultPageFragment);

    /**
     * External settings and the external component are filled by the same graph, so they share the
     * app-wide singletons.
     */
    void injectExternal (ExternalSettings settings);


    void injectRelaunchActivity (RelaunchActivity relaunchActivity);

    void injectEntryActivity (EntryActivity entryActivity);

    void injectWelcomeBackActivity (WelcomeBackActivity welcomeBackActivity);

    void injectRecentlyAnalyzedActivity (RecentlyAnalyzedActivity recentlyAnalyzedActivity);

    void injectPermissionDialog (PermissionDialog permissionDialog);

    void injectRateDialog (RateDialog rateDialog);

    /**
     * The nested dialog type needs its own method; injecting the enclosing controller does not
     * reach it.
     */
    void injectShowRateDialog (RateDialogController.ShowRateDialog showRateDialog);

    void injectCategoryDetailsActivity (CategoryDetailsActivity categoryDetailsActivity);

    void injectMediaGalleryActivity(MediaGalleryActivity mediaGalleryActivity);

    /**
     * Views are inflated by the layout system, which is why custom views appear here alongside
     * activities.
     */
    void injectGalleryPageView (GalleryPageView galleryPageView);

    void injectFaqActivity(FaqActivity faqActivity);

    void injectLicenseListActivity(LicenseListActivity licenseListActivity);

    void injectLicenseDetailsActivity (LicenseDetailsActivity licenseDetailsActivity);

    void injectSensitivitySetupActivity (SensitivitySetupActivity sensitivitySetupActivity);

    void injectLockscreenSetupActivity (LockscreenSetupActivity lockscreenSetupActivity);

    void injectPrivacyRelieverActivity(PrivacyRelieverActivity privacyRelieverActivity);

    void injectExternalComponent(ExternalComponent component);

    void injectMediaSelectActivity(MediaSelectActivity activity);

    void injectMediaSelectGridActivity (MediaSelectGridActivity mediaSelectGridActivity);

    void injectFeelSurveyActivity (FeelSurveyActivity activity);

    void injectIntentSurveyActivity (IntentSurveyActivity intentSurveyActivity);

    void injectOnboardingActivity (OnboardingActivity onboardingActivity);

    /**
     * A view injected here must call this after construction, before any injected field is read.
     */
    void injectImageInfoView (ImageInfoView imageInfoView);

    void injectCommunityActivity (CommunityActivity communityActivity);

    void injectShareHandlerActivity (ShareHandlerActivity shareHandlerActivity);

}
