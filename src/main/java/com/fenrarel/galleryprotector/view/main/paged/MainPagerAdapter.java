/*
 * Supplies the main screen's three pages (vault at 0, auto-hide at 1, settings at 2) to a fragment
 * pager. It remembers which page is currently primary so that page can be reached through
 * getCurrentFragment.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import base.BaseFragment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private BaseFragment currentFragment;

    public MainPagerAdapter(FragmentManager fm) {
        // With this behaviour only the primary page is resumed; the other created pages stay at
        // STARTED.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * Null until the pager first calls setPrimaryItem.
     */
    BaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public int getCount() {
        // Must match the cases in getItem; a larger count would reach the IllegalStateException
        // below.
        return 3;
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return new VaultPageFragment();
            case 1:
                return new AutoHidePageFragment();
            case 2:
                return new SettingsPageFragment();
            default:
                throw new IllegalStateException();
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast assumes every page object is a BaseFragment; the field only changes when a
        // different page becomes primary.
        if (this.currentFragment != object) {
            this.currentFragment = (BaseFragment) object;
        }

        super.setPrimaryItem(container, position, object);
    }
}
