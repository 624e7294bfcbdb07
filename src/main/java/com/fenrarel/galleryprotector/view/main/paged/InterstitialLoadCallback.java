/*
 * Receives the result of an interstitial load. On success it attaches an
 * InterstitialContentCallback, which reads this object's activity and onClosed fields, and then
 * shows the ad over the activity at once. On failure it posts onClosed to the UI thread, so the
 * follow-up runnable still runs when no ad appears.
 */
package com.fenrarel.galleryprotector.view.main.paged;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    final MainPagedActivity activity;
    final Runnable onClosed;

    InterstitialLoadCallback(MainPagedActivity activity, Runnable onFinish) {
        this.activity = activity;
        this.onClosed = onFinish;
    }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        super.onAdLoaded(ad);
        ad.setFullScreenContentCallback(new InterstitialContentCallback(this));
        ad.show(activity);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        activity.runOnUiThread(onClosed);
    }
}
