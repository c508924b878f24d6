/*
 * Keeps one interstitial ad in static fields shared by the single instance. loadAd builds a
 * request, asking for non-personalized ads when the consent preference says so, and stores the ad
 * once it loads; showAd shows the stored ad if present. The full-screen callback clears the ad
 * once shown and loads the next one on dismissal, using the activity last passed to setActivity.
 * So loadAd must run before showAd can show anything, and setActivity before a dismissal for the
 * reload to happen.
 */
package app.phrase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.bratedex.app.en.enphraseverbs.R;

public class InterstitialAdManager {
    /**
     * Null until a load succeeds, after a load fails, and after the ad is shown.
     */
    static InterstitialAd interstitialAd;

    static AdRequest adRequest;
    /**
     * Read only by the dismissal callback to reload; it keeps a reference to that activity.
     */
    static Activity currentActivity;

    private static final InterstitialAdManager instance = new InterstitialAdManager();

    private InterstitialAdManager(){}

    public static InterstitialAdManager getInstance(){
        return instance;
    }

    public void setActivity(Activity activity){
        try {
            currentActivity = activity;
        }catch (Exception e){e.printStackTrace();}
    }

    public void loadAd(Activity activity){
        try {
            // With no stored preference the fallback true applies, so requests are
            // non-personalized by default.
            Boolean consentIsEu = EnglishTensePrefs.getBooleanPref(activity, "PREF_CONSENT_IS_EU", true);

            Bundle extras = new Bundle();
            if (consentIsEu) {
                // AdMob reads the "npa" extra set to "1" as a request for non-personalized ads.
                extras.putString("npa", "1");
            }

            adRequest =
                    new AdRequest.Builder()

                            .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();

            InterstitialAd.load(
                    activity,
                    activity.getString(R.string.interstitia_ad_unit_id),
                    adRequest,
                    new InterstitialAdLoadCallback(){
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            interstitialAd = ad;
                            // The callback is attached before any show, so the shown and dismissed
                            // events reach fullScreenCallback.
                            interstitialAd.setFullScreenContentCallback(fullScreenCallback);
                            Log.i("TN","onAdLoaded");
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError adError) {
                            Log.i("TN",adError.getMessage());
                            // Clearing the field makes showAd treat the ad as not ready.
                            interstitialAd = null;
                        }

                    });
        }catch (Exception e){e.printStackTrace();}
    }

    public boolean showAd(Activity activity) {
        try {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        } catch (Exception e) {e.printStackTrace();}
        // Returns true on every path, whether or not an ad was shown.
        return true;
    }

    FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdDismissedFullScreenContent() {
            Log.d("TN", "The ad was dismissed.");
            try {
                // If setActivity was never called, no next ad is loaded after dismissal.
                if(currentActivity != null)
                    loadAd(currentActivity);
            }catch (Exception e){e.printStackTrace();}
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // The ad is kept and no reload starts, so a later showAd tries it again.
            Log.d("TN", "The ad failed to show.");
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Cleared so the same ad is not shown twice; the next one arrives only through the
            // reload on dismissal.
            interstitialAd = null;
            Log.d("TAG", "The ad was shown.");
        }
    };

}
