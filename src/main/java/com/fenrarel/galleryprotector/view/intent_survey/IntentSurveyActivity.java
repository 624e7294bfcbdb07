/*
 * Shows a one-question survey with four answer views: three answers appear in random order and a
 * fourth always stays last. Tapping an answer logs its key with the referrer from the analytics
 * tracker, hides the other answers and the skip button, and closes the screen about a second
 * later; skip closes it at once. Opening the screen marks the survey as shown in settings and logs
 * that it was displayed.
 */
package com.fenrarel.galleryprotector.view.intent_survey;

import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import com.fenrarel.galleryprotector.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import cover.CoverAnalytics;

import app.settings.AppSettings;

import app.media.AnalyticsTracker;

import base.BaseActivity;

public class IntentSurveyActivity extends BaseActivity {

    @BindView(R.id.button_skip)
    View buttonSkip;
    @BindView(R.id.survey_options_view)
    LinearLayout surveyOptionsView;
    @BindViews({R.id.option_1, R.id.option_2, R.id.option_3, R.id.option_4})
    List<TextView> answersList;
    /**
     * Each pair holds a string resource id for the label and the key sent to analytics; position i
     * here matches position i in answersList.
     */
    private List<Pair<Integer, String>> options = new ArrayList<>();

    @Inject
    CoverAnalytics presenter;
    @Inject
    AnalyticsTracker analyticsTracker;
    @Inject
    AppSettings appComponent;

    /**
     * INVISIBLE rather than GONE keeps the chosen answer where it was. Each hidden view posts
     * finish with a 1000 ms delay, so the screen closes about a second after the tap.
     */
    private void hideOtherAnswers(int index) {
        for (int i = 0; i < answersList.size(); i++) {
            if (i != index) {
                answersList.get(i).setVisibility(View.INVISIBLE);
                answersList.get(i).postDelayed(this::finish, 1000);
            }
        }
        buttonSkip.setVisibility(View.INVISIBLE);
    }

    private void setupOptions() {
        options.add(new Pair<>(2131820780, "collector"));
        options.add(new Pair<>(2131820783, "protector"));
        options.add(new Pair<>(2131820781, "dickpick"));
        // Only the main answers are shuffled; the "other" answer always stays last
        Collections.shuffle(options);
        options.add(new Pair<>(2131820782, "other"));

        // options is only appended to, so this must run once: a second call would make eight
        // entries and answersList.get(4) would throw.
        for (int i = 0; i < options.size(); i++) {
            answersList.get(i).setText(options.get(i).first);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_hold, R.anim.slide_out_bottom);
    }

    @Override
    protected void injectDependencies() {
        getComponent().inject(this);
    }

    @Override
    protected int getLayoutResId() {
        return 2131427376;
    }

    @OnClick
    public void onClickOption(View view) {
        // Example: after shuffling to protector, collector, dickpick and then other, tapping
        // option_2 gives index 1 and logs collector.
        int index = answersList.indexOf(view);
        presenter.logIntentSurvey(options.get(index).second, analyticsTracker.getReferrer());
        hideOtherAnswers(index);
    }

    @OnClick
    public void onClickSkip() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView(2131231154);
        setupOptions();
        appComponent.setIntentSurveyShown();
        presenter.logIntentSurveyShown();
    }
}
