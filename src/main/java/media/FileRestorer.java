package media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import app.media.StorageInfo;
import app.observer.FolderWatcher;
import app.scan2.MediaItem;
import cache.FileCache;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Prepares vault files for sharing: each item's own vault file gets its header written back so
 * another app can open it (the folder watcher ignores that change), then the share sheet opens
 * with the files, through the app's FileProvider.
 * Emits false when none of the files could be prepared.
 */
public final class FileRestorer {

    private FileRestorer() {
    }

    public static Single<Boolean> restore(Activity activity, List<MediaItem> items, FileCache fileCache, FolderWatcher folderWatcher) {
        // Files are prepared on the io scheduler; the share sheet starts on the main thread.
        return Single.fromCallable(() -> prepare(activity, items, fileCache, folderWatcher))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(uris -> share(activity, uris));
    }

    private static ArrayList<Uri> prepare(Activity activity, List<MediaItem> items, FileCache fileCache, FolderWatcher folderWatcher) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (MediaItem item : items) {
            // The watcher is told first, so the change that fileCache.add makes is already
            // ignored.
            folderWatcher.ignoreMedia(item.getThumbnail());
            fileCache.add(item.getThumbnail());
            Uri uri = StorageInfo.getUriForPath(activity, item.getThumbnail());
            // An item without a uri is left out of the share; the rest still go.
            if (uri != null) {
                uris.add(uri);
            }
        }
        return uris;
    }

    private static boolean share(Activity activity, ArrayList<Uri> uris) {
        if (uris.isEmpty()) {
            return false;
        }
        Intent intent;
        // One file goes as a single stream, several as a list under the same extra.
        if (uris.size() == 1) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType("*/*");
        // Lets the chosen app read the provider uris without storage access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(intent, null));
        return true;
    }
}
