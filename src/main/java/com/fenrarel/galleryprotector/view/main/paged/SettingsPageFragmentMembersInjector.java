/*
 * Static helpers that write injected dependencies into SettingsPageFragment's fields: the
 * CoverAnalytics instance goes into navigator and the factory into viewModelFactory, one plain
 * assignment each.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import androidx.lifecycle.ViewModelProvider;

import cover.CoverAnalytics;

import dagger.MembersInjector;

public abstract class SettingsPageFragmentMembersInjector implements MembersInjector<SettingsPageFragment> {
    public static void injectSettingsPresenter(SettingsPageFragment instance, CoverAnalytics presenter) {
        instance.navigator = presenter;
    }
    public static void injectSettingsViewModelFactory(SettingsPageFragment instance, ViewModelProvider.Factory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
