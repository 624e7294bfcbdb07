/*
 * Declares adding, listing, deleting by path and clearing of ItemKey records.
 */
package app.lockdb;

import io.reactivex.Single;
import app.scan2.ItemKey;

public interface ObservedFolderDao {

    void insert(ItemKey path);

    Single observeAll();

    void deleteByPath(String path);

    void clear();

}
