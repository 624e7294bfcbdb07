package com.fenrarel.galleryprotector.view.settings.license;

import com.fenrarel.galleryprotector.R;

import base.BaseActivity;

/**
 * One library's licence text, started from the licence list.
 */
public class LicenseDetailsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_license_details;
    }
}
