package com.fenrarel.galleryprotector.view.relaunch;

import com.fenrarel.galleryprotector.R;

import base.BaseActivity;

/**
 * The premium offer, started from the main screen and from settings.
 */
public class RelaunchActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_relaunch;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
