/*
 * A static setter that puts the analytics tracker into CommunityActivity's field. A null argument
 * is stored as it is.
 */
package com.fenrarel.galleryprotector.view.community;

import cover.CoverAnalytics;
import dagger.MembersInjector;

/**
 * Sets CommunityActivity's analytics before its onCreate.
 */
public abstract class CommunityActivity_MembersInjector implements MembersInjector<CommunityActivity> {
  public static void injectAnalyticsTracker(CommunityActivity instance, CoverAnalytics analyticsTracker) {
    instance.analyticsTracker = analyticsTracker;
  }
}
