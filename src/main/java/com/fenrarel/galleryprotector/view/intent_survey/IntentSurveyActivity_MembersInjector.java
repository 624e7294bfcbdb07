/*
 * Dagger's generated component calls these static setters to fill the activity's three injected
 * fields: the analytics presenter, the tracker that supplies the referrer, and the settings
 * object.
 */
package com.fenrarel.galleryprotector.view.intent_survey;

import dagger.MembersInjector;

import cover.CoverAnalytics;

import app.settings.AppSettings;

import app.media.AnalyticsTracker;

public abstract class IntentSurveyActivity_MembersInjector implements MembersInjector {
  public static void injectPresenter(IntentSurveyActivity instance, CoverAnalytics presenter) {
    instance.presenter = presenter;
  }

  public static void injectAnalyticsTracker(IntentSurveyActivity instance,
      AnalyticsTracker analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }

  public static void injectAppComponent(IntentSurveyActivity instance, AppSettings appComponent) {
    instance.appComponent = appComponent;
  }
}
