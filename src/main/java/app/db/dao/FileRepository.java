package app.db.dao;

import I4.c_2;
import I4.q_2;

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
    q_2 moveItems(Collection items, int position);
    q_2 loadEntriesPage(int offset, int limit);
    c_2 observeEntriesFor(String name, int group);
    void insertItem(MediaItem item);
    void insertEntry(FileItem entry);
    void clearItems();
    List findEntriesFor(ScanResult label);
    c_2 observeLabel(String label);
    q_2 loadDefaults();
    c_2 observeStats(int group);
    MediaItem findItemByKey(String key);
    /**
     * In AppDaoImpl this returns true after the delete call, however many rows matched.
     */
    boolean removeEntryFor(MediaItem item);
    List findEntriesNear(String location, float threshold);
    boolean addTag(ItemKey tag);
    void clearTags();
    c_2 observeLabels();
    q_2 compact();
    q_2 loadItemsSummary();
    q_2 loadAllEntries();
    void updateEntry(FileItem entry);
    q_2 loadEntriesAbove(float threshold);
    c_2 observeItemCount();
    c_2 observeEntriesNear(String location, float threshold, int page);
    c_2 observeEntryStats(int type);
    void warmUp();
    void deleteEntry(String location);
    q_2 loadEntryById(long id);
    /**
     * Returns a plain FileItem rather than a c_2, unlike the other observe methods.
     */
    FileItem observeEntryByKey(String key);
    void updateLabel(ScanResult label);
    void incrementLabelCount(String label);
    void insertLabels(List labels);
    void insertEntryAt(FileItem entry, int position);
    void deleteAll();
    List loadItemsPage(int page);
    c_2 observeEntriesAbove(float threshold);
    c_2 observeEntryAt(int index);
    c_2 observeItemTotals();
    c_2 observeAllEntries();
    DataSource.Factory itemsFactory();
    void insertRecord(ScanProgress record);
    void saveSetting(FileChunk setting);
    c_2 observeEntryTotal();
    c_2 observeEntriesPaged(int page);
    c_2 observeEntriesLimited(int limit);
    void insertMarker(FilePath key);
    c_2 observeRecordCount();
    FileChunk findSettingByName(String name);
    c_2 observeRecordTotal();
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
     * Returns a q_2, not a c_2 like the other observe methods.
     */
    q_2 observeRecords();
    q_2 loadEntriesForItems(Collection entries, int position);
    void updateSetting(FileChunk setting);
    MediaItem findItemByLabel(String label);
    void bumpLabelCounter(String label);
    FilePath currentKey();
    q_2 observeItemsPage(int page);
    int countItems();
    void deleteSetting(String name);
    void deleteItem(MediaItem item);
}
