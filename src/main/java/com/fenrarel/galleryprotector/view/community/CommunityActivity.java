/*
 * A settings-reached screen that lists three resource-defined choices; tapping one logs its key
 * and then either opens the system share sheet, opens the store through RatingPrompter, or builds
 * a support e-mail through ExifHelper. The list position chooses both the logged key and the
 * action.
 */
package com.fenrarel.galleryprotector.view.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import com.fenrarel.galleryprotector.R;

import app.media.ExifHelper;
import base.BaseActivity;
import cover.CoverAnalytics;
import dialog.RatingPrompter;

/**
 * The community screen, started from settings: tell friends about the app, rate it, or write to
 * the team. Each choice is logged.
 */
public class CommunityActivity extends BaseActivity {

    /**
     * A choice's list position indexes this array, so R.array.community_choices must list share,
     * rate and feedback in this order. If that array grew past three entries, a tap on the fourth
     * would index past the end.
     */
    private static final String[] CHOICES = {"share", "rate", "feedback"};

    /**
     * This is set through CommunityActivity_MembersInjector when injectMembers runs, and it is
     * read on every tap.
     */
    CoverAnalytics analyticsTracker;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, CommunityActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.community_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(v -> finish());
        ListView list = findViewById(R.id.community_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.community_choices)));
        list.setOnItemClickListener((parent, view, position, id) -> onChoice(position));
    }

    private void onChoice(int position) {
        // The choice is logged before its action starts, so it is counted even when the share
        // sheet or mail app is closed without use.
        analyticsTracker.logCommunity(CHOICES[position]);
        switch (position) {
            case 0:
                // The share text is a formatted string that is given the package name as its
                // argument, for example to build a store link.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, getString(R.string.community_share_text, getPackageName()));
                // A null chooser title leaves the system's default heading in place.
                startActivity(Intent.createChooser(share, null));
                break;
            case 1:
                RatingPrompter.openStore(this);
                break;
            // Position 2 and any other position reach this branch, so every index past rate opens
            // the feedback mail, which has no attachment.
            default:
                startActivity(ExifHelper.createEmailIntent(this, getString(R.string.support_email), getString(R.string.community_feedback_subject), null));
                break;
        }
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
