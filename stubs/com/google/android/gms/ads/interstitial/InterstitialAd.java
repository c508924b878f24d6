package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Stand-in for the Mobile Ads SDK's interstitial ad. No ad network is here: every load answers its
 * callback with a load error, so no ad is ever shown.
 */
public class InterstitialAd {
    FullScreenContentCallback fullScreenCallback;

    /** Loads an interstitial for the ad unit and reports the outcome to the callback. */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        // Fails at once on every call, unlike the SDK, which fetches an ad.
        callback.onAdFailedToLoad(new LoadAdError("No ad to show for " + adUnitId + ": no ad network in this build"));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenCallback = callback;
    }

    /** Shows the ad; with nothing loaded, it reports the failure. */
    public void show(Activity activity) {
        if (fullScreenCallback != null) {
            fullScreenCallback.onAdFailedToShowFullScreenContent(new AdError("No ad loaded"));
        }
    }
}
