/*
 * Assigns the three dependencies of a ProtectFilesJob, one field per static method, with no null
 * checks and no required order. The FileRepository is stored as database and the
 * MoveToSafeGalleryAction as fileProtector. doWork needs every field set, since it stops the
 * watcher, reads the repository and runs the action.
 */
package com.fenrarel.galleryprotector.job;

import dagger.MembersInjector;
import app.observer.FolderWatcher;
import app.repository.FileRepository;
import app.scan.MoveToSafeGalleryAction;

public abstract class ProtectFilesJobMembersInjector
        implements MembersInjector
{
    public static void injectProtectionSession(ProtectFilesJob instance,
                                               FolderWatcher protectionSession) {
        instance.protectionSession = protectionSession;
    }

    public static void injectFileProtector(ProtectFilesJob instance,
                                           MoveToSafeGalleryAction fileProtector) {
        instance.fileProtector = fileProtector;
    }

    public static void injectScanDatabase(ProtectFilesJob instance,
                                          FileRepository database) {
        instance.database = database;
    }
}
