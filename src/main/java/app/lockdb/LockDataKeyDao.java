/*
 * Declares storing, reading back one, counting and clearing of FilePath key records.
 */
package app.lockdb;

import app.scan2.FilePath;

public interface LockDataKeyDao {
    void insert(FilePath s);

    FilePath getKey();

    void clear();

    int count();
}
