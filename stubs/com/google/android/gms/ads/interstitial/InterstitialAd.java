// Stand-in for Google Mobile Ads' InterstitialAd, which no registry here serves: no ad ever loads;
// load reports a failure to its callback on the main thread.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        Log.i("Ads", "interstitial " + adUnitId + ": no ad service, the load fails");
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAdFailedToLoad(new LoadAdError(0, "No ad service")));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
