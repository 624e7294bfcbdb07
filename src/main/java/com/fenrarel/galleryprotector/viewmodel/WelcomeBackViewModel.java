/*
 * Decides how to recover the file database when the screen opens. onActivityCreated checks storage
 * permission, then restoreWithActivity loads a RestoreState on the io scheduler and routes to a
 * lockscreen launch, an extra permission request or a scan. A backup restore (restoreAsync) or a
 * successful scan ends in finishRestore, which updates settings, refreshes the service, posts
 * finishEvent and reschedules the periodic scan. Failures raise errorEvent. finishRestore reads
 * the restoreState field written by the load, so it needs that load to have succeeded first.
 */
package com.fenrarel.galleryprotector.viewmodel;

import dagger.Lazy;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;

import android.app.Activity;
import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LiveData;

import io.reactivex.disposables.Disposable;

import app.media.PermissionUtils;
import app.scan.ThumbnailJob;
import app.storage.FileCache;
import app.tasks.TaskScheduler;

import com.fenrarel.galleryprotector.job.FileSystemScanJob;
import com.fenrarel.galleryprotector.service.ServiceController;

import cover.CoverAnalytics;

import fingerprint.LockscreenLauncher;

import app.scan2.ScanProgress;

import app.repository.FileRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import app.settings.AppSettings;

import timber.log.Timber;

import livedata.SingleLiveEvent;

import app.folders.Hasher;

import app.db.DatabaseHolder;

public class WelcomeBackViewModel extends DelayedViewModel {
  /**
   * Written in the load's onSuccess on the main thread. finishRestore reads its status.
   */
  private RestoreState restoreState;

  /**
   * Set in onCleared and checked when the state load completes.
   */
  private boolean cleared;

  private SingleLiveEvent finishEvent = new SingleLiveEvent<>();

  private SingleLiveEvent permissionEvent = new SingleLiveEvent<>();

  private SingleLiveEvent loading = new SingleLiveEvent<>();

  /**
   * Raised from every failure path. setValue is used on main-thread callbacks and postValue on the
   * scan path, which has no observeOn and so ends on a background thread.
   */
  private SingleLiveEvent errorEvent = new SingleLiveEvent<>();
  private final LockscreenLauncher permissionRequester;
  /**
   * The four Lazy fields are resolved on their first get() and cached by the factory's wrapper, so
   * repeated get() calls here return one instance each.
   */
  private final Lazy scanProvider;
  private final Lazy serviceProvider;
  private final Lazy databaseProvider;
  private final Lazy backupProvider;
  private final AppSettings preferences;
  private final CoverAnalytics settingsStore;
  private final TaskScheduler permissions;
  private final FileCache backupManager;
  private final Hasher restorer;

  WelcomeBackViewModel(Application application, LockscreenLauncher permissionRequester,
                       Lazy scanProvider, Lazy serviceProvider, Lazy databaseProvider,
                       Lazy backupProvider, AppSettings preferences, CoverAnalytics settingsStore,
                       TaskScheduler permissions, FileCache backupManager, Hasher restorer) {
    super(application);
    this.permissionRequester = permissionRequester;
    this.scanProvider = scanProvider;
    this.serviceProvider = serviceProvider;
    this.databaseProvider = databaseProvider;
    this.backupProvider = backupProvider;
    this.preferences = preferences;
    this.settingsStore = settingsStore;
    this.permissions = permissions;
    this.backupManager = backupManager;
    this.restorer = restorer;

    settingsStore.logWelcomeBackInit();
  }

  /**
   * Runs on the io scheduler. The refresh() call creates the lazy repository and refreshes it
   * before any counts are read. An InterruptedException from the sleep escapes Single.create and
   * reaches the observer's onError.
   */
  private void loadRestoreState(SingleEmitter emitter) throws InterruptedException {
    // Init databaseProvider
    ((FileRepository) databaseProvider.get()).refresh();
    // Short pause after opening the database
    Thread.sleep(1000);

    boolean isEmpty = ((FileRepository) databaseProvider.get()).getCount() == 0;
    boolean hasBackup = ((FileRepository) databaseProvider.get()).getBackupInfo().exists();
    ScanProgress progress = ((FileRepository) databaseProvider.get()).getScanProgress();
    // With no scan progress the status falls back to 2, and finishRestore then stores scanStopped
    // as true.
    int status = progress != null ? progress.getStatus() : 2;
    emitter.onSuccess(new RestoreState(isEmpty, hasBackup, status));
  }

  /**
   * Runs on the io scheduler. Unknown cache entries are purged and the live repository is emptied
   * before the backup instance's populateInitialData runs. Any Throwable, including an Error, goes
   * to onError instead of being thrown.
   */
  private void restoreFromBackup(SingleEmitter emitter) {
    try {
      backupManager.purgeUnknown();

      ((FileRepository) databaseProvider.get()).deleteAll();

      // Restore with the backup instance
      ((DatabaseHolder) backupProvider.get()).getDatabase().populateInitialData(restorer, preferences);

      emitter.onSuccess(true);
    } catch (Throwable e) {
      emitter.onError(e);
    }
  }

  private void onRestoreDone(Boolean ignore) {
    finishRestore();
  }

  private void onRestoreError(Throwable ex) {
    errorEvent.setValue(true);
    Timber.tag("WelcomeBackViewModel").e(ex, "Failed to recover");
  }

  /**
   * Example: a loaded status of 2 stores scanStopped true, and any other status stores false.
   * finishEvent uses postValue because the scan path calls this method off the main thread.
   */
  private void finishRestore() {
    preferences.setRestored(true);
    preferences.setScanStopped((restoreState.status == 2));
    ((ServiceController) serviceProvider.get()).refreshServiceState();
    finishEvent.postValue(true);

    FileSystemScanJob.reschedulePeriodic(getApplication());
  }

  /**
   * Granted permission goes straight to loading. If a request was already made, the UI is told
   * through permissionEvent instead of being asked again. Otherwise the system request is started
   * and the welcome init is logged.
   */
  private void checkStoragePermission(AppCompatActivity act) {
    if (PermissionUtils.hasStoragePermission(act)) {
      restoreWithActivity(act);
    } else if (preferences.wasPermissionRequested()) {
      permissionEvent.postValue(true);
    } else {
      PermissionUtils.requestStoragePermission(act, 11);

      markWelcomeShown();
    }
  }

  /**
   * A backup takes priority. Without one, whether extra permission is required decides between
   * requesting it and scanning directly.
   */
  private void handleRestoreState(Activity a, RestoreState state) {
    // If there is a backup, allow user to restore it.
    if (state.hasBackup) {
      permissionRequester.launchLockscreen(a, true, 12);
    } else if (preferences.requiresExtraPermission()) {
      requestPermissionAndScan();
    } else {
      scanWithTimeout();
    }
  }

  /**
   * A true result continues into the scan. A false result or an error both raise errorEvent and
   * log the same failed outcome.
   */
  private void requestPermissionAndScan() {
    loading.setValue(true);

    permissions.request(31, null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<Boolean>() {
              @Override
              public void onSubscribe(Disposable disposable) {}

              @Override
              public void onSuccess(Boolean b) {
                if (b)
                  scanWithTimeout();
                else {
                  errorEvent.setValue(true);

                  settingsStore.logCoverReinstalled(false, true);
                }
              }

              @Override
              public void onError(Throwable ignore) {
                errorEvent.setValue(true);

                settingsStore.logCoverReinstalled(false, true);
              }
            });
  }

  /**
   * The restore runs on the io scheduler, and its success or failure is handled on the main
   * thread.
   */
  private void restoreAsync() {
    loading.setValue(true);

    Single.<Boolean>create(emitter -> restoreFromBackup(emitter))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                    ignore -> onRestoreDone(ignore),
                    throwable -> onRestoreError(throwable));
  }

  private Single timeout(long seconds) {
    return Single.timer(seconds, TimeUnit.SECONDS);
  }

  /**
   * zip waits for both the three-second timer and the scan, so loading lasts at least three
   * seconds even when the scan is faster. An error from either source ends in onScanError.
   */
  private void scanWithTimeout() {
    loading.setValue(true);

    Single.zip(timeout(3L), ((ThumbnailJob) scanProvider.get()).run(null),
            (tick, result) -> selectStatus((Long) tick, (Boolean) result))
            .subscribe(
                    result -> onScanResult((Boolean) result),
                    throwable -> onScanError((Throwable) throwable));
  }

  /**
   * Discards the tick so the zipped result is the scan outcome alone.
   */
  private static Boolean selectStatus(Long a, Boolean b) {
    return b;
  }

  /**
   * Logs the outcome before acting on it. Only true finishes the restore.
   */
  private void onScanResult(Boolean s) {
    settingsStore.logCoverReinstalled(s, true);

    if (s)
      finishRestore();
    else
      errorEvent.postValue(true);
  }

  private void onScanError(Throwable ignore) {
    errorEvent.postValue(true);

    Timber.tag("WelcomeBackViewModel").e(ignore, "Failed to recover");
  }

  public void onActivityCreated(AppCompatActivity act) {
    settingsStore.logWelcomeBackDone();

    if (!PermissionUtils.hasStoragePermission(act))
      checkStoragePermission(act);
    else
      restoreWithActivity(act);
  }

  /**
   * true restores from the backup. false falls back to the same choice as the no-backup branch of
   * handleRestoreState.
   */
  public void onRestoreChoice(boolean doRestore) {
    if (doRestore)
      restoreAsync();
    else if (preferences.requiresExtraPermission())
      requestPermissionAndScan();
    else
      scanWithTimeout();
  }

  /**
   * Snapshot taken by loadRestoreState. status holds 2 when no scan progress existed.
   */
  public static class RestoreState {
    public final boolean isEmpty;
    public final boolean hasBackup;
    public final int status;

    RestoreState(boolean isEmpty, boolean hasBackup, int status) {
      this.isEmpty = isEmpty;
      this.hasBackup = hasBackup;
      this.status = status;
    }
  }

  public void clearWelcomeFlag() {
    settingsStore.logPermissionsDone("welcomeback", false);
  }

  /**
   * Keeps the given Activity until the load completes, then routes with it on the main thread. A
   * failed load raises errorEvent and logs a failed outcome.
   */
  public void restoreWithActivity(Activity a) {
    settingsStore.logPermissionsDone("welcomeback", true);

    Single.<RestoreState>create(emitter -> loadRestoreState(emitter))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SingleObserver<RestoreState>() {
              @Override
              public void onSubscribe(Disposable disposable) {}

              @Override
              public void onSuccess(RestoreState state) {
                restoreState = state;

                // The load is not disposed on clear, as that would interrupt its sleep; a screen
                // that has gone by the time it ends is not routed on.
                if (!cleared)
                  handleRestoreState(a, state);
              }

              @Override
              public void onError(Throwable err) {
                Timber.tag("DatabaseRestore").e(err);

                errorEvent.setValue(true);

                settingsStore.logCoverReinstalled(false, true);
              }
            });
  }

  /**
   * Only sets the flag. The load still running keeps running, and its result is ignored when it
   * arrives.
   */
  @Override
  protected void onCleared() {
    super.onCleared();
    cleared = true;
  }

  public void markWelcomeShown() {
    settingsStore.logPermissionsInit("welcomeback", false);
  }

  public LiveData<Boolean> getPermissionEvent() {
    return permissionEvent;
  }

  public LiveData<Boolean> getFinishEvent() {
    return finishEvent;
  }

  public LiveData<Boolean> getErrorEvent() {
    return errorEvent;
  }

  public LiveData<Boolean> getLoading() {
    return loading;
  }
}
