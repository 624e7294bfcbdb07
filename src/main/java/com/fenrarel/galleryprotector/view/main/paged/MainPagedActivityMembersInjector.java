/*
 * Static helpers that write each injected dependency straight into a non-private field of
 * MainPagedActivity, one assignment per method. Method and parameter names do not follow the field
 * names, so go by the assignment. For example, injectUserSettings stores a RefreshStateJob in
 * purchaseRepository, injectVaultRepository stores CoverAnalytics in adAnalytics, and
 * injectNavigator stores the EventBus in eventBus. A renamed or retyped field must be changed here
 * as well.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import androidx.lifecycle.ViewModelProvider;

import app.scan.RefreshStateJob;

import app.media.EventBus;

import cover.CoverAnalytics;

import ui.ToolbarHelper;

import dialog.RatingPrompter;

import app.settings.AppSettings;

import com.fenrarel.galleryprotector.viewmodel.RateDialogController;

import dagger.MembersInjector;

public abstract class MainPagedActivityMembersInjector implements MembersInjector<MainPagedActivity> {
    public static void injectUserSettings(MainPagedActivity instance, RefreshStateJob userSettings) {
        instance.purchaseRepository = userSettings;
    }
    public static void injectVaultRepository(MainPagedActivity instance, CoverAnalytics vaultRepository) {
        instance.adAnalytics = vaultRepository;
    }
    public static void injectSessionStore(MainPagedActivity instance, ToolbarHelper sessionStore) {
        instance.toolbarHelper = sessionStore;
    }
    public static void injectLicenseController(MainPagedActivity instance, RatingPrompter licenseController) {
        instance.ratingPrompter = licenseController;
    }
    public static void injectPreferences(MainPagedActivity instance, AppSettings preferences) {
        instance.preferences = preferences;
    }
    public static void injectRateDialogController(MainPagedActivity instance, RateDialogController rateDialogController) {
        instance.rateDialogController = rateDialogController;
    }
    public static void injectNavigator(MainPagedActivity instance, EventBus navigator) {
        instance.eventBus = navigator;
    }

    public static void injectViewModelFactory(MainPagedActivity instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
