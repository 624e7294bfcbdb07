/*
 * Declares the data-access operations for MediaItem records: single writes, bulk state updates,
 * lookups by name, key or path, paged and counted reads, reactive streams, and deletion.
 */
package app.lockdb;

import androidx.paging.DataSource;

import io.reactivex.Flowable;
import io.reactivex.Single;
import app.scan2.MediaItem;

import java.util.List;

public interface FileNsfwDao {

    void insert(MediaItem cacheEntry);

    /**
     * Sets the state of the rows with these ids.
     */
    void insertAll(List<String> ids, int state);

    void clear();

    /**
     * Returns a raw Single, so callers must cast whatever value it emits.
     */
    Single observePage(int key);

    Single observeSize();

    MediaItem findByName(String name);

    MediaItem findByKey(String key);

    MediaItem findByPath(String path);

    DataSource.Factory<Integer, MediaItem> getPagingFactory();

    Flowable observeAll();

    Flowable observeAllLive();

    /**
     * The page number here is a long, while getPageList takes an int.
     */
    void updatePage(long page, String key);

    List<MediaItem> getPageList(int pageId);

    int count();

    void delete(MediaItem cacheDataItem);

    void clearAll();
}
