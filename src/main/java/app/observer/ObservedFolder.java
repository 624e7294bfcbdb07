/*
 * Wraps an Android FileObserver on one folder path and turns its raw events into FolderListener
 * calls for entries that appear, disappear or are created, and for the folder itself being moved
 * or deleted. Child paths are built by joining the event name straight onto the folder path, so
 * that path must end with a separator. startWatching creates the FileObserver only when none
 * exists and stopWatching discards it, so the pair can be repeated. Equality and hash come from
 * the ItemKey alone, so a fresh instance built from the same key matches a watched one in list
 * lookups.
 */
package app.observer;

import android.os.FileObserver;
import android.text.TextUtils;

import app.scan2.ItemKey;

import java.io.File;
import timber.log.Timber;

public class ObservedFolder {

	public interface FolderListener {

		void onFileAdded(ObservedFolder folder, File file);

		void onFileRemoved(ObservedFolder folder, File file);

		void onFolderRemoved(ObservedFolder folder, File file);
	
		void onFolderMoved(ObservedFolder folder);
		
		void onFolderCreated(ObservedFolder folder, File file);
	}

	/**
	 * Null while not watching; a non-null value makes startWatching a no-op.
	 */
	private FileObserver observer;
	private final ItemKey folder;

	public ObservedFolder(ItemKey folder) {
		this.folder = folder;
	}

	public ItemKey getFolder() {
		return folder;
	}
	
	public String getPath()
	{
		return folder.getPath();
	}

	/**
	 * FileObserver delivers onEvent on its own background thread, so the listener is called off
	 * the main thread.
	 */
	public synchronized void startWatching(final FolderListener listener) {
		if (observer == null) {
			observer = new FileObserver(folder.getPath()) {
			    @Override
			    public void onEvent(int event, String path) {
			    	// Keeps only the low twelve event bits and clears any flags above them, so a
			    	// directory event still matches the plain constants below.
			    	event = event & 0x00000FFF;
			    	switch (event) {
			            // An entry moved in is treated like a creation, and whether it is a
			            // directory or a file is decided by checking the disk when the event is
			            // handled.
			            case FileObserver.MOVED_TO:
			            {
			    			Timber.tag("FileObserver").v("MOVED_TO:"+folder.getPath()+path);
			        		if (!TextUtils.isEmpty(path))
			        		{
				        		// skip hidden entries
			            		if (!path.startsWith(".") ) {

						            // Example: folder "/sdcard/DCIM/" and name "a.jpg" give
						            // "/sdcard/DCIM/a.jpg".
						            File currentFile = new File(folder.getPath() + path);
						            if (currentFile.isDirectory()) {
						                listener.onFolderCreated(ObservedFolder.this, currentFile);
						            } else
						            {
						                listener.onFileAdded(ObservedFolder.this, currentFile);
						            }
			            		}
			        		}
			            }
			            break;
			            // An entry moved out: directories go to onFolderRemoved and other entries
			            // go to onFileRemoved.
			            case FileObserver.MOVED_FROM:
			            {
			    			Timber.tag("FileObserver").v("MOVED_FROM:"+folder.getPath()+path);
			        		if (!TextUtils.isEmpty(path))
			        		{
				        		// skip hidden entries
			            		if (!path.startsWith(".") ) {

						            File currentFile = new File(folder.getPath() + path);
						            if (currentFile.isDirectory()) {
						                listener.onFolderRemoved(ObservedFolder.this, currentFile);
						            } else
						            {
						                listener.onFileRemoved(ObservedFolder.this, currentFile);
						            }
						        
			            		}
			        		}
			            }
			            	break;
			            // Deletions go to onFileRemoved without a directory check, leaving the
			            // listener to decide.
			            case FileObserver.DELETE:
			            {
			    			Timber.tag("FileObserver").v("DELETE:"+folder.getPath()+path);
			        		// skip hidden entries
			        		if (!TextUtils.isEmpty(path) && !path.startsWith(".") ) {
			        			 File currentFile = new File(folder.getPath() + path);
			    				 listener.onFileRemoved(ObservedFolder.this, currentFile);
			        		}
			            }
			            	break;
			            // path is not used here; the listener only learns that the watched folder
			            // moved.
			            case FileObserver.MOVE_SELF: {
			    			Timber.tag("FileObserver").v("MOVE_SELF:"+path);
			    			listener.onFolderMoved(ObservedFolder.this);
			            }
			            	break;
			            case FileObserver.DELETE_SELF: {
			            	Timber.tag("FileObserver").v("DELETE_SELF:"+folder.getPath());
			            	// the observed folder itself was deleted
			            	listener.onFolderRemoved(ObservedFolder.this, new File(folder.getPath()));
			            }
			            	break;
			            // Uses the same split as MOVED_TO; any other event falls out of the switch
			            // unhandled.
			            case FileObserver.CREATE:
			            {
			    			Timber.tag("FileObserver").v("CREATE:"+folder.getPath()+path);
			        		// skip hidden entries
			        		if (!TextUtils.isEmpty(path) && !path.startsWith(".")) {
			                	
					            File currentFile = new File(folder.getPath() + path);
					            if (currentFile.isDirectory()) {
					                listener.onFolderCreated(ObservedFolder.this, currentFile);
					            } else
					            {
					                listener.onFileAdded(ObservedFolder.this, currentFile);
					            }
			        		}
			            }
			                break;
			    	}
			    }
			};
			
			Timber.tag("FolderObserver").v("Started: %s", folder.getPath());
			observer.startWatching();
		}
	}

	/**
	 * Package-private, so only code in this package can stop a watch; clearing the field lets
	 * startWatching build a new observer later.
	 */
	synchronized void stopWatching() {
		if (observer != null) {
			observer.stopWatching();
			observer = null;
			Timber.tag("FolderObserver").v("Stopped: %s", folder.getPath());
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ObservedFolder that = (ObservedFolder) o;

		return folder.equals(that.folder);
	}

	@Override
	public int hashCode() {
		return folder.hashCode();
	}
}
