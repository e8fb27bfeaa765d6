// Stand-in for the Google Mobile Ads SDK class com.google.android.gms.ads.AdRequest (not served; ads are not rebuilt).
package com.google.android.gms.ads;

/**
 * An ad request; it carries nothing, since nothing is ever served.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
