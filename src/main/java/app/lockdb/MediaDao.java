package app.lockdb;

import io.reactivex.Flowable;
import io.reactivex.Single;
import app.scan2.FileItem;

import java.util.List;

@SuppressWarnings("RedundantSuppression")
public interface MediaDao {
    void insertMedia(FileItem t);

    void updateMedia(FileItem t);

    void clear();

    Flowable observeOffset(int l);

    Flowable observeLimit(int l);

    /**
     * The score column name is passed as a string, with a threshold and a row limit.
     */
    Flowable observeSorted(String score, float l, int limit);

    List<FileItem> listByName(String name, float score);

    FileItem findMedia(String name);

    List<FileItem> listByPath(String path);

    List<FileItem> listByKey(String key);

    void deleteByPath(String file);

    void deleteByName(String name);

    void purge();

    /**
     * The paged source type is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    Single pagedRange(int limit, int offset);

    Flowable observeId(int id);

    Single getPagedSource();

    Flowable observeIndex(int index);

    Flowable observeAllMedia();

    Flowable observeFiltered(String dec, int c);

    Flowable observeCountBelow(int count);

    Flowable observeCountAbove(int count);

    List<FileItem> listPage(int dec);

    @SuppressWarnings("deprecation")
    Single pagedByScore(float score);

    Flowable observeByScore(float score);

    @SuppressWarnings("deprecation")
    Single getPagedById(long id);

    /**
     * The offset comes before the list here, unlike CacheEntryDao.insertAll.
     */
    void insertBatch(int offset, List<FileItem> cacheEntry);

    Flowable observeRecent();

    Flowable observeChunk(int key);

    void delete(String path);
}
