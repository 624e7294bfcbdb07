package com.fenrarel.galleryprotector.job;

import app.repository.FileRepository;

/**
 * Static field setters for SyncDatabaseJob; each only assigns the given repository.
 */
public abstract class SyncDatabaseJobInjector implements G4.b_2 {
   public static void injectRepository(SyncDatabaseJob job, FileRepository repository) {
     job.database = repository;
  }
}
