/*
 * Static setters that write dependencies into CategoryDetailsActivity's package-visible fields.
 * Each call replaces the field with the value passed, null included, and has no other effect. Only
 * the assignment order inside the component decides which value is in place once the activity
 * starts using them.
 */
package com.fenrarel.galleryprotector.view.category;

import androidx.lifecycle.ViewModelProvider;

import app.observer.FolderWatcher;
import cache.FileCache;
import dagger.MembersInjector;

/**
 * Sets CategoryDetailsActivity's view model factory, vault storage and folder watcher before its onCreate.
 */
public abstract class CategoryDetailsActivity_MembersInjector implements MembersInjector<CategoryDetailsActivity> {
  /**
   * The activity reads this factory when it builds its view models, so this setter has to run
   * before that happens.
   */
  public static void injectViewModelFactory(CategoryDetailsActivity instance, ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectVaultStorage(CategoryDetailsActivity instance, FileCache vaultStorage) {
    instance.vaultStorage = vaultStorage;
  }

  public static void injectScanManager(CategoryDetailsActivity instance, FolderWatcher scanManager) {
    instance.scanManager = scanManager;
  }
}
