/*
 * Static setters that place a CoverAnalytics object and a ProtectSharedFilesAction into the
 * matching fields of ShareHandlerActivity. Each assigns its argument directly and performs no
 * checks.
 */
package com.fenrarel.galleryprotector.view;

import dagger.MembersInjector;
import app.scan.ProtectSharedFilesAction;
import cover.CoverAnalytics;

public abstract class ShareHandlerActivityMembersInjector implements MembersInjector<ShareHandlerActivity> {
  public static void injectViewModelFactory(ShareHandlerActivity instance, CoverAnalytics factory) {
    instance.viewModelFactory = factory;
  }

  public static void injectFileProtector(ShareHandlerActivity instance, ProtectSharedFilesAction filesAction) {
    instance.fileProtector = filesAction;
  }
}
