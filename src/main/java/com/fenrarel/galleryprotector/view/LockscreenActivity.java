/*
 * Lock screen that unlocks with a four-digit passcode or a fingerprint, with UnlockViewModel
 * holding the checks and this activity reacting to them. Numpad presses go into the view model,
 * and its live data streams drive the digit dots, the passcode and fingerprint result codes,
 * fingerprint availability and error toasts. Many reactions are posted on one Handler with short
 * delays so animations play first. On success it either launches MainPagedActivity or, when opened
 * from inside the app through ARG_CALLING_ACTIVITY, just finishes.
 */
package com.fenrarel.galleryprotector.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import butterknife.Action;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;
import butterknife.ViewCollections;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;
import com.fenrarel.galleryprotector.view.widgets.MaterialNumberpad;
import com.fenrarel.galleryprotector.viewmodel.UnlockViewModel;

import java.util.List;

import javax.inject.Inject;

import base.BaseActivity;
import fingerprint.FingerprintAuthenticator;
import logging.Logger;
import app.media.PermissionUtils;
import util.ToastHelper;

public class LockscreenActivity extends BaseActivity {

    /**
     * ButterKnife actions applied to each dot through ViewCollections.run; the index argument is
     * ignored, so every dot gets the same treatment.
     */
    static final Action<ImageView> unhighlightDigit = (view, i) -> resetDigitView(view, i);
    static final Action<ImageView> highlightDigit = (view, i) -> markDigitView(view, i);
    /**
     * Order matches pin positions: the dot at index i lights when the pin has more than i digits.
     */
    @BindViews({R.id.numlock_digit1, R.id.numlock_digit2, R.id.numlock_digit3, R.id.numlock_digit4})
    List<ImageView> lockDigits;
    @BindView(R.id.fingerprint_status)
    ImageView image_fingerprint_status;
    @BindView(R.id.no_fingerprint_icon)
    ImageView image_lock;
    @BindView(R.id.lock_header_title)
    TextView lock_header_title;
    @BindView(R.id.numlock_container)
    View numlockView;
    @BindView(R.id.numpad)
    MaterialNumberpad numpad;
    @BindView(R.id.buttons_lock_pattern_set)
    View numpadButtons;
    @BindView(R.id.textView_dialog_forgot_passcode)
    View textForgotPassword;
    @BindView(R.id.button_dialog_forgot_passcode)
    View buttonForgotPassword;
    @Inject
    ViewModelProvider.Factory viewModelFactory;
    private UnlockViewModel viewModel;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the activity; every delayed UI step below goes through it.
     */
    private Handler handler = new Handler();
    /**
     * Kept as one field so removeCallbacks can cancel a queued error display before a new one is
     * posted or when a fingerprint succeeds.
     */
    private Runnable resetFingerprintRunnable = () -> {
        showFingerprintError();
    };
    /**
     * Only set from ARG_CALLING_ACTIVITY; false means success must launch the main screen instead
     * of just finishing.
     */
    private boolean callingFromApp = false;
    private Toast fingerprintToast = null;

    private void observeViewModel() {
        viewModel.getPinInput().observe(this, this::updateDigits);
        viewModel.getResultEvent().observe(this, this::handlePincodeEvent);
        viewModel.getFingerprintStatus().observe(this, this::updateFingerprintVisibility);
        viewModel.getFingerprintEvent().observe(this, this::handleFingerprintEvent);
        viewModel.getErrorMessage().observe(this, this::showFingerprintMessage);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lockscreen;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }

    private boolean isCallingActivity() {
        return callingFromApp;
    }

    private void handleBack() {
        if (isCallingActivity()) {
            goToHomeScreen();
        } else {
            finish();
        }
    }

    private void onNumpadKey(final int item) {
        // Key 10 goes to deleteDigit; every other key value is appended as its decimal text, so 7
        // becomes "7".
        if (item == 10) {
            viewModel.deleteDigit();
        } else {
            viewModel.addDigit(String.valueOf(item));
        }
    }

    private void setupNumpad() {
        observeViewModel();
        numpad.setOnNumpadClickListener(item -> onNumpadKey(item));
    }

    @OnClick(R.id.button_dialog_forgot_passcode)
    public void onClickForgetPassword() {
        // The result carries ARG_FORGOT_PASSCODE for the activity that started this one for a
        // result; the button is only made visible when ARG_RESTORE_LOCK_KEY was set.
        Intent intent = new Intent();
        intent.putExtra("ARG_FORGOT_PASSCODE", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void resetFingerprintIcon() {
        // Undoes showFingerprintError: stops the shake, sets image level 0 and shrinks every dot
        // back to level 0.
        image_fingerprint_status.clearAnimation();
        image_fingerprint_status.setImageLevel(0);
        ViewCollections.run(lockDigits, unhighlightDigit);
    }

    private void showFingerprintError() {
        image_fingerprint_status.setImageLevel(2);
        image_fingerprint_status.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_horizontal));
        // The error look lasts one second before the icon and dots are restored.
        handler.postDelayed(() -> resetFingerprintIcon(), 1000);
    }

    private void handleFingerprintEvent(int event) {
        // With fingerprint unavailable, every code except 24 only stops listening; 24 still
        // reaches the switch and shows the error state.
        if (!viewModel.isFingerprintAvailable() && event != 24) {
            setFingerprintListening(false);
        } else {
            switch (event) {
                // fingerprint accepted
                case 22:
                    // Cancelling first keeps a pending error shake from firing after the unlock.
                    handler.removeCallbacks(resetFingerprintRunnable);
                    image_fingerprint_status.setImageLevel(1);
                    ViewCollections.run(lockDigits, highlightDigit);
                    dismissFingerprintToast();
                    proceedToApp();
                    break;
                // show the error state after a short delay
                case 23:
                case 24:
                    // Removing before posting means rapid repeated failures give one error display
                    // 200 ms after the latest, not a queue of shakes.
                    handler.removeCallbacks(resetFingerprintRunnable);
                    handler.postDelayed(resetFingerprintRunnable, 200);
                    break;
                default:
                    Logger.warn("handleFingerprintAuthEvent received unrecognized status %d", event);
                    break;
            }
        }
    }

    private void resetDigits() {
        ViewCollections.run(lockDigits, unhighlightDigit);
        image_fingerprint_status.setImageLevel(0);
    }

    private void onWrongPasscode() {
        // Runs 500 ms after the failure shake started; clearAnimation stops the shake if it is
        // still running before the pin is cleared.
        numlockView.clearAnimation();
        viewModel.clearPin();
    }

    private void onRetryPasscodeFinished() {
        // Used for code 13: after the shake, leaves the lock screen the same way Back does.
        numlockView.clearAnimation();
        handleBack();
    }

    private void updateFingerprintVisibility(FingerprintAuthenticator.AvailabilityStatus status) {
        // Swaps the header, the icon and the numpad bottom margin between the passcode-only and
        // fingerprint layouts; the margin is changed on the existing params object in place.
        if (!status.isAvailable()) {
            lock_header_title.setText(R.string.lock_unlock_title);
            image_lock.setVisibility(View.VISIBLE);
            image_fingerprint_status.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) numpadButtons.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.numpad_bottom_margin);
        } else {
            lock_header_title.setText(R.string.lock_unlock_fingerprint_title);
            image_fingerprint_status.setVisibility(View.VISIBLE);
            image_lock.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) numpadButtons.getLayoutParams();
            layoutParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.numpad_bottom_margin_with_fingerprint);
        }
    }

    private void updateDigits(String pin) {
        // An empty pin resets all dots after 200 ms rather than at once; otherwise for pin "12"
        // dots 0 and 1 get level 1 and scale 1.45, while dots 2 and 3 get level 0 and scale 1.
        if (TextUtils.isEmpty(pin)) {
            handler.postDelayed(() -> resetDigits(), 200);
        } else {
            for (int i = 0; i < lockDigits.size(); ++i) {
                lockDigits.get(i).getDrawable().setLevel(i < pin.length() ? 1 : 0);
                if (i < pin.length()) {
                    lockDigits.get(i).animate().scaleX(1.45f).scaleY(1.45f).setDuration(200).setInterpolator(new DecelerateInterpolator());
                } else {
                    lockDigits.get(i).animate().scaleX(1f).scaleY(1f).setDuration(200).setInterpolator(new DecelerateInterpolator());
                }
            }
        }
    }

    private void handlePincodeEvent(int event) {
        switch (event) {
            // Code 11 puts every dot and the icon into the success look and posts the hand-off 150
            // ms later.
            case 11:
                Logger.debug("onPincodeEvent success");
                ViewCollections.run(lockDigits, highlightDigit);
                image_fingerprint_status.setImageLevel(1);
                handler.postDelayed(() -> proceedToApp(), 150);
                break;
            // Code 12 shakes the dots and clears the pin 500 ms later; code 13 also sets the icon
            // to level 2 and then leaves through handleBack.
            case 12:
                Logger.debug("onPincodeEvent failure");
                numlockView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_horizontal));
                handler.postDelayed(() -> onWrongPasscode(), 500);
                break;
            case 13:
                Logger.debug("onPincodeEvent passed retry");
                numlockView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_horizontal));
                image_fingerprint_status.setImageLevel(2);
                handler.postDelayed(() -> onRetryPasscodeFinished(), 500);
                break;
            default:
                Logger.warn("onPincodeEvent unrecognized event %d", event);
                break;
        }
    }

    private synchronized void proceedToApp() {
        // Guarded by isFinishing so a second call, such as a fingerprint success arriving while a
        // posted passcode success is pending, does not start the main screen twice.
        if (isFinishing()) {
            Logger.debug("proceedToApp called but already finishing activity, skipping");
            return;
        }
        if (!isCallingActivity()) {
            Logger.debug("proceedToApp app launch, launching MainActivity");
            final Intent intent = new Intent(getApplicationContext(), MainPagedActivity.class);
            // Launched from outside the app: incoming extras are forwarded and from_splash is
            // added for MainPagedActivity.
            if (getIntent() != null) {
                intent.putExtras(getIntent());
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("from_splash", true);
            startActivity(intent);
        } else {
            Logger.debug("proceedToApp over another activity, just finish LockscreenActivity");
        }
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void dismissFingerprintToast() {
        if (fingerprintToast != null) {
            // Toast.getView returns null for text toasts on newer Android versions; then nothing
            // is cancelled and the toast runs out on its own, while the field is cleared either
            // way.
            if (fingerprintToast.getView() != null && fingerprintToast.getView().isShown()) {
                try {
                    Logger.info("removeFingerprintErrorMessage canceling toast");
                    fingerprintToast.cancel();
                } catch (Exception e) {
                    Logger.error(e, "removeFingerprintErrorMessage Toast.cancel error");
                }
            }
            fingerprintToast = null;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window flags and compat vector support are set before super.onCreate so they are in
        // place before the base class runs.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setupRootView(2131231154);
        // Relies on viewModelFactory having been injected by this point through injectMembers.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(UnlockViewModel.class);
        if (getIntent().hasExtra("ARG_CALLING_ACTIVITY")) {
            callingFromApp = getIntent().getBooleanExtra("ARG_CALLING_ACTIVITY", false);
        }
        setupNumpad();
        boolean lockKeyRestore = getIntent().getBooleanExtra("ARG_RESTORE_LOCK_KEY", false);
        // The forgot-passcode text and button stay hidden unless ARG_RESTORE_LOCK_KEY is true; the
        // same flag is handed to the view model.
        if (lockKeyRestore) {
            textForgotPassword.setVisibility(View.VISIBLE);
            buttonForgotPassword.setVisibility(View.VISIBLE);
        }
        viewModel.setNoHardware(lockKeyRestore);
        // Back follows the same rule as handleBack, going to the home screen when opened from the
        // app and finishing otherwise, through the static helpers below.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (checkCallingActivity(LockscreenActivity.this)) {
                    goHomeFromActivity(LockscreenActivity.this);
                } else {
                    LockscreenActivity.this.finish();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A toast is shown only when PermissionUtils reports failure; listening is switched off in
        // every case.
        if (!PermissionUtils.onFingerprintPermissionResult(this, permissions, grantResults)) {
            ToastHelper.showToast(this, R.string.errMsg_no_fingerprint_available, Toast.LENGTH_SHORT);
        }
        setFingerprintListening(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fingerprint listening is turned on at each resume and switched off again from the event
        // and permission paths.
        setFingerprintListening(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        dismissFingerprintToast();
    }

    private void showFingerprintMessage(String message) {
        dismissFingerprintToast();
        if (TextUtils.isEmpty(message)) {
            fingerprintToast = ToastHelper.showToast(getApplicationContext(), R.string.errMsg_fingerprint_not_recognized, Toast.LENGTH_SHORT);
        } else {
            fingerprintToast = ToastHelper.showTextToast(getApplicationContext(), message, Toast.LENGTH_SHORT);
        }
    }

    private void setFingerprintListening(boolean listen) {
        viewModel.refreshFingerprintStatus(listen);
    }

    private void goToHomeScreen() {
        Logger.debug("launching home screen");
        // Sends the user to the launcher instead of finishing, then resets the view model, so the
        // lock screen stays in its task.
        final Intent goToHomeScreen = new Intent(Intent.ACTION_MAIN);
        goToHomeScreen.addCategory(Intent.CATEGORY_HOME);
        goToHomeScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(goToHomeScreen);
        viewModel.reset();
    }

    static boolean checkCallingActivity(LockscreenActivity lockscreenActivity) {
        return lockscreenActivity.isCallingActivity();
    }

    static void goHomeFromActivity(LockscreenActivity lockscreenActivity) {
        lockscreenActivity.goToHomeScreen();
    }

    /**
     * Level 0 and scale 1 match the empty-slot look used in updateDigits.
     */
    private static void resetDigitView(ImageView imageView, int i) {
        imageView.getDrawable().setLevel(0);
        imageView.animate().scaleX(1f).scaleY(1f).setDuration(200).setInterpolator(new DecelerateInterpolator());
    }

    private static void markDigitView(ImageView imageView, int i) {
        imageView.getDrawable().setLevel(1);
        imageView.animate().scaleX(1.45f).scaleY(1.45f).setDuration(200).setInterpolator(new DecelerateInterpolator());
    }

}
