/*
 * Registers six startup checks, each running a task blocking and returning its boolean result.
 * Thumbnail filtering runs with priority 14, legacy database migration with 18 and only when
 * needed, category assignment with 31, settings loading plus a service scan with 9, the category
 * update with 32 and the file system scan with 36. Tasks come from dagger Lazy holders, so each is
 * built on the first get() and reused on later calls. How order and priority are used is up to
 * StartupChecksBase.
 */
package app.tasks;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenrarel.galleryprotector.R;
import com.fenrarel.galleryprotector.service.ServiceController;

import dagger.Lazy;

import java.io.File;

import app.settings.AppSettings;

public class StartupChecks extends StartupChecksBase {
    private final Lazy<ThumbnailFilterTask> thumbnailTaskProvider;
    private final Lazy<LoadSettingsTask> settingsTaskProvider;
    private final Lazy<ServiceController> serviceControllerProvider;
    private final Lazy<CategoryAssignTask> categoryTaskProvider;
    private final Lazy<DatabaseMigrationTask> cleanupTaskProvider;
    private final Lazy<CategoryUpdateTask> updateTaskProvider;
    private final Lazy<FileSystemScanTask> scanTaskProvider;

    public StartupChecks(Context context, AppSettings settings,
                         Lazy<ThumbnailFilterTask> thumbnailTaskProvider,
                         Lazy<LoadSettingsTask> settingsTaskProvider,
                         Lazy<ServiceController> serviceControllerProvider,
                         Lazy<DatabaseMigrationTask> cleanupTaskProvider,
                         Lazy<CategoryAssignTask> categoryTaskProvider,
                         Lazy<CategoryUpdateTask> updateTaskProvider,
                         Lazy<FileSystemScanTask> scanTaskProvider) {
        super(context, settings);

        this.thumbnailTaskProvider = thumbnailTaskProvider;
        this.settingsTaskProvider = settingsTaskProvider;
        this.serviceControllerProvider = serviceControllerProvider;
        this.cleanupTaskProvider = cleanupTaskProvider;
        this.categoryTaskProvider = categoryTaskProvider;
        this.updateTaskProvider = updateTaskProvider;
        this.scanTaskProvider = scanTaskProvider;

        // The check fields are initialized before this constructor body runs, so none of these is
        // null. The providers they use are read only when check runs.
        addCheck(thumbnailCheck);
        addCheck(cleanupCheck);
        addCheck(categoryCheck);
        // The file system scan starts once the categories exist.
        addCheck(serviceCheck);
        addCheck(categoryUpdateCheck);
        addCheck(scanCheck);
    }

    class ServiceStartCheck extends StartupCheck {
        private final StartupChecks parent;

        ServiceStartCheck(StartupChecks parent, int priority) {
            super(priority);
            this.parent = parent;
        }

        /**
         * Runs after any successful settings load, whatever the value, and subscribes to the scan
         * without waiting for it.
         */
        private void callService(Boolean value) {
            ServiceController controller = parent.serviceControllerProvider.get();
            controller.scanFileSystem().subscribe();
        }

        @Override
        public boolean check(@Nullable StartupChecksBase.Reporter reporter) {
            // Returns the settings task's own value. A failure is thrown by blockingGet and skips
            // callService.
            return parent.settingsTaskProvider.get().execute(null)
                    .doOnSuccess(this::callService)
                    .blockingGet();
        }
    }


    private StartupCheck serviceCheck = new ServiceStartCheck(this, 9);

    @SuppressWarnings("FieldCanBeLocal")
    private StartupCheck thumbnailCheck = new StartupCheck(14) {
        @Override
        public boolean check(@Nullable StartupChecksBase.Reporter reporter) {
            return thumbnailTaskProvider.get().execute(null).blockingGet();
        }
    };

    @SuppressWarnings("FieldCanBeLocal")
    private StartupCheck cleanupCheck = new StartupCheck(18) {
        @Override
        public boolean check(@Nullable StartupChecksBase.Reporter reporter) {
            // Skipped, returning true, unless the legacy flag is set or the legacy database file
            // still exists.
            if (isMigrationNeeded()) {
                DatabaseMigrationTask task = cleanupTaskProvider.get();
                return task.execute(null).blockingGet();
            }
            return true;
        }
    };

    @SuppressWarnings("FieldCanBeLocal")
    private StartupCheck categoryCheck = new StartupCheck(31) {
        @SuppressWarnings("BooleanMethodIsAlwaysInverted")
        @Override
        public boolean check(@Nullable StartupChecksBase.Reporter reporter) {
            // The message is reported before the blocking task starts.
            if (reporter != null) {
                reporter.report(getMessage());
            }
            CategoryAssignTask task = categoryTaskProvider.get();
            return task.execute(null).blockingGet();
        }

        @Nullable
        @Override
        public String getMessage() {
            return context.getString(R.string.startup_check_categories_fill);
        }
    };

    @SuppressWarnings("FieldCanBeLocal")
    private StartupCheck categoryUpdateCheck = new StartupCheck(32) {
        @Override
        public boolean check(@Nullable StartupChecksBase.Reporter reporter) {
            CategoryUpdateTask task = updateTaskProvider.get();
            return task.execute(null).blockingGet();
        }
    };

    @SuppressWarnings("FieldCanBeLocal")
    private StartupCheck scanCheck = new StartupCheck(36) {
        @Override
        public boolean check(@Nullable StartupChecksBase.Reporter reporter) {
            FileSystemScanTask task = scanTaskProvider.get();
            return task.execute(null).blockingGet();
        }
    };

    private boolean hasLegacyDatabase() {
        File databaseFile = context.getDatabasePath("galleryprotector.db");
        return databaseFile.exists();
    }

    private boolean isMigrationNeeded() {
        // True if either condition holds. A failed migration keeps the legacy file, so this stays
        // true on the next start.
        return settings.isLegacyFlagSet() || hasLegacyDatabase();
    }
}
