/*
 * Assigns ImageInfoView's package-visible rxExecutorFactory and fileManager fields from two
 * Provider objects. injectMembers asks each provider for a value on every call, so whether
 * instances are shared across views is up to the providers.
 */
package com.fenrarel.galleryprotector.view.widgets;

import dagger.MembersInjector;

import app.execution.JobContext;

import javax.inject.Provider;

import app.storage.FileCache;

public final class ImageInfoView_MembersInjector implements MembersInjector<ImageInfoView> {

  private final Provider<JobContext> rxExecutorFactoryProvider;

  private final Provider<FileCache> fileManagerProvider;

  public ImageInfoView_MembersInjector(Provider<JobContext> rxExecutorFactoryProvider,
      Provider<FileCache> fileManagerProvider) {
    this.rxExecutorFactoryProvider = rxExecutorFactoryProvider;
    this.fileManagerProvider = fileManagerProvider;
  }

  public static MembersInjector<ImageInfoView> create(
      Provider<JobContext> rxExecutorFactoryProvider,
      Provider<FileCache> fileManagerProvider) {
    return new ImageInfoView_MembersInjector(rxExecutorFactoryProvider, fileManagerProvider);
  }

  @Override
  public void injectMembers(ImageInfoView instance) {
    // The two fields are independent of each other, so the order of these assignments does not
    // matter.
    injectRxExecutorFactory(instance, rxExecutorFactoryProvider.get());
    injectFileManager(instance, fileManagerProvider.get());
  }

  public static void injectRxExecutorFactory(ImageInfoView instance,
      JobContext rxExecutorFactory) {
    instance.rxExecutorFactory = rxExecutorFactory;
  }

  public static void injectFileManager(ImageInfoView instance, FileCache fileManager) {
    instance.fileManager = fileManager;
  }
}
