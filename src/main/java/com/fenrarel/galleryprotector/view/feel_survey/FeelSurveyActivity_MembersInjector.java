/*
 * Dagger's generated component calls this static setter to put the settings object into the
 * activity's package-visible field.
 */
package com.fenrarel.galleryprotector.view.feel_survey;

import dagger.MembersInjector;

import app.settings.AppSettings;

public abstract class FeelSurveyActivity_MembersInjector implements MembersInjector {
  public static void injectAppComponent(FeelSurveyActivity instance, AppSettings appComponent) {
    instance.appComponent = appComponent;
  }
}
