package app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;

import io.reactivex.Single;

import app.media.AlarmTrigger;
import app.media.Optional;
import app.power.FileFilter2;
import app.repository.FileRepository;
import app.scan2.ScanProgress;
import app.settings.AppSettings;
import app.media.PermissionUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Chooses which status notification to show from permission, settings, scan progress and the
 * count of files at or above the sensitivity threshold. Jobs and screens call it after each change
 * under the names update, updateProgress, beginProgress, invalidate, flush and index.
 */
public class DbCache {
    private final Context context;
    private final AppSettings settings;
    private final FileRepository imageRepository;
    private final FileFilter2 powerMonitor;
    private final NotificationProvider notificationHandler;
    private final AlarmTrigger trigger;

    public DbCache(Context context,
                   AppSettings settings,
                   FileRepository imageRepository,
                   FileFilter2 powerMonitor,
                   NotificationProvider notificationHandler,
                   AlarmTrigger trigger) {
        this.context = context;
        this.settings = settings;
        this.imageRepository = imageRepository;
        this.powerMonitor = powerMonitor;
        this.notificationHandler = notificationHandler;
        this.trigger = trigger;
    }

    /**
     * Branch order matters: missing storage permission wins over everything, a completed scan uses
     * the count alone, otherwise progress and count are combined.
     */
    @SuppressLint("CheckResult")
    public void refresh() {
        // Checked first: without storage permission no scan state or count is read.
        if (!PermissionUtils.hasStoragePermission(context)) {
            notificationHandler.showPermissionNotification();
        } else if (settings.isScanCompleted()) {
            // Work runs on the io scheduler, the result arrives on the main thread, and errors are
            // only logged.
            unsafeCount()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::updateFromCount, Timber::e);
        } else {
            // combine the current scan progress with the unsafe image count
            Single
                    .zip(imageRepository.loadScanProgress(),
                            unsafeCount(),
                            DbCache::pairWithCount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::applyResult, Timber::e);
        }
    }

    /**
     * This and the other alias names below all do the same full refresh.
     */
    public void update() {
        refresh();
    }

    public void updateProgress() {
        refresh();
    }

    public void beginProgress() {
        refresh();
    }

    public void invalidate() {
        refresh();
    }

    public void flush() {
        refresh();
    }

    public void index() {
        refresh();
    }

    private Single<Integer> unsafeCount() {
        // first(0) yields 0 if the count stream completes without emitting.
        return imageRepository.observeItemCount(trigger.getTrigger()).first(0);
    }

    private void updateFromCount(Integer count) {
        // A count of zero shows the safe notification.
        if (count > 0) {
            notificationHandler.showUnsafeImagesNotification(count);
        } else {
            notificationHandler.showSafeNotification();
        }
    }

    /**
     * An empty holder becomes a null progress, which applyResult treats the same as state 3.
     */
    private static Pair<ScanProgress, Integer> pairWithCount(Optional holder, Integer count) {
        ScanProgress progress = null;
        if (!holder.isEmpty()) {
            progress = (ScanProgress) holder.getValue();
        }

        return new Pair<>(progress, count);
    }

    /**
     * A paused scan (state 3) offers to resume while the power policy allows work; with no
     * progress, or paused by the policy, the count decides.
     */
    private void applyResult(Pair<ScanProgress, Integer> pair) {
        ScanProgress progress = pair.first;
        Integer count = pair.second;

        // progress is null only when pairWithCount got an empty holder.
        if (progress == null || progress.getStatus() == 3) {
            // A scan paused while the power policy disallows work shows the count instead of a
            // Resume offer.
            if (progress != null && powerMonitor.isAllowed()) {
                notificationHandler.showScanPausedNotification();
            } else {
                updateFromCount(count);
            }
        } else {
            notificationHandler.showScanProgressNotification(progress.getProgress(), progress.getTotal(), count > 0);
        }
    }
}
