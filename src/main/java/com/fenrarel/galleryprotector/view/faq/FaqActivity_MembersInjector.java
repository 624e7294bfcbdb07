package com.fenrarel.galleryprotector.view.faq;

import app.power.FileFilter2;
import app.repository.FileRepository;
import dagger.MembersInjector;

/**
 * Sets FaqActivity's repository and power filter (both go into the support logs) before its onCreate.
 */
public abstract class FaqActivity_MembersInjector implements MembersInjector<FaqActivity> {
  public static void injectMediaRepository(FaqActivity instance, FileRepository mediaRepository) {
    instance.mediaRepository = mediaRepository;
  }

  public static void injectRemoteConfig(FaqActivity instance, FileFilter2 remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }
}
