// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdError (not served; ads are not rebuilt).
package com.google.android.gms.ads;

/**
 * Why an ad could not be loaded or shown.
 */
public class AdError {
    public final String message;

    /**
     * Drops code and domain, which the SDK returns from getCode and getDomain.
     */
    public AdError(int code, String message, String domain) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
