package app.db.dao;

import io.reactivex.Flowable;
import io.reactivex.Single;

import androidx.paging.DataSource;

import app.scan2.FileChunk;
import app.scan2.FileItem;
import app.scan2.FilePath;
import app.scan2.ItemKey;
import app.scan2.MediaItem;
import app.scan2.ScanProgress;
import app.scan2.ScanResult;

import java.util.Collection;
import java.util.List;

/**
 * Storage facade over items, entries, labels, tags, settings, markers and records. Collections and
 * lists are raw, so element types are fixed only by the implementation. AppDaoImpl casts moveItems
 * elements to MediaItem and loadEntriesForItems elements to FileItem.
 */
public interface FileRepository {
    MediaItem findItemByName(String name);
    List findEntriesByName(String name);
    Single moveItems(Collection items, int position);
    Single loadEntriesPage(int offset, int limit);
    Flowable observeEntriesFor(String name, int group);
    void insertItem(MediaItem item);
    void insertEntry(FileItem entry);
    void clearItems();
    List findEntriesFor(ScanResult label);
    Flowable observeLabel(String label);
    Single loadDefaults();
    Flowable observeStats(int group);
    MediaItem findItemByKey(String key);
    /**
     * In AppDaoImpl this returns true after the delete call, however many rows matched.
     */
    boolean removeEntryFor(MediaItem item);
    List findEntriesNear(String location, float threshold);
    boolean addTag(ItemKey tag);
    void clearTags();
    Flowable observeLabels();
    Single compact();
    Single loadItemsSummary();
    Single loadAllEntries();
    void updateEntry(FileItem entry);
    Single loadEntriesAbove(float threshold);
    Flowable observeItemCount();
    Flowable observeEntriesNear(String location, float threshold, int page);
    Flowable observeEntryStats(int type);
    void warmUp();
    void deleteEntry(String location);
    Single loadEntryById(long id);
    /**
     * Returns a plain FileItem rather than a Flowable, unlike the other observe methods.
     */
    FileItem observeEntryByKey(String key);
    void updateLabel(ScanResult label);
    void incrementLabelCount(String label);
    void insertLabels(List labels);
    void insertEntryAt(FileItem entry, int position);
    void deleteAll();
    List loadItemsPage(int page);
    Flowable observeEntriesAbove(float threshold);
    Flowable observeEntryAt(int index);
    Flowable observeItemTotals();
    Flowable observeAllEntries();
    DataSource.Factory itemsFactory();
    void insertRecord(ScanProgress record);
    void saveSetting(FileChunk setting);
    Flowable observeEntryTotal();
    Flowable observeEntriesPaged(int page);
    Flowable observeEntriesLimited(int limit);
    void insertMarker(FilePath key);
    Flowable observeRecordCount();
    FileChunk findSettingByName(String name);
    Flowable observeRecordTotal();
    List loadAllLabels();
    ScanProgress loadRecordSummary();
    void renameItem(MediaItem item, String newName);
    List loadEntriesFor(int id);
    /**
     * Boxed Boolean, unlike the primitive boolean returned by the other remove methods.
     */
    Boolean removeTag(String tag);
    boolean removeEntriesByName(String name);
    /**
     * Returns a Single, not a Flowable like the other observe methods.
     */
    Single observeRecords();
    Single loadEntriesForItems(Collection entries, int position);
    void updateSetting(FileChunk setting);
    MediaItem findItemByLabel(String label);
    void bumpLabelCounter(String label);
    FilePath currentKey();
    Single observeItemsPage(int page);
    int countItems();
    void deleteSetting(String name);
    void deleteItem(MediaItem item);
}
