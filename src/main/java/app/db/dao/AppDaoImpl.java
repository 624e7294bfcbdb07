package app.db.dao;

import androidx.paging.DataSource;

import app.db.DatabaseHolder;
import app.folders.Hasher;
import app.lockdb.ScanProgressDao;
import app.media.Optional;
import app.repository.FileRepository;
import app.scan2.FileChunk;
import app.scan2.FileItem;
import app.scan2.FilePath;
import app.scan2.ItemKey;
import app.scan2.MediaItem;
import app.scan2.ScanProgress;
import app.scan2.ScanResult;

import com.fenrarel.galleryprotector.db.GalleryProtectorDatabase;

import dagger.Lazy;

import group.ItemGroup;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Every method fetches the database through the holder that databaseProvider yields. No DAO or
 * database handle is kept in this class between calls.
 */
public class AppDaoImpl implements FileRepository {
    private final Lazy databaseProvider;

    public AppDaoImpl(Lazy provider) {
        this.databaseProvider = provider;
    }

    private GalleryProtectorDatabase db() {
        return ((DatabaseHolder) databaseProvider.get()).getDatabase();
    }

    /**
     * Emits TRUE only after purge returns. An exception from purge is not passed to the emitter
     * here, unlike insertEntriesAt.
     */
    private void compactNow(SingleEmitter emitter) {
        db().getFilesScannedDao().purge();
        emitter.onSuccess(Boolean.TRUE);
    }

    /**
     * Pairs a group and count with the location of the given entry.
     */
    private static ItemGroup buildEntryStat(int g, Integer t, FileItem e) {
        return new ItemGroup(g, e.getLocation(), t);
    }

    /**
     * Same shape as buildEntryStat, keyed by type instead of group.
     */
    private static ItemGroup buildEntryStatCount(int t, Integer n, FileItem e) {
        return new ItemGroup(t, e.getLocation(), n);
    }

    /**
     * Any failure from insertBatch goes to emitter.onError instead of escaping the caller. Exactly
     * one of onSuccess or onError is called.
     */
    private void insertEntriesAt(final int position, final List locations, final SingleEmitter emitter) {
        try {
            db().getFilesScannedDao().insertBatch(position, locations);
            emitter.onSuccess(Boolean.TRUE);
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /**
     * The update runs only when the single calls the lambda with an emitter, not in this method.
     */
    private SingleSource insertEntriesDeferred(int position, List locations) {
        return Single.create(emitter -> AppDaoImpl.this.insertEntriesAt(position, locations, emitter));
    }

    /**
     * Item ids are passed to insertAll as strings. An empty collection still calls it, with an
     * empty list.
     */
    private void moveItemsNow(Collection items, int toAlbumId, SingleEmitter emitter) {
        List itemIds = new ArrayList();
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            MediaItem mediaItem = (MediaItem)iterator.next();
            itemIds.add(String.valueOf(mediaItem.id));
        }

        db().getFilesNsfwDao().insertAll(itemIds, toAlbumId);
        emitter.onSuccess(Boolean.TRUE);
    }

    @Override
    public MediaItem findMediaItem(String name) {
        return db().getFilesNsfwDao().findByName(name);
    }

    @Override
    public List<FileItem> findFileItemsByAlbum(String name) {
        return db().getFilesScannedDao().listByName(name);
    }

    @Override
    public Single<Boolean> process(Collection items, int position) {
        // The move happens when the single calls this lambda with an emitter, not in this method.
        return Single.create(emitter -> moveItemsNow(items, position, emitter));
    }

    @Override
    public Single<List<FileItem>> loadRecent(int offset, int limit) {
        return db().getFilesScannedDao().pagedRange(offset, limit);
    }

    @Override
    public Flowable<List<FileItem>> loadCount(String name, int group) {
        return db().getFilesScannedDao().observeFiltered(name, group);
    }

    @Override
    public void saveMediaItem(MediaItem item) {
        db().getFilesNsfwDao().insert(item);
    }

    @Override
    public void saveFileItem(FileItem entry) {
        db().getFilesScannedDao().updateMedia(entry);
    }

    @Override
    public void clearItems() {
        db().getFilesNsfwDao().clearAll();
    }

    @Override
    public List<FileItem> getFilesInCategory(ScanResult label) {
        return db().getFilesScannedDao().listByPath(label.getRoot());
    }

    @Override
    public Flowable<ScanResult> loadProgress(String label) {
        return db().getMediaCategoryDao().observeByName(label);
    }

    @Override
    public Single loadAll() {
        return db().getObservedFolderDao().observeAll().onErrorReturnItem(Collections.emptyList());
    }

    @Override
    public Flowable<ItemGroup> observeClassifiedGroup(int group) {
        // The lambda pairs each count with an entry from the same group into an ItemGroup.
        // startWith is passed ItemGroup(-1, null, 0), whose group is -1 with no location.
        return Flowable.combineLatest(db().getFilesScannedDao().observeCountInGroup(group), db().getFilesScannedDao().observeNewestInGroup(group), (count, entry) -> buildEntryStat(group, (Integer) count, (FileItem) entry)).startWith(new ItemGroup(-1, (String) null, 0));
    }

    @Override
    public MediaItem findMediaItemByPath(String key) {
        return db().getFilesNsfwDao().findByKey(key);
    }

    @Override
    public boolean markAlbumProtected(String album) {
        db().getFilesScannedDao().deleteByPath(album);
        // Always true, whatever the update affected.
        return true;
    }

    @Override
    public List<FileItem> getFolderItems(String location, float threshold) {
        return db().getFilesScannedDao().listScored(location, threshold);
    }

    /**
     * The only synchronized method here. Concurrent findItem calls on one instance run one at a
     * time, but no other method takes this lock.
     */
    @Override
    public synchronized Boolean findItem(ItemKey tag) {
        db().getObservedFolderDao().insert(tag);
        return true;
    }

    @Override
    public void clearTags() {
        db().getObservedFolderDao().clear();
    }

    @Override
    public Flowable<List<ScanResult>> observeScanResults() {
        return db().getMediaCategoryDao().observeAll();
    }

    @Override
    public Single<Boolean> compact() {
        // Compaction runs when the single calls the lambda with an emitter, not in this method.
        return Single.create(emitter -> compactNow(emitter));
    }

    @Override
    public Single<List<MediaItem>> getMediaItems() {
        return db().getFilesNsfwDao().observeSize().onErrorReturnItem(Collections.emptyList());
    }

    @Override
    public Single<List<FileItem>> getAllFileItems() {
        return db().getFilesScannedDao().getPagedSource();
    }

    @Override
    public void deleteFileItem(FileItem entry) {
        db().getFilesScannedDao().delete(entry.getLocation());
    }

    @Override
    public Single<List<FileItem>> loadEntriesAbove(float threshold) {
        return db().getFilesScannedDao().pagedByScore(threshold);
    }

    @Override
    public Flowable<Integer> count() {
        return db().getFilesNsfwDao().observeAll();
    }

    @Override
    public Flowable<List<FileItem>> observeItemsForPath(String location, float threshold, int page) {
        return db().getFilesScannedDao().observeSorted(location, threshold, page);
    }

    @Override
    public Flowable<ItemGroup> observeTaggedGroup(int type) {
        // Same pattern as observeClassifiedGroup, keyed by file type instead of group.
        return Flowable.combineLatest(db().getFilesScannedDao().observeCountOfType(type), db().getFilesScannedDao().observeNewestOfType(type), (count, entry) -> buildEntryStatCount(type, (Integer) count, (FileItem) entry)).startWith(new ItemGroup(-1, (String) null, 0));
    }

    @Override
    public void refresh() {
        // get() is called only for its effect: the database is opened. The result is discarded.
        db();
    }


    @Override
    public void removeEntry(String location) {
        db().getFilesScannedDao().delete(location);
    }

    @Override
    public Single<FileItem> getItem(long id) {
        return db().getFilesScannedDao().getPagedById(id);
    }

    @Override
    public FileItem findScannedFile(String key) {
        return db().getFilesScannedDao().findMedia(key);
    }

    @Override
    public void updateScanResult(ScanResult label) {
        db().getMediaCategoryDao().insert(label);
    }

    @Override
    public void incrementProcessedFiles(String label) {
        // Does nothing when no label has this name. Otherwise it reads, adds one to processed
        // files, and writes the label back through updateScanResult.
        ScanResult result = db().getMediaCategoryDao().findByName(label);
        if (result != null) {
            result.setProcessedFiles(result.getProcessedFiles() + 1);
            this.updateScanResult(result);
        }

    }

    @Override
    public void insertLabels(List labels) {
        db().getMediaCategoryDao().insertAll(labels);
    }

    /**
     * Goes through the same insertBatch call as the batch path, with a one-element list of the
     * entry's location.
     */
    @Override
    public void updateItemStatus(FileItem entry, int position) {
        db().getFilesScannedDao().insertBatch(position, Collections.singletonList(entry.getLocation()));
    }

    /**
     * Tables are cleared one DAO call at a time: lock chunks, items, entries, folders, key,
     * progress, then categories.
     */
    @Override
    public java.io.File getBackupInfo() {
        return new java.io.File(db().getOpenHelper().getDatabaseName());
    }

    @Override
    public void deleteAll() {
        db().getFileLockDao().clearAll();
        db().getFilesNsfwDao().clear();
        db().getFilesScannedDao().clear();
        db().getObservedFolderDao().clear();
        db().getLockDataKeyDao().clear();
        db().getScanProgressDao().clear();
        db().getMediaCategoryDao().clear();
    }

    @Override
    public List<MediaItem> getMediaItemsByState(int page) {
        return db().getFilesNsfwDao().getPageList(page);
    }

    @Override
    public Flowable<Integer> observeItemCount(float threshold) {
        return db().getFilesScannedDao().observeScore(threshold);
    }

    @Override
    public Flowable<List> observeClassifiedItems(int index) {
        return db().getFilesScannedDao().observeLimit(index);
    }

    @Override
    public Flowable<Integer> observeCount() {
        return db().getFilesNsfwDao().observeAllLive();
    }

    @Override
    public Flowable<List<FileItem>> observeAllEntries() {
        return db().getFilesScannedDao().observeAllMedia();
    }

    @Override
    public DataSource.Factory<Integer, MediaItem> pagedSource() {
        return db().getFilesNsfwDao().getPagingFactory();
    }

    @Override
    public void saveScanProgress(ScanProgress record) {
        // Only the quick count raises the total: a copy read before the count keeps the stored one.
        ScanProgressDao dao = db().getScanProgressDao();
        db().runInTransaction(() -> {
            ScanProgress stored = dao.get();
            record.setTotal(Math.max(record.getTotal(), stored != null ? stored.getTotal() : 0));
            dao.insert(record);
        });
    }

    @Override
    public void saveSetting(FileChunk setting) {
        db().getFileLockDao().insert(setting);
    }

    @Override
    public Flowable<List<FileItem>> observeEntryTotal() {
        return db().getFilesScannedDao().observeRecent();
    }

    @Override
    public Flowable<List> observeTaggedItems(int page) {
        // startWith receives a new empty list on each call.
        return db().getFilesScannedDao().observeChunk(page).startWith(new ArrayList<FileItem>());
    }

    @Override
    public Flowable<List> observeRecentItems(int limit) {
        return db().getFilesScannedDao().observeOffset(limit).startWith(new ArrayList<FileItem>());
    }

    @Override
    public void insertMarker(FilePath key) {
        db().getLockDataKeyDao().insert(key);
    }

    @Override
    public Flowable<ScanProgress> observeScanProgress() {
        return db().getScanProgressDao().getFlowable();
    }

    @Override
    public FileChunk getChunk(String name) {
        return db().getFileLockDao().getByPath(name);
    }

    @Override
    public Flowable<Integer> observeScanStatus() {
        return db().getScanProgressDao().getStatusFlowable();
    }

    @Override
    public List<ScanResult> getScanResults() {
        return db().getMediaCategoryDao().listAll();
    }

    @Override
    public ScanProgress getScanProgress() {
        return db().getScanProgressDao().get();
    }

    @Override
    public void setFilePath(MediaItem item, String newName) {
        db().getFilesNsfwDao().updatePage(item.id, newName);
    }

    @Override
    public List<FileItem> getFilesByState(int id) {
        return db().getFilesScannedDao().listPage(id);
    }

    @Override
    public Boolean removeFolder(String tag) {
        db().getObservedFolderDao().deleteByPath(tag);
        // Always true, whatever the delete affected.
        return true;
    }

    @Override
    public boolean removeEntriesByName(String name) {
        db().getFilesScannedDao().deleteByName(name);
        return true;
    }

    @Override
    public Single<Optional<ScanProgress>> loadScanProgress() {
        // Each loaded value is wrapped in app.media.Optional; an empty table gives an Optional
        // holding null.
        return db().getScanProgressDao().getSingle().map((value) -> new Optional(value)).toSingle(new Optional(null));
    }

    @Override
    public Single<Boolean> applyAction(Collection entries, int position) {
        // Each entry is cast to FileItem and mapped to its location. The collected list is then
        // passed to insertEntriesDeferred with the position. A non-FileItem element throws
        // ClassCastException inside the lambda.
        return Observable.fromIterable(entries).map((item) -> ((FileItem)item).getLocation()).toList().flatMap((locations) -> this.insertEntriesDeferred(position, (List)locations));
    }

    @Override
    public void deleteChunk(FileChunk setting) {
        db().getFileLockDao().delete(setting);
    }

    @Override
    public MediaItem findSafeCopy(String label) {
        return db().getFilesNsfwDao().findByPath(label);
    }

    @Override
    public void incrementTotalFiles(String label) {
        // Adds one to total files. incrementProcessedFiles adds to processed files instead. Does
        // nothing when no label has this name.
        ScanResult result = db().getMediaCategoryDao().findByName(label);
        if (result != null) {
            result.setTotalFiles(result.getTotalFiles() + 1);
            this.updateScanResult(result);
        }

    }

    @Override
    public FilePath currentKey() {
        return db().getLockDataKeyDao().getKey();
    }

    @Override
    public Single<List<MediaItem>> loadPage(int page) {
        return db().getFilesNsfwDao().observePage(page).onErrorReturnItem(Collections.emptyList());
    }

    @Override
    public int getCount() {
        return db().getFilesNsfwDao().count();
    }

    @Override
    public void deleteByThumbnailPath(String name) {
        db().getFileLockDao().deleteByPath(name);
    }

    @Override
    public void deleteMediaItem(MediaItem item) {
        db().getFilesNsfwDao().delete(item);
    }

    @Override
    public java.util.Optional<ScanResult> findScanResult(String label) {
        return java.util.Optional.ofNullable(db().getMediaCategoryDao().findByName(label));
    }

    @Override
    public void prepareScanResults() {
        db().populateInitialData();
    }

    @Override
    public Single<Boolean> settingsSource() {
        return Single.fromCallable(() -> {
            prepareScanResults();
            return true;
        });
    }

    @Override
    public void saveFolders(Set<String> folders) {
        insertLabels(Hasher.categoriesOf(folders));
    }

    @Override
    public void clearAll() {
        db().getMediaCategoryDao().clear();
    }

    @Override
    public void applyChanges() {
        // Writes the log into the database file, so that a copy of the file holds every change.
        db().query("PRAGMA wal_checkpoint(FULL)", null).close();
    }

    @Override
    public void handleExistingMediaItem(MediaItem item) {
        if (item.getCount() != 0) {
            item.setCount(0);
            saveMediaItem(item);
        }
    }
}
