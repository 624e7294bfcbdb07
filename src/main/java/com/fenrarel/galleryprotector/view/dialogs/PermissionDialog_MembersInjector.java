package com.fenrarel.galleryprotector.view.dialogs;

import app.media.EventBus;
import dagger.MembersInjector;

/**
 * Sets the event bus that PermissionDialog posts its answer on.
 */
public abstract class PermissionDialog_MembersInjector implements MembersInjector<PermissionDialog> {
  /**
   * Must be set before a button is pressed, since both buttons post through it.
   */
  public static void injectPermissionHelper(PermissionDialog instance, EventBus permissionHelper) {
    instance.permissionHelper = permissionHelper;
  }
}
