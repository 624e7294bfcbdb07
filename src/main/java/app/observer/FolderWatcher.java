/*
 * Operations for controlling folder and media watching: starting, stopping and restarting it,
 * pausing or adding single folders, briefly ignoring paths and slowing updates.
 */
package app.observer;

import java.io.File;

public interface FolderWatcher {

    void registerMediaObservers();

    void setSlowPolling();

	void ignoreMedia(String path);

	void unregisterMedia();

	void stop();

	boolean isStarted();

	void stopWatching(String path);

	void restart();

	void start();

	void restartWatching(String path);

	void addFolder(File file, boolean start);
}
