/*
 * Background WorkManager task that starts a scan through the injected ScanService's scan
 * controller. The scanner field stays null until doWork injects it.
 */
package com.fenrarel.galleryprotector.job;

import android.content.Context;
import androidx.annotation.NonNull;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.fenrarel.galleryprotector.GalleryProtectorApplication;
import com.fenrarel.galleryprotector.service.ScanService;

import javax.inject.Inject;
import timber.log.Timber;

public class ScanJob extends Worker {
    @Inject
    ScanService scanner;

    public ScanJob(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // WorkManager builds this worker itself, so it asks the application's component to fill
        // its @Inject fields before scanner is used; success is reported without checking anything
        // from startScan.
        GalleryProtectorApplication app = (GalleryProtectorApplication) getApplicationContext();
        app.getAppComponent().inject(this);

        Timber.tag("ScanJob").i("onRun");
        scanner.getScanController().startScan();
        return Result.success();
    }
}
