/*
 * Drives an auto-hide screen: it turns scan progress, scan results and recent items from the
 * repository into ProgressState values on lastState, and copies the scan status into hideMode.
 * When real progress is behind a target percent, a countdown raises that target step by step
 * through progressSubject, which is itself an input of the combineLatest that builds each state.
 * toggleHideMode changes the mode at once, while a debounced timerSubject later tells the service
 * controller to pause or resume. init checks the storage permission and starts observeData when it
 * is granted; onPermissionGranted also rebuilds the streams.
 */
package com.fenrarel.galleryprotector.viewmodel;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleObserver;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.media.AlarmTrigger;
import app.media.EventBus;
import app.media.PermissionUtils;
import app.media.StorageUtils;

import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.scan2.ScanProgress;
import app.scan2.ScanResult;

import com.fenrarel.galleryprotector.service.ServiceController;

import app.settings.AppSettings;

import cover.CoverAnalytics;

import app.repository.FileRepository;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import io.reactivex.subjects.PublishSubject;
import timber.log.Timber;

public class AutoHideViewModel extends DelayedViewModel {
    private final ServiceController serviceController;
    private final AlarmTrigger settings;
    private final CoverAnalytics analytics;
    private final FileRepository mediaRepository;
    private final AppSettings preferences;
    private final EventBus sessionState;

    /**
     * observeData replaces this set with a new one, so anything added before that call is disposed
     * at that point.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private MutableLiveData<Boolean> permissionMissing = new MutableLiveData<>();
    /**
     * Starts at 0 and is written by the scan status stream and by toggleHideMode, which alternates
     * between 3 and 1.
     */
    private MutableLiveData<Integer> hideMode = new MutableLiveData<>(0);
    private MutableLiveData<Float> progress = new MutableLiveData<>();
    /**
     * onCleared reads secondsLeft from the state held here and stores it as the last progress for
     * the next start.
     */
    private MutableLiveData<ProgressState> lastState = new MutableLiveData<>();

    /**
     * Carries each mode chosen by toggleHideMode; observeData debounces it for one second, so only
     * the last of several rapid toggles reaches applyHideMode.
     */
    private final PublishSubject<Integer> timerSubject = PublishSubject.create();
    /**
     * Countdown targets. observeData feeds them back into combineLatest as the second argument of
     * buildProgressState.
     */
    private final PublishSubject<Integer> progressSubject = PublishSubject.create();
    /**
     * Non-null only while a countdown runs; startCountdown checks it, so at most one countdown
     * exists at a time.
     */
    private Disposable countdownSubscription = null;

    AutoHideViewModel(Application application,
                      FileRepository mediaRepository,
                      ServiceController serviceController,
                      AlarmTrigger settings,
                      AppSettings preferences,
                      CoverAnalytics analytics,
                      EventBus sessionState) {
        super(application);
        this.mediaRepository = mediaRepository;
        this.serviceController = serviceController;
        this.settings = settings;
        this.preferences = preferences;
        this.analytics = analytics;
        this.sessionState = sessionState;
    }

    public static class ProgressState {
        public final ScanProgress item;
        /**
         * A percent from 0 to 100 chosen in buildProgressState: either the real progress or the
         * countdown target.
         */
        public final int secondsLeft;

        /**
         * The sorted TaggedItem list from buildItems.
         */
        public final List itemsA;
        /**
         * The recent-item list from watchTicks.
         */
        public final List itemsB;

        public ProgressState(ScanProgress item, int secondsLeft, List itemsA, List itemsB) {
            this.item = item;
            this.secondsLeft = secondsLeft;
            this.itemsA = itemsA;
            this.itemsB = itemsB;
        }
    }
    /**
     * Pairs a scan result with the folder items loaded for its root; equals and hashCode use both,
     * so two instances match only when the result and the whole tag list are equal.
     */
    public static class TaggedItem {
        public final ScanResult file;
        public final List tags;

        TaggedItem(ScanResult file, List tags) {
            this.file = file;
            this.tags = tags;
        }

        /**
         * Returns -1 for an empty list, so in compareByRecency an untagged entry sorts after any
         * entry whose tags have non-negative timestamps.
         */
        long latestTagTime() {
            long latest = -1L;
            for (FileItem item : (List<FileItem>) tags) {
                if (item.getTimestamp() > latest) {
                    latest = item.getTimestamp();
                }
            }
            return latest;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || this.getClass() != o.getClass()) {
                return false;
            }
            TaggedItem item = (TaggedItem) o;
            return this.file.equals(item.file) && Objects.equals(this.tags, item.tags);
        }

        @Override
        public int hashCode() {
            return Objects.hash(this.file, this.tags);
        }
    }

    /**
     * The timer tick is ignored. postValue is used because Single.timer delivers on a background
     * scheduler, where setValue is not allowed.
     */
    private void resetProgress(Long number) {
        progress.postValue(-1.0F);
    }

    /**
     * Receives each distinct scan status on the main thread and stores it as the hide mode.
     */
    private void updateCountdown(Integer mode) {
        hideMode.setValue(mode);
    }

    private ProgressState buildProgressState(ScanProgress progressInfo, Integer targetProgress, List itemsA, List itemsB) {
        int goal = clampPercent(targetProgress);
        // Truncated percent of done over total; a result outside 0..100, as when total is 0 and
        // done is positive so the float division gives infinity, falls back to 0. Example: done 30
        // of total 120 gives 25.
        int actualProgress = (int) ((float) progressInfo.getDone() / progressInfo.getTotal() * 100.0F);
        if (actualProgress < 0 || actualProgress > 100) {
            actualProgress = 0;
        }

        int secondsLeft;
        // Real progress above the target, or a finished scan, stops the countdown and shows the
        // real figure. Otherwise the target is shown and a countdown starts from it unless one is
        // already running. Example: real 25 with target 40 shows 40; real 55 with target 40 shows
        // 55.
        if (actualProgress > goal || progressInfo.isFinished()) {
            cancelCountdown();
            secondsLeft = actualProgress;
        } else {
            secondsLeft = goal;

            startCountdown(goal);
        }

        ProgressState progressState = new ProgressState(progressInfo, secondsLeft, itemsA, itemsB);
        return progressState;
    }

    private void publishState(ProgressState progressState) {
        lastState.setValue(progressState);
    }

    /**
     * Newest latestTagTime first; ties fall back to ascending current count, the only key
     * compareByOrder uses.
     */
    private static int compareByRecency(TaggedItem a, TaggedItem b) {
        int diff = Long.compare(b.latestTagTime(), a.latestTagTime());
        if (diff != 0) {
            return diff;
        }
        return Integer.compare(a.file.getCurrentCount(), b.file.getCurrentCount());
    }

    private static int compareByOrder(TaggedItem a, TaggedItem b) {
        return Integer.compare(a.file.getCurrentCount(), b.file.getCurrentCount());
    }

    /**
     * Loads tags for each kept result with synchronous repository calls, then sorts by recency or
     * by count according to the sort preference.
     */
    private List buildItems(List files) {
        List result = new ArrayList();

        for (ScanResult file : (List<ScanResult>) files) {
            // Skip files that are missing or empty
            if (file.getTotalFiles() <= 0 && !StorageUtils.anyFileExists(file.getFiles())) {
                continue;
            }
            
            boolean isComplete = file.isComplete();
            TaggedItem tagged = new TaggedItem(file, loadTags(file.getRoot()));
            
            // If the scan is complete but no files were found, override its depth
            if (isComplete && file.getTotalFiles() == 0) {
                // tagged.file is the ScanResult taken from the input list, so the depth change is
                // made on that object itself.
                tagged.file.setDepth(4);
            }

            result.add(tagged);
        }

        if (preferences.isSortByRecent()) {
            Collections.sort(result, (a, b) -> compareByRecency((TaggedItem) a, (TaggedItem) b));
        } else {
            Collections.sort(result, (a, b) -> compareByOrder((TaggedItem) a, (TaggedItem) b));
        }

        return result;
    }

    /**
     * Each restore-complete event on the session bus is handled like a newly granted permission.
     */
    private void onPermissionChanged(GalleryViewModel.RestoreCompleteEvent event) {
        onPermissionGranted();
    }

    /**
     * Because startCountdown uses concatMap, each delayed value waits for the previous one, so the
     * delays add up.
     */
    private ObservableSource<Integer> timerFor(Integer target) {
        return Observable.just(target).delay(randomDelay(target), TimeUnit.MILLISECONDS);
    }

    /**
     * The countdown alone therefore never pushes the target to 100.
     */
    private static boolean isBelowThreshold(Integer mode) {
        return mode <= 99;
    }

    private Flowable<List> watchMediaList() {
        return mediaRepository.observeScanResults().map(this::buildItems);
    }

    /**
     * Sampling once a second limits how often this input can re-run buildProgressState.
     */
    private Flowable<List> watchTicks() {
        return mediaRepository.observeRecentItems(5).sample(1L, TimeUnit.SECONDS);
    }

    private Flowable<ScanProgress> watchMediaChanges() {
        return mediaRepository.observeScanProgress();
    }

    /**
     * Emits target, target+1 … target+98, each after its own delay; values above 99 are filtered
     * out but still waited for. Example: from 90 it emits 90, then 91 … 99, each re-running
     * buildProgressState through progressSubject.
     */
    private void startCountdown(int target) {
        if (countdownSubscription == null) {
            countdownSubscription = Observable.range(target, 99)
                    .concatMap(this::timerFor)
                    .filter(AutoHideViewModel::isBelowThreshold)
                    .doOnNext(progressSubject::onNext)
                    .subscribe();
        }
    }

    /**
     * Clearing the field lets the next startCountdown begin a new countdown.
     */
    private void cancelCountdown() {
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
            countdownSubscription = null;
        }
    }

    /**
     * Null or negative gives 0, above 100 gives 100; for example 140 becomes 100.
     */
    private int clampPercent(Integer value) {
        if (value == null || value < 0) {
            return 0;
        }
        return value > 100 ? 100 : value;
    }

    /**
     * Uses the trigger's current value to pick folder items, then fills active items' thumbnail
     * paths from their media records in place.
     */
    private List loadTags(String root) {
        List tags = mediaRepository.getFolderItems(root, settings.getCurrentValue());
        for (FileItem item : (List<FileItem>) tags) {
            if (item.isActive()) {
                MediaItem info = mediaRepository.findMediaItem(item.getAlbum());
                if (info != null) {
                    item.setThumbnailPath(info.getThumbnailPath());
                }
            }
        }
        return tags;
    }

    /**
     * Milliseconds: target × 500 / 99, plus 1000, plus a random 0 to 3000, so higher targets wait
     * longer. Example: target 50 gives 25000 / 99 ≈ 252.5, so about 1252 to 4252 ms.
     */
    private long randomDelay(int target) {
        float base = target * 500 / 99.0F;
        return (long) (base + 1000.0F + Math.random() * 3000.0);
    }

    /**
     * Mode 3 saves the service state and logs a pause; every other mode starts the classifier and
     * logs a resume, both tagged "menu".
     */
    private void applyHideMode(int mode) {
        if (mode == 3) {
            serviceController.saveServiceState(true);
            analytics.logScanPause("menu");
        } else {
            serviceController.startClassifier(true);
            analytics.logScanResume("menu");
        }
    }

    /**
     * Disposing first means repeated calls do not stack duplicate streams.
     */
    public void observeData() {
        Timber.i("AutoHideViewModel ObserveData");

        disposables.dispose();
        disposables = new CompositeDisposable();

        disposables.add(timerSubject.debounce(1L, TimeUnit.SECONDS)
                .doOnNext(this::applyHideMode)
                .subscribe());

        disposables.add(
                watchMediaChanges()
                        .map(ScanProgress::getStatus)
                        .distinctUntilChanged()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::updateCountdown));

        // combineLatest emits only after all four inputs have a value; startWith seeds the target
        // with the stored last progress, so a state can be built before the countdown emits.
        // LATEST keeps only the newest target if the combiner falls behind. An error is logged and
        // ends this stream.
        disposables.add(
                Flowable.combineLatest(
                        watchMediaChanges(),
                        progressSubject.startWith(preferences.getLastProgress())
                                .toFlowable(BackpressureStrategy.LATEST),
                        watchMediaList(),
                        watchTicks(),
                        this::buildProgressState)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::publishState, Timber::e));
    }

    public void init() {
        permissionMissing.setValue(!PermissionUtils.hasStoragePermission(getApplication()));
        
        // Listen for permission changes
        disposables.add(sessionState.subscribe(GalleryViewModel.RestoreCompleteEvent.class, this::onPermissionChanged));
        
        hideMode.setValue(0);
        if (PermissionUtils.hasStoragePermission(getApplication())) {
            observeData();
        }
    }

    /**
     * With permission held, logs the first item count, or 0 if the stream ends empty; errors are
     * ignored. The missing flag is updated either way.
     */
    public void refreshPermission() {
        if (PermissionUtils.hasStoragePermission(getApplication())) {
            mediaRepository.observeItemCount(settings.getCurrentValue())
                    .first(0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                        }

                        public void updateProgress(Integer count) {
                            analytics.logAutoHide(count != null ? count : 0);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onSuccess(Object o) {
                            updateProgress((Integer) o);
                        }
                    });
        }
        permissionMissing.setValue(!PermissionUtils.hasStoragePermission(getApplication()));
    }

    public void onPermissionGranted() {
        permissionMissing.setValue(Boolean.FALSE);
        serviceController.restartService();
        observeData();
    }

    /**
     * 3 switches to 1; anything else, null included, switches to 3. The LiveData changes at once,
     * while the service call waits for the debounce.
     */
    public void toggleHideMode() {
        Integer currentMode = hideMode.getValue();
        Integer nextMode = (currentMode != null && currentMode == 3) ? 1 : 3;
        hideMode.setValue(nextMode);
        timerSubject.onNext(nextMode);
    }

    public MutableLiveData<Boolean> getPermissionMissing() {
        return permissionMissing;
    }

    public MutableLiveData<Float> getProgress() {
        return progress;
    }

    /**
     * The percent is saved only while a countdown runs; startWith in observeData then resumes from
     * it.
     */
    @Override
    protected void onCleared() {
        disposables.dispose();
        if (countdownSubscription != null) {
            ProgressState last = lastState.getValue();
            if (last != null) {
                preferences.setLastProgress(last.secondsLeft);
            }
            countdownSubscription.dispose();
            countdownSubscription = null;
        }
        super.onCleared();
    }

    /**
     * Runs once per pending hint: clears the flag, shows the trigger's progress value, and after
     * two seconds resetProgress posts -1.
     */
    public void showTutorialHint() {
        if (preferences.isHintPending()) {
            preferences.setHintPending(false);

            progress.setValue(settings.getProgressValue());
            
            disposables.add(Single.timer(2L, TimeUnit.SECONDS)
                    .subscribe(this::resetProgress)
            );
        }
    }

    public LiveData<Integer> getHideMode() {
        return hideMode;
    }

    public MutableLiveData<ProgressState> getLastState() {
        return lastState;
    }
}
