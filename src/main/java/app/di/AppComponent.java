/*
 * Lists one inject overload per type imported above. Each one takes an object that already exists
 * and returns nothing, so any effect falls on that argument alone. Java picks the overload from
 * the argument's declared type at compile time, so an object held through a supertype goes to that
 * supertype's overload. A type with no overload for itself or for any supertype cannot be passed
 * at all. The overloads set no order among themselves, and each call stands alone.
 */
package app.di;

import app.power.BatteryLowReceiver;
import app.power.PowerChangeReceiver;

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
import com.fenrarel.galleryprotector.view.recently_analyzed.RecentlyAnalyzedActivity;
import com.fenrarel.galleryprotector.view.relaunch.RelaunchActivity;
import com.fenrarel.galleryprotector.view.settings.LockscreenSetupActivity;
import com.fenrarel.galleryprotector.view.settings.license.LicenseListActivity;
import com.fenrarel.galleryprotector.view.widgets.ImageInfoView;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController;

public interface AppComponent{

    /**
     * The application object has its own overload, and nothing here ties it to the service or job
     * overloads that follow, so each of those objects still needs its own call.
     */
    void inject(GalleryProtectorApplication galleryProtectorApplication);

    void inject(ScanService scanService);

    void inject(ServiceWatchdog serviceWatchdog);

    /**
     * A nested class is a distinct type, so ServiceController.ResumeIntentReceiver matches only
     * this overload, and no overload takes ServiceController itself.
     */
    void inject(ServiceController.ResumeIntentReceiver resumeIntentReceiver);

    void inject(BootCompletedReceiver bootCompletedReceiver);

    /**
     * AppAliveJob and its nested AliveAlarmReceiver are separate types with separate overloads, so
     * injecting the job does nothing for the receiver, and the reverse holds too.
     */
    void inject(AppAliveJob.AliveAlarmReceiver aliveAlarmReceiver);

    void inject(AppAliveJob appAliveJob);

    /**
     * The job overloads below all use the parameter name job, and only the parameter type decides
     * which one a call reaches.
     */
    void inject(SyncDatabaseJob job);

    void inject(ClassifierJob job);

    void inject(FileSystemScanJob job);

    void inject(DeleteFilesJob job);

    void inject(UncoverAllJob job);

    void inject(RestoreFilesJob job);

    void inject(FileSystemQuickScanJob job);

    void inject(ProtectFilesJob job);
    
    void inject(SplashScreen splashScreen);

    void inject(LockscreenActivity lockscreenActivity);

    void inject(MainPagedActivity mainPagedActivity);

    /**
     * Each of the three page types needs its own call, because injecting MainPagedActivity only
     * affects that object and not any pages it may hold.
     */
    void inject(AutoHidePageFragment autoHidePageFragment);

    void inject(SettingsPageFragment settingsPageFragment);

    void inject(VaultPageFragment vaultPageFragment);


    void inject(RelaunchActivity relaunchActivity);

    void inject(EntryActivity entryActivity);

    void inject(WelcomeBackActivity welcomeBackActivity);

    void inject(RecentlyAnalyzedActivity recentlyAnalyzedActivity);

    void inject(PermissionDialog permissionDialog);


    /**
     * Like the other nested types, RateDialogController.ShowRateDialog is matched by its full
     * type, and RateDialogController itself has no overload.
     */
    void inject(RateDialogController.ShowRateDialog showRateDialog);

    void inject(CategoryDetailsActivity categoryDetailsActivity);

    void inject(MediaGalleryActivity mediaGalleryActivity);

    void inject(GalleryPageView galleryPageView);

    void inject(FaqActivity faqActivity);

    void inject(LicenseListActivity licenseListActivity);



    void inject(LockscreenSetupActivity lockscreenSetupActivity);

    void inject(PrivacyRelieverActivity privacyRelieverActivity);


    void inject(MediaSelectActivity activity);

    void inject(MediaSelectGridActivity mediaSelectGridActivity);


    void inject(FeelSurveyActivity activity);

    void inject(IntentSurveyActivity intentSurveyActivity);

    void inject(OnboardingActivity onboardingActivity);

    void inject(ImageInfoView imageInfoView);

    /**
     * The power monitor registers these receivers; each broadcast injects the one monitor.
     */
    void inject(BatteryLowReceiver batteryLowReceiver);

    /**
     * This is separate from the BatteryLowReceiver overload above, so each of the two app.power
     * receivers needs its own call.
     */
    void inject(PowerChangeReceiver powerChangeReceiver);

    void inject(CommunityActivity communityActivity);

    void inject(ShareHandlerActivity shareHandlerActivity);

}
