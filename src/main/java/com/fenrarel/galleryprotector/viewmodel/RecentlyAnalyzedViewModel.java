/*
 * Pages the recently analyzed files from FileRepository into a date-grouped list for the UI, and
 * lets the user protect a file with a delayed commit. loadMore fetches PAGE_SIZE items after those
 * already shown. groupByDay merges them into groupedFiles, keyed by end of day with the newest day
 * first, and the flattened headers and files go to filesLive. protectFile runs the repository
 * action, stores a pending ScanEvent, removes the file from the list and shows a banner.
 * confirmPending then cancels the job and restores the files, while onTimeout commits the job
 * instead. groupedFiles is the state shared by these paths, and the methods that touch it are
 * synchronized.
 */
package com.fenrarel.galleryprotector.viewmodel;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.scan2.FileItem;
import app.scan2.MediaItem;
import app.scan2.ScanEvent;
import list.DateHeaderItem;
import logging.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import app.repository.FileRepository;

import android.app.Application;
import android.content.res.Resources;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.job.ProtectFilesJob;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RecentlyAnalyzedViewModel
        extends DelayedViewModel {

    private final FileRepository repository;
    private final int PAGE_SIZE = 25;
    /**
     * Keys are end-of-day timestamps in reverse order, so iteration yields the newest day first.
     * Each value starts with its DateHeaderItem, followed by that day's files.
     */
    private TreeMap<Long, List<Object>> groupedFiles = new TreeMap<>(Collections.reverseOrder());
    private MutableLiveData<List<Object>> filesLive = new MutableLiveData<>();
    private MutableLiveData<Banner> bannerLive = new MutableLiveData<>();
    /**
     * Gates loadMore, since only IDLE lets a page start. Once a short page sets NO_MORE_ITEM,
     * nothing in this class sets it back.
     */
    private LoadState loadState = LoadState.IDLE;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * The last protect action waiting for confirmPending or onTimeout; null means the banner is
     * hidden.
     */
    private ScanEvent pendingAction = null;



    public RecentlyAnalyzedViewModel(Application application, final FileRepository repository) {
        super(application);
        this.repository = repository;
    }


    enum LoadState {
        IDLE, LOADING_MORE, NO_MORE_ITEM
    }

    /**
     * Sets the item's status back to 1. If the file is active, it reprocesses the file's album
     * with code 3, and only errors from that are handled, by logging.
     */
    private void restoreFile(FileItem undeleted) {
        repository.updateItemStatus(undeleted, 1);
        if (undeleted.isActive()){
            MediaItem album = repository.findMediaItem(undeleted.getAlbum());
            if (album != null){
                repository.process(Collections.singletonList(album), 3).subscribe(v -> { }, Logger::error);
            }
        }
    }







    /**
     * Uses postValue, so it may be called off the main thread; the value reaches observers later
     * on the main thread.
     */
    private void postFiles(List<Object> objects){
        filesLive.postValue(objects);
    }

    /**
     * Drops the item with a matching id from whichever day holds it and republishes the flattened
     * list. A day that loses its last file keeps its header, because only the file is removed. It
     * uses setValue, so it must run on the main thread.
     */
    private synchronized void removeFileFromGroups(FileItem filetoRemove) {
        List<Object> newList = new ArrayList<>();
        for (Map.Entry<Long, List<Object>> entry : groupedFiles.entrySet()) {
            FileItem fileItem = null;
            for (Object object : entry.getValue()) {
                if (object instanceof FileItem && ((FileItem) object).id == filetoRemove.id) {
                    fileItem = (FileItem)object;
                    break;
                }
            }
            if (fileItem != null) {
                entry.getValue().remove(fileItem);
            }
            newList.addAll(entry.getValue());

        }
        filesLive.setValue(newList);
    }

    /**
     * Moves the time to the last millisecond of its local calendar day, so every file from one day
     * shares a key. For example, 10:15 on a day becomes 23:59:59.999 on that day.
     */
    private long endOfDay(long timestamp) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timestamp);
        cal.set(Calendar.HOUR_OF_DAY, cal.getActualMaximum(Calendar.HOUR_OF_DAY));
        cal.set(Calendar.MINUTE, cal.getActualMaximum(Calendar.MINUTE));
        cal.set(Calendar.SECOND, cal.getActualMaximum(Calendar.SECOND));
        cal.set(Calendar.MILLISECOND, cal.getActualMaximum(Calendar.MILLISECOND));
        return cal.getTimeInMillis();
    }

    /**
     * Adds the files to the shared groups, creating a header for each new day. It returns the
     * whole flattened map, not just the new files, so callers publish it as the complete list.
     */
    private synchronized List<Object> groupByDay(List<FileItem> files) {
        final List<Object> result = new ArrayList<>();
        for (FileItem fileItem : files) {
            long key = endOfDay(fileItem.getTimestamp());
            List<Object> group = groupedFiles.get(key);
            if (group == null) {
                group = new ArrayList<>();
                group.add(new DateHeaderItem(key));
                groupedFiles.put(key, group);
            }
            group.add(fileItem);
            // Re-sorted after every add, so the header, stamped at the end of the day, stays first
            // and the files run newest first.
            Collections.sort(group, (o1, o2) -> compareByTime(o1, o2));
        }
        for (Map.Entry<Long, List<Object>> entry : groupedFiles.entrySet()) {
            result.addAll(entry.getValue());
        }
        return result;
    }

    /**
     * Called through doOnEvent on success and on error alike. It enqueues the protect job, keeps
     * the returned tag as the pending action's reason and takes the file out of the list.
     */
    private void onProtectFinished(List<FileItem> files, FileItem filesToRemove, Boolean success, Throwable error) {
        final String reason = ProtectFilesJob.enqueueProtect(getApplication());
        this.pendingAction = ScanEvent.ofExcluded(new ArrayList<>(files), reason);
        removeFileFromGroups(filesToRemove);
    }

    /**
     * Starts the DelayedViewModel timeout and shows a banner built from the pending action that
     * onProtectFinished has just set.
     */
    private void onBatchDone(Boolean aBoolean) {
        scheduleTimeout();
        bannerLive.setValue(buildBanner());
    }


    /**
     * Orders newer items first; objects that are neither headers nor files count as time 0 and
     * sort last.
     */
    private int compareByTime(Object o1, Object o2) {
        long timestamp1 = timestampOf(o1);
        long timestamp2 = timestampOf(o2);
        return (int) (timestamp2 - timestamp1);
    }

    private long timestampOf(Object o){
        if (o instanceof DateHeaderItem){
            return ((DateHeaderItem) o).getTimestamp();
        } else if (o instanceof FileItem) {
            return ((FileItem) o).getTimestamp();
        } else {
            return 0;
        }
    }

    /**
     * A page shorter than PAGE_SIZE (25) means the end is reached; a full page returns to IDLE so
     * another load may follow.
     */
    private List<Object> processLoadedPage(List<FileItem> result) {
        List<Object> objects = groupByDay(result);
        if (result.size() < PAGE_SIZE) {
            loadState = LoadState.NO_MORE_ITEM;
        } else {
            loadState = LoadState.IDLE;
        }
        return objects;
    }

    private void publishFiles(List<Object> v) {
        filesLive.setValue(v);
    }

    public void loadMore() {
        if (loadState != LoadState.IDLE) {
            Logger.e("not loadMoreRecentlyAnalyzedFiles because loading state = " + loadState.name());
            return;
        }
        loadState = LoadState.LOADING_MORE;
        // The offset counts only FileItems and skips date headers; for example, 3 headers and 40
        // files give an offset of 40.
        int realElementCount = 0;
        if (filesLive.getValue() != null) {
            for (Object obj : filesLive.getValue()) {
                if (obj instanceof FileItem) {
                    realElementCount++;
                }
            }
        }

        // Grouping runs on the io thread inside map, which is why groupByDay is synchronized; only
        // publishing happens on the main thread.
        final Disposable disposable = repository.loadRecent(realElementCount, PAGE_SIZE)
                .map(result -> {
                    return processLoadedPage(result);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(v -> {
                    publishFiles(v);
                })
                .subscribe(v -> { }, e -> {
                    // On error the state goes back to IDLE, so a later call can try again.
                    loadState = LoadState.IDLE;
                    Logger.error(e);
                });
        disposables.add(disposable);
    }


    public void confirmPending() {
        cancelTimeout();
        if (pendingAction != null) {
            // Only kind 3 has a protect job to cancel, and it is looked up by the tag saved as
            // reason.
            if (pendingAction.kind == 3) {
                ProtectFilesJob.cancelByTag(getApplication(), this.pendingAction.reason);
            }
            Observable
                    .fromIterable(new ArrayList<FileItem>(pendingAction.excluded))
                    .doOnNext(undeleted -> {
                        restoreFile(undeleted);
                    })
                    .toList()
                    .map(undeletedList -> groupByDay(undeletedList))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::postFiles, Logger::error);
        }
        // Cleared as soon as the restore stream is started, not when it finishes; the stream works
        // from its own copy of the list.
        pendingAction = null;
        bannerLive.postValue(buildBanner());

    }

    @Override
    protected void onTimeout() {
        // When no confirm comes before the timeout, a kind 3 action is committed by replacing the
        // protect job under the same tag.
        if (pendingAction != null && pendingAction.kind == 3) {
            ProtectFilesJob.replaceProtect(getApplication(), pendingAction.reason);
        }
        pendingAction = null;
        bannerLive.postValue(buildBanner());
    }

    private Banner buildBanner() {
        final boolean visible = pendingAction != null;
        if (!visible) {
            // A hidden banner carries empty texts.
            return new Banner("", "", visible);
        }
        final Resources res = getApplication().getResources();
        final String secondText = res.getString(R.string.txt_undo);
        final String firstText;
        switch (pendingAction.kind) {
            case 3:
                // Plural string chosen by the number of excluded files; the same number is passed
                // as its format argument.
                firstText = res.getQuantityString(R.plurals.toast_private_status, pendingAction.excluded.size(),
                        pendingAction.excluded.size());
                break;
            default:
                // Any kind other than 3 gives a null message.
                firstText = null;
                break;
        }
        return new Banner(firstText, secondText, visible);
    }

    /**
     * Holds the banner's message, action label and visibility; buildBanner makes a new one for
     * each change.
     */
    public static class Banner {
        String message;
        String actionText;
        boolean visible;

        public Banner(String message, String actionText, boolean visible) {
            this.message = message;
            this.actionText = actionText;
            this.visible = visible;
        }

        public String getActionText() {
            return actionText;
        }

        public String getMessage() {
            return message;
        }

        public boolean isVisible() {
            return visible;
        }
    }

    public LiveData<List<Object>> getFiles() {
        return filesLive;
    }


    public MutableLiveData<Banner> getBanner() {
        return bannerLive;
    }

    public void protectFile(FileItem imageToDelete) {
        List<FileItem> toProtect = Collections.singletonList(imageToDelete);
        // Action 6 runs off the main thread; the result then goes on the main thread to
        // onProtectFinished and after that to onBatchDone.
        repository.applyAction(toProtect, 6)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnEvent((t, e) -> onProtectFinished(toProtect, imageToDelete, t, e))
                .subscribe(this::onBatchDone, Logger::error);

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposes the page loads that loadMore collected.
        disposables.dispose();
    }
}
