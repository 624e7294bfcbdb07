package com.fenrarel.galleryprotector.view.settings.license;

import com.fenrarel.galleryprotector.R;

import base.BaseActivity;
import licenses.LicenseLoader;

/**
 * The licences of the libraries the app ships, started from settings.
 */
public class LicenseListActivity extends BaseActivity {

    LicenseLoader licenseLoader;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_license_list;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
