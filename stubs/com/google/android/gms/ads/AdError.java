package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad error, with its message.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
