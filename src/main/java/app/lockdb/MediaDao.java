package app.lockdb;

import app.rx.CountFlowable;
import app.rx.PagedSource;
import app.scan2.FileItem;

import java.util.List;

@SuppressWarnings("RedundantSuppression")
public interface MediaDao {
    void insertMedia(FileItem t);

    void updateMedia(FileItem t);

    void clear();

    CountFlowable observeOffset(int l);

    CountFlowable observeLimit(int l);

    /**
     * The score column name is passed as a string, with a threshold and a row limit.
     */
    CountFlowable observeSorted(String score, float l, int limit);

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
    PagedSource pagedRange(int limit, int offset);

    CountFlowable observeId(int id);

    PagedSource getPagedSource();

    CountFlowable observeIndex(int index);

    CountFlowable observeAllMedia();

    CountFlowable observeFiltered(String dec, int c);

    CountFlowable observeCountBelow(int count);

    CountFlowable observeCountAbove(int count);

    List<FileItem> listPage(int dec);

    @SuppressWarnings("deprecation")
    PagedSource pagedByScore(float score);

    CountFlowable observeByScore(float score);

    @SuppressWarnings("deprecation")
    PagedSource getPagedById(long id);

    /**
     * The offset comes before the list here, unlike CacheEntryDao.insertAll.
     */
    void insertBatch(int offset, List<FileItem> cacheEntry);

    CountFlowable observeRecent();

    CountFlowable observeChunk(int key);

    void delete(String path);
}
