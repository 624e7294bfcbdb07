package com.fenrarel.galleryprotector.view.recently_analyzed;

import androidx.lifecycle.ViewModelProvider;

import com.fenrarel.galleryprotector.R;

import base.BaseActivity;

/**
 * The recently analyzed files by day, started from the auto-hide page.
 */
public class RecentlyAnalyzedActivity extends BaseActivity {

    ViewModelProvider.Factory viewModelFactory;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recently_analyzed;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
