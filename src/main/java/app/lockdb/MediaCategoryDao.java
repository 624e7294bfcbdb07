/*
 * Declares storage of ScanResult records: single and bulk inserts, clearing, counting, blocking
 * lookups, and Flowable observers over all rows or over one name.
 */
package app.lockdb;

import io.reactivex.Flowable;
import app.scan2.ScanResult;

import java.util.List;

public interface MediaCategoryDao {
    void insert(ScanResult cacheHash);

    void insertAll(List<ScanResult> cacheHash);

    void clear();

    List<ScanResult> listAll();

    ScanResult findByName(String path);

    Flowable observeAll();

    Flowable observeByName(String path);

    int count();
}
