/*
 * Moves files between their own paths and the safe directory. The import/export methods build
 * vault paths from FileCache.getSafeDir plus a file name. A failed rename or copy returns null
 * rather than throwing, and exported files get the caller's lastModified. Other operations are
 * passed straight through to FileCache and StorageUtils.
 */
package storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.media.StorageUtils;
import app.scan2.MediaItem;
import app.storage.FileCache;

/**
 * The vault: moves or copies files into the safe gallery, gives them back to a path (export moves,
 * exportCopy copies; restoreFile and restoreCopy first recreate a missing folder), and keeps the
 * trash.
 */
public class FileStorage {
    /**
     * All storage work goes through this cache; it owns the safe directory and the trash.
     */
    private final FileCache files;

    public FileStorage(FileCache files) {
        this.files = files;
    }

    /**
     * Null when the file cannot be renamed into the safe gallery (e.g. another volume).
     */
    public File moveToSafeGallery(String path) {
        try {
            File target = files.newSafeFile(path);
            // File.renameTo never copies, so the source either ends up at target or stays where it
            // was.
            return new File(path).renameTo(target) ? target : null;
        } catch (IOException e) {
            return null;
        }
    }

    public File copyToSafeGallery(String path) {
        return files.copyToSafeAuto(path);
    }

    public File copyToSafeAuto(String path) {
        return files.copyToSafeAuto(path);
    }

    public File exportFile(String name, String targetPath, long lastModified) {
        try {
            File target = new File(targetPath);
            // The source is name inside the safe directory. An IOException while resolving that
            // directory is also turned into null.
            if (!new File(files.getSafeDir(), name).renameTo(target)) {
                return null;
            }
            // Restores the caller's timestamp on the moved file; setLastModified's result is not
            // checked.
            target.setLastModified(lastModified);
            return target;
        } catch (IOException e) {
            return null;
        }
    }

    public File exportCopy(String name, String targetPath, long lastModified) throws IOException {
        File source = new File(files.getSafeDir(), name);
        File target = new File(targetPath);
        // A missing source and a failed copy both give null. Exceptions from getSafeDir or the
        // copy propagate to the caller.
        if (!source.isFile() || !StorageUtils.copyFile(source, target)) {
            return null;
        }
        target.setLastModified(lastModified);
        return target;
    }

    public File restoreFile(String name, String targetPath, long lastModified) throws IOException {
        // Creates the target's parent folder before moving, since renameTo cannot create missing
        // directories.
        StorageUtils.createFolder(new File(targetPath).getParentFile(), false);
        return exportFile(name, targetPath, lastModified);
    }

    public File restoreCopy(String name, String targetPath, long lastModified) throws IOException {
        // Creates the parent folder before copying, in the same way as restoreFile.
        StorageUtils.createFolder(new File(targetPath).getParentFile(), false);
        return exportCopy(name, targetPath, lastModified);
    }

    public boolean deleteFile(String path) {
        return files.deleteFile(path);
    }

    public boolean moveToTrash(MediaItem item) {
        return files.moveToTrash(item);
    }

    public void clearTrash() {
        files.clearTrash();
    }

    public String getFileHash(String path) throws IOException {
        return StorageUtils.readFileContent(path);
    }

    /**
     * True when the header that cache.FileCache zeroes on lock is all zero bytes.
     */
    public boolean isHeaderZeroed(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            // Qualified in full because the imported FileCache is app.storage.FileCache, a
            // different class.
            byte[] header = new byte[cache.FileCache.HEADER_SIZE];
            // A single read may fill less than the buffer, so only the bytes actually read are
            // checked. An empty file returns -1, which skips the loop.
            int length = in.read(header);
            for (int i = 0; i < length; i++) {
                if (header[i] != 0) {
                    return false;
                }
            }
            // An empty file reports false; it has no header to be zeroed.
            return length > 0;
        }
    }

    public int getCategory(String path) {
        return files.getCategory(path);
    }

    public int getPosition(String path) {
        return files.getCategory(path);
    }
}
