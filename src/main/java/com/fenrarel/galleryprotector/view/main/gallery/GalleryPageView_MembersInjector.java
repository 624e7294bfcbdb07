package com.fenrarel.galleryprotector.view.main.gallery;

import app.scan.LockFileAction;
import app.scan.UnlockFileAction;

import cover.CoverAnalytics;

import dagger.MembersInjector;

import app.media.EventBus;

import app.settings.AppSettings;

/**
 * Sets the injected fields of a page view; the component calls these right after the view
 * asks for injection in its constructor.
 */
public abstract class GalleryPageView_MembersInjector implements MembersInjector<GalleryPageView> {
    public static void injectSettings(GalleryPageView instance, AppSettings settings) {
        instance.settings = settings;
    }

    public static void injectFileOperation(GalleryPageView instance, UnlockFileAction fileOperation) {
        instance.fileOperation = fileOperation;
    }

    public static void injectPreloader(GalleryPageView instance, LockFileAction preloader) {
        instance.preloader = preloader;
    }

    public static void injectEventBus(GalleryPageView instance, EventBus eventBus) {
        instance.eventBus = eventBus;
    }

    public static void injectMediaController(GalleryPageView instance, CoverAnalytics mediaController) {
        instance.mediaController = mediaController;
    }
}
