package com.fenrarel.galleryprotector.view.community;

import android.app.Activity;
import android.content.Intent;

import com.fenrarel.galleryprotector.R;

import base.BaseActivity;
import cover.CoverAnalytics;

/**
 * The community screen, started from settings.
 */
public class CommunityActivity extends BaseActivity {

    CoverAnalytics analyticsTracker;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CommunityActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community;
    }

    @Override
    protected void injectMembers() {
        getComponent().inject(this);
    }
}
