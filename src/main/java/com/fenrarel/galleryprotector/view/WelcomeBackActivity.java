/*
 * Screen for a returning user that drives gallery recovery through WelcomeBackViewModel. The
 * recover button hands the activity to the view model, whose LiveData events switch the loading
 * view, show a failure dialog, open system app settings, or move on to onboarding.
 * Storage-permission answers come in three ways: the runtime request callback, a dismissed
 * rationale dialog via the EventBus, or a recheck in onResume after the rationale was accepted.
 * All three lead into handlePermissionResult, which either restarts the restore or records the
 * denial. EventBus subscriptions last from onCreate to onDestroy.
 */
package com.fenrarel.galleryprotector.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.dialogs.PermissionDialog;
import com.fenrarel.galleryprotector.view.dialogs.RecoveryFailedDialog;
import com.fenrarel.galleryprotector.view.onboarding.v2.OnboardingActivity;
import com.fenrarel.galleryprotector.viewmodel.WelcomeBackViewModel;

import io.reactivex.disposables.CompositeDisposable;
import app.media.EventBus;
import app.media.PermissionUtils;
import logging.Logger;
import base.BaseActivity;

public class WelcomeBackActivity extends BaseActivity {
    @BindView(R.id.btn_recover_gallery)
    View buttonRecoverGallery;
    @BindView(R.id.progress_bar)
    View progressView;
    @BindView(R.id.panel_buttons)
    View panelButtons;

    /**
     * Set through WelcomeBackActivityMembersInjector and read in onCreate to build the view model.
     */
    ViewModelProvider.Factory viewModelFactory;

    /**
     * EventBus that onCreate subscribes to for the permission dialog's two result types.
     */
    EventBus storageHelper;

    private WelcomeBackViewModel viewModel;

    /**
     * Holds the two EventBus subscriptions; it is disposed once in onDestroy and cannot take new
     * ones after that.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set when the user accepts the permission rationale; the next onResume clears it and rechecks
     * the permission directly.
     */
    private boolean awaitingPermission = false;

    /**
     * Click listener
     */
    @OnClick(R.id.btn_recover_gallery)
    public void onClickRecoverGallery() {
        // Hands this activity to the view model; outcomes come back through the LiveData observed
        // in onCreate.
        viewModel.onActivityCreated(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        prepareView(2131231154);

        viewModel = new ViewModelProvider(this, viewModelFactory).get(WelcomeBackViewModel.class);

        viewModel.getFinishEvent().observe(this, this::navigateToOnboarding);
        viewModel.getLoading().observe(this, this::showLoadingState);
        viewModel.getErrorEvent().observe(this, this::showRecoveryFailed);
        viewModel.getPermissionEvent().observe(this, this::onOpenSettingsRequested);

        // Subscriptions start after the view model exists, because the decline handler calls into
        // it through handlePermissionResult.
        disposables.addAll(
            storageHelper.subscribe(PermissionDialog.PermissionRationaleResult.class, (event) -> onRationaleAccepted(event)),
            storageHelper.subscribe(PermissionDialog.PermissionDismissResult.class, (event) -> onRationaleDeclined(event))
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Disposing here stops EventBus callbacks from reaching a destroyed activity.
        disposables.dispose();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12) {
            // A missing result Intent is read as false.
            boolean forgot = data != null ? data.getBooleanExtra("ARG_FORGOT_PASSCODE", false) : false;

            viewModel.onRestoreChoice(forgot);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // PermissionUtils reduces the raw arrays to one granted flag before the shared handling.
        handlePermissionResult(PermissionUtils.onStoragePermissionResult(this, permissions, grantResults));
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is cleared before the check, so the recheck runs once per accepted rationale
        // and not on every later resume.
        if (awaitingPermission) {
            awaitingPermission = false;

            handlePermissionResult(PermissionUtils.hasStoragePermission(this));
        }
    }

    private void navigateToOnboarding(Boolean go) {
        // Any non-null value, true or false, marks the disclaimer accepted and replaces this
        // screen with onboarding.
        if (go != null) {
            appSettings.setDisclaimerAccepted(true);

            //show onboarding
            startActivity(new Intent(this, OnboardingActivity.class));
            finish();
        }
    }

    /**
     * Show the loading view and hide the buttons.
     */
    private void showLoadingState(Boolean loading) {
        // True hides the buttons; false restores them. A null value changes nothing.
        if (loading != null) {
            panelButtons.setVisibility(loading ? View.GONE : View.VISIBLE);
            progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private void showRecoveryFailed(Boolean event) {
        if (event != null) {
            // Restores the buttons and hides the spinner before the dialog appears, so the buttons
            // are usable again after it closes.
            showLoadingState(false);
            RecoveryFailedDialog.show(getSupportFragmentManager());
        }
    }

    /**
     * Open app settings for user
     */
    private void onOpenSettingsRequested(Boolean go) {
        // Runs on every emission whatever its value, since the argument is not read.
        openAppSettings();
    }

    private void onRationaleAccepted(PermissionDialog.PermissionRationaleResult result) {
        // Decides nothing yet; onResume checks the permission once the user comes back.
        awaitingPermission = true;
    }

    private void onRationaleDeclined(PermissionDialog.PermissionDismissResult result) {
        // A dismissed rationale is handled exactly like a denied permission.
        handlePermissionResult(false);
    }

    private void handlePermissionResult(boolean granted) {
        if (granted) {
            Logger.log("Granted storage permission, proceeding..");

            // A grant clears any earlier permanent-denial mark before the restore starts again.
            appSettings.setStoragePermissionPermanentlyDenied(false);

            viewModel.restoreWithActivity(this);
        } else {
            Logger.log("Denied storage permission, no point in proceeding");

            // shouldShowRequestPermissionRationale returns false once the user has chosen not to
            // be asked again, so false is stored as permanently denied; true means a later request
            // can still show the prompt.
            appSettings.setStoragePermissionPermanentlyDenied(!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE));

            viewModel.clearWelcomeFlag();
        }
    }

    /**
     * Open the app's settings controller in the android settings OS.
     */
    private void openAppSettings() {
        // The package URI points the details screen at this app.
        final Intent appSettings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));

        appSettings.addCategory(Intent.CATEGORY_DEFAULT);

        appSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // onActivityResult here acts only on code 12, so the result for code 10 passes straight to
        // the base class.
        startActivityForResult(appSettings, 10);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.alertdialog_welcome;
    }

    @Override
    protected void injectDependencies() {
        ((GalleryProtectorApplication) getApplication()).getAppComponent().inject(this);
    }
}
