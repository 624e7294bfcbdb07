/*
 * Checks that the application Robolectric builds from the manifest is the app's own application
 * class, which shows that the manifest names it and that it starts.
 */
package com.fenrarel.galleryprotector;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryProtectorApplicationTest {

    @Test
    public void theManifestsApplicationStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GalleryProtectorApplication);
    }
}
