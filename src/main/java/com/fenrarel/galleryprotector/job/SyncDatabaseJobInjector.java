/*
 * Assigns the FileRepository passed in directly to the database field of a SyncDatabaseJob, as a
 * static member-injection helper.
 */
package com.fenrarel.galleryprotector.job;

import app.repository.FileRepository;
import dagger.MembersInjector;

public abstract class SyncDatabaseJobInjector implements MembersInjector {
   public static void injectRepository(SyncDatabaseJob job, FileRepository repository) {
     job.database = repository;
  }
}
