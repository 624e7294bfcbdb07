/*
 * Declares the operations for storing FileChunk records, finding or deleting them by path,
 * deleting one record, and clearing all.
 */
package app.lockdb;

import app.scan2.FileChunk;

public interface FileLockDao {
    void insert(FileChunk chunk);

    FileChunk getByPath(String pathDecrypted);

    void deleteByPath(String p);

    void delete(FileChunk item);

    void clearAll();
}
