// Stand-in for Google Mobile Ads' banner listener (AdListener); only onAdFailedToLoad is ever
// called, since no ad loads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
