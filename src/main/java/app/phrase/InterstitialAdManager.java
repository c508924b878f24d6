package app.phrase;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.bratedex.app.en.enphraseverbs.R;

import u1.j_2;

public class InterstitialAdManager {
    /**
     * These fields are static, so every caller shares one loaded ad and one activity.
     */
    static d2.a_2 interstitialAd;

    static u1.e_2 adRequest;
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
            // When no consent preference is stored, the code treats the user as being in the EU
            // and requests non-personalized ads.
            Boolean consentIsEu = EnglishTensePrefs.getBooleanPref(activity, "PREF_CONSENT_IS_EU", true);

            Bundle extras = new Bundle();
            if (consentIsEu) {
                extras.putString("npa", "1");
            }

            adRequest =
                    new u1.e_2.a_2()

                            .b(AdMobAdapter.class, extras)
                            .c();

            d2.a_2.a(
                    activity,
                    activity.getString(R.string.interstitia_ad_unit_id),
                    adRequest,
                    new d2.b_2(){
                        @Override
                        public void b(d2.a_2 ad) {
                            // The full-screen callback is attached as soon as the ad loads, so
                            // dismissal can trigger the next load.
                            interstitialAd = ad;
                            interstitialAd.b(fullScreenCallback);
                            Log.i("TN","onAdLoaded");
                        }

                        @Override
                        public void a(j_2 adError) {
                            Log.i("TN",adError.c());
                            interstitialAd = null;
                        }

                    });
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * This always returns true, whether or not an ad was shown.
     */
    public boolean showAd(Activity activity) {
        try {
            if (interstitialAd != null) {
                interstitialAd.d(activity);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }
        } catch (Exception e) {e.printStackTrace();}
        return true;
    }

    u1.i_2 fullScreenCallback = new u1.i_2() {
        @Override
        public void b() {
            // After a dismissal, the next ad is preloaded, but only if an activity has been set.
            Log.d("TN", "The ad was dismissed.");
            try {
                if(currentActivity != null)
                    loadAd(currentActivity);
            }catch (Exception e){e.printStackTrace();}
        }

        @Override
        public void c(u1.a_2 adError) {
            Log.d("TN", "The ad failed to show.");
        }

        @Override
        public void e() {
            // Clearing the ad once it is shown keeps the same ad from being shown twice.
            interstitialAd = null;
            Log.d("TAG", "The ad was shown.");
        }
    };

}
