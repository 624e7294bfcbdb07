package app.repository;

import androidx.paging.DataSource;

import app.media.Optional;
import app.scan2.FileChunk;
import app.scan2.FileItem;
import app.scan2.FilePath;
import app.scan2.ItemKey;
import app.scan2.MediaItem;
import app.scan2.ScanProgress;
import app.scan2.ScanResult;

import group.ItemGroup;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Storage facade over the vault items (files_nsfw), the scanned files (files_scanned), the
 * categories, the observed folders, the lock chunks and key, and the scan progress. Collections
 * and lists are raw where callers use them so; AppDaoImpl casts process elements to MediaItem and
 * applyAction elements to FileItem.
 */
public interface FileRepository {
    /**
     * The vault item with this md5 hash, or null.
     */
    MediaItem findMediaItem(String album);
    List<FileItem> findFileItemsByAlbum(String album);
    Single<Boolean> process(Collection items, int state);
    Single<List<FileItem>> loadRecent(int offset, int limit);
    Flowable<List<FileItem>> loadCount(String category, int state);
    void saveMediaItem(MediaItem item);
    void saveFileItem(FileItem entry);
    void clearItems();
    List<FileItem> getFilesInCategory(ScanResult category);
    Flowable<ScanResult> loadProgress(String category);
    Single loadAll();
    Flowable<ItemGroup> observeClassifiedGroup(int group);
    /**
     * The vault item whose original path this is, or null.
     */
    MediaItem findMediaItemByPath(String path);
    /**
     * Marks every scanned file with this md5 hash as NSFW.
     */
    boolean markAlbumProtected(String album);
    List<FileItem> getFolderItems(String category, float threshold);
    Boolean findItem(ItemKey folder);
    void clearTags();
    Flowable<List<ScanResult>> observeScanResults();
    Single<Boolean> compact();
    Single<List<MediaItem>> getMediaItems();
    Single<List<FileItem>> getAllFileItems();
    void deleteFileItem(FileItem entry);
    Single<List<FileItem>> loadEntriesAbove(float threshold);
    Flowable<Integer> count();
    Flowable<List<FileItem>> observeItemsForPath(String category, float threshold, int state);
    Flowable<ItemGroup> observeTaggedGroup(int type);
    void refresh();
    void removeEntry(String path);
    Single<FileItem> getItem(long id);
    FileItem findScannedFile(String path);
    void updateScanResult(ScanResult category);
    void incrementProcessedFiles(String category);
    void insertLabels(List labels);
    void updateItemStatus(FileItem entry, int state);
    void deleteAll();
    /** The database file on shared storage, which outlives a reinstall of the app. */
    java.io.File getBackupInfo();
    List<MediaItem> getMediaItemsByState(int state);
    Flowable<Integer> observeItemCount(float threshold);
    Flowable<List> observeClassifiedItems(int group);
    Flowable<Integer> observeCount();
    Flowable<List<FileItem>> observeAllEntries();
    DataSource.Factory<Integer, MediaItem> pagedSource();
    void saveScanProgress(ScanProgress progress);
    void saveSetting(FileChunk setting);
    Flowable<List<FileItem>> observeEntryTotal();
    Flowable<List> observeTaggedItems(int type);
    Flowable<List> observeRecentItems(int limit);
    void insertMarker(FilePath key);
    Flowable<ScanProgress> observeScanProgress();
    FileChunk getChunk(String galleryPath);
    Flowable<Integer> observeScanStatus();
    List<ScanResult> getScanResults();
    ScanProgress getScanProgress();
    void setFilePath(MediaItem item, String thumbnailPath);
    List<FileItem> getFilesByState(int state);
    Boolean removeFolder(String path);
    /**
     * Marks the scanned file at this path as NSFW.
     */
    boolean removeEntriesByName(String path);
    /**
     * The saved scan progress, empty when there is none.
     */
    Single<Optional<ScanProgress>> loadScanProgress();
    Single<Boolean> applyAction(Collection entries, int state);
    void deleteChunk(FileChunk chunk);
    /**
     * The vault item whose safe copy has this md5 hash, or null.
     */
    MediaItem findSafeCopy(String album);
    void incrementTotalFiles(String category);
    FilePath currentKey();
    Single<List<MediaItem>> loadPage(int state);
    int getCount();
    void deleteByThumbnailPath(String galleryPath);
    void deleteMediaItem(MediaItem item);
    java.util.Optional<ScanResult> findScanResult(String category);
    /**
     * Seeds the categories (and the lock key) when they are missing.
     */
    void prepareScanResults();
    Single<Boolean> settingsSource();
    void saveFolders(Set<String> folders);
    /**
     * Empties the categories, so that the next read seeds them afresh.
     */
    void clearAll();
    void applyChanges();
    /**
     * A file that is already in the vault was protected again: the vault item is shown again.
     */
    void handleExistingMediaItem(MediaItem item);
}
