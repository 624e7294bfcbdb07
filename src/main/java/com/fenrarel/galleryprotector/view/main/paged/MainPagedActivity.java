/*
 * Runs the main screen: a pager whose pages 0 to 2 are chosen through a bottom navigation bar,
 * plus a floating add button, a custom snackbar, a banner ad slot and a selection action mode for
 * the vault page. onCreate wires the pager and restores the last page, and observeViewModel routes
 * GalleryViewModel live data to UI handlers. onPostCreate runs the launch-time flow: the relaunch
 * screen or an interstitial, then notification and battery prompts, the rating prompt and the
 * banner. Storage permission outcomes arrive through onRequestPermissionsResult, event bus results
 * and a round trip to the settings screen. The navigationLocked flag is set while the action mode
 * is open, and it blocks page switches and the add button.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import base.BaseFragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.lifecycle.ViewModelProvider;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.OnClick;

import app.scan.RefreshStateJob;

import base.BaseActivity;
import dialog.ProgressDialogFragment;
import dialog.RatingPrompter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import logging.Logger;
import app.settings.AppSettings;
import ui.ToolbarHelper;
import cover.AdInfo;
import cover.CoverAnalytics;
import io.reactivex.disposables.CompositeDisposable;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.SplashScreen;
import com.fenrarel.galleryprotector.view.dialogs.PermissionDialog;
import com.fenrarel.galleryprotector.view.dialogs.UncoverAllDialog;
import com.fenrarel.galleryprotector.view.main.gallery.MediaGalleryActivity;
import com.fenrarel.galleryprotector.view.relaunch.RelaunchActivity;
import com.fenrarel.galleryprotector.view.widgets.BottomNavigationBehavior;
import com.fenrarel.galleryprotector.view.widgets.BottomNavigationView;
import com.fenrarel.galleryprotector.view.widgets.CustomViewPager;
import com.fenrarel.galleryprotector.viewmodel.GalleryViewModel;
import com.fenrarel.galleryprotector.viewmodel.RateDialogController;
import com.fenrarel.galleryprotector.view.dialogs.RateDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.concurrent.TimeUnit;

import app.media.PermissionUtils;
import app.media.AppSession;
import app.media.EventBus;
import app.media.DisplayUtils;
import app.media.ExifHelper;

public class MainPagedActivity extends BaseActivity implements RateDialog.Host {
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    @Inject
    RefreshStateJob purchaseRepository;
    @Inject
    RateDialogController rateDialogController;
    @Inject
    ToolbarHelper toolbarHelper;
    @Inject
    AppSettings preferences;
    @Inject
    RatingPrompter ratingPrompter;
    @Inject
    EventBus eventBus;
    @Inject
    CoverAnalytics adAnalytics;

    @BindView(R.id.main_view)
    CoordinatorLayout mainView;

    @BindView(R.id.ads_container)
    ViewGroup adsContainer;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.view_pager)
    CustomViewPager viewPager;

    @BindView(R.id.bottom_navigation_view)
    BottomNavigationView bottomNavigationView;

    @BindView(R.id.snackbar)
    View snackbar;

    @BindView(R.id.snackbar_message)
    TextView snackbarMessage;

    @BindView(R.id.snackbar_action)
    TextView snackbarAction;

    @BindView(R.id.action_button)
    FloatingActionButton fab;

    @BindView(R.id.view_status_bar_background)
    View viewStatusBarBackground;

    /**
     * Set by startSelectionMode and never put back to null here, so a null check only tells
     * whether selection mode has been started at least once.
     */
    private ActionMode actionMode;

    private CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Set by a rationale result from the permission dialog. onResume clears it and passes the
     * current storage permission to handleStoragePermissionResult.
     */
    private boolean pendingPermissionCheck = false;

    private MainPagerAdapter pagerAdapter;

    private GalleryViewModel viewModel;

    /**
     * Carries the delayed prompts, the relaunch launch and the action mode finish. onPause removes
     * all of them, so any whose delay has not yet elapsed is dropped.
     */
    private Handler handler = new Handler();

    /**
     * Tracks which of the select-all and deselect-all items is showing. updateActionMenu and
     * refreshActionMenu flip it, and onDestroyActionMode resets it to true.
     */
    private boolean selectAllVisible = true;

    /**
     * Set one second after openAppSettings starts the settings screen. The next onResume clears it
     * and reloads files if storage permission is granted by then.
     */
    private boolean returnFromSettings = false;

    /**
     * Holds the last show or hide animation of the fab, which is cancelled before a new one starts
     * so two animations never drive alpha and scale at once.
     */
    private ViewPropertyAnimator fabAnimator;

    private ProgressDialogFragment progressDialogFragment;

    /**
     * True from onCreateActionMode until onDestroyActionMode. While it is set, selectPage and the
     * fab click return early.
     */
    private boolean navigationLocked = false;

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. Any result from RelaunchActivity leads on to the notification permission
     * request.
     */
    private final ActivityResultLauncher<Intent> relaunchLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onRelaunchResult);

    // Lets AppCompat load vector drawables from resources.
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme(2131231154);
        // The view model must exist before observeViewModel and the intent handling below, since
        // both of them use it.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(GalleryViewModel.class);
        // Rate reminders are set up on each start until the rate dialog has been answered once.
        rateDialogController.onAppStart(preferences.isRateDismissed(), getApplicationContext());
        setSupportActionBar(toolbar);
        toolbar.setOnClickListener(this::onToolbarClick);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Pages change only through the bottom bar and never by swiping. An offscreen limit of 2
        // keeps up to two pages on each side of the current one alive.
        viewPager.setSwipeEnabled(false);
        viewPager.setOffscreenPageLimit(2);
        // Bottom bar taps go through selectPage, which honours navigationLocked and saves the
        // chosen page.
        bottomNavigationView.setListener(this::selectPage);
        // The gallery counts as unlocked only when the session is premium and the setting is on as
        // well.
        MediaGalleryActivity.galleryUnlocked = AppSession.getInstance().isPremium() && preferences.isGalleryUnlocked();
        observeViewModel();
        // Intent extras pick a starting tab, page 2 for settings and page 1 for auto-hide. The
        // resume-scan extra is checked independently and marks the service active.
        if (getIntent() != null) {
            if (getIntent().getBooleanExtra("ARG_OPEN_SETTINGS", false)) {
                bottomNavigationView.setSelectedPage(2);
            } else if (getIntent().getBooleanExtra("ARG_OPEN_AUTO_HIDE", false)) {
                bottomNavigationView.setSelectedPage(1);
            }
            if (getIntent().getBooleanExtra("ARG_RESUME_SCAN", false)) {
                viewModel.setServiceActive();
            }
        }
        // The saved page (0 if none) is set on the pager at once without animation. It is also
        // selected on the bottom bar 100 ms later, which comes after any page picked from the
        // intent extras above.
        int lastPage = preferences.getInt("KEY_LAST_PAGE", 0);
        viewPager.postDelayed(() -> selectBottomPage(lastPage), 100);
        viewPager.setCurrentItem(lastPage, false);

        // A rationale result defers a permission recheck to the next onResume, while a dismiss
        // result is handled at once as a denial.
        disposables.addAll(
                eventBus.subscribe(PermissionDialog.PermissionRationaleResult.class, this::markPendingPermissionCheck),
                eventBus.subscribe(PermissionDialog.PermissionDismissResult.class, this::onStoragePermissionDenied)
        );
        // Back on any page other than 0 returns to page 0, and only on page 0 does it finish the
        // activity.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (viewPager.getCurrentItem() != 0) {
                    bottomNavigationView.setSelectedPage(0);
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return 2131427364;
    }

    @Override
    protected void inject() {
        getComponent().inject(this);
    }

    /**
     * Finishing the action mode runs onDestroyActionMode, which unlocks navigation and shows the
     * bottom bar. The fab is shown either way, subject to the snackbar and permission checks in
     * showFab.
     */
    public void exitSelectionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
        showFab();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity result resets the gallery's remembered position to -1.
        MediaGalleryActivity.lastPosition = -1;
    }

    @OnClick(R.id.action_button)
    public void onClick() {
        if (navigationLocked) {
            return;
        }
        getCurrentPage().onAddFiles();
    }

    /**
     * Only a non-null true value restarts at the splash screen and closes this activity.
     */
    private void restartToSplash(Boolean restart) {
        if (restart != null && restart) {
            startActivity(new Intent(this, SplashScreen.class));
            finish();
        }
    }

    /**
     * True hides the fab. False or null shows it only when the vault page is current.
     */
    private void onVaultStateChanged(Boolean vault) {
        if (vault != null && vault) {
            hideFab();
        } else if (getCurrentPage() instanceof VaultPageFragment) {
            showFab();
        }
    }

    boolean tutorialShowing = false;

    /**
     * Highlights the fab with a tap target. Tapping the target adds files, and dismissing it moves
     * on to the notification permission request. Auto-uncover is enabled as soon as the target is
     * shown, whatever the user chooses.
     */
    private void showFabTutorial() {
        tutorialShowing = true;
        // The target radius is a sixth of the display width; for example, a width of 1080 gives a
        // radius of 180.
        TapTargetView.showFor(this,
                TapTarget.forView(fab, getString(2131821106), getString(2131821107))
                        .tintTarget(false)
                        .transparentTarget(false)
                        .titleTextSize(24)
                        .titleTextColor(2131034145)
                        .descriptionTextSize(16)
                        .descriptionTextColor(2131034148)
                        .outerCircleColor(2131035117)
                        .outerCircleAlpha(0.95f)
                        .targetRadius(DisplayUtils.getDisplayWidth(DisplayUtils.getScreenSize(this), this) / 6)
                        .drawShadow(true),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetCancel(TapTargetView view) {
                        super.onTargetCancel(view);
                        requestNotificationWithDelay();
                    }

                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                        getCurrentPage().onAddFiles();
                    }
                });
        viewModel.enableAutoUncover();
    }

    /**
     * Only a true value opens the uncover-all dialog.
     */
    private void showUncoverAllDialog(Boolean show) {
        if (show != null && show) {
            UncoverAllDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Null leaves the progress dialog as it is. True shows it and also returns to page 0, and
     * false dismisses it.
     */
    private void toggleProgressDialog(Boolean show) {
        if (show != null) {
            if (show) {
                showProgressDialog();
            } else {
                dismissProgressDialog();
            }
        }
    }

    /**
     * The Boolean is unboxed directly, so this observer requires a non-null value, unlike the
     * observers that check for null.
     */
    private void setIconAnimating(Boolean animating) {
        if (animating) {
            startIconAnimation();
        } else {
            stopIconAnimation();
        }
    }

    /**
     * A value from getSelectedPage arrives here as a badge count. Null is ignored, and other
     * values are formatted by formatBadgeCount.
     */
    private void updateBadge(Integer count) {
        if (count != null) {
            bottomNavigationView.setBadgeText(formatBadgeCount(count));
        }
    }

    /**
     * A true tick shows the fab tutorial, but only while the vault page is current. The tutorial
     * is posted to the fab so it runs on a later main-thread pass. The Boolean is unboxed, so null
     * must not arrive.
     */
    private void showTutorialWhenReady(Boolean ready) {
        if (ready && getCurrentPage() instanceof VaultPageFragment) {
            fab.post(this::showFabTutorial);
        }
    }

    /**
     * Requires actionMode to have been set by startSelectionMode.
     */
    private void finishActionMode() {
        actionMode.finish();
    }

    /**
     * Page 0 shows the fab, and pages 1 and 2 hide both the fab and the snackbar; any other value
     * changes neither. The current fragment then decides whether the bottom bar behavior is
     * enabled, supplies the title and gets its onSelectAllRequested call.
     */
    private void onPageChanged(int page) {
        switch (page) {
            case 0:
                showFab();
                break;
            case 1:
            case 2:
                hideFab();
                hideSnackbar();
                break;
        }
        BaseFragment fragment = getCurrentPage();
        if (fragment != null) {
            // The behavior comes from the bottom bar's coordinator layout params. Without a
            // behavior the setting is left as it is.
            BottomNavigationBehavior behavior = (BottomNavigationBehavior) ((CoordinatorLayout.LayoutParams) bottomNavigationView.getLayoutParams()).getBehavior();
            if (behavior != null) {
                behavior.setEnabled(fragment.isBottomNavEnabled());
            }
            getSupportActionBar().setTitle(fragment.getTitleRes());
            fragment.onSelectAllRequested();
        }
    }

    /**
     * The result itself is not read; any return from RelaunchActivity moves on to the notification
     * request.
     */
    private void onRelaunchResult(ActivityResult result) {
        requestNotificationWithDelay();
    }

    /**
     * The measured banner container height goes to the view model's setCurrentPage. The view
     * model's getCurrentPage live data is what drives updateBottomMargins.
     */
    private void onAdsContainerLaidOut() {
        viewModel.setCurrentPage(adsContainer.getHeight());
    }

    /**
     * Completion of the job started in refresh. Storage is flushed first and then the base refresh
     * runs; the Boolean result is not read.
     */
    private void onSessionEnded(Boolean ended) {
        viewModel.flushStorage();
        super.refresh();
    }

    private void onToolbarClick(View view) {
        ToolbarHelper.onClick(this, toolbar);
    }

    private void onPageChangedDelayed(int page) {
        onPageChanged(page);
    }

    /**
     * Switches the pager without animation. If the fragment for the page already exists, the fab,
     * title and bottom bar update at once; otherwise they update after 200 ms. The page is saved
     * as the last page in both cases, and any exception is logged and swallowed.
     */
    private void selectPage(int page) {
        try {
            if (navigationLocked) {
                return;
            }
            viewPager.setCurrentItem(page, false);
            if (getCurrentPage() != null) {
                onPageChanged(page);
            } else {
                viewPager.postDelayed(() -> onPageChangedDelayed(page), 200);
            }
            viewModel.saveLastPage(page);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void selectBottomPage(int delayed) {
        bottomNavigationView.setSelectedPage(delayed);
    }

    private void markPendingPermissionCheck(PermissionDialog.PermissionRationaleResult event) {
        pendingPermissionCheck = true;
    }

    private void onStoragePermissionDenied(PermissionDialog.PermissionDismissResult event) {
        handleStoragePermissionResult(false);
    }

    /**
     * With storage permission, the base refresh waits until the job completes (see
     * onSessionEnded); without it, the base refresh runs at once. A pending gallery refresh also
     * resets the gallery's remembered position.
     */
    @Override
    public void refresh() {
        if (PermissionUtils.hasStoragePermission(this)) {
            purchaseRepository.execute(null).subscribe(this::onSessionEnded);
        } else {
            super.refresh();
        }
        if (preferences.isGalleryRefreshNeeded()) {
            MediaGalleryActivity.lastPosition = -1;
        }
    }

    /**
     * Runs when the job started in onDestroy completes, and only flushes storage.
     */
    private void onSessionRefresh(Boolean value) {
        viewModel.flushStorage();
    }

    /**
     * Timer callback from openAppSettings; the Long tick value is unused.
     */
    private void markReturnFromSettings(Long value) {
        returnFromSettings = true;
    }

    private void requestNotificationPermission() {
        PermissionUtils.requestPostNotificationPermission(this);
    }

    /**
     * Dismissing the error dialog closes this activity, so every error shown through
     * showErrorDialog ends the screen.
     */
    private void onDialogDismissed(DialogInterface dialog) {
        finish();
    }

    private void showRatingPrompt() {
        ratingPrompter.show(this);
    }

    @Override
    public RateDialogController getRateDialogController() {
        return rateDialogController;
    }

    private void hideSnackbarOnClick(View view) {
        hideSnackbar();
    }

    private void launchRelaunchActivity() {
        relaunchLauncher.launch(new Intent(this, RelaunchActivity.class));
    }

    /**
     * Launches the relaunch screen after one second, unless onPause clears the handler first.
     */
    private void scheduleRelaunchActivity() {
        handler.postDelayed(this::launchRelaunchActivity, 1000);
    }

    /**
     * The snackbar starts 100 dp below its resting place and slides up over 200 ms. showFab
     * refuses to run while the snackbar is visible, so the fab hidden here stays hidden until
     * hideSnackbar finishes.
     */
    private void showSnackbar() {
        snackbar.setTranslationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                getResources().getDisplayMetrics()));
        snackbar.setVisibility(View.VISIBLE);
        snackbar.animate().translationY(0).setDuration(200).setListener(null);
        hideFab();
    }

    private void selectHomePage() {
        bottomNavigationView.setSelectedPage(0);
    }

    /**
     * The snackbar's action button asks the current page to delete.
     */
    private void onSnackbarActionClick(View view) {
        getCurrentPage().onDeleteRequested();
    }

    private void onNegativeClicked(DialogInterface dialog, int which) {
        onDialogCancelled();
    }

    public void onDialogCancelled() {

    }

    /**
     * Only the path is used; the dialog and the button index are ignored.
     */
    private void confirmAction(String path, DialogInterface dialog, int which) {
        viewModel.uncoverAll(path);
    }

    /**
     * The job is started only when storage permission is held, and its completion flushes storage
     * through onSessionRefresh.
     */
    @Override
    protected void onDestroy() {
        if (PermissionUtils.hasStoragePermission(getApplicationContext())) {
            purchaseRepository.execute(null).subscribe(this::onSessionRefresh);
        }
        super.onDestroy();
    }

    /**
     * Nothing loads for premium sessions or on the first counted launch. The banner joins the
     * container only once it has loaded, replacing any earlier child, and the container height is
     * read after the next layout pass.
     */
    private void loadBannerAd() {
        if (shouldSkipAds()) {
            return;
        }
        AdView adView = new AdView(this);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The adaptive banner size is computed from the screen width in getAdSize.
        adView.setAdSize(getAdSize(this));
        adView.setAdUnitId(getString(2131820578));
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                super.onAdClicked();
                adAnalytics.logAdClicked(AdInfo.BANNER, null);
            }

            @Override
            public void onAdLoaded() {
                adsContainer.removeAllViews();
                adsContainer.addView(adView);
                scheduleAdsLayout();

                adAnalytics.logAdShown(AdInfo.BANNER, null);
            }
        });
    }

    /**
     * Posting lets the container finish layout before its height is read.
     */
    private void scheduleAdsLayout() {
        adsContainer.post(this::onAdsContainerLaidOut);
    }


    /**
     * Counts every opening and picks one follow-up, but only when the intent came from the splash
     * screen. The extra is removed first so the same intent does not trigger the flow again.
     * Non-premium users get the relaunch screen when ExifHelper.shouldShowRelaunch allows it;
     * otherwise they get an interstitial followed by the notification check. Premium users go
     * straight to the notification check.
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        AppSession session = AppSession.getInstance();
        boolean fromSplash = intent.getBooleanExtra("from_splash", false);
        Logger.debug("OnMainPageOpened(fromSplash = " + fromSplash + ") counter = " + session.getLaunchCount());
        session.incrementLaunchCount();
        if (fromSplash) {
            intent.removeExtra("from_splash");
            // The count has already been incremented, so a count of 1 here means nothing more
            // happens. For the interstitial branch, shouldSkipAds cannot stop the ad, because both
            // of its conditions are ruled out.
            if (session.getLaunchCount() > 1) {
                if (ExifHelper.shouldShowRelaunch(this) && !session.isPremium()) {
                    scheduleRelaunchActivity();
                } else {
                    if (!session.isPremium()) {
                        showInterstitialAd(this::checkNotificationPrompt);
                    } else {
                        checkNotificationPrompt();
                    }
                }
            }
        }
    }

    /**
     * When granted, the never-ask flag is cleared, files are restored and the current page
     * reloads. When denied, the folder setting is disabled. Before Android R, the never-ask flag
     * is also recorded and the app settings are opened if the system would no longer show a
     * rationale. Storage is flushed in both cases.
     */
    private void handleStoragePermissionResult(boolean granted) {
        if (granted) {
            Logger.info("Granted storage permission.");
            preferences.setNeverAskStorage(false);
            viewModel.restoreFiles();
            getCurrentPage().onRefreshData();
        } else {
            viewModel.disableFolderSetting();
            if (!PermissionUtils.isAndroidROrLater()) {
                // After a denial, a false rationale answer means the system will not ask again, so
                // the settings screen is the only place left to grant the permission.
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                boolean neverAskAgain = !shouldShowRequestPermissionRationale;
                preferences.setNeverAskStorage(neverAskAgain);
                Logger.info("Denied storage permission, never ask again: " + neverAskAgain);
                if (!shouldShowRequestPermissionRationale) {
                    openAppSettings();
                }
            }
        }
        viewModel.flushStorage();
    }

    /**
     * handleLaunchIntent goes first because it increments the launch count that
     * scheduleRatingPrompt and the skip check in loadBannerAd both read.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        handleLaunchIntent();
        scheduleRatingPrompt();
        loadBannerAd();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 151 answers the notification request; only the storage request leads on.
        if (requestCode == 151) {
            return;
        }
        boolean granted = PermissionUtils.onStoragePermissionResult(this, permissions, grantResults);
        handleStoragePermissionResult(granted);
    }

    /**
     * Drops every pending handler callback: prompts, the relaunch launch and the action mode
     * finish. A callback dropped this way is not rescheduled.
     */
    @Override
    protected void onPause() {
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    /**
     * Runs before super.onRestart so the vault page can postpone its enter transition before the
     * activity is shown again.
     */
    @Override
    protected void onRestart() {
        BaseFragment fragment = getCurrentPage();
        if (fragment instanceof VaultPageFragment) {
            ((VaultPageFragment) fragment).postponeEnterTransition(this);
        }
        super.onRestart();
    }

    /**
     * Rechecks permission on every resume, then handles the two deferred cases: a return from the
     * settings screen and a recheck requested by the permission dialog. Premium sessions lose any
     * banner, and the container height is read again on each resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        viewModel.checkPermission();
        if (returnFromSettings) {
            returnFromSettings = false;
            onReturnFromSettings();
        }
        if (pendingPermissionCheck) {
            pendingPermissionCheck = false;
            handleStoragePermissionResult(PermissionUtils.hasStoragePermission(this));
        }
        if (AppSession.getInstance().isPremium()) {
            clearAdsContainer();
        }
        scheduleAdsLayout();
    }

    /**
     * Does nothing unless storage permission was granted while the user was away. If it was, this
     * restores files and reloads the current page, like the granted path of
     * handleStoragePermissionResult but without clearing the never-ask flag or flushing storage.
     */
    private void onReturnFromSettings() {
        if (!PermissionUtils.hasStoragePermission(this)) {
            return;
        }
        Logger.debug("onResumeFromSettingScreen, checkIfHasStoragePermission = true");
        viewModel.restoreFiles();
        getCurrentPage().onRefreshData();
    }

    @Override
    protected void onStop() {
        viewModel.cleanAll();
        super.onStop();
    }

    /**
     * Opens this app's details screen in a new task, and one second later marks the return so the
     * next onResume rechecks permission. Single.timer runs on RxJava's computation scheduler, so
     * markReturnFromSettings runs off the main thread; observeOn only moves the steps that come
     * after it.
     */
    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
        intent.addCategory("android.intent.category.DEFAULT");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 11);
        Single.timer(1, TimeUnit.SECONDS)
                .doOnSuccess(this::markReturnFromSettings)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
    }

    private void clearAdsContainer() {
        if (adsContainer.getChildCount() > 0) {
            adsContainer.removeAllViews();
        }
    }

    /**
     * Only when notification permission is missing, the request goes out 500 ms later, unless
     * onPause clears it first.
     */
    void requestNotificationWithDelay() {
        Logger.trace("requestNotificationWithDelayIfNeeded");
        if (!PermissionUtils.hasNotificationPermission(this)) {
            handler.postDelayed(this::requestNotificationPermission, 500);
        }
    }

    /**
     * The folder is stored at once, before the user answers; the answer arrives in
     * onRequestPermissionsResult.
     */
    public void requestStoragePermission(String folder) {
        PermissionUtils.requestStoragePermission(this, 11);
        viewModel.selectFolder(folder);
    }

    void updateActionModeTitle(int count) {
        setActionModeTitle(actionMode, count);
    }

    /**
     * Notification permission comes first. The battery optimization request follows only when
     * notification permission is already granted.
     */
    private void checkNotificationPrompt() {
        if (!PermissionUtils.hasNotificationPermission(this)) {
            requestNotificationWithDelay();
        } else {
            requestBatteryOptimizationExemption();
        }
    }

    /**
     * Every live data is observed with this activity as lifecycle owner, so handlers run only
     * while it is started and are removed at destroy.
     */
    private void observeViewModel() {
        viewModel.getCompletionEvent().observe(this, this::restartToSplash);
        viewModel.getPermissionDenied().observe(this, this::onVaultStateChanged);
        viewModel.getHasItems().observe(this, this::showUncoverAllDialog);
        viewModel.getUncovering().observe(this, this::toggleProgressDialog);
        viewModel.getErrorCode().observe(this, this::showErrorDialog);
        viewModel.getForceUncover().observe(this, this::setIconAnimating);
        viewModel.getSelectedPage().observe(this, this::updateBadge);
        viewModel.getTimerTicks().observe(this, this::showTutorialWhenReady);
        viewModel.getCurrentPage().observe(this, this::updateBottomMargins);
    }

    /**
     * Raises the fab by the given offset plus the bottom bar height, and the snackbar a further 10
     * px above that. For example, an offset of 150 and a bar height of 168 give margins of 318 and
     * 328. The bar height reads 0 before the bar has been laid out.
     */
    private void updateBottomMargins(int bottomMargin) {
        int height = bottomNavigationView.getHeight();
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
        bottomMargin = params.bottomMargin = bottomMargin + height;
        fab.setLayoutParams(params);
        params = (CoordinatorLayout.LayoutParams) snackbar.getLayoutParams();
        params.bottomMargin = bottomMargin + 10;
        snackbar.setLayoutParams(params);
    }

    /**
     * Closes the action mode 300 ms later, unless onPause clears the handler first.
     */
    private void scheduleActionModeFinish() {
        handler.postDelayed(this::finishActionMode, 300);
    }

    /**
     * Also returns to page 0 on a later pass. The fragment is kept so that dismissProgressDialog
     * can close it.
     */
    private void showProgressDialog() {
        viewPager.post(this::selectHomePage);
        progressDialogFragment = ProgressDialogFragment.showMessage(getSupportFragmentManager(), getString(2131820852));
    }

    /**
     * Dismisses the last shown progress dialog, if one was ever shown.
     */
    private void dismissProgressDialog() {
        DialogFragment dialog = progressDialogFragment;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The action button asks the current page to delete, and a tap on the snackbar body does
     * nothing. The snackbar appears after 500 ms.
     */
    void showSnackbarWithAction(CharSequence message) {
        snackbarMessage.setText(message);
        snackbarAction.setText(2131820853);
        snackbarAction.setVisibility(View.VISIBLE);
        snackbarAction.setOnClickListener(this::onSnackbarActionClick);
        snackbar.setOnClickListener(null);
        scheduleSnackbar();
    }

    /**
     * A null mode is ignored. A count above zero shows the formatted count, and zero or less
     * clears the title.
     */
    void setActionModeTitle(ActionMode actionMode, int selectedCount) {
        if (actionMode == null) {
            return;
        }
        if (selectedCount > 0) {
            actionMode.setTitle(getString(2131820841, ExifHelper.formatNumber(selectedCount)));
        } else {
            actionMode.setTitle("");
        }
    }

    /**
     * Icon 1 of the bottom bar must hold an Animatable drawable, or the cast throws.
     */
    public void startIconAnimation() {
        ((Animatable) bottomNavigationView.getIcon(1).getDrawable()).start();
    }

    public void stopIconAnimation() {
        ((Animatable) bottomNavigationView.getIcon(1).getDrawable()).stop();
    }

    /**
     * Ads are skipped for premium sessions and while the launch count is 1 or less.
     */
    private boolean shouldSkipAds() {
        return AppSession.getInstance().isPremium() || AppSession.getInstance().getLaunchCount() <= 1;
    }

    /**
     * Makes no request if the app already ignores battery optimizations. A failure to start the
     * system screen is swallowed, so the flow just ends.
     */
    private void requestBatteryOptimizationExemption() {
        if (ExifHelper.isIgnoringBatteryOptimizations(this)) {
            return;
        }
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception ignored) {

        }
    }

    /**
     * Acts only when the bar is hidden, sliding it back to translation 0 over 200 ms.
     */
    private void showBottomNavigation() {
        if (bottomNavigationView.getVisibility() != View.VISIBLE) {
            bottomNavigationView.setVisibility(View.VISIBLE);
            bottomNavigationView.animate().translationY(0).setDuration(200).setListener(null).start();
        }
    }

    /**
     * Slides the bar down by its own height, relative to where it is, after a 200 ms delay, and
     * marks it GONE at the end. showBottomNavigation later resets the translation to 0.
     */
    private void hideBottomNavigation() {
        if (bottomNavigationView.getVisibility() == View.VISIBLE) {
            bottomNavigationView.animate().translationYBy(bottomNavigationView.getHeight()).setStartDelay(200).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomNavigationView.setVisibility(View.GONE);
                }
            }).start();
        }
    }

    /**
     * Without an action button, a tap anywhere on the snackbar hides it.
     */
    void showSnackbarWithoutAction(CharSequence message) {
        snackbarMessage.setText(message);
        snackbarAction.setVisibility(View.INVISIBLE);
        snackbar.setOnClickListener(this::hideSnackbarOnClick);
        scheduleSnackbar();
    }

    /**
     * An already hidden snackbar is left alone. Otherwise it slides 100 dp down over 200 ms, then
     * goes GONE and the fab returns.
     */
    void hideSnackbar() {
        if (snackbar.getVisibility() == View.VISIBLE) {
            snackbar.animate().translationY(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
                    getResources().getDisplayMetrics()))
                    .setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    snackbar.setVisibility(View.GONE);
                    showFab();
                }
            });
        }
    }

    /**
     * Counts from 1 to 99 show as the number, 100 and above as "99+", and zero or less as null;
     * for example, 7 gives "7", 150 gives "99+" and 0 gives null.
     */
    private String formatBadgeCount(int count) {
        if (count > 0 && count < 100) {
            return String.valueOf(count);
        } else if (count >= 100) {
            return "99+";
        } else {
            return null;
        }
    }

    private void scheduleSnackbar() {
        snackbar.postDelayed(this::showSnackbar, 500);
    }

    /**
     * Error code 1 gets its own message, and every other code shares one message. The dialog can
     * be closed only through its button, and closing it finishes the activity.
     */
    private void showErrorDialog(int errorCode) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131820837);
        if (errorCode == 1) {
            builder.setMessage(2131820835);
        } else {
            builder.setMessage(2131820836);
        }
        builder.setPositiveButton(2131820688, null);
        builder.setOnDismissListener(this::onDialogDismissed);
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * The width in dp is the pixel width divided by density; for example, 1080 px at density 3
     * gives 360. The adaptive banner call takes that width, held in adHeight.
     */
    private AdSize getAdSize(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float adHeight = displayMetrics.widthPixels / density;
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, (int) adHeight);
    }

    /**
     * selectPage and onPageChanged treat a null result as a fragment the pager has not created
     * yet.
     */
    private BaseFragment getCurrentPage() {
        return pagerAdapter.getCurrentFragment();
    }

    /**
     * From a launch count of 3 onward, the rating prompt appears one second after creation, unless
     * the activity pauses first.
     */
    private void scheduleRatingPrompt() {
        if (AppSession.getInstance().getLaunchCount() > 2) {
            handler.postDelayed(this::showRatingPrompt, 1000);
        }
    }

    /**
     * Creating the mode tints the status bar background and locks navigation. Preparing it
     * rebuilds the menu and hides the bottom bar. Destroying it restores the fragment, the bar and
     * the tint, and unlocks navigation. The current page must be a VaultPageFragment while the
     * mode is open, because each callback casts it.
     */
    void startSelectionMode() {
        actionMode = startSupportActionMode(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                viewStatusBarBackground.setBackgroundColor(getResources().getColor(2131034173));
                navigationLocked = true;
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // The menu is cleared before inflating because onPrepareActionMode runs again on
                // each invalidate.
                menu.clear();
                mode.getMenuInflater().inflate(2131558406, menu);
                updateActionMenu(mode, menu);
                hideBottomNavigation();
                return true;
            }

            private VaultPageFragment getFragment() {
                return (VaultPageFragment) getCurrentPage();
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                VaultPageFragment fragment = getFragment();
                // Select-all invalidates the mode so the menu is prepared again. Move, sort and
                // clear close the mode 300 ms later.
                switch (item.getItemId()) {
                    case R.id.action_select_all: {
                        fragment.onShareRequested();
                        actionMode.invalidate();
                    }
                    return true;
                    case R.id.action_deselect_all: {
                        fragment.refreshFiles();
                    }
                    return true;
                    case R.id.action_move: {
                        fragment.onMoveRequested();
                        scheduleActionModeFinish();
                    }
                    return true;
                    case R.id.action_sort: {
                        fragment.onSortRequested();
                        scheduleActionModeFinish();
                    }
                    return true;
                    case R.id.action_clear: {
                        fragment.clearSelection();
                        scheduleActionModeFinish();
                    }
                    return true;
                    default:
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                VaultPageFragment fragment = getFragment();
                fragment.onShowFiles();
                selectAllVisible = true;
                navigationLocked = false;
                showBottomNavigation();
                viewStatusBarBackground.setBackgroundColor(getResources().getColor(2131034172));
            }
        });
    }

    /**
     * Leaves the menu as inflated when nothing is selected. Deselect-all replaces select-all only
     * when everything is selected and select-all was showing. Every other case shows select-all,
     * including a repeat call with everything still selected.
     */
    private void updateActionMenu(ActionMode mode, Menu menu) {
        VaultPageFragment fragment = (VaultPageFragment) getCurrentPage();
        if (fragment == null || !fragment.hasSelection()) {
            return;
        }
        boolean allSelected = fragment.allSelected();
        MenuItem selectAll = menu.findItem(R.id.action_select_all);
        MenuItem deselectAll = menu.findItem(R.id.action_deselect_all);
        if (allSelected && selectAllVisible) {
            selectAllVisible = false;
            selectAll.setVisible(false);
            deselectAll.setVisible(true);
        } else {
            selectAllVisible = true;
            selectAll.setVisible(true);
            deselectAll.setVisible(false);
        }
        setActionModeTitle(mode, fragment.getSelectedCount());
    }

    /**
     * For skipped sessions nothing loads and onFinish never runs. Otherwise the load callback
     * shows the ad and runs onFinish on close, on failure to show and on failure to load.
     */
    private void showInterstitialAd(Runnable onFinish) {
        if (shouldSkipAds()) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, getString(2131820579), adRequest, new InterstitialLoadCallback(this, onFinish));
    }

    /**
     * Neither the back key nor an outside touch closes this dialog. The positive button passes
     * existingFolder to uncoverAll, and the negative one calls onDialogCancelled.
     */
    public void showConfirmDialog(final String existingFolder) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(2131820692);
        builder.setMessage(2131820691);
        builder.setNegativeButton(2131820690, this::onNegativeClicked);
        builder.setPositiveButton(2131820705, (dialog, which) -> confirmAction(existingFolder, dialog, which));
        builder.setCancelable(false);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Changes the open mode's menu in place without invalidating it. It uses the same select and
     * deselect toggle as updateActionMenu, and move, sort and clear show only while something is
     * selected.
     */
    void refreshActionMenu() {
        if (actionMode != null) {
            VaultPageFragment fragment = (VaultPageFragment) getCurrentPage();
            if (fragment == null) {
                return;
            }
            boolean allSelected = fragment.hasSelection() && fragment.allSelected();
            MenuItem move = actionMode.getMenu().findItem(R.id.action_move);
            MenuItem sort = actionMode.getMenu().findItem(R.id.action_sort);
            MenuItem clear = actionMode.getMenu().findItem(R.id.action_clear);
            MenuItem selectAll = actionMode.getMenu().findItem(R.id.action_select_all);
            MenuItem deselectAll = actionMode.getMenu().findItem(R.id.action_deselect_all);
            if (allSelected && selectAllVisible) {
                selectAllVisible = false;
                selectAll.setVisible(false);
                deselectAll.setVisible(true);
            } else {
                selectAllVisible = true;
                selectAll.setVisible(true);
                deselectAll.setVisible(false);
            }
            move.setVisible(fragment.hasSelection());
            sort.setVisible(fragment.hasSelection());
            clear.setVisible(fragment.hasSelection());
        }
    }

    /**
     * Refused while the snackbar is visible or storage permission is missing. Otherwise the fab
     * restarts from invisible and grows and fades in over 100 ms after a 100 ms delay. It is
     * enabled again only when that animation ends.
     */
    void showFab() {
        if (snackbar.getVisibility() == View.VISIBLE || !PermissionUtils.hasStoragePermission(this)) {
            return;
        }
        if (fabAnimator != null) {
            fabAnimator.cancel();
        }
        fab.setAlpha(0f);
        fab.setScaleX(0f);
        fab.setScaleY(0f);
        fab.setVisibility(View.VISIBLE);
        fabAnimator = fab.animate().alpha(1).scaleX(1).scaleY(1)
                .setStartDelay(100)
                .setDuration(100)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fab.setEnabled(true);
                    }
                });
    }

    /**
     * Cancels any show in progress, then shrinks and fades the fab over 200 ms and disables it at
     * the end. Visibility stays VISIBLE, so the disabled state is what blocks taps.
     */
    void hideFab() {
        if (fabAnimator != null) {
            fabAnimator.cancel();
        }
        fabAnimator = fab.animate().alpha(0).scaleX(0).scaleY(0)
                .setDuration(200)
                .setInterpolator(new FastOutSlowInInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        fab.setEnabled(false);
                    }
                });
    }
}
