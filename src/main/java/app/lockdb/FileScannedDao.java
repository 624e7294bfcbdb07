/*
 * Declares the writes and queries over scanned FileItem records. These cover inserting, updating
 * and deleting by path or name, blocking list lookups, and RxJava Flowable and Single sources that
 * observe counts, pages, groups, types and score-filtered results.
 */
package app.lockdb;

import io.reactivex.Flowable;
import io.reactivex.Single;
import app.scan2.FileItem;

import java.util.List;

@SuppressWarnings("RedundantSuppression")
public interface FileScannedDao {
    void insertMedia(FileItem t);

    void updateMedia(FileItem t);

    void clear();

    /**
     * Flowable and Single are declared as raw types here, so callers get untyped emissions and
     * must cast the values they receive.
     */
    Flowable observeOffset(int l);

    Flowable observeLimit(int l);

    /**
     * Rows of a category scoring at least the threshold, in the given state.
     */
    Flowable observeSorted(String category, float score, int state);

    /**
     * Returns a plain List instead of a stream, so the caller gets one result and blocks while it
     * is read.
     */
    List<FileItem> listScored(String category, float score);

    FileItem findMedia(String name);

    List<FileItem> listByPath(String path);

    List<FileItem> listByName(String md5);

    void deleteByPath(String file);

    void deleteByName(String name);

    void purge();

    @SuppressWarnings("deprecation")
    Single pagedRange(int offset, int limit);

    Flowable observeCountOfType(int type);

    Single getPagedSource();

    Flowable observeNewestInGroup(int group);

    Flowable observeAllMedia();

    Flowable observeFiltered(String dec, int c);

    Flowable observeCountInGroup(int group);

    Flowable observeNewestOfType(int type);

    List<FileItem> listPage(int dec);

    @SuppressWarnings("deprecation")
    Single pagedByScore(float score);

    Flowable observeScore(float score);

    @SuppressWarnings("deprecation")
    Single getPagedById(long id);

    /**
     * Sets the state of the rows with these paths; the state comes before the list, unlike
     * FileNsfwDao.insertAll.
     */
    void insertBatch(int state, List<String> paths);

    Flowable observeRecent();

    Flowable observeChunk(int key);

    void delete(String path);
}
