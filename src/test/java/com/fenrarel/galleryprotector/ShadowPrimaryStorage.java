package com.fenrarel.galleryprotector;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Host adaptation for the tests: a device always has its primary shared storage, while
 * Robolectric has none until a test adds one, and Environment.isExternalStorageManager then
 * fails. Work that an earlier test's app left running can reach it in the next test, so every
 * test gets the primary storage. Registered for every test in robolectric.properties.
 */
@Implements(className = "android.os.Environment$UserEnvironment", isInAndroidSdk = false)
public class ShadowPrimaryStorage extends ShadowEnvironment.ShadowUserEnvironment {

    @Implementation
    @Override
    protected File[] getExternalDirs() {
        File[] dirs = super.getExternalDirs();
        // Only an empty list is replaced, so directories that a test added itself are kept.
        return dirs.length > 0 ? dirs : new File[]{Environment.getExternalStorageDirectory()};
    }
}
