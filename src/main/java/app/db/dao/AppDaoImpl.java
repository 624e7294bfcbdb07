package app.db.dao;

import dagger.Lazy;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleSource;

import androidx.paging.DataSource;

import db.AppDatabase;

import app.scan2.FileChunk;
import app.scan2.FileItem;
import app.scan2.FilePath;
import app.scan2.ItemKey;
import app.scan2.MediaItem;
import app.scan2.ScanProgress;
import app.scan2.ScanResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import stats.EntryStat;

import app.media.Optional;

/**
 * Every method fetches the database through databaseProvider.get() and casts it to AppDatabase. No
 * DAO or database handle is kept in this class between calls.
 */
public class AppDaoImpl implements FileRepository {
    private final Lazy databaseProvider;

    public AppDaoImpl(Lazy provider) {
        this.databaseProvider = provider;
    }

    /**
     * Emits TRUE only after compact returns. An exception from compact is not passed to the
     * emitter here, unlike insertEntriesAt.
     */
    private void compactNow(SingleEmitter emitter) {
        ((AppDatabase) this.databaseProvider.get()).entryDao().compact();
        emitter.onSuccess(Boolean.TRUE);
    }

    /**
     * Pairs a group and count with the location of the given entry.
     */
    private static EntryStat buildEntryStat(int g, Integer t, FileItem e) {
        return new EntryStat(g, e.getLocation(), t);
    }

    /**
     * Same shape as buildEntryStat, keyed by type instead of group.
     */
    private static EntryStat buildEntryStatCount(int t, Integer n, FileItem e) {
        return new EntryStat(t, e.getLocation(), n);
    }

    /**
     * Any failure from insertAt goes to emitter.onError instead of escaping the caller. Exactly
     * one of onSuccess or onError is called.
     */
    private void insertEntriesAt(final int position, final List locations, final SingleEmitter emitter) {
        try {
            ((AppDatabase) this.databaseProvider.get()).entryDao().insertAt(position, locations);
            emitter.onSuccess(Boolean.TRUE);
        } catch (Throwable e) {
            emitter.onError(e);
        }
    }

    /**
     * The insert runs only when Single.e calls the lambda with an emitter, not in this method.
     */
    private SingleSource insertEntriesDeferred(int position, List locations) {
        return Single.create(emitter -> AppDaoImpl.this.insertEntriesAt(position, locations, emitter));
    }

    /**
     * Item ids are passed to move as strings. An empty collection still calls move, with an empty
     * list.
     */
    private void moveItemsNow(Collection items, int toAlbumId, SingleEmitter emitter) {
        List itemIds = new ArrayList();
        Iterator iterator = items.iterator();

        while(iterator.hasNext()) {
            MediaItem mediaItem = (MediaItem)iterator.next();
            itemIds.add(String.valueOf(mediaItem.id));
        }

        ((AppDatabase) this.databaseProvider.get()).itemDao().move(itemIds, toAlbumId);
        emitter.onSuccess(Boolean.TRUE);
    }

    @Override
    public MediaItem findItemByName(String name) {
        MediaItem item = ((AppDatabase) databaseProvider.get()).itemDao().findByName(name);
        return item;
    }

    @Override
    public List findEntriesByName(String name) {
        List<FileItem> items = ((AppDatabase) databaseProvider.get()).entryDao().findByName(name);
        return items;
    }

    @Override
    public Single moveItems(Collection items, int position) {
        // The move happens when Single.e calls this lambda with an emitter, not in this method.
        return Single.create(emitter -> moveItemsNow(items, position, emitter));
    }

    @Override
    public Single loadEntriesPage(int offset, int limit) {
        Single pagedSource = ((AppDatabase) databaseProvider.get()).entryDao().loadPage(offset, limit);
        return pagedSource;
    }

    @Override
    public Flowable observeEntriesFor(String name, int group) {
        Flowable pagingFlowable = ((AppDatabase) databaseProvider.get()).entryDao().observeFor(name, group);
        return pagingFlowable;
    }

    @Override
    public void insertItem(MediaItem item) {
        ((AppDatabase) databaseProvider.get()).itemDao().insert(item);
    }

    @Override
    public void insertEntry(FileItem entry) {
        ((AppDatabase) databaseProvider.get()).entryDao().insert(entry);
    }

    @Override
    public void clearItems() {
        ((AppDatabase) databaseProvider.get()).itemDao().clear();
    }

    @Override
    public List findEntriesFor(ScanResult label) {
        List<FileItem> items = ((AppDatabase) databaseProvider.get()).entryDao().findByRoot(label.getRoot());
        return items;
    }

    @Override
    public Flowable observeLabel(String label) {
        Flowable flowable = ((AppDatabase) databaseProvider.get()).labelDao().observeByName(label);
        return flowable;
    }

    @Override
    public Single loadDefaults() {
        // When defaultsDao() is null, tagDao is never touched, and a Single of an empty list is
        // returned.
        if(((AppDatabase) databaseProvider.get()).defaultsDao()!=null) {
            Single pagedSource = ((AppDatabase) databaseProvider.get()).tagDao().loadAll().onErrorReturnItem(Collections.emptyList());
            return pagedSource;
        }
        Single pagedSource = Single.just(Collections.emptyList());
        return pagedSource;
    }

    @Override
    public Flowable observeStats(int group) {
        // The lambda pairs each count with an entry from the same group into an EntryStat. startWith is
        // passed EntryStat(-1, null, 0), whose group is -1 with no location.
        Flowable flowable = Flowable.combineLatest(((AppDatabase) databaseProvider.get()).entryDao().observeCountInGroup(group), ((AppDatabase) databaseProvider.get()).entryDao().observeFirstInGroup(group), (count, entry) -> buildEntryStat(group, (Integer) count, (FileItem) entry)).startWith(new EntryStat(-1, (String) null, 0));
        return flowable;
    }

    @Override
    public MediaItem findItemByKey(String key) {
        MediaItem item = ((AppDatabase) databaseProvider.get()).itemDao().findByKey(key);
        return item;
    }

    @Override
    public boolean removeEntryFor(MediaItem item) {
        ((AppDatabase) databaseProvider.get()).entryDao().deleteByPath(item.getPath());
        // Always true, whatever the delete affected.
        return true;
    }

    @Override
    public List findEntriesNear(String location, float threshold) {
        List<FileItem> items = ((AppDatabase) databaseProvider.get()).entryDao().findNear(location, threshold);
        return items;
    }

    /**
     * The only synchronized method here. Concurrent addTag calls on one instance run one at a
     * time, but no other method takes this lock.
     */
    @Override
    public synchronized boolean addTag(ItemKey tag) {
        ((AppDatabase) databaseProvider.get()).tagDao().insert(tag);
        return true;
    }

    @Override
    public void clearTags() {
        ((AppDatabase) databaseProvider.get()).tagDao().deleteAll();
    }

    @Override
    public Flowable observeLabels() {
        Flowable flowable = ((AppDatabase) databaseProvider.get()).labelDao().observeAll();
        return flowable;
    }

    @Override
    public Single compact() {
        // Compaction runs when Single.e calls the lambda with an emitter, not in this method.
        return Single.create(emitter -> compactNow(emitter));
    }

    @Override
    public Single loadItemsSummary() {
        Single pagedSource = ((AppDatabase) databaseProvider.get()).itemDao().loadSummary().onErrorReturnItem(Collections.emptyList());
        return pagedSource;
    }

    @Override
    public Single loadAllEntries() {
        Single pagedSource = ((AppDatabase) databaseProvider.get()).entryDao().loadAll();
        return pagedSource;
    }

    @Override
    public void updateEntry(FileItem entry) {
        ((AppDatabase) databaseProvider.get()).entryDao().update(entry);
    }

    @Override
    public Single loadEntriesAbove(float threshold) {
        Single pagedSource = ((AppDatabase) databaseProvider.get()).entryDao().loadAbove(threshold);
        return pagedSource;
    }

    @Override
    public Flowable observeItemCount() {
        Flowable flowable = ((AppDatabase) databaseProvider.get()).itemDao().observeCount();
        return flowable;
    }

    @Override
    public Flowable observeEntriesNear(String location, float threshold, int page) {
        Flowable flowable = ((AppDatabase) databaseProvider.get()).entryDao().observeNear(location, threshold, page);
        return flowable;
    }

    @Override
    public Flowable observeEntryStats(int type) {
        // Same pattern as observeStats, keyed by entry type instead of group.
        Flowable flowable = Flowable.combineLatest(((AppDatabase) databaseProvider.get()).entryDao().observeCountForType(type), ((AppDatabase) databaseProvider.get()).entryDao().observeFirstForType(type), (count, entry) -> buildEntryStatCount(type, (Integer) count, (FileItem) entry)).startWith(new EntryStat(-1, (String) null, 0));
        return flowable;
    }

    @Override
    public void warmUp() {
        // get() is called only for its effect. The result is discarded.
        this.databaseProvider.get();
    }


    @Override
    public void deleteEntry(String location) {
        ((AppDatabase) databaseProvider.get()).entryDao().delete(location);
    }

    @Override
    public Single loadEntryById(long id) {
        Single pagedSource = ((AppDatabase) databaseProvider.get()).entryDao().loadById(id);
        return pagedSource;
    }

    @Override
    public FileItem observeEntryByKey(String key) {
        FileItem entry = ((AppDatabase) databaseProvider.get()).entryDao().findByKey(key);
        return entry;
    }

    @Override
    public void updateLabel(ScanResult label) {
        ((AppDatabase) databaseProvider.get()).labelDao().update(label);
    }

    @Override
    public void incrementLabelCount(String label) {
        // Does nothing when no label has this name. Otherwise it reads, adds one to processed
        // files, and writes the label back through updateLabel.
        ScanResult result = ((AppDatabase) databaseProvider.get()).labelDao().findByName(label);
        if (result != null) {
            result.setProcessedFiles(result.getProcessedFiles() + 1);
            this.updateLabel(result);
        }

    }

    @Override
    public void insertLabels(List labels) {
        ((AppDatabase) databaseProvider.get()).labelDao().insertAll(labels);
    }

    /**
     * Goes through the same insertAt call as the batch path, with a one-element list of the
     * entry's location.
     */
    @Override
    public void insertEntryAt(FileItem entry, int position) {
        ((AppDatabase) databaseProvider.get()).entryDao().insertAt(position, Collections.singletonList(entry.getLocation()));
    }

    /**
     * Tables are cleared one DAO call at a time: settings, items, entries, tags, markers, records,
     * then labels.
     */
    @Override
    public void deleteAll() {
        ((AppDatabase)databaseProvider.get()).settingDao().deleteAll();
        ((AppDatabase)databaseProvider.get()).itemDao().deleteAll();
        ((AppDatabase)databaseProvider.get()).entryDao().deleteAll();
        ((AppDatabase)databaseProvider.get()).tagDao().deleteAll();
        ((AppDatabase)databaseProvider.get()).markerDao().deleteAll();
        ((AppDatabase)databaseProvider.get()).recordDao().deleteAll();
        ((AppDatabase)databaseProvider.get()).labelDao().deleteAll();
    }

    @Override
    public List loadItemsPage(int page) {
        List<MediaItem> items = ((AppDatabase)databaseProvider.get()).itemDao().getPage(page);
        return items;
    }

    @Override
    public Flowable observeEntriesAbove(float threshold) {
        Flowable flowable = ((AppDatabase)databaseProvider.get()).entryDao().observeAbove(threshold);
        return flowable;
    }

    @Override
    public Flowable observeEntryAt(int index) {
        Flowable flowable = ((AppDatabase)databaseProvider.get()).entryDao().observeAt(index);
        return flowable;
    }

    @Override
    public Flowable observeItemTotals() {
        Flowable flowable = ((AppDatabase)databaseProvider.get()).itemDao().observeTotals();
        return flowable;
    }

    @Override
    public Flowable observeAllEntries() {
        Flowable flowable = ((AppDatabase)databaseProvider.get()).entryDao().observeAll();
        return flowable;
    }

    @Override
    public DataSource.Factory itemsFactory() {
        DataSource.Factory pagingSourceFactory = ((AppDatabase)databaseProvider.get()).itemDao().dataSourceFactory();
        return pagingSourceFactory;
    }

    @Override
    public void insertRecord(ScanProgress record) {
        ((AppDatabase)databaseProvider.get()).recordDao().insert(record);
    }

    @Override
    public void saveSetting(FileChunk setting) {
        ((AppDatabase)databaseProvider.get()).settingDao().insert(setting);
    }

    @Override
    public Flowable observeEntryTotal() {
        Flowable flowable = ((AppDatabase)databaseProvider.get()).entryDao().observeTotal();
        return flowable;
    }

    @Override
    public Flowable observeEntriesPaged(int page) {
        // startWith receives a new empty list on each call.
        Flowable flowable = ((AppDatabase)databaseProvider.get()).entryDao().observePaged(page).startWith(new ArrayList<FileItem>());
        return flowable;
    }

    @Override
    public Flowable observeEntriesLimited(int limit) {
        Flowable flowable = ((AppDatabase)databaseProvider.get()).entryDao().observeLimited(limit).startWith(new ArrayList<FileItem>());
        return flowable;
    }

    @Override
    public void insertMarker(FilePath key) {
        ((AppDatabase)databaseProvider.get()).markerDao().insert(key);
    }

    @Override
    public Flowable observeRecordCount() {
        Flowable flowable = ((AppDatabase)databaseProvider.get()).recordDao().observeCount();
        return flowable;
    }

    @Override
    public FileChunk findSettingByName(String name) {
        FileChunk setting = ((AppDatabase)databaseProvider.get()).settingDao().findByName(name);
        return setting;
    }

    @Override
    public Flowable observeRecordTotal() {
        Flowable flowable = ((AppDatabase)databaseProvider.get()).recordDao().observeTotal();
        return flowable;
    }

    @Override
    public List loadAllLabels() {
        List<ScanResult> all = ((AppDatabase)databaseProvider.get()).labelDao().getAll();
        return all;
    }

    @Override
    public ScanProgress loadRecordSummary() {
        ScanProgress summary = ((AppDatabase)databaseProvider.get()).recordDao().getSummary();
        return summary;
    }

    @Override
    public void renameItem(MediaItem item, String newName) {
        ((AppDatabase)databaseProvider.get()).itemDao().rename(item.id, newName);
    }

    @Override
    public List loadEntriesFor(int id) {
        List<FileItem> items = ((AppDatabase)databaseProvider.get()).entryDao().findFor(id);
        return items;
    }

    @Override
    public Boolean removeTag(String tag) {
        ((AppDatabase)databaseProvider.get()).tagDao().delete(tag);
        // Always true, whatever the delete affected.
        return true;
    }

    @Override
    public boolean removeEntriesByName(String name) {
        ((AppDatabase)databaseProvider.get()).entryDao().deleteByName(name);
        return true;
    }

    @Override
    public Single observeRecords() {
        // Each loaded value is wrapped in app.media.Optional. toSingle is handed an Optional holding
        // null.
        Single pagedSource = ((AppDatabase)databaseProvider.get()).recordDao().loadLatest().map((value) -> new Optional(value)).toSingle(new Optional(null));
        return pagedSource;
    }

    @Override
    public Single loadEntriesForItems(Collection entries, int position) {
        // Each entry is cast to FileItem and mapped to its location. The collected list is then
        // passed to insertEntriesDeferred with the position. A non-FileItem element throws
        // ClassCastException inside the lambda.
        return Observable.fromIterable(entries).map((item) -> ((FileItem)item).getLocation()).toList().flatMap((locations) -> this.insertEntriesDeferred(position, (List)locations));
    }

    @Override
    public void updateSetting(FileChunk setting) {
        ((AppDatabase)databaseProvider.get()).settingDao().update(setting);
    }

    @Override
    public MediaItem findItemByLabel(String label) {
        MediaItem item = ((AppDatabase)databaseProvider.get()).itemDao().findByLabel(label);
        return item;
    }

    @Override
    public void bumpLabelCounter(String label) {
        // Adds one to total files. incrementLabelCount adds to processed files instead. Does
        // nothing when no label has this name.
        ScanResult result = ((AppDatabase)databaseProvider.get()).labelDao().findByName(label);
        if (result != null) {
            result.setTotalFiles(result.getTotalFiles() + 1);
            this.updateLabel(result);
        }

    }

    @Override
    public FilePath currentKey() {
        FilePath key = ((AppDatabase)databaseProvider.get()).markerDao().getKey();
        return key;
    }

    @Override
    public Single observeItemsPage(int page) {
        Single pagedSource = ((AppDatabase)databaseProvider.get()).itemDao().loadPage(page).onErrorReturnItem(Collections.emptyList());
        return pagedSource;
    }

    @Override
    public int countItems() {
        return ((AppDatabase)databaseProvider.get()).itemDao().count();
    }

    @Override
    public void deleteSetting(String name) {
        ((AppDatabase)databaseProvider.get()).settingDao().delete(name);
    }

    @Override
    public void deleteItem(MediaItem item) {
        ((AppDatabase)databaseProvider.get()).itemDao().delete(item);
    }
}
