/*
 * Startup screen that fades in its splash view, asks StartupViewModel where to go, and forwards to
 * the chosen activity. onCreate builds the view model from the injected factory and attaches
 * LiveData observers. onResume calls load and onPause calls release, so loading restarts each time
 * the screen returns to the foreground. A destination code picks the next activity or opens the
 * disclaimer screen for a result; that answer either asks the view model for a new destination or
 * ends the flow. If the view model reports the service stopped, a dialog offers to close or to
 * email a startup report built off the main thread.
 */
package com.fenrarel.galleryprotector.view;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.view.main.paged.MainPagedActivity;
import com.fenrarel.galleryprotector.view.onboarding.v2.OnboardingActivity;
import com.fenrarel.galleryprotector.view.onboarding.v2.PrivacyRelieverActivity;
import com.fenrarel.galleryprotector.viewmodel.StartupViewModel;

import dagger.Lazy;
import io.reactivex.android.schedulers.AndroidSchedulers;
import app.media.ExifHelper;
import app.media.FileUtils;
import io.reactivex.schedulers.Schedulers;
import base.BaseActivity;

public class SplashScreen extends BaseActivity {
    @BindView(R.id.pr_costar)
    ProgressBar progressBar;
    @BindView(R.id.txt_progress_message)
    TextView progressMessage;

    /**
     * Set by SplashScreenMembersInjector.injectFactory and read once in onCreate to build the view
     * model.
     */
    ViewModelProvider.Factory viewModelFactory;

    private StartupViewModel viewModel;

    Lazy injector;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splashscreen;
    }

    @Override
    protected void injectDependencies() {
        ((GalleryProtectorApplication) getApplication()).getAppComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        // Relies on viewModelFactory already holding the injected factory; ViewModelProvider hands
        // back the same StartupViewModel for this activity across configuration changes.
        viewModel = new ViewModelProvider(this, viewModelFactory).get(StartupViewModel.class);

        // SRC_IN keeps the spinner drawable's shape and replaces its colour with
        // progress_bar_color.
        progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(this, R.color.progress_bar_color), PorterDuff.Mode.SRC_IN);

        fadeInSplashView();

        observeViewModel();
    }

    @Override
    protected void onPause() {
        // Pairs with load in onResume, so work is released on every pause and restarted on every
        // resume, for example after returning from the disclaimer screen.
        viewModel.release();

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        viewModel.load();
    }

    private void observeViewModel() {
        // These observers follow this activity's lifecycle, so they only receive values while it
        // is started and are removed on destroy.
        viewModel.getStartDestination().observe(this, this::handleStartupDestination);
        viewModel.getLoading().observe(this, this::showProgressBar);
        viewModel.getServiceStopped().observe(this, this::handleErrorDialog);
        viewModel.getMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                // Messages that FileUtils.isEmpty treats as empty keep the previous status text
                // instead of clearing it.
                if (!FileUtils.isEmpty(s)) {
                    setStatusText(s);
                }
            }
        });
    }

    /**
     * Maps the destination code to a screen. 2 opens MainPagedActivity and 3 opens
     * WelcomeBackActivity, both with the zoom transition; 1 opens OnboardingActivity with the hold
     * transition, and each of these finishes the splash. 5 opens PrivacyRelieverActivity for
     * request code 2 and keeps the splash alive to receive the answer. Null and every other code
     * do nothing.
     */
    private void handleStartupDestination(Integer newDestination) {
        if (newDestination != null) {
            switch (newDestination) {
                case 2: {
                    startActivityAndFinish(MainPagedActivity.class, true);

                    break;
                }

                case 3: {
                    startActivityAndFinish(WelcomeBackActivity.class, true);

                    break;
                }

                case 1: {
                    startActivityAndFinish(OnboardingActivity.class, false);

                    break;
                }

                case 5: {
                    Intent intent = new Intent(this, PrivacyRelieverActivity.class);
                    startActivityForResult(intent, 2);
                    overridePendingTransition(R.anim.anim_zoom_fade_in, R.anim.anim_zoom_fade_out);

                    break;
                }
            }
        }
    }

    /**
     * Only true shows the bar; false or null never hides it once it is shown.
     */
    private void showProgressBar(Boolean isLoading) {
        if (isLoading != null && isLoading) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void handleErrorDialog(Boolean stopped) {
        if (stopped != null && stopped) {
            showSupportDialog();
        }
    }

    /**
     * Builds the startup report on an io thread and delivers it on the main thread. On success the
     * report becomes the email body; on failure the email opens with no body. Either way the
     * splash then finishes.
     */
    private void sendSupportEmailAfterCheck() {
        final String subject = getString(R.string.startup_error_email_subject, "2.12.55.1a1f");

        //fetch startup state, and send email
        Single.create(this::fetchStartupState).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            (startupStatus) -> launchSupportEmail(subject, startupStatus),
            (error) -> launchSupportEmailOnError(subject, error)
        );
    }

    private void fetchStartupState(final SingleEmitter<String> emitter) {
        try {
            // Any Throwable from buildRepository is routed to onError instead of escaping the
            // emitter, so the error branch in sendSupportEmailAfterCheck still opens the email.
            emitter.onSuccess(viewModel.buildRepository(this));
        } catch (final Throwable error) {
            emitter.onError(error);
        }
    }

    private void launchSupportEmail(final String subject, final String startupStatus) {
        startActivity(ExifHelper.createEmailIntent(this, "support@mail.example", subject, startupStatus));

        finish();
    }

    private void launchSupportEmailOnError(final String subject, final Throwable error) {
        // The error itself is not passed on; the email opens with a null body so the user can
        // still reach support.
        startActivity(ExifHelper.createEmailIntent(this, "support@mail.example", subject, null));

        finish();
    }

    private void finishOnDialogOk(DialogInterface dialogInterface, int which) {
        finish();
    }

    private void startActivityAndFinish(Class<?> cls, boolean forward) {
        Intent intent = new Intent(this, cls);
        // Every forward navigation from here tags its intent with from_splash set to true.
        intent.putExtra("from_splash", true);

        startActivity(intent);
        // The transition call must follow startActivity to apply to this switch: forward uses zoom
        // in and out, otherwise both sides hold still.
        if (forward) {
            overridePendingTransition(R.anim.anim_zoom_fade_in, R.anim.anim_zoom_fade_out);
        } else {
            overridePendingTransition(R.anim.anim_hold, R.anim.anim_hold);
        }
        // Finishing removes the splash from the back stack, so Back does not return to it.
        finish();
    }

    private void fadeInSplashView() {
        View splashScreenView = findViewById(R.id.splashscreen);
        // Alpha is zeroed before the view becomes visible so it never flashes at full opacity,
        // then it rises to 1 over 1000 ms.
        splashScreenView.setAlpha(0.0f);
        splashScreenView.setVisibility(View.VISIBLE);
        // Fade in the splash view
        splashScreenView.animate().alpha(1.0f).setDuration(1000L);
    }

    private void showSupportDialog() {
        // Close finishes the activity; Contact support starts the email flow, which also finishes
        // the activity once the email intent is launched.
        new AlertDialog.Builder(this)
            .setTitle(R.string.startup_error_title)
            .setMessage(R.string.startup_error_message)
            .setPositiveButton(R.string.startup_error_close, this::finishOnDialogOk)
            .setNeutralButton(R.string.startup_error_contact_support, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    sendSupportEmailAfterCheck();
                }
            }).show();
    }

    private void setStatusText(String message) {
        progressMessage.setText(message);
        progressMessage.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 asks the view model to recompute the destination; code 2 is the disclaimer screen
        // started for destination 5.
        if (requestCode == 1) {
            viewModel.updateStartDestination();
        } else if (requestCode == 2) {

            // Any result other than RESULT_OK, such as backing out, counts as refusal and finishes
            // the splash.
            if (resultCode == RESULT_OK) {
                //resume
                viewModel.updateStartDestination();
            } else {
                //disclaimer was refused by user. finish flow
                finish();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
