package com.fenrarel.galleryprotector.view.main.paged;

import androidx.lifecycle.ViewModelProvider;

import app.observer.FolderWatcher;
import app.scan.RefreshStateJob;

import cache.FileCache;

import com.fenrarel.galleryprotector.service.ServiceController;

import cover.CoverAnalytics;

import dagger.MembersInjector;

import media.EventBus;
import media.EventTracker;

import settings.AppSettings;

import toolbar.ToolbarHelper;

/**
 * Sets the injected fields of the vault page; it is called from onCreate, before the view
 * models are built.
 */
public abstract class VaultPageFragmentInjector implements MembersInjector<VaultPageFragment> {
    public static void injectViewModelFactory(VaultPageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }

    public static void injectAppSettings(VaultPageFragment instance, ToolbarHelper appSettings) {
        instance.appSettings = appSettings;
    }

    public static void injectRouter(VaultPageFragment instance, EventBus router) {
        instance.router = router;
    }

    public static void injectEventTracker(VaultPageFragment instance, EventTracker eventTracker) {
        instance.eventTracker = eventTracker;
    }

    public static void injectMediaStore(VaultPageFragment instance, AppSettings mediaStore) {
        instance.mediaStore = mediaStore;
    }

    public static void injectRateController(VaultPageFragment instance, CoverAnalytics rateController) {
        instance.rateController = rateController;
    }

    public static void injectFileManager(VaultPageFragment instance, FileCache fileManager) {
        instance.fileManager = fileManager;
    }

    public static void injectVaultRepository(VaultPageFragment instance, FolderWatcher vaultRepository) {
        instance.vaultRepository = vaultRepository;
    }

    public static void injectServiceController(VaultPageFragment instance, ServiceController serviceController) {
        instance.serviceController = serviceController;
    }

    public static void injectPermissionRequester(VaultPageFragment instance, RefreshStateJob permissionRequester) {
        instance.permissionRequester = permissionRequester;
    }
}
