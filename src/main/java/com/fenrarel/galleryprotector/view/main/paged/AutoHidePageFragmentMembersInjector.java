/*
 * Static helpers that write injected dependencies straight into AutoHidePageFragment's non-private
 * fields, one plain assignment each: the StatsProvider goes into statsProvider and the factory
 * into viewModelFactory.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import androidx.lifecycle.ViewModelProvider;

import media.StatsProvider;

import dagger.MembersInjector;

public abstract class AutoHidePageFragmentMembersInjector implements MembersInjector<AutoHidePageFragment> {
    public static void injectPresenter(AutoHidePageFragment instance, StatsProvider presenter) {
        instance.statsProvider = presenter;
    }
    public static void injectViewModelFactory(AutoHidePageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
