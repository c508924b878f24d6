package d2;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the Mobile Ads SDK's interstitial ad. No ad network is here: every load answers its
 * callback with a load error, so no ad is ever shown.
 */
public class a_2 {
    u1.i_2 fullScreenCallback;

    /** Loads an interstitial for the ad unit and reports the outcome to the callback. */
    public static void a(Context context, String adUnitId, u1.e_2 request, b_2 callback) {
        callback.a(new u1.j_2("No ad to show for " + adUnitId + ": no ad network in this build"));
    }

    public void b(u1.i_2 callback) {
        fullScreenCallback = callback;
    }

    /** Shows the ad; with nothing loaded, it reports the failure. */
    public void d(Activity activity) {
        if (fullScreenCallback != null) {
            fullScreenCallback.c(new u1.a_2("No ad loaded"));
        }
    }
}
