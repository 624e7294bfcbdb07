/*
 * Relays the full-screen events of a shown interstitial back to the activity held by the load
 * callback that created this object. Clicks and shows are logged through that activity's ad
 * analytics as interstitial events. Dismissal and failure to show both post the load callback's
 * onClosed runnable to the UI thread, so the caller's follow-up step runs however the ad ends.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import cover.AdInfo;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

class InterstitialContentCallback extends FullScreenContentCallback {
    final InterstitialLoadCallback loadCallback;

    InterstitialContentCallback(InterstitialLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        loadCallback.activity.adAnalytics.logAdClicked(AdInfo.INTERSTITIAL, null);
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        loadCallback.activity.runOnUiThread(loadCallback.onClosed);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        loadCallback.activity.runOnUiThread(loadCallback.onClosed);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();

        loadCallback.activity.adAnalytics.logAdShown(AdInfo.INTERSTITIAL, null);
    }
}
