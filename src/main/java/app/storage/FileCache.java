package app.storage;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.UUID;

import app.media.StorageUtils;
import app.scan2.MediaItem;
import timber.log.Timber;

/**
 * The file manager: walks media folders, and keeps the safe gallery ("files") and the trash
 * ("trash") inside the cover directory.
 */
public class FileCache {

    /**
     * Called while a folder tree is walked: onDirectory decides whether to descend, onFile gets
     * each media file with its depth below the start folder, onDirectoryExit follows a folder's
     * contents.
     */
    public interface Visitor {
        /**
         * Returning false skips the folder and everything below it.
         */
        boolean onDirectory(File directory);

        /**
         * Depth 0 means a file directly in the start folder.
         */
        void onFile(File file, int depth);

        /**
         * Also called for the start folder itself, after all its children.
         */
        void onDirectoryExit(File directory);
    }

    protected final Context context;

    public FileCache(Context context) {
        this.context = context;
    }

    /**
     * Created on demand, so callers can write into it right away.
     */
    public File getSafeDir() throws IOException {
        File dir = new File(StorageUtils.getCoverDir(), "files");
        StorageUtils.ensureDirectory(dir);
        return dir;
    }

    File getTrashDir() throws IOException {
        File dir = new File(StorageUtils.getCoverDir(), "trash");
        StorageUtils.ensureDirectory(dir);
        return dir;
    }

    /**
     * A new, unused file in the safe gallery that keeps the source's extension.
     */
    public File newSafeFile(String sourcePath) throws IOException {
        // Example: "/x/a.jpg" gives "<random uuid>.jpg"; with no extension the name has no dot.
        String extension = StorageUtils.getExtension(new File(sourcePath).getName());
        return new File(getSafeDir(), UUID.randomUUID() + (extension != null ? "." + extension : ""));
    }

    public void scanFiles(File root, Visitor visitor) {
        scanFilesSince(root, visitor, -1);
    }

    /**
     * Walks root down to maxDepth folder levels (-1: no limit); hidden files and folders are
     * skipped.
     */
    public void scanFilesSince(File root, Visitor visitor, int maxDepth) {
        walk(root, visitor, 0, maxDepth);
    }

    private void walk(File dir, Visitor visitor, int depth, int maxDepth) {
        // null when dir is not a folder or cannot be read; such a folder then gets no
        // onDirectoryExit.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Also skips ".nomedia" and any other dot-entry.
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                // Example: maxDepth 1 enters the start folder's subfolders (depth 0) but not
                // theirs.
                if ((maxDepth < 0 || depth < maxDepth) && visitor.onDirectory(child)) {
                    walk(child, visitor, depth + 1, maxDepth);
                }
            } else if (StorageUtils.isMediaFile(child.getPath())) {
                visitor.onFile(child, depth);
            }
        }
        visitor.onDirectoryExit(dir);
    }

    /**
     * The media group of a path: the number of the storage volume that holds it, from 1 for the
     * primary one, as the picker's albums 1 and 2 ask for them; -1 for none.
     */
    public int getCategory(String path) {
        List<File> roots = StorageUtils.getStorageRoots(context);
        // The first root whose path is a prefix wins, so the order of the list decides the number.
        for (int i = 0; i < roots.size(); i++) {
            if (path.startsWith(roots.get(i).getAbsolutePath())) {
                return i + 1;
            }
        }
        return -1;
    }

    public String normalize(String path) throws IOException {
        return new File(path).getCanonicalPath();
    }

    /**
     * True for a folder inside the cover directory, whose files are the app's own.
     */
    public boolean isProtected(File file) {
        try {
            // Both sides are made canonical, so the prefix test compares resolved paths.
            return file != null && normalize(file.getAbsolutePath())
                    .startsWith(StorageUtils.getCoverDirPath().getCanonicalPath());
        } catch (IOException e) {
            return false;
        }
    }

    public boolean isInCache(String path) {
        return isProtected(new File(path));
    }

    public boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }

    /**
     * Moves the item's safe-gallery file into the trash, which clearTrash empties.
     */
    public boolean moveToTrash(MediaItem item) {
        try {
            File file = new File(item.getThumbnail());
            // Keeps the file name; renameTo returns false rather than throwing when the move
            // fails.
            return file.renameTo(new File(getTrashDir(), file.getName()));
        } catch (IOException e) {
            Timber.e(e, "Failed to move to trash: %s", item.getThumbnail());
            return false;
        }
    }

    /**
     * Copies the file into the safe gallery under a new name; null when it fails.
     */
    public File copyToSafeAuto(String path) {
        try {
            File target = newSafeFile(path);
            if (StorageUtils.copyFile(new File(path), target)) {
                return target;
            }
            // A partial copy is removed, so the safe gallery keeps only complete files.
            target.delete();
        } catch (IOException e) {
            Timber.e(e, "Failed to copy to safe gallery: %s", path);
        }
        return null;
    }

    public void clearTrash() {
        try {
            File[] files = getTrashDir().listFiles();
            if (files != null) {
                for (File file : files) {
                    // Keeps the .nomedia marker so the trash stays hidden from media scanners.
                    if (!file.getName().equals(".nomedia")) {
                        file.delete();
                    }
                }
            }
        } catch (IOException e) {
            Timber.e(e, "Failed to clear trash");
        }
    }

    /**
     * Before a backup is restored: drops what is left in the trash.
     */
    public void purgeUnknown() {
        clearTrash();
    }

    public void saveBitmap(String path, Bitmap bitmap) throws FileNotFoundException {
        try (OutputStream os = new FileOutputStream(path)) {
            // Always JPEG at quality 90, whatever extension the path has.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (FileNotFoundException e) {
            // Only a path that cannot be opened reaches the caller; other write errors are just
            // logged.
            throw e;
        } catch (IOException e) {
            Timber.e(e, "Failed to save bitmap: %s", path);
        }
    }
}
