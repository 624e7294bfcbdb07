/*
 * Decides when to ask for a rating and schedules reminders for it through WorkManager. When
 * onAppStart gets initialized false and the "show_rate_dialog_on_app_start" flag is set, it
 * queries work tagged show_rate_dialog. If none of that work is pending, it enqueues three
 * one-time workers due after 7, 14 and 21 days, and each worker sets the rate-dialog-needed
 * setting. Rating or dismissing records the answer in AppSettings, and isRateDialogWanted combines
 * the dismissed and needed flags.
 */
package com.fenrarel.galleryprotector.viewmodel;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import logging.Logger;
import app.media.BillingManager;
import app.settings.AppSettings;

import cover.CoverAnalytics;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class RateDialogController {

    private final AppSettings settings;
    private final BillingManager flags;
    private final CoverAnalytics preferences;

    public RateDialogController(AppSettings rateDialog, final BillingManager flags,
                                final CoverAnalytics preferences) {
        this.settings = rateDialog;
        this.flags = flags;
        this.preferences = preferences;
    }

    /**
     * Worker run by WorkManager for each reminder; it gets its dependencies from the application's
     * component inside doWork.
     */
    public static class ShowRateDialog extends Worker {
        public static String TAG = "show_rate_dialog";

        /**
         * Filled only by the inject call in doWork, so it is null before that call.
         */
        AppSettings settings;

        public ShowRateDialog(@NonNull Context context, @NonNull WorkerParameters workerParams) {
            super(context, workerParams);
        }

        @Override
        public Result doWork() {
            ((GalleryProtectorApplication) getApplicationContext())
                    .getAppComponent()
                    .inject(this);
            // Only raises the needed flag and leaves dismissed as it is, so isRateDialogWanted
            // turns true again even after a dismissal.
            settings.setRateDialogNeeded(true);
            return Result.success();
        }
    }

    /**
     * True if any work info is not yet finished; an empty list gives false, which lets scheduling
     * go ahead.
     */
    private boolean hasUnfinishedWork(List<WorkInfo> works) {
        for (WorkInfo wi : works) {
            if (!wi.getState().isFinished()) {
                return true;
            }
        }
        return false;
    }

    private void scheduleReminders(ListenableFuture<List<WorkInfo>> workInfoFuture) {
        try {
            // Blocks until the query completes; this runs on the listener's executor thread, not
            // on the thread that called onAppStart.
            List<WorkInfo> works = workInfoFuture.get();
            // Reminders are enqueued only when nothing from an earlier start is still pending, so
            // repeated starts do not stack duplicate reminders.
            if (!hasUnfinishedWork(works)) {
                WorkRequest showRateDialog1 = new OneTimeWorkRequest.Builder(ShowRateDialog.class)
                        .addTag(ShowRateDialog.TAG)
                        .setInitialDelay(7, TimeUnit.DAYS)
                        .build();
                WorkRequest showRateDialog2 = new OneTimeWorkRequest.Builder(ShowRateDialog.class)
                        .addTag(ShowRateDialog.TAG)
                        .setInitialDelay(14, TimeUnit.DAYS)
                        .build();

                WorkRequest showRateDialog3 = new OneTimeWorkRequest.Builder(ShowRateDialog.class)
                        .addTag(ShowRateDialog.TAG)
                        .setInitialDelay(21, TimeUnit.DAYS)
                        .build();
                // The three requests are enqueued together but are not chained; each counts its
                // own delay from the time it is enqueued.
                WorkManager
                        .getInstance()
                        .enqueue(
                                Arrays.asList(showRateDialog1, showRateDialog2, showRateDialog3)
                        );
            }
        } catch (ExecutionException | InterruptedException e) {
           Logger.error(e);
        }
    }

    private void cancelReminders() {
        // Cancels by tag, so every pending reminder goes, whichever start scheduled it.
        WorkManager.getInstance().cancelAllWorkByTag(ShowRateDialog.TAG);
    }

    private void checkWorkOnStart(Context applicationContext) {
        ListenableFuture<List<WorkInfo>> workInfoFuture =
                WorkManager
                        .getInstance(applicationContext)
                        .getWorkInfosByTag(ShowRateDialog.TAG);
        // The listener runs once the future completes, on a new single-thread executor, so the
        // blocking get in scheduleReminders does not hold up the caller.
        workInfoFuture.addListener(() -> {
            scheduleReminders(workInfoFuture);
        }, Executors.newSingleThreadExecutor());
    }

    public void enableRateDialog() {
        // Sets the needed flag only when it is off; repeated calls change nothing more.
        if (!settings.isRateDialogNeeded()) {
            settings.setRateDialogNeeded(true);
        }
    }

    public void onAppStart(boolean initialized, Context appContext) {
        // Reminders are checked only on an uninitialized start with the flag on; the default false
        // keeps them off when the flag is absent.
        if (!initialized && flags.getBoolean("show_rate_dialog_on_app_start", false)) {
            checkWorkOnStart(appContext);
        }
        // Logs the rate event with false on every start, whichever way the branch above went.
        preferences.logRateUs(false);
    }

    /**
     * Clearing needed and setting dismissed makes isRateDialogWanted false until a reminder worker
     * sets needed again.
     */
    public void onRateDismissed() {
        settings.setRateDialogNeeded(false);
        settings.setRateDismissed(true);
    }

    /**
     * Cancels every pending reminder under the tag; the dialog counts as answered, so it is not
     * asked for again.
     */
    public void onRated() {
        cancelReminders();
        // Reuses the dismissal path, so rating and dismissing leave the same settings and differ
        // only in the value logged next.
        onRateDismissed();
        preferences.logRateUs(true);
    }

    /**
     * The dialog is wanted until it is first answered, and again when a reminder comes due.
     */
    public boolean isRateDialogWanted() {
        // For example, dismissed=true and needed=false gives false; a worker that later sets
        // needed=true makes it true again.
        return !settings.isRateDismissed() || settings.isRateDialogNeeded();
    }
}
