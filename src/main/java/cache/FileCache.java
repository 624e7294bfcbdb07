package cache;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import app.lockdb.FileLockDao;
import app.lockdb.LockDataKeyDao;
import app.scan2.FileChunk;
import app.scan2.FilePath;
import app.settings.AppSettings;
import timber.log.Timber;

/**
 * Locks safe-gallery files: lock keeps a file's header in file_lock and zeroes it in the file, so
 * no viewer can open it; unlock writes the header back. add takes a file out of the locked set
 * for a while and remove puts it back.
 */
public class FileCache {
    public static final int HEADER_SIZE = 1024;

    private final FileLockDao lockDao;
    private final LockDataKeyDao keyDao;
    private final AppSettings settings;

    public FileCache(FileLockDao lockDao, LockDataKeyDao keyDao, AppSettings settings) {
        this.lockDao = lockDao;
        this.keyDao = keyDao;
        this.settings = settings;
    }

    /**
     * lock and unlock share one monitor, so the lookup and the write for a path never interleave
     * with another call.
     */
    public synchronized void lock(String path) {
        // Skips files already in file_lock: locking twice would store the zeroed header over the
        // real one.
        if (path == null || !new File(path).isFile() || lockDao.getByPath(path) != null) {
            return;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            // Files shorter than 1024 bytes give up all their bytes; a 300-byte file stores and
            // zeroes 300 bytes.
            byte[] header = new byte[(int) Math.min(HEADER_SIZE, file.length())];
            file.readFully(header);
            // Stored before the bytes are zeroed, so the header is never held only in memory.
            lockDao.insert(new FileChunk(path, header));
            file.seek(0);
            file.write(new byte[header.length]);
        } catch (IOException e) {
            Timber.e(e, "Failed to lock %s", path);
        }
    }

    public synchronized void unlock(String path) {
        FileChunk chunk = path != null ? lockDao.getByPath(path) : null;
        if (chunk == null) {
            return;
        }
        try (RandomAccessFile file = new RandomAccessFile(path, "rw")) {
            file.seek(0);
            file.write(chunk.getData());
            // The row goes only after the header is written back; on an IOException it stays for a
            // later unlock.
            lockDao.deleteByPath(path);
        } catch (IOException e) {
            Timber.e(e, "Failed to unlock %s", path);
        }
    }

    /**
     * Leaving the locked set means writing the stored header back.
     */
    public void add(String path) {
        unlock(path);
    }

    public void remove(String path) {
        lock(path);
    }

    /**
     * Replaces the stored key with the saved PIN, so checkPin accepts that PIN and no earlier one
     * (after a reinstall too); locked files stay locked.
     */
    public void clear() {
        keyDao.clear();
        if (settings.getSavedPin() != null) {
            keyDao.insert(new FilePath(settings.getSavedPin(), false));
        }
    }

    public boolean checkPin(String pin) {
        FilePath key = keyDao.getKey();
        // A null pin, or no stored key, never matches.
        return pin != null && key != null && pin.equals(key.getName());
    }
}
