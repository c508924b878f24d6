package base;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import app.phrase.InterstitialAdManager;

/**
 * Base of the content screens. Each hook hands the screen to InterstitialAdManager, which keeps it
 * and loads the next interstitial ad for it.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Every hook below ends in setupActivity(Activity).
     */
    public void setupActivity() {
        setupActivity(this);
    }

    /**
     * The manager is given the screen before it loads the ad for it.
     */
    public void setupActivity(Activity activity) {
        InterstitialAdManager.getInstance().setActivity(activity);
        InterstitialAdManager.getInstance().loadAd(activity);
    }

    public void attachContext(Activity activity) {
        setupActivity(activity);
    }

    public void attachActivity(Activity activity) {
        setupActivity(activity);
    }

    public void setupAdsbanner() {
        setupActivity(this);
    }

    public void initializeCustomer() {
        setupActivity(this);
    }

    public void initBaseViews() {
        setupActivity(this);
    }
}
