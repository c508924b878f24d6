package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the ads consent library's ConsentInformation: it keeps the user's consent state in
 * its own preferences file, and reset() clears it.
 */
public class ConsentInformation {
    private final SharedPreferences state;

    private ConsentInformation(Context context) {
        state = context.getSharedPreferences("ads_consent_information", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    public void reset() {
        state.edit().clear().apply();
    }
}
