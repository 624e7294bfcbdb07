package com.fenrarel.galleryprotector.view.onboarding.v2;

import android.os.Bundle;

import com.fenrarel.galleryprotector.R;

import app.media.EventBus;
import app.settings.AppSettings;
import base.BaseActivity;
import cover.CoverAnalytics;

/**
 * The privacy disclaimer, started by SplashScreen for a result: accepting it returns RESULT_OK,
 * which lets the start go on; declining, or going back, returns RESULT_CANCELED and the start ends.
 */
public class PrivacyRelieverActivity extends BaseActivity {

    AppSettings appPreferences;

    CoverAnalytics analyticsTracker;

    EventBus permissionHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        analyticsTracker.logPrivacyInit();
        findViewById(R.id.privacy_accept_button).setOnClickListener(v -> accept());
        // Declining sets no result, so the caller gets RESULT_CANCELED, the same as going back.
        findViewById(R.id.privacy_decline_button).setOnClickListener(v -> finish());
    }

    private void accept() {
        // The acceptance is saved before the result, so it is kept whatever the caller does next.
        appPreferences.setDisclaimerAccepted(true);
        analyticsTracker.logPrivacyDone();
        // RESULT_OK is what lets SplashScreen go on with the start.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_reliever;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
