package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's full-screen content callback.
 */
public class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
