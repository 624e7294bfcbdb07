/*
 * Gives a DeleteFilesJob its three dependencies by plain field assignment, in any order and with
 * no null check. Two unrelated FileCache types are involved: app.storage.FileCache goes to
 * fileRemover, and cache.FileCache, fully qualified to avoid the name clash, goes to
 * nsfwRepository.
 */
package com.fenrarel.galleryprotector.job;

import dagger.MembersInjector;
import app.repository.FileRepository;
import app.storage.FileCache;

public abstract class DeleteFilesJobMembersInjector
        implements MembersInjector
{
    public static void injectFileScanner(DeleteFilesJob instance,
                                         FileCache fileRemover) {
        instance.fileRemover = fileRemover;
    }

    public static void injectScanDatabase(DeleteFilesJob instance,
                                          FileRepository scanRepository) {
        instance.scanRepository = scanRepository;
    }

    /**
     * The parameter type is the cache package's FileCache, not the imported one.
     */
    public static void injectFileDeleter(DeleteFilesJob instance,
                                         cache.FileCache nsfwRepository) {
        instance.nsfwRepository = nsfwRepository;
    }
}
