/*
 * Timer task that handles one changed file once its delay has passed. When settings allow, it
 * submits the file to the data store. Otherwise it builds a FileItem from the file and its stored
 * scan result, saves it and counts it under the scan root.
 */
package app.observer;

import app.scan2.FileItem;
import app.scan2.ScanResult;

import java.io.File;
import java.io.IOException;
import java.util.TimerTask;

import app.media.StorageUtils;
import timber.log.Timber;

class PendingUpdateTask extends TimerTask {
	final FolderWatchManager manager;
	final File file;

	PendingUpdateTask(FolderWatchManager manager, File file) {		
		this.manager = manager;
		this.file = file;
	}

	@Override
	public void run() {
		Timber.tag("FolderObservers").v("onFileUpdated %s", file.getPath());

		// The enabled path submits the file and UpdateSubscriber clears the pending entry when the
		// submit ends; the other path records the file and clears the entry itself.
		if (FolderWatchManager.getSettings(manager).isAllowed())
			FolderWatchManager.getDataStore(manager).submitFile(file).subscribe(new UpdateSubscriber(this));
		else {
		// A file that no longer exists or has no scan result is not saved, but the pending entry
		// below is still cleared.
		if (file.exists()) {

			FileItem item = new FileItem(file.getAbsolutePath());
			ScanResult scanResult = FolderWatchManager.getFileInfoStore(manager).find(file.getAbsolutePath());

			if (scanResult != null) {
				// An IOException from any step in this block is logged, and the remaining steps,
				// including the save and the count, are skipped.
				try {
					item.setAlbum(StorageUtils.readFileContent(file.getAbsolutePath()));
					item.setNote(scanResult.getRoot());
					item.setPosition(FolderWatchManager.getPathFilter(manager).getCategory(file.getAbsolutePath()));
					item.setCount(StorageUtils.getMediaKind(file.getAbsolutePath()));

					FolderWatchManager.getFolderStore(manager).saveFileItem(item);
					FolderWatchManager.getFolderStore(manager).incrementTotalFiles(scanResult.getRoot());

				} catch (IOException e) {
					Timber.e(e);
				}
			}
		}
		FolderWatchManager.cancelPendingUpdateFor(manager, file.getPath());
		}

		// Runs on both paths, so any finished task undoes setSlowPolling.
		FolderWatchManager.setUpdateDelay(manager, 2000);
	}


}
