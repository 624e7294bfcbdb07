/*
 * Assigns the loader to the activity's package-private field from a static method that the
 * dependency graph calls for each activity instance.
 */
package com.fenrarel.galleryprotector.view.settings.license;

import dagger.MembersInjector;
import licenses.LicenseLoader;

/**
 * Sets LicenseListActivity's licence loader before its onCreate.
 */
public abstract class LicenseListActivity_MembersInjector implements MembersInjector<LicenseListActivity> {
  public static void injectLicenseLoader(LicenseListActivity instance, LicenseLoader licenseLoader) {
    instance.licenseLoader = licenseLoader;
  }
}
