/*
 * Checks that the application's component fills the fields of an AppAliveJob worker and of its
 * alarm receiver, and that the worker and the receiver get the very same settings and scan
 * provider objects.
 */
package com.fenrarel.galleryprotector.job;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import androidx.work.Data;
import androidx.work.WorkerParameters;


import com.fenrarel.galleryprotector.GalleryProtectorApplication;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppAliveJobInjectionTest {
    private final GalleryProtectorApplication app = (GalleryProtectorApplication) RuntimeEnvironment.getApplication();

    @Test
    public void theComponentInjectsTheWorkerAndItsReceiver() {
        // The worker is built by hand with empty input and an inline executor, and it is never
        // run. Injection needs only an instance, so no WorkManager is involved.
        AppAliveJob job = new AppAliveJob(app, new WorkerParameters(UUID.randomUUID(), Data.EMPTY,
                Collections.emptyList(), new WorkerParameters.RuntimeExtras(), 1, Runnable::run, null, null, null, null));
        AppAliveJob.AliveAlarmReceiver receiver = new AppAliveJob.AliveAlarmReceiver();
        app.getAppComponent().inject(job);
        app.getAppComponent().inject(receiver);
        assertNotNull(job.scanRepository);
        assertNotNull(job.deviceInfo);
        // assertSame, not assertEquals: these two pass only if the component hands both injection
        // targets one shared instance, so state set through the receiver is seen by the worker.
        assertSame(job.appInfo, receiver.appInfo);
        assertSame(job.scanProvider, receiver.scanProvider);
    }
}
