package app.lockdb;

import app.rx.ListSingle;
import app.scan2.ItemKey;

/**
 * Access to the observed_folders table.
 */
public interface ObservedFolderDao {

    void insert(ItemKey path);

    ListSingle observeAll();

    void deleteByPath(String path);

    void clear();

}
